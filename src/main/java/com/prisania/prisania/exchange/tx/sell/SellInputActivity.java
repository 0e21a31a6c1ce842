/*
 * Shows one buy book, passed in the intent as "item", to a seller: the buyer's profile, payment
 * channels, price and trade limits. onCreate asks the wallet presenter for accounts, and
 * showWalletAccounts stores the balance of the book's coin, which sell-all then copies into the
 * count field. Sell-start checks the count and opens a BuyConfirmDialog. That dialog's confirm
 * callback asks the order presenter to add the order and shows progress. Success opens
 * SellDetailsActivity with the new order number, and onError hides progress and toasts the
 * message.
 */
package com.prisania.prisania.exchange.tx.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.exchange.tx.BookInput;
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
import java.util.List;
import java.util.Locale;

/**
 * Screen where a seller enters an amount or coin count for a trade with the buyer shown ("item",
 * a buy book); the two inputs stay in step through the book's price, and the order is placed
 * after a confirmation dialog. Views are injected by the generated binding when onCreate calls
 * ButterKnife.bind.
 */
public class SellInputActivity extends BaseActivity implements OrderContract.View, WalletContract.View, BuyConfirmDialog.OnBuyConfirmListener {

    /**
     * Both presenters are built during field initialisation with this screen as their view, and
     * both are detached in onDestroy.
     */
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

