/*
 * Builds a confirmation alert from four strings passed through the fragment arguments, and reports
 * a positive click, with the fragment's tag, to a listener. The listener comes from the hosting
 * context when that context implements the callback interface, or from setListener. The negative
 * button only closes the dialog. An optional positive-button text color and a dismiss listener can
 * be set before the dialog is shown.
 */
package com.prisania.prisania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialog extends DialogFragment {

    public OnDialogActionListener listener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * The value -1 means no custom color; any other value is applied to the positive button's text
     * once the dialog is shown.
     */
    public int color = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that implements the interface replaces any listener set earlier through
        // setListener.
        if (context instanceof OnDialogActionListener) {
            listener = (OnDialogActionListener) context;
        }
    }

    /**
     * The strings are kept in the arguments bundle so they survive recreation of the fragment; the
     * keys must match those read in onCreateDialog.
     */
    public static ConfirmDialog getInstance(String title, String msg, String ok, String cancel) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MSG", msg);
        bundle.putString("OK", ok);
        bundle.putString("CANCEL", cancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getString("TITLE"));
        builder.setMessage(arguments.getString("MSG"));
        builder.setPositiveButton(arguments.getString("OK"), (dialog, which) -> {
            if (listener != null) {
                // The tag given when the dialog was shown lets one listener tell several dialogs
                // apart.
                listener.onDialogPositiveClick(getTag());
            }
        });
        builder.setNegativeButton(arguments.getString("CANCEL"), null);
        Dialog dialog = builder.create();
        if (color != -1) {
            // The buttons exist only once the dialog is shown, so the color is applied in the show
            // listener.
            dialog.setOnShowListener(dialog1 -> {
                AlertDialog ad = (AlertDialog) dialog1;
                Button button = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(color);
                }
            });
        }

        // DialogFragment replaces this listener with its own after creation; the custom dismiss
        // listener is forwarded from onDismiss below.
        dialog.setOnDismissListener(dialog1 -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog1);
            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public interface OnDialogActionListener {
        void onDialogPositiveClick(String tag);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }
}
