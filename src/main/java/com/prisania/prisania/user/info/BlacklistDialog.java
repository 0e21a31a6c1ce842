/*
 * Confirmation dialog for blacklisting a user, titled with the name from the "user_name" argument.
 * Cancel closes it. Confirm only calls the listener, so closing after a confirm is up to the
 * listener. onDismiss forwards every dismissal to the listener as well.
 */
package com.prisania.prisania.user.info;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;

public class BlacklistDialog extends DialogFragment {

    public String userName;

    public OnBlacklistListener listener;

    public void setListener(OnBlacklistListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read in onAttach, before onCreateView uses it; with no arguments userName stays null
            // and the title is formatted with null.
            userName = bundle.getString("user_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_blacklist, container, false);

        v.findViewById(R.id.cancel).setOnClickListener(view -> dismissAllowingStateLoss());

        // Does not dismiss the dialog itself.
        v.findViewById(R.id.yes).setOnClickListener(view -> {
            if (listener != null) listener.onBlacklistClick();
        });

        TextView dialogTitle = v.findViewById(R.id.dialog_title);
        TextView dialogContent = v.findViewById(R.id.dialog_content);

        dialogTitle.setText(getString(R.string.blacklist_title, userName));
        dialogContent.setText(R.string.blacklist_hint);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the window background transparent so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for any dismissal, including a cancel.
        if (listener != null) listener.onDismiss();
    }

    public interface OnBlacklistListener {
        void onBlacklistClick();

        void onDismiss();
    }
}