    /**
     * Set once in onCreate from the intent extra, and read by every later callback without a null
     * check.
     */
    public ExSellingItem item;
    /** The seller's balance of the book's coin, once the wallet has answered. */
    public BigDecimal balance;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_input);
        // Must run after setContentView, because the binding looks views up in the inflated
        // layout; every view field is null until then.
        ButterKnife.bind(this);

        // If the extra is absent, item is null and the next line throws, so callers must always
        // pass "item".
        item = getIntent().getParcelableExtra("item");
        toolbarTitle.setText(getString(R.string.sell_coin_title, item.getBase_coin().toUpperCase(Locale.ROOT)));
        buyerAvatar.setImageURI(item.getUser().getAvatar_url());
        buyerName.setText(item.getUser().getName());
        // TextUtils.isEmpty treats null and "" alike, so either hides the id line instead of
        // showing an empty label.
        if (TextUtils.isEmpty(item.getUser().getUnique_id())) {
            buyerPrisaniaId.setVisibility(View.GONE);
        } else {
            buyerPrisaniaId.setText(getString(R.string.prisania_id, item.getUser().getUnique_id()));
        }
        BookInput.setTint(transactionCount, getString(R.string.transaction_count), String.valueOf(item.getUser_stat().getSuccess_count()));
        BookInput.setTint(transactionRate, getString(R.string.transaction_rate), item.getUser_stat().getSuccess_ratio().stripTrailingZeros().toPlainString());
        BookInput.setTint(registerTime, getString(R.string.register_time_text), BookInput.getFormatTime(item.getUser().getCreate_time()));

        // The buyer pays through one of the channels the book allows.
        BookInput.showPaymentSymbols(item.getAllow_payment_channel(), symbolZhifubao, symbolWeixin, symbolBank);
        sellerRemark.setText(item.getRemark());
        coinCountText.setText("(" + item.getBase_coin().toUpperCase(Locale.ROOT) + ")");
        // A quote_max equal to zero means no upper limit, and compareTo ignores scale, so 0.00
        // also counts. For example, min 100.00 and max 0 give a hint with "100" and the no-limit
        // text.
        String max = BigDecimal.ZERO.compareTo(item.getQuote_max()) == 0 ? getString(R.string.no_limit_text) : item.getQuote_max().stripTrailingZeros().toPlainString();
        amountInput.setHint(getString(R.string.trade_limit_hint, item.getQuote_min().stripTrailingZeros().toPlainString(), max, item.getQuote_coin().toUpperCase(Locale.ROOT)));
        // stripTrailingZeros plus toPlainString avoid both trailing zeros and exponent notation,
        // e.g. a price of 6.50 shows as "1 ABC = 6.5 XYZ".
        coinRate.setText(String.format("1 %s = %s %s", item.getBase_coin().toUpperCase(Locale.ROOT), item.getCurrent_price().stripTrailingZeros().toPlainString(), item.getQuote_coin().toUpperCase(Locale.ROOT)));

        // Linking is done before the wallet request, so the fields already follow the price while
        // the balance is still unknown.
        BookInput.linkAmountAndCount(amountInput, coinCountInput, item.getCurrent_price());
        // The answer arrives in showWalletAccounts, which is what makes balance non-null.
        walletPresenter.getWalletAccounts("0");
    }

    /**
     * Receives clicks from the binding for the more, back, sell-all and sell-start views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_all:
                // The whole balance of the book's coin
                if (balance != null) {
                    // Until the wallet answers, balance is null and this button does nothing.
                    coinCountInput.setText(balance.stripTrailingZeros().toPlainString());
                }
                break;
            case R.id.sell_start:
                // An empty field, or a count that is zero or below, is marked and no dialog opens.
                if (coinCountInput.length() == 0) {
                    coinCountInput.setError(getString(R.string.error_coin_count0));
                    return;
                }
                // Text that is not a number, such as ".", falls back to zero so that the same sign
                // check below rejects it.
                BigDecimal count;
                try {
                    count = new BigDecimal(coinCountInput.getText().toString());
                } catch (NumberFormatException e) {
                    count = BigDecimal.ZERO;
                }
                // Catches zero in any scale, e.g. "0.000" has signum 0 and is refused.
                if (count.signum() <= 0) {
                    coinCountInput.setError(getString(R.string.error_coin_count0));
                    return;
                }
                BuyConfirmDialog dialog = new BuyConfirmDialog();
                // The dialog gets display strings only, e.g. "6.5 XYZ/ABC" for the price; the
                // order itself is built later in onBuyConfirm from the field text at that moment.
                dialog.setBuyPrice(String.format("%s %s/%s", item.getCurrent_price().stripTrailingZeros().toPlainString(), item.getQuote_coin().toUpperCase(Locale.ROOT), item.getBase_coin().toUpperCase(Locale.ROOT)));
                dialog.setBuyAmount(amountInput.getText().toString() + " " + item.getQuote_coin().toUpperCase(Locale.ROOT));
                dialog.setBuyCoinCount(coinCountInput.getText().toString() + " " + item.getBase_coin().toUpperCase(Locale.ROOT));
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onBuyConfirm() {
        // The count goes to the presenter as the raw field text, and the price as the plain form
        // of the book's current price.
        presenter.addOrder(item.getOrder_no(), coinCountInput.getText().toString(), item.getCurrent_price().stripTrailingZeros().toPlainString(), null);
        // The progress shown here is hidden only by onOrderAddSuccess or onError.
        showProgress(null);
    }

    @Override
    public void showWalletAccounts(WalletAccount walletAccount) {
        // Starts at zero so that a coin missing from the accounts still shows a zero balance.
        // Coins match case-insensitively, and if several accounts match, the last one wins.
        balance = BigDecimal.ZERO;
        for (Balance b : walletAccount.getAccounts()) {
            if (b.getCoin().equalsIgnoreCase(item.getBase_coin())) {
                balance = b.getBalance();
            }
        }
        coinBalance.setText(getString(R.string.sell_balance_text, balance.stripTrailingZeros().toPlainString(), item.getBase_coin().toUpperCase(Locale.ROOT)));
    }

    /**
     * This and the other empty callbacks below only satisfy the contract interfaces; this screen
     * does not use them.
     */
    @Override
    public void onSupportCoin(List<CoinGas> coins) {
    }

    @Override
    public void onOrderAddSuccess(ExOrderInfo order) {
        dismissProgress();
        // This screen is not finished, so going back from the details returns here.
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
        // Only the message text is shown; the error code is ignored.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching both presenters stops late callbacks from reaching this destroyed screen.
        presenter.onDetach();
        walletPresenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
