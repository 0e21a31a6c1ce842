package com.prisania.prisania.exchange.tx.sell;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.exchange.tx.OrderContract;
import com.prisania.prisania.exchange.tx.OrderPresenter;
import com.prisania.prisania.exchange.tx.buy.BuyConfirmDialog;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.ExOrderInfo;
import com.prisania.prisania.model.api.bean.ExPaymentInfoResponse;
import com.prisania.prisania.model.api.bean.ExSellingItem;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

/**
 * Screen where a seller enters an amount or coin count for a trade with the buyer shown ("item",
 * a buy book); the two inputs stay in step through the book's price, and the order is placed
 * after a confirmation dialog. Views are injected by the generated binding when onCreate calls
 * ButterKnife.bind.
 */
public class SellInputActivity extends BaseActivity implements OrderContract.View, WalletContract.View {

    public OrderContract.Presenter presenter = new OrderPresenter(this);
    public WalletContract.Presenter walletPresenter = new WalletPresenter(this);

    public TextView toolbarTitle;
    public ImageView toolbarMore;
    public SimpleDraweeView buyerAvatar;
    public TextView buyerName;
    public TextView buyerPrisaniaId;
    public ImageView symbolBank;
    public ImageView symbolWeixin;
    public ImageView symbolZhifubao;
    public TextView transactionCount;
    public TextView transactionRate;
    public TextView registerTime;
    public TextView sellerRemark;
    public TextView coinRate;
    public TextView amountText;
    public EditText amountInput;
    public TextView coinCountText;
    public EditText coinCountInput;
    public TextView coinBalance;

    public ExSellingItem item;
    /** The seller's balance of the book's coin, once the wallet has answered. */
    public BigDecimal balance;
    public String inputCoinAmount;
    public String inputPriceAmount;

    public final int tintColor = Color.parseColor("#7595B9");

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or every required view lookup in the binding
        // fails.
        setContentView(R.layout.activity_sell_input);
        ButterKnife.bind(this);

        item = getIntent().getParcelableExtra("item");
        toolbarTitle.setText(getString(R.string.sell_coin_title, item.getBase_coin().toUpperCase()));
        buyerAvatar.setImageURI(item.getUser().getAvatar_url());
        buyerName.setText(item.getUser().getName());
        if (TextUtils.isEmpty(item.getUser().getUnique_id())) {
            buyerPrisaniaId.setVisibility(View.GONE);
        } else {
            buyerPrisaniaId.setText(getString(R.string.prisania_id, item.getUser().getUnique_id()));
        }
        setTint(transactionCount, getString(R.string.transaction_count), String.valueOf(item.getUser_stat().getSuccess_count()));
        setTint(transactionRate, getString(R.string.transaction_rate), item.getUser_stat().getSuccess_ratio().stripTrailingZeros().toPlainString());
        setTint(registerTime, getString(R.string.register_time_text), getFormatTime(item.getUser().getCreate_time()));

        // The buyer pays through one of the channels the book allows.
        symbolZhifubao.setVisibility(View.GONE);
        symbolWeixin.setVisibility(View.GONE);
        symbolBank.setVisibility(View.GONE);
        for (String payment : item.getAllow_payment_channel().split(",")) {
            if (TextUtils.equals(payment, "alipay")) {
                symbolZhifubao.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(payment, "wechat")) {
                symbolWeixin.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(payment, "bank")) {
                symbolBank.setVisibility(View.VISIBLE);
            }
        }
        sellerRemark.setText(item.getRemark());
        coinCountText.setText("(" + item.getBase_coin().toUpperCase() + ")");
        String max = BigDecimal.ZERO.compareTo(item.getQuote_max()) == 0 ? getString(R.string.no_limit_text) : item.getQuote_max().stripTrailingZeros().toPlainString();
        amountInput.setHint(getString(R.string.trade_limit_hint, item.getQuote_min().stripTrailingZeros().toPlainString(), max, item.getQuote_coin().toUpperCase()));
        coinRate.setText(String.format("1 %s = %s %s", item.getBase_coin().toUpperCase(), item.getCurrent_price().stripTrailingZeros().toPlainString(), item.getQuote_coin().toUpperCase()));

