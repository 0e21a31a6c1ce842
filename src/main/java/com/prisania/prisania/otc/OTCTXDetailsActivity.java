/*
 * Shows one OTC trade taken from the launching intent's "tx" extra: the order number as title,
 * total, amount, unit price, create and payment times, the other party's name, and one card per
 * payment method of the trade's book. onCreate fills the fixed fields, then calls getPaymentView
 * once per method and adds each card to container in list order. The bound fields are usable only
 * after setContentView and ButterKnife.bind have run, in that order.
 */
package com.prisania.prisania.otc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.model.api.bean.OTCTx;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OTCTXDetailsActivity extends BaseActivity {
    public TextView toolbarTitle;
    public TextView txTotalPrice;
    public TextView txAmount;
    public TextView txUnitPrice;
    public TextView txCreateTime;
    public TextView txPaymentTime;
    public TextView targetNameText;
    public TextView targetName;
    public LinearLayout container;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otctxdetails);
        ButterKnife.bind(this);
        // Every line below reads this trade directly, so the activity needs the "tx" extra.
        OTCTx tx = getIntent().getParcelableExtra("tx");
        toolbarTitle.setText("ID " + tx.getOrder_no());
        // Total is price times volume with trailing zeros stripped and no exponent. For example,
        // 2.50 × 4 gives 10.00, stripTrailingZeros makes it 1E+1, and toPlainString prints "10",
        // followed by the quote coin in upper case.
        txTotalPrice.setText(tx.getPrice().multiply(tx.getVolume()).stripTrailingZeros().toPlainString()
                + " " + tx.getQuote_coin().toUpperCase(Locale.ROOT));
        txAmount.setText(tx.getVolume().stripTrailingZeros().toPlainString() + " "
                + tx.getBase_coin().toUpperCase(Locale.ROOT));
        txUnitPrice.setText(tx.getPrice().stripTrailingZeros().toPlainString()
                + " " + tx.getQuote_coin().toUpperCase(Locale.ROOT));
        // The stored times are multiplied by 1000 before formatting, so they are read as seconds
        // and getFormatTime receives milliseconds; a value of 60 becomes 60000 ms.
        txCreateTime.setText(getFormatTime(tx.getCreate_time() * 1000L));
        txPaymentTime.setText(getFormatTime(tx.getPaid_time() * 1000L));
        // The other party is shown as seller, with the book owner's real name, only when the
        // signed-in user's id matches the trade's prisania user id and the trade has a ccorder.
        // Otherwise the label is buyer and the name comes from the trade itself.
        if (TextUtils.equals(DataCenter.getInstance().getUser().getUser_id(),
                tx.getPrisania_user_id())
                && tx.getCcorder() != null) {
            targetNameText.setText(getString(R.string.seller_name) + ":");
            targetName.setText(tx.getBook().getUser_real_name());
        } else {
            targetNameText.setText(getString(R.string.buyer_name) + ":");
            targetName.setText(tx.getReal_name());
        }
        // isFirst is true for the first card alone, so the section title stays on that card and is
        // cleared on every later one.
        if (tx.getBook().getPayment_method() != null) {
            boolean isFirst = true;
            for (OTCPaymentMethod pay : tx.getBook().getPayment_method()) {
                container.addView(getPaymentView(pay, isFirst));
                isFirst = false;
            }
        }

    }

    public final View getPaymentView(OTCPaymentMethod pay, boolean isFirst) {
        // Passing container with attachToRoot false gives the card the container's layout params
        // without adding it; onCreate adds it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_otc_payment_2,
                container, false);
        TextView paymentTitle = view.findViewById(R.id.payment_title);
        TextView txPaymentReceive = view.findViewById(R.id.tx_payment_receive);
        if (!isFirst) {
            paymentTitle.setText(null);
        }
        String text;
        // Each known type writes a bracketed label line and then its account fields, one per line.
        // other_text is appended as a final line only when it is neither null nor empty.
        switch (pay.getType()) {
            case "alipay":
                text = "[" + getString(R.string.alipay_text) + "]\n";
                if (TextUtils.isEmpty(pay.getOther_text())) {
                    txPaymentReceive.setText(text + pay.getAlipay_id() + "\n" + pay.getAlipay_realname());
                } else {
                    txPaymentReceive.setText(text + pay.getAlipay_id() + "\n"
                            + pay.getAlipay_realname() + "\n" + pay.getOther_text());
                }
                break;
            case "wechat":
                text = "[" + getString(R.string.wechat_text) + "]\n";
                if (TextUtils.isEmpty(pay.getOther_text())) {
                    txPaymentReceive.setText(text + pay.getWechat_id() + "\n" + pay.getWechat_realname());
                } else {
                    txPaymentReceive.setText(text + pay.getWechat_id() + "\n" + pay.getWechat_realname() + "\n" + pay.getOther_text());
                }
                break;
            case "bank":
                text = "[" + getString(R.string.bank_text) + "]\n";
                if (TextUtils.isEmpty(pay.getOther_text())) {
                    txPaymentReceive.setText(text + pay.getBank_name() + "\n" + pay.getBank_no()
                            + "\n" + pay.getBank_realname());
                } else {
                    txPaymentReceive.setText(text + pay.getBank_name() + "\n" + pay.getBank_no()
                            + "\n" + pay.getBank_realname() + "\n" + pay.getOther_text());
                }
                break;
            case "paypal":
                text = "[" + getString(R.string.paypal_text) + "]\n";
                if (TextUtils.isEmpty(pay.getOther_text())) {
                    txPaymentReceive.setText(text + pay.getPaypal_email());
                } else {
                    txPaymentReceive.setText(text + pay.getPaypal_email() + "\n" + pay.getOther_text());
                }
                break;
            // This type always shows other_text, with nothing else after the label.
            case "other":
                text = "[" + getString(R.string.other_text) + "]\n";
                txPaymentReceive.setText(text + pay.getOther_text());
                break;
            // An unmatched type leaves the receive text as inflated.
            default:
                break;
        }
        // The text is read at click time, so exactly what the card shows is passed to Utils.copy,
        // label line included.
        view.findViewById(R.id.copy).setOnClickListener(v -> {
            Utils.copy(OTCTXDetailsActivity.this, txPaymentReceive.getText().toString());
            Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_LONG).show();
        });
        return view;
    }

    /**
     * Called by the binding class for the toolbar back button.
     */
    public void onViewClicked() {
        finish();
    }


    public final String getFormatTime(long time) {
        // A new formatter is made per call, so no instance is shared; it formats in the device's
        // default time zone with a 24-hour clock.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        return format.format(now.getTime());
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
