/*
 * Bottom sheet for choosing between online and offline. setOnline must be called before the view
 * is created so the current choice gets the tick. Tapping a row moves the tick at once, shows the
 * host activity's progress and asks the presenter to set the status. The presenter reports back
 * through onSetStatus or onError: a success goes to the callback set with setCallback and closes
 * the sheet, while an error only shows a toast and leaves the sheet open. Dismissing the sheet
 * detaches the presenter.
 */
package com.prisania.prisania.main.me;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UserStatusDialog extends BottomSheetDialogFragment implements UserStatusContract.View {
    /**
     * Created along with the dialog and given this as its view, so the presenter's results come
     * back to the methods below.
     */
    public UserStatusContract.Presenter presenter = new UserStatusPresenter(this);
    /**
     * Optional, since onSetStatus checks it for null; only successful status changes are passed on
     * to it.
     */
    public UserStatusContract.View callback;
    public TextView onlineView;
    public TextView offlineView;
    public boolean online;
    public BaseActivity activity;

    public void setCallback(UserStatusContract.View callback) {
        this.callback = callback;
    }

    public void setOnline(boolean online){
        this.online = online;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws; the dialog uses it to show and hide
        // progress.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_online_status, container, false);
        onlineView = view.findViewById(R.id.set_online);
        offlineView = view.findViewById(R.id.set_offline);

        if (online) {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_dot_1, 0, R.mipmap.ic_choose_tick, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_offline_dot_1, 0, 0, 0);
        } else {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_dot_1, 0, 0, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_offline_dot_1, 0, R.mipmap.ic_choose_tick, 0);
        }

        // The tick moves before the presenter answers, and onError does not move it back.
        onlineView.setOnClickListener(v -> {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_dot_1, 0, R.mipmap.ic_choose_tick, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_offline_dot_1, 0, 0, 0);

            activity.showProgress(null);
            presenter.setStatus(true);
        });

        offlineView.setOnClickListener(v -> {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_dot_1, 0, 0, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_offline_dot_1, 0, R.mipmap.ic_choose_tick, 0);

            activity.showProgress(null);
            presenter.setStatus(false);
        });

        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    @Override
    public void onError(int code, String message) {
        // Hides the progress shown on tap; the sheet stays open, so the user can tap again.
        activity.dismissProgress();
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSetStatus(boolean status) {
        if (callback != null) {
            callback.onSetStatus(status);
        }
        // The callback runs first, so the caller updates its views before the sheet is dismissed.
        activity.dismissProgress();
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaching here covers every way the sheet closes: the cancel button, a dismiss gesture,
        // or a successful change.
        presenter.onDetach();
    }
}
