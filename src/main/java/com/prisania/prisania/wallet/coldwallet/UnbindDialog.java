/*
 * Shows a confirm-or-cancel alert for unbinding the cold wallet and, on confirm, calls whatever
 * DeleteListener was set beforehand.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;

/**
 * Asks whether to unbind the cold wallet; only the confirm button calls the delete listener.
 */
public class UnbindDialog extends DialogFragment {

    public interface DeleteListener {
        void onDelete();
    }

    /**
     * Null until setDeleteListener is called, in which case confirm only closes the dialog.
     */
    public DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.wallet_unbind_title);
        builder.setMessage(R.string.wallet_unbind_confirm);
        // The alert dismisses itself after either button, so the listener runs once per confirm
        // tap.
        builder.setPositiveButton(R.string.confirm_text, (dialog, which) -> {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
}
