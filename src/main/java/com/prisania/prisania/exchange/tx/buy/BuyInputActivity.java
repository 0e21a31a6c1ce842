/*
 * Shows one sell listing passed in the launching intent, lets the user enter a quote amount or a
 * coin count, and places a buy order. onCreate fills in the seller, the stats and the price, then
 * ties the two inputs together at the current price. The buy button checks the count and opens
 * BuyConfirmDialog. Its onBuyConfirm callback asks the presenter to add the order and shows
 * progress. The presenter answers through onOrderAddSuccess, which opens BuyDetailsActivity with
 * the new order number, or through onError, which shows a toast.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.exchange.tx.BookInput;
import com.prisania.prisania.exchange.tx.OrderContract;
import com.prisania.prisania.exchange.tx.OrderPresenter;
import com.prisania.prisania.model.api.bean.ExOrderInfo;
import com.prisania.prisania.model.api.bean.ExPaymentInfoResponse;
import com.prisania.prisania.model.api.bean.ExSellingItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

import java.util.Locale;

public class BuyInputActivity extends BaseActivity implements OrderContract.View, BuyConfirmDialog.OnBuyConfirmListener {

    /**
     * Built during field initialisation with this activity as its view, before onCreate runs.
     * Results come back through the OrderContract.View methods below.
     */
    public OrderContract.Presenter presenter = new OrderPresenter(this);

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.seller_avatar)
    public SimpleDraweeView sellerAvatar;
    @BindView(R.id.seller_name)
    public TextView sellerName;
    @BindView(R.id.seller_prisania_id)
    public TextView sellerPrisaniaId;
    @BindView(R.id.transaction_count)
    public TextView transactionCount;
    @BindView(R.id.transaction_rate)
    public TextView transactionRate;
    @BindView(R.id.register_time)
    public TextView registerTime;
    @BindView(R.id.symbol_zhifubao)
    public ImageView symbolZhifubao;
    @BindView(R.id.symbol_weixin)
    public ImageView symbolWeixin;
    @BindView(R.id.symbol_bank)
    public ImageView symbolBank;
    @BindView(R.id.seller_remark)
    public TextView sellerRemark;
    @BindView(R.id.amount_text)
    public TextView amountText;
    @BindView(R.id.amount_input)
    public EditText amountInput;
    @BindView(R.id.coin_count_text)
    public TextView coinCountText;
    @BindView(R.id.coin_count_input)
    public EditText coinCountInput;
    @BindView(R.id.coin_rate)
    public TextView coinRate;
    @BindView(R.id.divider)
    public View divider;

    /**
     * The listing being bought. It is read once from the intent in onCreate and used again by the
     * click handler and onBuyConfirm.
     */
    public ExSellingItem item;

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

        setContentView(R.layout.activity_buy_input);
        ButterKnife.bind(this);

        // Every later line dereferences item, so the launching intent must carry it under the key
        // item.
        item = getIntent().getParcelableExtra("item");
        toolbarTitle.setText("购买 " + item.getBase_coin().toUpperCase(Locale.ROOT));
        sellerAvatar.setImageURI(item.getUser().getAvatar_url());
        sellerName.setText(item.getUser().getName());
        // A seller with no unique id gets the id row hidden rather than a formatted string with an
        // empty id.
        if (TextUtils.isEmpty(item.getUser().getUnique_id())) {
            sellerPrisaniaId.setVisibility(View.GONE);
        } else {
            sellerPrisaniaId.setText(getString(R.string.prisania_id, item.getUser().getUnique_id()));
        }
        BookInput.setTint(transactionCount, "交易数量", String.valueOf(item.getUser_stat().getSuccess_count()));
        // stripTrailingZeros followed by toPlainString turns a ratio such as 98.50 into 98.5 and
        // keeps 100 from printing as 1E+2.
        BookInput.setTint(transactionRate, "成交率", String.valueOf(item.getUser_stat().getSuccess_ratio().stripTrailingZeros().toPlainString()));
        BookInput.setTint(registerTime, "注册时间", BookInput.getFormatTime(item.getUser().getCreate_time()));

        BookInput.showPaymentSymbols(item.getAllow_payment_channel(), symbolZhifubao, symbolWeixin, symbolBank);

        sellerRemark.setText(item.getRemark());

        coinCountText.setText("("+item.getBase_coin().toUpperCase(Locale.ROOT)+")");

        // compareTo is used because equals would treat 0.00 and 0 as different. A zero maximum
        // means there is no upper limit, so a minimum of 100.00 with a maximum of 0 gives a hint
        // range of 100 to the no-limit text.
        String max = BigDecimal.ZERO.compareTo(item.getQuote_max())==0 ? "不限" : item.getQuote_max().stripTrailingZeros().toPlainString();
        amountInput.setHint(String.format("交易限额 %s-%s %s",
                item.getQuote_min().stripTrailingZeros().toPlainString(),
                max,
                item.getQuote_coin().toUpperCase(Locale.ROOT)));

        coinRate.setText(String.format("1 %s = %s %s", item.getBase_coin().toUpperCase(Locale.ROOT), item.getCurrent_price().stripTrailingZeros().toPlainString(), item.getQuote_coin().toUpperCase(Locale.ROOT)));

        // From here on, editing either field updates the other through BookInput at the listing's
        // current price.
        BookInput.linkAmountAndCount(amountInput, coinCountInput, item.getCurrent_price());
    }

    @OnClick({R.id.toolbar_back, R.id.buy_all, R.id.buy_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.buy_all:
                // All that the book has left to sell
                coinCountInput.setText(item.getVolume().subtract(item.getVolume_success()).stripTrailingZeros().toPlainString());
                break;
            case R.id.buy_start:
                // Three checks guard the order: empty input, text that is not a number such as a
                // lone dot, and a value of zero or less. Each one marks the field and stops before
                // the dialog opens.
                if (coinCountInput.length() == 0) {
                    coinCountInput.setError("");
                    return;
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(coinCountInput.getText().toString());
                } catch (NumberFormatException e) {
                    coinCountInput.setError("");
                    return;
                }
                if (amount.compareTo(BigDecimal.ZERO) <= 0) {
                    coinCountInput.setError("");
                    return;
                }

                // The dialog only shows the strings built here. The order itself is sent later
                // from onBuyConfirm, which reads the count field again.
                BuyConfirmDialog dialog = new BuyConfirmDialog();
                dialog.setBuyPrice(String.format("%s %s/%s", item.getCurrent_price().stripTrailingZeros().toPlainString(), item.getQuote_coin().toUpperCase(Locale.ROOT), item.getBase_coin().toUpperCase(Locale.ROOT)));
                dialog.setBuyAmount(amountInput.getText().toString() + " " + item.getQuote_coin().toUpperCase(Locale.ROOT));
                dialog.setBuyCoinCount(coinCountInput.getText().toString() + " " + item.getBase_coin().toUpperCase(Locale.ROOT));
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onBuyConfirm() {
        // The count sent is the raw text of the field, not the value parsed during validation. The
        // price is the listing's current price in plain form.
        presenter.addOrder(item.getOrder_no(), coinCountInput.getText().toString(), item.getCurrent_price().stripTrailingZeros().toPlainString(), null);
        // Progress stays up until onOrderAddSuccess or onError dismisses it.
        showProgress(null);
    }

    @Override
    public void onOrderAddSuccess(ExOrderInfo order) {
        dismissProgress();
        // Only the order number is passed on. This screen is not finished, so going back returns
        // here.
        Intent intent = new Intent(this, BuyDetailsActivity.class);
        intent.putExtra("order_no", order.getOrder_no());
        startActivity(intent);
    }

    /**
     * This callback and the two after it are part of the contract but are not used by this screen,
     * so they do nothing.
     */
    @Override
    public void showOrderInfo(ExOrderInfo orderInfo) {

    }

    @Override
    public void showOrderPaymentInfo(ExPaymentInfoResponse paymentInfo) {

    }

    @Override
    public void onOrderPaidSuccess() {

    }

    /**
     * The error code is ignored, and the text from the presenter is shown as it is.
     */
    @Override
    public void onError(int code, String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter was built holding this activity, so it is told to detach when the activity
        // is destroyed.
        presenter.onDetach();
    }
}
