/*
 * Looks up the activity's toolbar title view and back button in the given root view. It assigns
 * the title to the activity's field and gives the back button a debounced click handler that calls
 * onViewClicked, which finishes the activity.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class WalletTransferActivity_ViewBinding implements Unbinder {
    public WalletTransferActivity target;

    public View viewToolbarBack;

    public WalletTransferActivity_ViewBinding(final WalletTransferActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WalletTransferActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call. Views and the
        // listener are released so they no longer hold the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;

        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}
