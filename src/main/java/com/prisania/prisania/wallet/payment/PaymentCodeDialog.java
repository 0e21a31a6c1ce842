/*
 * Asks the user for a verification code, sent by SMS or email, before a payment-type action goes
 * ahead, and passes the entered code to a Callback. Each static factory sets the callback, the
 * list of verification factors and a PhoneVerifyPresenter whose second argument is a string naming
 * the action and its parameters. onCreateView requests the first code: by SMS to the user's
 * cellphone when the factors contain "factor_fingerprint_or_sms_token", otherwise by email. A
 * countdown then ticks on a Handler until the resend label becomes active. The presenter may ask
 * for a captcha along the way, and a PayEvent from EventBus either closes the dialog or shows an
 * error tip.
 */
package com.prisania.prisania.wallet.payment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.register.CaptchaFragment;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.EditableLinearLayout;
import com.prisania.prisania.view.ProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentCodeDialog extends AppCompatDialogFragment implements PhoneVerifyContract.View,
        CaptchaFragment.OnCaptchaListener {

    public EditableLinearLayout codeInput;
    public TextView smsTip;
    public EditText smsCode0;
    public EditText smsCode1;
    public EditText smsCode2;
    public EditText smsCode3;
    public EditText smsCode4;
    public EditText smsCode5;
    public TextView smsCountdownTime;
    public TextView paymentTitle;

    /**
     * The phone number and email are read once, when the dialog object is created.
     */
    public String phone = DataCenter.getInstance().getUser().getCellphone();
    public String email = DataCenter.getInstance().getUser().getEmail();
    /**
     * The factors decide whether each code request goes to the phone or to the email.
     */
    public List<String> factors;
    public Handler handler = new Handler();
    public int colorCountTimer = Color.parseColor("#BBBBBB");
    public int colorResend = Color.parseColor("#2F7EC3");
    /**
     * Holds the seconds left before a resend is allowed. Zero means the resend label can be
     * tapped.
     */
    public int countdown = 60;
    public Unbinder unbinder;
    public PhoneVerifyContract.Presenter verifyPresenter;
    public Callback callback;
    public ProgressDialog dialog;
    /**
     * The same Runnable instance is always posted, so removeCallbacks can cancel exactly the
     * pending tick.
     */
    public Runnable runnable = this::setCountdownTime;

    public static PaymentCodeDialog getInstanceForPay(String orderId, List<String> factors, Callback
            callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        // For example, orderId "42" gives "payment.pay_order_42".
        dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.pay_order_%s", orderId)));
        return dialog;
    }

    public static PaymentCodeDialog getInstanceForEntrustPay(String walletId, List<String> factors, Callback
            callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.pay_entrust_wallet_%s", walletId)));
        return dialog;
    }

    public static PaymentCodeDialog getInstanceForWithdraw(String coin, String amount, String address,
                                                              List<String> factors, Callback callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        // All three values are joined with underscores, so the string differs whenever any of them
        // changes.
        dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.withdraw_%s_%s_%s",
                coin, amount, address)));
        return dialog;
    }

    public static PaymentCodeDialog getInstanceForTransfer(String toAddress, String amount, String extra,
                                                           List<String> factors, Callback callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.transfer_%s_%s_%s",
                toAddress, amount, extra)));
        return dialog;
    }

    public static PaymentCodeDialog getInstanceForRedp(String type, String amount, String hongbaoCount,
              String expire, List<String> factors, Callback callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        // A type other than "user", "group" or "channel" uses the outside format, which leaves out
        // the amount.
        if (TextUtils.equals(type, "user")) { //user
            dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.user_hongbao_%s_%s_%s",
                    amount, hongbaoCount, expire)));
        } else if (TextUtils.equals(type, "group")) { //group
            dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.group_hongbao_%s_%s_%s",
                    amount, hongbaoCount, expire)));
        } else if (TextUtils.equals(type, "channel")) { //channel
            dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.channel_hongbao_%s_%s_%s",
                    amount, hongbaoCount, expire)));
        } else {
            dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.outside_hongbao_%s_%s",
                    hongbaoCount, expire)));
        }
        return dialog;
    }

    public static PaymentCodeDialog getInstanceForCandySettings(String allCandy, String receiver,
              List<String> factors, Callback callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        // The receiver comes before allCandy in the string, the reverse of the parameter order.
        dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.pay_candy_%s_%s",
                receiver, allCandy)));
        return dialog;
    }

    public static PaymentCodeDialog getInstanceForContractPay(String dataBytes, String coinAmount, List<String> factors,
                                                              Callback callback) {
        PaymentCodeDialog dialog = new PaymentCodeDialog();
        dialog.setCallback(callback);
        dialog.setFactors(factors);
        dialog.setVerifyPresenter(new PhoneVerifyPresenter(dialog, String.format("payment.onetime_hot_wallet_%s_%s",
                dataBytes, coinAmount)));
        return dialog;
    }

    public void setVerifyPresenter(PhoneVerifyContract.Presenter verifyPresenter) {
        this.verifyPresenter = verifyPresenter;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFactors(List<String> factors) {
        this.factors = factors;
    }

    /**
     * onCodeInput receives the code each time codeInput reports a finished entry. onCancel is
     * called when the user closes the dialog.
     */
    public interface Callback {
        void onCodeInput(String code);

        void onCancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A dialog recreated by the system has none of the values set by its factory, so it closes.
        if (factors == null || callback == null || verifyPresenter == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_payment_sms, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The dialog stays open after passing the code on, and closes when a PayEvent with status
        // 0 arrives.
        codeInput.setOnInputFinish(input -> {
            callback.onCodeInput(input);
        });
        // Registration happens only when a full view is built, and onDestroyView skips
        // unregistering when unbinder is null, matching the early return above.
        EventBus.getDefault().register(this);
        if (factors.contains("factor_fingerprint_or_sms_token")) {
            paymentTitle.setText(R.string.sms_dialog_title);
            verifyPresenter.getVerifyCode(phone, null);
        } else {
            paymentTitle.setText(R.string.email_dialog_title);
            verifyPresenter.getVerifyCodeFromEmail(email, null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed even on the early-return path, so none run against views that
        // no longer exist.
        handler.removeCallbacks(runnable);
        if (unbinder == null) {
            return;
        }
        verifyPresenter.onDetach();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(PayEvent event) {
        // Status 0 closes the dialog, -1 shows the error tip in the warning colour, and any other
        // status is ignored.
        if (event.getStatus() == 0) {
            dismissAllowingStateLoss();
        } else if (event.getStatus() == -1) {
            smsTip.setText(R.string.sms_dialog_error);
            smsTip.setTextColor(getResources().getColor(R.color.warning_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        int padding = (int) Utils.dp2Pixels(getContext(), 80);
        Point size = new Point();
        Utils.getScreenSize(getActivity(), size);
        int width = size.x - padding;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                callback.onCancel();
                dismiss();
                break;

            case R.id.sms_countdown_time:
                // Taps count only once the countdown has reached 0. A resend cancels any pending
                // tick, resets the countdown to 60, asks again through the same channel, greys the
                // label, clears the entered digits and shows a progress dialog until the presenter
                // answers.
                if (countdown == 0) {
                    handler.removeCallbacks(runnable);
                    countdown = 60;
                    if (factors.contains("factor_fingerprint_or_sms_token")) {
                        verifyPresenter.getVerifyCode(phone, null);
                    } else {
                        verifyPresenter.getVerifyCodeFromEmail(email, null);
                    }
                    smsCountdownTime.setTextColor(colorCountTimer);
                    codeInput.clearText();
                    showProgress(null);
                }
                break;
        }
    }

    @Override
    public void showCaptcha(String url) {
        dismissProgress();
        CaptchaFragment captchaFragment = CaptchaFragment.newInstance(url);
        captchaFragment.setListener(this);
        captchaFragment.show(getChildFragmentManager(), null);
        // Setting the countdown to 0 turns the label into an active resend right away. The captcha
        // result comes back through onSubmitCaptcha.
        countdown = 0;
        setCountdownTime();
    }

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        smsCountdownTime.setTextColor(colorCountTimer);
        countdown = 60;
        // Posting runs the first tick at once, so the label shows "60s" immediately.
        handler.post(runnable);
        smsTip.setText(R.string.toast_input_code);
        smsTip.setTextColor(Color.parseColor("#888888"));
    }

    @Override
    public void onError(int status, String msg) {
        dismissProgress();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerifycodeError(String error) {
        dismissProgress();
        // A failed request makes resend available at once, without waiting out the countdown.
        countdown = 0;
        setCountdownTime();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmitCaptcha(String result) {
        if (factors.contains("factor_fingerprint_or_sms_token")) {
            // The request uses the same channel as the first one, with the captcha result as its
            // second argument.
            verifyPresenter.getVerifyCode(phone, result);
        } else {
            verifyPresenter.getVerifyCodeFromEmail(email, result);
        }
        showProgress(null);
    }

    /**
     * Each tick shows the current value, schedules the next tick 1000 ms later and then
     * decrements. Counting from 60, the tick that shows "1s" leaves the countdown at 0, and the
     * next tick shows plain resend text in colorResend and schedules nothing more.
     */
    public final void setCountdownTime() {
        if (countdown > 0) {
            smsCountdownTime.setText(getString(R.string.transfer_code_resend) + ' ' + String.valueOf(countdown)
                    + 's');
            handler.postDelayed(runnable, 1000);
            countdown--;
        } else {
            smsCountdownTime.setText(R.string.transfer_code_resend);
            smsCountdownTime.setTextColor(colorResend);
        }
    }

    public void showProgress(String message) {
        // A second call replaces the stored reference, and only the newest progress dialog is
        // dismissed later.
        dialog = ProgressDialog.showDialog(getChildFragmentManager(), message);
    }

    public void dismissProgress() {
        // The field is set to null after dismissing, so repeated calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
