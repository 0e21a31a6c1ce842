/*
 * Shows a fingerprint prompt that drives a FingerprintHelper and reports the outcome to an
 * OnFingerprintResult. setFingerprintHelper must be called before the dialog resumes, because
 * onResume starts listening and onStop stops it; setResult, setDismissListener and
 * setEnableFingerprintDialog are optional. The helper's callbacks lead back here. A success or a
 * hard error resets the status text and dismisses the dialog. A finger that does not match shows a
 * temporary warning, and the fourth miss hands control to the code path. The status TextView is
 * shared by finishAuth, showError and the reset runnable.
 */
package com.prisania.prisania.user.securitysettings.fingerprint;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class FingerprintAuthDialog extends DialogFragment {

    /**
     * Callbacks to the dialog's owner: onAuthenticated receives the signature made with the
     * helper's keystore key, and tryVerifyCode runs when the user picks the code path or is pushed
     * to it after repeated misses.
     */
    public interface OnFingerprintResult {
        void onAuthenticated(byte[] signature);

        void tryVerifyCode();
    }

    /**
     * Counts non-matching fingerprint attempts for this dialog instance; it only grows.
     */
    public int failedCount = 0;
    public FingerprintHelper fingerprintHelper;
    public TextView errorTextView;
    public OnFingerprintResult result;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Read only in onCreateView, so it must be set before the dialog is shown to take effect.
     */
    public boolean enableFingerprintDialog = false;

    public void setEnableFingerprintDialog(boolean enableFingerprintDialog) {
        this.enableFingerprintDialog = enableFingerprintDialog;
    }

    /**
     * Replaces any callback already on the helper with one bound to this dialog, so a helper
     * serves one dialog at a time. The callback reads result when an event arrives, so setResult
     * may come before or after this call.
     */
    public void setFingerprintHelper(FingerprintHelper fingerprintHelper) {
        this.fingerprintHelper = fingerprintHelper;
        this.fingerprintHelper.setCallback(new FingerprintHelper.Callback() {
            @Override
            public void onAuthenticated(byte[] signature) {
                // The status is reset and the dialog dismissed before the owner sees the
                // signature; dismissAllowingStateLoss still works after the activity has saved its
                // state.
                finishAuth();
                dismissAllowingStateLoss();
                if (result != null)
                    result.onAuthenticated(signature);
            }

            @Override
            public void onError(int errMsgId, String errString) {
                // Errors are only logged and the dialog closed; result is not called, so the owner
                // learns of it only through dismissListener.
                Log.d("onError", errMsgId + "->" + errString);
                finishAuth();
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailed() {
                failedCount++;
                // With result set, misses one to three show a warning and the fourth (failedCount
                // 4) gives up. With result null, every miss only shows the warning.
                if (failedCount > 3 && result != null) {
                    result.tryVerifyCode();
                    Toast.makeText(getContext(), getString(R.string.fingerprint_not_recognized), Toast
                            .LENGTH_SHORT).show();
                    finishAuth();
                    dismissAllowingStateLoss();
                } else {
                    showError(getString(R.string.fingerprint_not_recognized));
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        TextView btnCancel = view.findViewById(R.id.cancel);
        TextView tvUseVerify = view.findViewById(R.id.use_verify_code);

        // Only this button notifies result; cancel and close just reset and dismiss, which reaches
        // the owner only through dismissListener.
        tvUseVerify.setOnClickListener((v) -> {
            if (result != null) {
                result.tryVerifyCode();
            }
            finishAuth();
            dismiss();
        });

        btnCancel.setOnClickListener((v -> {
            finishAuth();
            dismiss();
        }));

        View closeBtn = view.findViewById(R.id.close);
        closeBtn.setOnClickListener((v -> {
            finishAuth();
            dismiss();
        }));

        // finishAuth and showError use this view, so they must not run before onCreateView has
        // assigned it.
        errorTextView = view.findViewById(R.id.fingerprint_status);

        if (enableFingerprintDialog) {
            TextView title = view.findViewById(R.id.fingerprint_title);
            title.setText(R.string.fingerpring_enable_title);

            View layout = view.findViewById(R.id.toolbar_layout);
            layout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transparent window background lets the layout draw its own shape. The width is the
        // screen width minus 80dp: for example, a 1080px screen at density 3 gives 1080 - 240 =
        // 840px.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        Point outSize = new Point();
        Utils.getScreenSize(getActivity(), outSize);
        getDialog().getWindow().setLayout(outSize.x - (int) Utils.dp2Pixels(getContext(), 80), ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Runs on every resume; the helper returns at once while its cancellation signal shows
        // that a scan is already running.
        fingerprintHelper.startListening();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The scan stops whenever the dialog leaves the foreground and starts again in onResume.
        fingerprintHelper.stopListening();
    }

    public final void finishAuth() {
        // Any pending reset is cancelled first so a delayed runnable does not repaint the status
        // later.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        errorTextView.setTextColor(getContext().getResources().getColor(R.color.hint_color));
        errorTextView.setText(errorTextView.getResources().getString(R.string.fingerprint_status0));
    }

    public void setResult(OnFingerprintResult result) {
        this.result = result;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void showError(CharSequence error) {
        errorTextView.setText(error);
        errorTextView.setTextColor(getContext().getResources().getColor(R.color.warning_color));
        // Removing before posting restarts the 1600 ms timer, so a second error arriving 1000 ms
        // after the first stays visible for a full 1600 ms from the second.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        errorTextView.postDelayed(mResetErrorTextRunnable, FingerprintAuthDialog.ERROR_TIMEOUT_MILLIS);
    }

    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    public Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the reset once the fragment is detached, because the color lookup needs a
            // context.
            if (getContext() != null) {
                errorTextView.setTextColor(getContext().getResources().getColor(R.color
                        .hint_color));
                errorTextView.setText(
                        errorTextView.getResources().getString(R.string.fingerprint_status0));
            }
        }
    };
}
