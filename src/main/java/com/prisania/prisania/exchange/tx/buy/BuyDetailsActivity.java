/*
 * Shows one buy order and the seller's payment channels, and lets the buyer mark the order as
 * paid. onCreate reads the "order_no" extra and asks the presenter for the order. showOrderInfo
 * fills the order fields and then requests payment info, and showOrderPaymentInfo chooses what to
 * show from the order status. whichPay, set by the three payment setters, records which channel is
 * on screen and drives the confirm dialog; a successful setOrderPaid reloads the order. While an
 * order waits for payment, a countdown re-posts itself every second until the order expires or the
 * activity is destroyed.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BuyDetailsActivity extends BaseActivity implements OrderContract.View {

    /**
     * Built at field initialisation with this activity as its view; onDestroy detaches it.
     */
    public OrderContract.Presenter presenter = new OrderPresenter(this);

    public ExOrderInfo orderInfo;
    public ExPaymentInfo paymentInfo;
    /**
     * Null until setBankPayment, setwechatPayment or setAlipayPeyment runs, then one of their
     * three display labels. The pay_confirm switch matches the same literals, so a label changed
     * in a setter must also change there.
     */
    public String whichPay;

    public RelativeLayout bottomView;
    public ImageView toolbarMore;
    public TextView toolbarTitle;
    public TextView payConfirm;
    public TextView orderTime;
    public TextView payQrcodeSave;
    public TextView orderNumber;
    public TextView totalAmount;
    public TextView buyCount;
    public TextView unitPrice;
    public ImageView stepImage0;
    public ImageView stepImage1;
    public ImageView stepImage2;
    public TextView stepText0;
    public TextView stepText1;
    public TextView stepText2;
    public TextView countdownTime;
    public TextView payType;
    public TextView talkToSeller;            //聊天
    public TextView stateText;
    public RelativeLayout bankLayout;
    public TextView bankName;
    public TextView bankAccountName;       //开户名
    public TextView bankAccountNumber;     //卡号
    public TextView bankPlace;             //开户行
    public RelativeLayout payLayout;
    public SimpleDraweeView payQrcode;           //二维码
    public TextView payText;               //支付方式
    public TextView payUserInfo;           //昵称
    public FrameLayout appealLayout;
    public RelativeLayout paidLayout;
    public TextView paidId;
    public TextView paidAmount;            //支付金额
    public TextView paidTime;              //支付时间
    public TextView paidIdText;            //支付账户
    public TextView sellerName;
    public TextView sellerPrisaniaId;
    public View sellerPrisaniaIdLayout;
    public TextView paymentTitle;
    public TextView payTypePicker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_details);
        ButterKnife.bind(this);
        // A missing extra gives null, which is passed to the presenter unchanged.
        String orderNo = getIntent().getStringExtra("order_no");
        presenter.getOrderInfo(orderNo);
        // On success the spinner stays up through both the order request and the chained payment
        // request, and is dismissed in showOrderPaymentInfo. onError dismisses it on failure.
        showProgress(null);
    }

    /**
     * ButterKnife routes clicks on these ids here, so each id in the annotation needs a matching
     * case label below.
     */
    @OnClick({R.id.toolbar_back, R.id.order_number, R.id.bank_account_name, R.id.bank_account_number, R.id.bank_place, R.id.pay_confirm, R.id.pay_type_picker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.order_number:
                Utils.copy(this, orderNumber.getText().toString());
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                break;

            case R.id.pay_type_picker:
                // Until showOrderPaymentInfo has stored the seller's channels, tapping the picker
                // does nothing.
                if (paymentInfo == null)
                    return;
                // Only channels with a non-empty identifier are offered, in bank, Alipay, WeChat
                // order. The dialog returns a position in this list, so the callback switches on
                // the label at that position rather than on the raw index.
                List<String> data = new ArrayList<>();
                if (!TextUtils.isEmpty(paymentInfo.getBank_card_no()))
                    data.add("银行转账");
                if (!TextUtils.isEmpty(paymentInfo.getAlipay()))
                    data.add("支付宝转账");
                if (!TextUtils.isEmpty(paymentInfo.getWechat()))
                    data.add("微信转账");
                CommonBottomDialog dialog = CommonBottomDialog.newInstance(data, index -> {
                    String type = data.get(index);
                    switch (type) {
                        case "银行转账":
                            setBankPayment(paymentInfo);
                            break;
                        case "微信转账":
                            setwechatPayment(paymentInfo);
                            break;
                        case "支付宝转账":
                            setAlipayPeyment(paymentInfo);
                            break;
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                break;

            case R.id.pay_confirm:
                // Null means no channel has been displayed yet, because payment info is not loaded
                // or every identifier was empty, so the tap is ignored.
                if (whichPay == null)
                    break;
                PayConfirmDialog confirmDialog = new PayConfirmDialog();
                confirmDialog.setPayAmount(orderInfo.getAmount().stripTrailingZeros().toPlainString() +
                        " " + orderInfo.getQuote_coin().toUpperCase(Locale.ROOT));
                confirmDialog.setBuyAmount(orderInfo.getVolume().stripTrailingZeros().toPlainString() +
                        " " + orderInfo.getBase_coin().toUpperCase(Locale.ROOT));
                confirmDialog.setPayType(whichPay);
                // Maps the display label to the channel code sent with setOrderPaid.
                // showOrderPaymentInfo reads the same codes "bank", "alipay" and "wechat" back
                // from getPayment_channel.
                String paymentChannel = null;
                switch (whichPay) {
                    case "银行转账":
                        paymentChannel = "bank";
                        confirmDialog.setPayIdText("收款银行帐号");
                        confirmDialog.setPayId(paymentInfo.getBank_card_no());
                        break;
                    case "支付宝转账":
                        paymentChannel = "alipay";
                        confirmDialog.setPayIdText("收款支付宝帐号");
                        confirmDialog.setPayId(paymentInfo.getAlipay());
                        break;
                    case "微信转账":
                        paymentChannel = "wechat";
                        confirmDialog.setPayIdText("收款微信id");
                        confirmDialog.setPayId(paymentInfo.getWechat());
                        break;
                }
                // The lambda below can only capture an effectively final local, and paymentChannel
                // is reassigned in the switch.
                String finalPaymentChannel = paymentChannel;
                confirmDialog.setListener(() -> {
                    // Runs when the buyer confirms in the dialog. The spinner stays up until
                    // onOrderPaidSuccess triggers a reload or onError dismisses it.
                    presenter.setOrderPaid(orderInfo.getOrder_no(), finalPaymentChannel);
                    showProgress(null);
                });
                confirmDialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.bank_account_name:
                Utils.copy(this, bankAccountName.getText().toString());
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                break;
            case R.id.bank_account_number:
                Utils.copy(this, bankAccountNumber.getText().toString());
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                break;
            case R.id.bank_place:
                Utils.copy(this, bankPlace.getText().toString());
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onOrderAddSuccess(ExOrderInfo orderInfo) {
    }

    @Override
    public void showOrderInfo(ExOrderInfo orderInfo) {
        this.orderInfo = orderInfo;

        // Only these two statuses change the layout. Any other status keeps the layout defaults
        // but still fills the fields below.
        switch (orderInfo.getStatus()) {
            case "wait_pay":
                stateText.setText("待支付");
                // Starts the countdown loop; setCountdownTime re-posts itself until the order
                // expires.
                setCountdownTime();
                break;
            case "wait_confirm":
                stepImage1.setImageResource(R.mipmap.ic_pay_tick_selected);
                stepText1.setTextColor(Color.parseColor("#20C26E"));
                stateText.setText("等待对方放币");
                stateText.setBackgroundResource(R.drawable.blue_border2);
                bottomView.setVisibility(View.GONE);
                paymentTitle.setText("付款信息");
                payTypePicker.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        orderNumber.setText(orderInfo.getOrder_no());
        // stripTrailingZeros followed by toPlainString removes padding without scientific
        // notation. For example, 100.00 becomes 1E+2 internally and prints as "100"; with quote
        // coin "cny" the text is "100 CNY".
        totalAmount.setText(orderInfo.getAmount().stripTrailingZeros().toPlainString() +
                " " + orderInfo.getQuote_coin().toUpperCase(Locale.ROOT));
        buyCount.setText(orderInfo.getVolume().stripTrailingZeros().toPlainString() +
                " " + orderInfo.getBase_coin().toUpperCase(Locale.ROOT));
        // Reads as price per base unit, e.g. price 7.10, quote "cny" and base "usdt" give "7.1
        // CNY/USDT".
        unitPrice.setText(String.format("%s %s/%s", orderInfo.getPrice().stripTrailingZeros().toPlainString(),
                orderInfo.getQuote_coin().toUpperCase(Locale.ROOT), orderInfo.getBase_coin().toUpperCase(Locale.ROOT)));
        // create_time is in seconds. The long literal makes the product long before it becomes
        // milliseconds.
        setFormatTime(orderTime, orderInfo.getCreate_time() * 1000L);
        sellerName.setText(orderInfo.getBook_user().getName());
        // The seller's unique-id row is shown only when that id is non-empty.
        if (TextUtils.isEmpty(orderInfo.getBook_user().getUnique_id())) {
            sellerPrisaniaIdLayout.setVisibility(View.GONE);
        } else {
            sellerPrisaniaIdLayout.setVisibility(View.VISIBLE);
            sellerPrisaniaId.setText(orderInfo.getBook_user().getUnique_id());
        }

        // The payment request is chained here so that orderInfo is already set when
        // showOrderPaymentInfo reads its status.
        presenter.getOrderPaymentInfo(orderInfo.getOrder_no());
    }

    @Override
    public void showOrderPaymentInfo(ExPaymentInfoResponse response) {
        dismissProgress();
        // Kept for the picker and the confirm dialog, which both read identifiers from it later.
        paymentInfo = response.getBook_channel();

        switch (orderInfo.getStatus()) {
            case "wait_pay":
                // The default channel follows the priority bank, then Alipay, then WeChat. If all
                // are empty, no setter runs and whichPay keeps its previous value.
                if (!TextUtils.isEmpty(paymentInfo.getBank_card_no())) {
                    setBankPayment(paymentInfo);
                } else if (!TextUtils.isEmpty(paymentInfo.getAlipay())) {
                    setAlipayPeyment(paymentInfo);
                } else if (!TextUtils.isEmpty(paymentInfo.getWechat())) {
                    setwechatPayment(paymentInfo);
                }
                break;
            case "wait_confirm":
                bankLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                // Once paid, the payment instructions are replaced by a summary of the payment
                // already made, plus the appeal area.
                paidLayout.setVisibility(View.VISIBLE);
                appealLayout.setVisibility(View.VISIBLE);
                paidAmount.setText(orderInfo.getAmount().stripTrailingZeros().toPlainString());
                setFormatTime(paidTime, orderInfo.getPay_time());
                // Uses the channel code recorded on the order, not whichPay. An unrecognised code
                // leaves the label and id text unchanged.
                switch (orderInfo.getPayment_channel()) {
                    case "bank":
                        paidIdText.setText("收款银行帐号");
                        paidId.setText(paymentInfo.getBank_card_no());
                        break;
                    case "alipay":
                        paidIdText.setText("收款支付宝帐号");
                        paidId.setText(paymentInfo.getAlipay());
                        break;
                    case "wechat":
                        paidIdText.setText("收款微信id");
                        paidId.setText(paymentInfo.getWechat());
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderPaidSuccess() {
        // Re-fetches the order so the screen follows the status the server now reports, re-running
        // showOrderInfo and the chained payment request.
        presenter.getOrderInfo(orderInfo.getOrder_no());
    }

    @Override
    public void onError(int errorCode, String message) {
        // Shared by every presenter request, so any failure clears the spinner and shows the
        // server message.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the bank-card block, hides the QR block, and marks bank transfer as the channel
     * pay_confirm will use.
     */
    public final void setBankPayment(ExPaymentInfo paymentInfo) {
        bankLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        payType.setText("银行转账");
        payType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_bank, 0, 0, 0);
        bankName.setText(paymentInfo.getBank_name());
        bankAccountName.setText(paymentInfo.getBank_real_name());
        bankAccountNumber.setText(paymentInfo.getBank_card_no());
        bankPlace.setText(paymentInfo.getBank_branch_name());
        whichPay = "银行转账";
    }

    /**
     * Shows the WeChat QR block in place of the bank block and marks WeChat as the channel for
     * pay_confirm.
     */
    public final void setwechatPayment(ExPaymentInfo paymentInfo) {
        bankLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        payType.setText("微信转账");
        payType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_wechat, 0, 0, 0);
        payQrcode.setImageURI(paymentInfo.getWechat_qrcode());
        payText.setText("微信收钱码");
        String nickname = paymentInfo.getWechat_nickname();
        String account = " (" + paymentInfo.getWechat() + ")";
        SpannableString ss = new SpannableString(nickname + account);
        // The grey span runs from the end of the nickname to the end of the text, covering only
        // the " (account)" suffix. For example, nickname "Li" and account "abc" give "Li (abc)",
        // with grey over indices 2 to 8.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), nickname.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payUserInfo.setText(ss);
        whichPay = "微信转账";
    }

    /**
     * Same layout as the WeChat case, using the Alipay QR code and the Alipay real name as the
     * leading text.
     */
    public final void setAlipayPeyment(ExPaymentInfo paymentInfo) {
        bankLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        payType.setText("支付宝转账");
        payType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_alipay, 0, 0, 0);
        payQrcode.setImageURI(paymentInfo.getAlipay_qrcode());
        payText.setText("支付宝收钱码");
        String nickname = paymentInfo.getAlipay_real_name();
        String alipay = " (" + paymentInfo.getAlipay() + ")";
        SpannableString ss = new SpannableString(nickname + alipay);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), nickname.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payUserInfo.setText(ss);
        whichPay = "支付宝转账";
    }

    public final void setCountdownTime() {
        // A callback posted before the activity was destroyed can still run, so the loop stops
        // here instead of touching views or the presenter.
        if (isDestroyed()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // expire_time is in seconds, like create_time.
        long endTime = orderInfo.getExpire_time() * 1000L;
        long dt = endTime - currentTime;
        // Once the deadline has passed, the order is reloaded and the method returns without
        // re-posting, which ends the loop.
        if (dt < 0) {
            presenter.getOrderInfo(orderInfo.getOrder_no());
            showProgress(null);
            return;
        }
        // Whole seconds are split into minutes and seconds without padding. For example, 125400 ms
        // becomes 125 s and then "2分5秒"; the two spans style index 1 (the minute unit) and the
        // last character (the second unit).
        dt /= 1000;
        long minute = dt / 60;
        long second = dt % 60;
        String minuteText = String.valueOf(minute);
        String secondText = String.valueOf(second);
        SpannableString ss = new SpannableString(minuteText + "分" + secondText + "秒");
        ss.setSpan(new TextAppearanceSpan(this, R.style.minute_text), minuteText.length(), minuteText.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.minute_text), ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countdownTime.setText(ss);
        // Each tick runs one second later on the countdown view's handler.
        countdownTime.postDelayed(this::setCountdownTime, 1000);
    }

    public final void setFormatTime(TextView textView, long timeInMs) {
        Calendar calendar = Calendar.getInstance();
        // The incoming value must already be in milliseconds.
        calendar.setTimeInMillis(timeInMs);
        // "HH" formats the hour as 00–23. The default locale and time zone are used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        textView.setText(sdf.format(calendar.getTime()));
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
