/*
 * Screen that sets or removes the join condition of group gid. The condition is either a minimum
 * total value in USDT, or a minimum for one coin given as a USDT worth or as a coin amount.
 * onCreate asks WalletPresenter for the wallet accounts, and showWalletAccounts turns them into
 * the coin list: a total-value entry at index 0, then each account's coin in upper case. Picking a
 * coin calls setSelectedCoin, which lays out the input, and editing the value refreshes the
 * conversion hint in setRate. Done sends the condition through update, and the bottom bar offers
 * disable. Both return coin, amount and worth extras with RESULT_OK and finish the screen.
 */
package com.prisania.prisania.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.GroupService;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JoinConditionActivity extends BaseActivity implements WalletContract.View {
    @BindView(R.id.tag1)
    public TextView tag1;
    @BindView(R.id.tag2)
    public TextView tag2;
    @BindView(R.id.tag3)
    public TextView tag3;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.coin_selector)
    public TextView coinSelector;
    @BindView(R.id.input_layout)
    public LinearLayout inputLayout;
    @BindView(R.id.done)
    public TextView done;
    @BindView(R.id.value_coin_name)
    public TextView valueCoinName;
    @BindView(R.id.value_input)
    public EditText valueInput;
    @BindView(R.id.value_coin)
    public TextView valueCoin;
    @BindView(R.id.value_in_coin_layout)
    public LinearLayout valueInCoinLayout;
    @BindView(R.id.value_in_usdt)
    public TextView valueInUsdt;
    @BindView(R.id.value_in_coin)
    public TextView valueInCoin;
    @BindView(R.id.rate)
    public TextView rate;
    @BindView(R.id.bottom_layout)
    public FrameLayout bottomLayout;

    /**
     * Uses this activity as its view; it is detached in onDestroy.
     */
    public WalletContract.Presenter presenter = new WalletPresenter(this);
    /**
     * Index 0 holds the total-value label and the rest hold upper-case coin codes. It stays empty
     * until showWalletAccounts fills it.
     */
    public ArrayList<String> coins = new ArrayList<>();
    /**
     * -1 until a coin is picked. While it is negative, the unit toggles and the rate hint do
     * nothing.
     */
    public int selectedCoin = -1;
    /**
     * true means the typed value is a USDT worth, false means a coin amount. It is kept across
     * coin changes.
     */
    public boolean valueInUSDT = true;
    public String gid;
    /**
     * Set by showWalletAccounts. coins is filled only after this, so any selected coin finds it
     * non-null in setRate.
     */
    public WalletAccount account;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_condition);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.set_condition_title);

        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        BigDecimal amount = (BigDecimal) intent.getSerializableExtra("amount");
        BigDecimal worth = (BigDecimal) intent.getSerializableExtra("usdt_worth");
        // The disable bar appears only when the intent carries a positive amount or worth. For
        // example, amount 0 with no worth keeps it hidden.
        if ((amount != null && amount.compareTo(BigDecimal.ZERO) > 0)
                || (worth != null && worth.compareTo(BigDecimal.ZERO) > 0)) {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the conversion hint on every edit once a coin is picked.
                if (selectedCoin < 0)
                    return;
                setRate();
            }
        });

        // The progress started here is dismissed by showWalletAccounts or onError.
        presenter.getWalletAccounts("0");
        showProgress(null);
    }

    @OnClick({R.id.toolbar_back, R.id.coin_selector, R.id.value_in_usdt, R.id.value_in_coin,
            R.id.done, R.id.bottom_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_layout:
                // Asks for confirmation; onYes removes the condition through disable.
                CommonAlertDialog dialog = CommonAlertDialog.getInstance(null,
                        getString(R.string.disable_join_condition_confirm),
                        getString(R.string.web_im_close),
                        getString(R.string.cancel));
                dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                    @Override
                    public void onYes() {
                        disable();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                // Marks the confirm button red.
                dialog.setRedOkButton(true);
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.done:
                // Empty input only focuses the field and sends nothing.
                if (valueInput.length() == 0) {
                    valueInput.requestFocus();
                    return;
                }
                BigDecimal value;
                try {
                    // Text that BigDecimal cannot parse, such as ".", focuses the field and stops.
                    value = new BigDecimal(valueInput.getText().toString());
                } catch (NumberFormatException e) {
                    valueInput.requestFocus();
                    return;
                }
                // Zero or negative values, such as "0.00", are ignored without a message.
                if (value.compareTo(BigDecimal.ZERO) <= 0)
                    return;
                // the first entry is the total value, set in USDT without a coin
                if (selectedCoin == 0) {
                    // Sends an empty coin and the value as worth.
                    update("", null, value.toPlainString());
                    break;
                }
                // For a single coin the value goes into worth in USDT mode and into amount
                // otherwise. For example, ETH with 2 in coin mode sends update("ETH", "2", null).
                if (valueInUSDT) {
                    update(coins.get(selectedCoin), null, value.toPlainString());
                } else {
                    update(coins.get(selectedCoin), value.toPlainString(), null);
                }
                break;
            // Switches to coin-amount mode and shows the coin as the unit. The following setRate
            // clears the hint, because the hint applies only in USDT mode.
            case R.id.value_in_coin:
                if (selectedCoin < 0)
                    return;
                valueInUsdt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
                valueInCoin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected, 0, 0, 0);
                valueCoin.setText(coins.get(selectedCoin));
                valueInUSDT = false;
                setRate();
                break;
            // Switches back to USDT-worth mode and recomputes the hint.
            case R.id.value_in_usdt:
                if (selectedCoin < 0)
                    return;
                valueInUsdt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected, 0, 0, 0);
                valueInCoin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
                valueCoin.setText("USDT");
                valueInUSDT = true;
                setRate();
                break;
            case R.id.coin_selector:
                CommonBottomDialog bottomDialog = new CommonBottomDialog();
                Bundle b = new Bundle();
                // The dialog gets the coin list under "list" and reports the picked index to
                // setSelectedCoin.
                b.putStringArrayList("list", coins);
                bottomDialog.setArguments(b);
                bottomDialog.setOnItemClick(this::setSelectedCoin);
                bottomDialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Index 0 hides the per-coin controls and fixes the unit to USDT. Any other index shows the
     * unit choice and keeps the mode last chosen.
     */
    public final void setSelectedCoin(int i) {
        inputLayout.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);
        tag3.setVisibility(View.VISIBLE);

        selectedCoin = i;
        String coin = coins.get(selectedCoin);
        coinSelector.setText(coin);
        if (selectedCoin == 0) {
            tag2.setVisibility(View.GONE);
            valueInCoinLayout.setVisibility(View.GONE);
            valueInUsdt.setVisibility(View.GONE);
            tag3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.transfer_tag2, 0, 0, 0);
            tag3.setText(R.string.condition_tag3_usdt);
            valueCoin.setText("USDT");
        } else {
            tag2.setVisibility(View.VISIBLE);
            valueInCoinLayout.setVisibility(View.VISIBLE);
            valueInUsdt.setVisibility(View.VISIBLE);
            tag3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.transfer_tag3, 0, 0, 0);
            tag3.setText(R.string.condition_tag3);
            valueCoinName.setText(coin);
            if (valueInUSDT) {
                valueCoin.setText("USDT");
            } else {
                valueCoin.setText(coin);
            }
        }
        // Refreshes the hint for the new coin.
        setRate();
    }

    /**
     * The hint is shown only in USDT mode. It divides the typed value by the coin's rate, using 1
     * when the input is empty or cannot be parsed. For example, input 100 with an eth_usd rate of
     * 2 shows "100 USDT ≈ 50.00000000 ETH", at scale 8 with rounding mode 4, which is
     * BigDecimal.ROUND_HALF_UP.
     */
    public final void setRate() {
        if (valueInUSDT) {
            // The rate key is the lower-case coin plus "_usd", so ETH looks up "eth_usd".
            String key = coins.get(selectedCoin).toLowerCase(Locale.ROOT) + "_usd";
            BigDecimal coinRate = (BigDecimal) account.getRates().get(key);
            // With a missing or non-positive rate, the hint is cleared.
            if (coinRate != null && coinRate.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal value;
                if (TextUtils.isEmpty(valueInput.getText())) {
                    value = BigDecimal.ONE;
                } else {
                    try {
                        value = new BigDecimal(valueInput.getText().toString());
                    } catch (NumberFormatException e) {
                        value = BigDecimal.ONE;
                    }
                }
                rate.setText(value.toPlainString() + " USDT ≈ "
                        + value.divide(coinRate, 8, 4).toPlainString()
                        + " " + coins.get(selectedCoin));
                return;
            }
        }
        // Reached in coin mode, or when no usable rate was found.
        rate.setText(null);
    }

    @Override
    public void onSupportCoin(List<CoinGas> list) {

    }

    @Override
    public void showWalletAccounts(WalletAccount account) {
        this.account = account;
        // With no accounts, coins keeps its old content and the selector has nothing new to offer.
        if (this.account.getAccounts().size() > 0) {
            coins.clear();
            coins.add(getString(R.string.coin_total_value));
            for (Balance balance : this.account.getAccounts()) {
                coins.add(balance.getCoin().toUpperCase(Locale.ROOT));
            }
        }
        dismissProgress();
    }

    @Override
    public void onError(int requestCode, String msg) {
        // Also ends the loading progress started in onCreate.
        Toast.makeText(JoinConditionActivity.this, msg, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    /**
     * Exactly one of amount and worth is non-null, and coin is "" for the total-value condition.
     * The same three values are returned as extras on success.
     */
    public final void update(String coin, String amount, String worth) {
        showProgress(getString(R.string.loading));
        APIClient.getInstance()
                .createService(ChatService.class)
                .updateGroupJoinCondition(gid, coin, amount, worth)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The subscription is not tied to the activity lifecycle, so both callbacks
                    // skip UI work once the activity is destroyed.
                    if (!JoinConditionActivity.this.isDestroyed()) {
                        dismissProgress();
                        Toast.makeText(JoinConditionActivity.this, R.string.update_success,
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("coin", coin);
                        intent.putExtra("amount", amount);
                        intent.putExtra("worth", worth);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, throwable -> {
                    if (!JoinConditionActivity.this.isDestroyed()) {
                        Toast.makeText(JoinConditionActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                });
    }

    /**
     * Removes the condition. On success it returns empty amount and worth and no coin extra.
     */
    public final void disable() {
        showProgress(null);
        APIClient.getInstance()
                .createService(GroupService.class)
                .disableGroupJoinCondition(gid)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (!JoinConditionActivity.this.isDestroyed()) {
                        dismissProgress();
                        Intent intent = new Intent();
                        intent.putExtra("amount", "");
                        intent.putExtra("worth", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, throwable -> {
                    if (!JoinConditionActivity.this.isDestroyed()) {
                        Toast.makeText(JoinConditionActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                });
    }
}
