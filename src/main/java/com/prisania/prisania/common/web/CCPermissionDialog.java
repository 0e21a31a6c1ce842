/*
 * Asks in a dialog whether a named partner may read the user's profile, built from the
 * "avatar_url" and "name" arguments, and reports the choice through Callback once. Both buttons
 * call answer and then dismiss, and onDismiss calls answer(false) as well. The answered flag makes
 * that later call a no-op after a button press, so only a close without a choice reports a
 * refusal.
 */
package com.prisania.prisania.common.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisania.prisania.R;

/**
 * Asks the user whether the partner web page (arguments "avatar_url" and "name") may read the
 * user's profile. Allow reports true, deny or closing the dialog reports false, once.
 */
public class CCPermissionDialog extends DialogFragment {

    public Callback callback;
    public DialogInterface.OnDismissListener onDismissListener;
    /**
     * Set by the first answer; every later answer is ignored.
     */
    public boolean answered;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cc_permission, null);
        SimpleDraweeView avatar = view.findViewById(R.id.avatar);
        avatar.setImageURI(arguments.getString("avatar_url"));
        TextView name = view.findViewById(R.id.name);
        name.setText(arguments.getString("name"));
        TextView des = view.findViewById(R.id.des);
        des.setText(getString(R.string.cc_permission_des, arguments.getString("name")));
        view.findViewById(R.id.allow).setOnClickListener(v -> {
            answer(true);
            dismiss();
        });
        view.findViewById(R.id.deny).setOnClickListener(v -> {
            answer(false);
            dismiss();
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        // Taps outside do not close the dialog, but back still does, and onDismiss turns that into
        // a refusal.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public final void answer(boolean granted) {
        if (answered) return;
        answered = true;
        // With no callback set, the answer is still marked as given, so a callback set afterwards
        // receives nothing.
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing without a choice (back) is a refusal, so the page still gets its answer.
        answer(false);
        // The extra dismiss listener runs after the answer has been reported.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface Callback {
        void onResult(boolean granted);
    }
}