        BigDecimal rate = item.getCurrent_price();
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skip the echo of our own update from the coin count field
                if (TextUtils.equals(s.toString(), inputPriceAmount)) {
                    return;
                }
                BigDecimal input = s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s.toString());
                BigDecimal count = input.setScale(8, RoundingMode.HALF_UP).divide(rate, RoundingMode.HALF_UP);
                inputCoinAmount = count.signum() == 0 ? "0" : count.stripTrailingZeros().toPlainString();
                coinCountInput.setText(inputCoinAmount);
            }
        });
        coinCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skip the echo of our own update from the amount field
                if (TextUtils.equals(s.toString(), inputCoinAmount)) {
                    return;
                }
                BigDecimal input = s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s.toString());
                BigDecimal amount = input.setScale(8, RoundingMode.HALF_UP).multiply(rate);
                inputPriceAmount = amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
                amountInput.setText(inputPriceAmount);
            }
        });
        walletPresenter.getWalletAccounts("0");
    }

    /** createTime is in seconds; the date shows as year/month/day, e.g. 2020/3/5. */
    public final String getFormatTime(long createTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime * 1000L);
        return String.format("%d/%d/%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Only the value after the title and the single space is tinted. */
    public final void setTint(TextView textView, String title, String value) {
        SpannableString spannableString = new SpannableString(title + " " + value);
        spannableString.setSpan(new ForegroundColorSpan(tintColor), title.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Receives clicks from the binding for the more, back, sell-all and sell-start views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_all:
                // The whole balance of the book's coin
                if (balance != null) {
                    coinCountInput.setText(balance.stripTrailingZeros().toPlainString());
                }
                break;
            case R.id.sell_start:
                // An empty field, or a count that is zero or below, is marked and no dialog opens.
                if (coinCountInput.length() == 0) {
                    coinCountInput.setError(getString(R.string.error_coin_count0));
                    return;
                }
                BigDecimal count = new BigDecimal(coinCountInput.getText().toString());
                if (count.signum() <= 0) {
                    coinCountInput.setError(getString(R.string.error_coin_count0));
                    return;
                }
                BuyConfirmDialog dialog = new BuyConfirmDialog();
                dialog.setBuyPrice(String.format("%s %s/%s", item.getCurrent_price().stripTrailingZeros().toPlainString(), item.getQuote_coin().toUpperCase(), item.getBase_coin().toUpperCase()));
                dialog.setBuyAmount(amountInput.getText().toString() + " " + item.getQuote_coin().toUpperCase());
                dialog.setBuyCoinCount(coinCountInput.getText().toString() + " " + item.getBase_coin().toUpperCase());
                dialog.setListener(() -> {
                    presenter.addOrder(item.getOrder_no(), coinCountInput.getText().toString(), item.getCurrent_price().stripTrailingZeros().toPlainString(), null);
                    showProgress(null);
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void showWalletAccounts(WalletAccount walletAccount) {
        balance = BigDecimal.ZERO;
        for (Balance b : walletAccount.getAccounts()) {
            if (b.getCoin().equalsIgnoreCase(item.getBase_coin())) {
                balance = b.getBalance();
            }
        }
        coinBalance.setText(getString(R.string.sell_balance_text, balance.stripTrailingZeros().toPlainString(), item.getBase_coin().toUpperCase()));
    }

    @Override
    public void onSupportCoin(List<CoinGas> coins) {
    }

    @Override
    public void onOrderAddSuccess(ExOrderInfo order) {
        dismissProgress();
        Intent intent = new Intent(this, SellDetailsActivity.class);
        intent.putExtra("order_no", order.getOrder_no());
        startActivity(intent);
    }

    @Override
    public void showOrderInfo(ExOrderInfo orderInfo) {
    }

    @Override
    public void showOrderPaymentInfo(ExPaymentInfoResponse paymentInfo) {
    }

    @Override
    public void onOrderPaidSuccess() {
    }

    @Override
    public void onError(int code, String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        walletPresenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
