/*
 * Shows a modal alert dialog with an optional message and sizes its window to fit that text.
 * showDialog stores a non-empty message in the fragment arguments before showing. onCreateDialog
 * inflates the layout and either fills the text view or hides it when no arguments exist. onResume
 * then measures the visible text and sets the window width and height from it. onDismiss forwards
 * the dismissal to dismissListener when one is set.
 */
package com.prisania.prisania.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class SuccessDialog extends DialogFragment {
    public DialogInterface.OnDismissListener dismissListener;
    public TextView textView;

    /**
     * A null or empty msg leaves the arguments unset, which is what makes onCreateDialog hide the
     * text view; the dialog is shown with a null tag.
     */
    public static SuccessDialog showDialog(FragmentManager fragmentManager, String msg) {
        SuccessDialog dialog = new SuccessDialog();
        if (!TextUtils.isEmpty(msg)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", msg);
            dialog.setArguments(bundle);
        }
        dialog.show(fragmentManager, null);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_success, null);
        textView = view.findViewById(R.id.success_text);
        Bundle bundle = getArguments();
        if (bundle != null) {
            textView.setText(bundle.getString("message"));
        } else {
            textView.setVisibility(View.GONE);
        }
        builder.setView(view);
        Dialog dialog = builder.create();
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only width starts at 0; height is assigned in both branches below.
        int height, width = 0;
        if (textView.getVisibility() == View.VISIBLE) {
            // UNSPECIFIED in both directions lets the text take its natural unwrapped width. For
            // example, at density 2 a 200px text gives 200 + 120 = 320px, which beats the 240px
            // minimum.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int textWidth = textView.getMeasuredWidth();
            float padding = Utils.dp2Pixels(getContext(), 60);
            width = textWidth + (int) padding;
            // -2 is the WRAP_CONTENT layout value, so the height follows the content.
            height = -2;
        } else {
            // With no message, width stays 0 and is raised below to the 120dp minimum, giving a
            // 120dp by 120dp window.
            height = (int) Utils.dp2Pixels(getContext(), 120);
        }
        width = Math.max((int) Utils.dp2Pixels(getContext(), 120), width);
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
