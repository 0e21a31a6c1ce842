/*
 * A modal indeterminate spinner with an optional message, shown through the static showDialog
 * helpers. A non-empty message travels in the arguments. onCreateDialog shows it or hides the text
 * view, onResume sizes the window around it, and onDismiss forwards to an optional listener.
 */
package com.prisania.prisania.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class ProgressDialog extends DialogFragment {

    public DialogInterface.OnDismissListener dismissListener;
    public TextView textView;

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static ProgressDialog showDialog(FragmentManager manager, String message) {
        ProgressDialog progressDialog = new ProgressDialog();
        // A null or empty message leaves the arguments unset, which onCreateDialog takes to mean
        // no text.
        if (!TextUtils.isEmpty(message)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            progressDialog.setArguments(bundle);
        }
        // No tag is given, so the caller has to keep the returned instance in order to dismiss it.
        progressDialog.show(manager, null);
        return progressDialog;
    }

    public static ProgressDialog showDialog(FragmentManager manager, String message, DialogInterface.OnDismissListener dismissListener) {
        ProgressDialog progressDialog = new ProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            progressDialog.setArguments(bundle);
        }
        progressDialog.setDismissListener(dismissListener);
        progressDialog.show(manager, null);
        return progressDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
        textView = view.findViewById(R.id.progressBar_text);
        Bundle arguments = getArguments();
        if (arguments != null) {
            textView.setText(arguments.getString("message"));
        } else {
            textView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width starts at 0, so the no-message case falls to the 120dp minimum below.
        int width = 0, height;
        if (textView.getVisibility() == View.VISIBLE) {
            // The text is measured unconstrained to get its single-line width, and then 60dp is
            // added around it.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = textView.getMeasuredWidth();
            width = width + (int) Utils.dp2Pixels(getContext(), 60);
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // With no message, the window is a fixed 120dp square.
            height = (int) Utils.dp2Pixels(getContext(), 120);
        }
        // The width is never under 120dp; e.g. at density 2, a 200px message gives max(240, 200 +
        // 120) = 320px.
        width = Math.max((int) Utils.dp2Pixels(getContext(), 120), width);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener hears every dismissal, whether it comes from dismiss() or from cancelling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
