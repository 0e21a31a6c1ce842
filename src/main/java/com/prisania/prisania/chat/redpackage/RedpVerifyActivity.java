/*
 * Runs the verification step before a red packet is sent, reusing the transfer verification
 * screen. initView reads the packet details from the intent and normalises the amount. It creates
 * a phone-verification presenter keyed by type, target, coin and amount, plus a RedpPresenter.
 * doSubmit passes the entered codes and details to sendRedp. On success the screen closes with
 * RESULT_OK and, for outside packets, opens the share screen.
 */
package com.prisania.prisania.chat.redpackage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.chat.transfer.TransferVerifyActivity;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.api.bean.RedpResponse;

import java.math.BigDecimal;

import java.util.Locale;

public class RedpVerifyActivity extends TransferVerifyActivity implements RedpContract.View {
    public String type;
    public String targetId;
    public String amount;
    public String coin;
    public String qty;
    public String message;
    public boolean lucky;
    public boolean single;
    public RedpContract.Presenter redPresenter;

    @Override
    public void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        targetId = intent.getStringExtra("target_id");
        amount = intent.getStringExtra("amount");
        coin = intent.getStringExtra("coin");
        qty = intent.getStringExtra("qty");
        message = intent.getStringExtra("message");
        // lucky defaults to true and single to false when the extras are absent.
        lucky = intent.getBooleanExtra("lucky", true);
        factors = intent.getStringArrayListExtra("factors");
        single = intent.getBooleanExtra("single", false);

        // The amount extra must be present and numeric, or the BigDecimal constructor throws.
        // "100.00" becomes "100", and toPlainString keeps it from printing as "1E+2". The display,
        // the verification key and the request all use this normalised value.
        amount = (new BigDecimal(amount)).stripTrailingZeros().toPlainString();
        toolbarTitle.setText(R.string.transfer_verify_title);
        transferTarget.setText(title);
        transferCoinName.setText(coin.toUpperCase(Locale.ROOT));
        transferCount.setText(amount);

        // For example type "group", target "g1", coin "usdt" and amount "100" give
        // "payment.group_hongbao_g1_usdt_100". Any type other than user, group or channel uses the
        // outside format, which has no target.
        if (TextUtils.equals(type, "user")) {
            verifyPresenter = new PhoneVerifyPresenter(this, String.format("payment.user_hongbao_%s_%s_%s", targetId, coin, amount));
        } else if (TextUtils.equals(type, "group")) {
            verifyPresenter = new PhoneVerifyPresenter(this, String.format("payment.group_hongbao_%s_%s_%s", targetId, coin, amount));
        } else if (TextUtils.equals(type, "channel")) {
            verifyPresenter = new PhoneVerifyPresenter(this, String.format("payment.channel_hongbao_%s_%s_%s", targetId, coin, amount));
        } else {
            verifyPresenter = new PhoneVerifyPresenter(this, String.format("payment.outside_hongbao_%s_%s", coin, amount));
        }
        redPresenter = new RedpPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        redPresenter.onDetach();
    }

    @Override
    public void doSubmit() {
        String phoneVerifyCode = null;
        String emailVerifyCode = null;

        // The single code field goes to the email or the phone slot, depending on isEmailToken;
        // the other stays null.
        if (isEmailToken) {
            emailVerifyCode = verifyCode.getText().toString();
        } else {
            phoneVerifyCode = verifyCode.getText().toString();
        }

        showProgress(null);
        // The last three arguments, the assets password and both tokens, are sent as null.
        redPresenter.sendRedp(type, targetId, amount, coin, qty, message, lucky, phoneVerifyCode, emailVerifyCode, googleAuthCode.getText().toString(), null, null, null);
    }

    @Override
    public void onSendRedpSuccess(RedpResponse message) {
        dismissProgress();
        // finish only marks this activity to close, so the share screen started afterwards from
        // this context still opens.
        setResult(Activity.RESULT_OK);
        finish();
        if (TextUtils.equals(type, "outside")) {
            Intent intent = new Intent(RedpVerifyActivity.this, RedpOutsideActivity.class);
            intent.putExtra("share_text", message.getHongbao().getShare_text());
            intent.putExtra("hongbao_id", message.getHongbao().getHongbao_id());
            intent.putExtra("single", single);
            startActivity(intent);
        }
    }

    @Override
    public void onSendRedpError(String thr) {
        // The activity stays open so the user can retry; the presenter has already cleared its
        // pending request by this point.
        Toast.makeText(this, thr, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }
}
