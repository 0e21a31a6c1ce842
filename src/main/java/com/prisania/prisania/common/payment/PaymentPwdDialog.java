/*
 * Collects a payment password in a dialog and passes each completed entry to a callback that the
 * caller supplies through setCallback before the view is created. Without a callback the dialog
 * dismisses itself at view creation. While its view exists, it listens on the default EventBus for
 * PayEvent results: status 0 closes the dialog and status -1 shows a password error. The close
 * view, wired by the generated binding class, dismisses the dialog and reports a cancel.
 */
package com.prisania.prisania.common.payment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.securitysettings.password.PasswordLinearLayout;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentPwdDialog extends AppCompatDialogFragment {

    public TextView pwdTip;
    public PasswordLinearLayout codeInput;
    public Unbinder unbinder;
    public PaymentCodeDialog.Callback callback;

    public void setCallback(PaymentCodeDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A dialog recreated by the system has no callback, so it closes.
        if (callback == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_payment_pwd, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Every completed entry goes to the callback, which setCallback gave before the dialog's
        // view was created.
        codeInput.setOnInputFinish(s -> callback.onCodeInput(s));

        // Registration happens only after a successful bind, which pairs with the unbinder check
        // in onDestroyView. A dialog that took the early return is then never unregistered.
        EventBus.getDefault().register(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null unbinder means onCreateView took the no-callback path, so nothing was bound or
        // registered.
        if (unbinder == null) {
            return;
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Point point = new Point();
        Utils.getScreenSize(getActivity(), point);
        // The width is the screen width minus what Utils.dp2Pixels returns for 80. For example, if
        // that is 240 px on a 1080 px wide screen, the dialog is 840 px wide. The height follows
        // the content.
        getDialog().getWindow()
                .setLayout(point.x - (int) Utils.dp2Pixels(getContext(), 80),
                        WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The binding's debounced click listener on the close view calls this. The dialog is dismissed
     * first, then the callback hears the cancel.
     */
    public void onViewClicked() {
        dismiss();
        callback.onCancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(PayEvent event) {
        // Status 0 dismisses the dialog even if state was already saved. Status -1 keeps it open
        // and turns the tip into a warning. Any other status is ignored.
        if (event.getStatus() == 0) {
            dismissAllowingStateLoss();
        } else if (event.getStatus() == -1) {
            pwdTip.setText(getString(R.string.password_error));
            pwdTip.setTextColor(getResources().getColor(R.color.warning_color));
        }
    }
}
