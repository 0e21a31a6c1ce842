/*
 * Bottom sheet for choosing online or offline, with a tick on the right of the current state's
 * label. setOnline and setCallback must be called before the sheet is shown: onCreateView places
 * the tick from online, and a tap on either row moves the tick, reports the choice through
 * callback.onOnlineState and closes the sheet. Cancel closes it without reporting anything.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.otc.contract.OTCContract;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OTCOnlineSwitchDialog extends BottomSheetDialogFragment {

    public boolean online;
    public TextView onlineView, offlineView;
    public OTCContract.View callback;

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setCallback(OTCContract.View callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_status, container, false);
        onlineView = view.findViewById(R.id.set_online);
        offlineView = view.findViewById(R.id.set_offline);
        if (online) {
            // The third argument is the right-side drawable and 0 clears a side, so exactly one
            // label carries the tick.
            onlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_choose_tick, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_choose_tick, 0);
        }
        view.findViewById(R.id.online_layout).setOnClickListener(v -> {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_choose_tick, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The online field is not updated here; the new state reaches the owner only through
            // callback, which is called without a null check.
            callback.onOnlineState(true);
            dismiss();
        });
        view.findViewById(R.id.offline_layout).setOnClickListener(v -> {
            onlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            offlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_choose_tick, 0);
            callback.onOnlineState(false);
            dismiss();
        });
        // Dismissing through cancel or outside the sheet leaves the owner's state unchanged,
        // because the callback is not called.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
