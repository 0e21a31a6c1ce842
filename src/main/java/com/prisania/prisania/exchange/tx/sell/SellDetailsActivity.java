/*
 * Displays a sell order's details ("order_no") from activity_sell_details: the order, its buyer
 * and, once the buyer has paid, the channel they paid through with the seller's account on it.
 * onCreate sets the layout and binds the annotated fields with ButterKnife, and every listed click
 * arrives at onViewClicked, which branches on the view id. Tapping the order number copies its
 * shown text through Utils.copy, receive_confirm opens a SellConfirmDialog, and the back button
 * closes the screen. The last two methods override BaseActivity hooks for the navigation bar.
 */
package com.prisania.prisania.exchange.tx.sell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.exchange.tx.OrderContract;
import com.prisania.prisania.exchange.tx.OrderPresenter;
import com.prisania.prisania.model.api.bean.ExOrderInfo;
import com.prisania.prisania.model.api.bean.ExPaymentInfo;
import com.prisania.prisania.model.api.bean.ExPaymentInfoResponse;
import com.prisania.prisania.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SellDetailsActivity extends BaseActivity implements OrderContract.View {

    public OrderContract.Presenter presenter = new OrderPresenter(this);
    public ExOrderInfo orderInfo;
    /** The channel the buyer paid through and the seller's account on it; null until paid. */
    public String receiveType, receiveTypeId, receiveAccount;

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null before it runs; they must
     * stay non-private for the binding to assign them.
     */
    @BindView(R.id.toolbar_title) public TextView toolbarTitle;
    @BindView(R.id.toolbar_more) public ImageView toolbarMore;
    @BindView(R.id.step_image_0) public ImageView stepImage0;
    @BindView(R.id.step_text_0) public TextView stepText0;
    @BindView(R.id.step_image_1) public ImageView stepImage1;
    @BindView(R.id.step_text_1) public TextView stepText1;
    @BindView(R.id.step_image_2) public ImageView stepImage2;
    @BindView(R.id.step_text_2) public TextView stepText2;
    @BindView(R.id.state_layout) public RelativeLayout stateLayout;
    @BindView(R.id.state_text) public TextView stateText;
    @BindView(R.id.order_number) public TextView orderNumber;
    @BindView(R.id.total_amount) public TextView totalAmount;
    @BindView(R.id.buy_count) public TextView buyCount;
    @BindView(R.id.unit_price) public TextView unitPrice;
    @BindView(R.id.order_time) public TextView orderTime;
    @BindView(R.id.buyer_name) public TextView buyerName;
    @BindView(R.id.talk_to_buyer) public TextView talkToBuyer;
    @BindView(R.id.buyer_prisania_id) public TextView buyerPrisaniaId;
    @BindView(R.id.receive_info_divider) public View receiveInfoDivider;
    @BindView(R.id.receive_info_layout) public TextView receiveInfoLayout;
    @BindView(R.id.pay_type) public TextView payType;
    @BindView(R.id.receive_account_text) public TextView receiveAccountText;
    @BindView(R.id.account_name) public TextView accountName;
    @BindView(R.id.receive_amount) public TextView receiveAmount;
    @BindView(R.id.bank_account_number) public TextView bankAccountNumber;
    @BindView(R.id.receive_time) public TextView receiveTime;
    @BindView(R.id.bank_place) public TextView bankPlace;
    @BindView(R.id.info_layout) public RelativeLayout infoLayout;
    @BindView(R.id.appeal_divider) public View appealDivider;
    @BindView(R.id.appeal) public TextView appeal;
    @BindView(R.id.countdown_time) public TextView countdownTime;
    @BindView(R.id.receive_confirm) public TextView receiveConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_details);
        // Must follow setContentView, because binding looks up required views in the content and
        // throws if one is missing.
        ButterKnife.bind(this);
        presenter.getOrderInfo(getIntent().getStringExtra("order_no"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    /**
     * Each listed id gets a debounced listener from the binding; a tap on one of them does
     * something only if the switch below has a case for that id.
     */
    @OnClick({R.id.order_number, R.id.talk_to_buyer, R.id.appeal, R.id.receive_confirm, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_number:
                // Copies whatever the TextView currently shows, not a stored order value.
                Utils.copy(this,orderNumber.getText().toString());
                break;
            case R.id.talk_to_buyer:
                break;
            case R.id.appeal:
                break;
            case R.id.receive_confirm:
                // A new dialog is built on each tap. Its setters must run before show, because it
                // reads the values only when its view is created.
                SellConfirmDialog dialog = new SellConfirmDialog();
                dialog.setReceiveType(receiveType);
                dialog.setReceiveTypeId(receiveTypeId);
                dialog.setReceiveAccount(receiveAccount);
                dialog.setReceiveAmount(totalAmount.getText().toString());
                // No call releases a paid order's coins, so confirming changes nothing yet.
                dialog.setListener(() -> {

                });
                // Shown with no tag, so it cannot later be found by tag in the fragment manager.
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onOrderAddSuccess(ExOrderInfo order) {
    }

    @Override
    public void showOrderInfo(ExOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        stateText.setText(TextUtils.equals(orderInfo.getStatus(), "wait_confirm") ? R.string.status_paid : R.string.status_waiting_paid);
        orderNumber.setText(orderInfo.getOrder_no());
        totalAmount.setText(orderInfo.getAmount().stripTrailingZeros().toPlainString() + " " + orderInfo.getQuote_coin().toUpperCase(Locale.ROOT));
        buyCount.setText(orderInfo.getVolume().stripTrailingZeros().toPlainString() + " " + orderInfo.getBase_coin().toUpperCase(Locale.ROOT));
        unitPrice.setText(String.format("%s %s/%s", orderInfo.getPrice().stripTrailingZeros().toPlainString(),
                orderInfo.getQuote_coin().toUpperCase(Locale.ROOT), orderInfo.getBase_coin().toUpperCase(Locale.ROOT)));
        orderTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(orderInfo.getCreate_time() * 1000L)));
        // the book's owner is the buyer
        buyerName.setText(orderInfo.getBook_user().getName());
        buyerPrisaniaId.setText(orderInfo.getBook_user().getUnique_id());
        presenter.getOrderPaymentInfo(orderInfo.getOrder_no());
    }

    /** Once the buyer has paid, the channel they chose, with the seller's (the order's) account on it. */
    @Override
    public void showOrderPaymentInfo(ExPaymentInfoResponse response) {
        ExPaymentInfo channel = response.getOrder_channel();
        if (channel == null || TextUtils.isEmpty(orderInfo.getPayment_channel())) {
            return;
        }
        switch (orderInfo.getPayment_channel()) {
            case "bank":
                receiveType = getString(R.string.bank_text);
                receiveTypeId = getString(R.string.bank_number);
                receiveAccount = channel.getBank_card_no();
                accountName.setText(channel.getBank_real_name());
                bankPlace.setText(channel.getBank_branch_name());
                break;
            case "alipay":
                receiveType = getString(R.string.alipay_text);
                receiveTypeId = getString(R.string.alipay_id);
                receiveAccount = channel.getAlipay();
                accountName.setText(channel.getAlipay_real_name());
                break;
            case "wechat":
                receiveType = getString(R.string.wechat_text);
                receiveTypeId = getString(R.string.wechat_id);
                receiveAccount = channel.getWechat();
                accountName.setText(channel.getWechat_nickname());
                break;
        }
        payType.setText(receiveType);
        receiveAccountText.setText(receiveTypeId);
        bankAccountNumber.setText(receiveAccount);
        receiveAmount.setText(totalAmount.getText());
        receiveTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(orderInfo.getPay_time())));
    }

    @Override
    public void onOrderPaidSuccess() {
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        // The colour is read from resources on each call rather than cached.
        return getResources().getColor(R.color.colorWindowBackground);
    }
}
