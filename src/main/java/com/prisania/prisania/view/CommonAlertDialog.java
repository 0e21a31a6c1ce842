/*
 * Shows an alert as a DialogFragment built from the texts that getInstance stores in the
 * arguments, while the listener and the OK button color flags are plain fields set on the instance
 * before it is shown. A tap on OK reports onYes. A tap on cancel, a back press or a touch outside
 * reports onCancel. onDismiss follows each of these closes.
 */
package com.prisania.prisania.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;

/**
 * Alert with an optional title, a message, an OK button and an optional cancel button. The texts
 * travel in the arguments bundle; a null title or cancel text leaves that part out.
 */
public class CommonAlertDialog extends DialogFragment {

    public OnCommonAlertDialogListener listener;
    public boolean redOkButton;
    public boolean blueOkButton;

    /**
     * The texts go in the arguments, so they come back if the system recreates the fragment; the
     * listener and the color flags are not kept there.
     */
    public static CommonAlertDialog getInstance(String title, String message, String ok, String cancel) {
        CommonAlertDialog dialog = new CommonAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("ok", ok);
        bundle.putString("cancel", cancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (arguments.getString("title") != null) {
            builder.setTitle(arguments.getString("title"));
        }
        builder.setMessage(arguments.getString("message"));
        // A tap reports onYes, then the dialog closes by itself and onDismiss follows.
        builder.setPositiveButton(arguments.getString("ok"), (dialog, which) -> {
            if (listener != null) {
                listener.onYes();
            }
        });
        if (arguments.getString("cancel") != null) {
            builder.setNegativeButton(arguments.getString("cancel"), (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Red wins when both flags are set; with neither, the button keeps the theme's color.
        if (redOkButton || blueOkButton) {
            // Buttons exist only once the dialog is shown.
            int color = ContextCompat.getColor(requireContext(), redOkButton ? R.color.warning_color : R.color.colorPrimary);
            dialog.setOnShowListener(d -> {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(color);
                }
            });
        }
        return dialog;
    }

    /**
     * Back press or a touch outside counts as cancel too.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Runs after every close, whichever button or cancel caused it.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(OnCommonAlertDialogListener listener) {
        this.listener = listener;
    }

    /**
     * For destructive actions; set before show.
     */
    public void setRedOkButton(boolean redOkButton) {
        this.redOkButton = redOkButton;
    }

    /**
     * Takes effect only if set before onCreateDialog runs, and has no effect while red is set.
     */
    public void setBlueOkButton(boolean blueOkButton) {
        this.blueOkButton = blueOkButton;
    }

    public interface OnCommonAlertDialogListener {
        void onCancel();

        void onYes();

        void onDismiss();
    }
}
