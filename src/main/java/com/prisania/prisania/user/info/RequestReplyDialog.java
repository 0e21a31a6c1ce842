/*
 * Inflates the reply layout and lets ButterKnife bind the input, keeping the returned Unbinder
 * until the view is destroyed. onViewClicked handles the close and send buttons.
 */
package com.prisania.prisania.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;

/**
 * Replies to a friend request with a short message; the text goes to the listener and the dialog
 * closes.
 */
public class RequestReplyDialog extends DialogFragment {

    public EditText input;
    public Unbinder unbinder;
    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_reply, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the window background on each resume, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views along with the view. The binder comes from onCreateView.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                break;
            case R.id.send:
                String text = input.getText().toString().trim();
                // Blank or whitespace-only text keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (listener != null) {
                    listener.onReply(text);
                }
                // Allowing state loss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface Listener {
        void onReply(String text);
    }
}
