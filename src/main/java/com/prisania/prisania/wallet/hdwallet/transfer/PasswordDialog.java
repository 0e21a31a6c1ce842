/*
 * Shows a rounded password prompt as a dialog fragment and hands the typed text to a listener set
 * by the caller. The close view and the submit button both dismiss it. Submit calls the listener
 * only when a listener is set and the field is not empty, so an empty password simply closes the
 * dialog. onResume makes the window background transparent so the custom rounded shapes show
 * without the default dialog frame.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;

public class PasswordDialog extends DialogFragment {
    public OnPwdListener listener;

    /**
     * Must be called before the dialog is shown; without a listener, submit only dismisses.
     */
    public void setListener(OnPwdListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_hdwallet_pwd, container, false);
        rootView.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        EditText pwdEdt = rootView.findViewById(R.id.password_input);
        TextView submitView = rootView.findViewById(R.id.submit);
        View titleView = rootView.findViewById(R.id.title_layout);
        // Only the top two corners of the title get the radius, so it sits flush on the body
        // below.
        int radius = (int) Utils.dp2Pixels(getContext(), 6);
        titleView.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#EAECF6"), radius, radius, 0, 0));
        pwdEdt.setBackground(ShapeDrawableUtils.createStrokeBorder(Color.parseColor("#F3F3F3"), (int) Utils.dp2Pixels(getContext(), 4), Color.parseColor("#EAEAEA"), (int) Utils.dp2Pixels(getContext(), 1)));
        submitView.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"), (int) Utils.dp2Pixels(getContext(), 4)));
        submitView.setOnClickListener(v -> {
            if (listener != null && pwdEdt.length() > 0) {
                listener.onPwdInput(pwdEdt.getText().toString());
            }
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume because the dialog window is not available until after the view is
        // created.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface OnPwdListener {
        void onPwdInput(String pwd);
    }
}
