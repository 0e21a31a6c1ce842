/*
 * Attaches TransHistoryActivity to its layout. The constructor fills toolbarTitle and routes
 * clicks on toolbar_back, in_out_history, redp_history and tran_history to onViewClicked(View),
 * passing the clicked view so the activity can switch on its id. Each clicked view is kept in a
 * field so unbind can detach its listener; unbind clears everything and refuses to run twice.
 */
package com.prisania.prisania.wallet.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransHistoryActivity_ViewBinding implements Unbinder {
    public TransHistoryActivity target;

    /**
     * One field per clickable view, in the order they are bound below; only unbind reads them
     * again.
     */
    public View view7f0806d9;
    public View view7f080329;
    public View view7f080568;
    public View view7f080704;

    public TransHistoryActivity_ViewBinding(final TransHistoryActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // findRequiredView fails if the layout lacks this id, so every bound view must exist in
        // the activity's layout.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_out_history, "method 'onViewClicked'");
        view7f080329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.redp_history, "method 'onViewClicked'");
        view7f080568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tran_history, "method 'onViewClicked'");
        view7f080704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TransHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind hits the check above.
        this.target = null;

        target.toolbarTitle = null;

        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f080329.setOnClickListener(null);
        view7f080329 = null;
        view7f080568.setOnClickListener(null);
        view7f080568 = null;
        view7f080704.setOnClickListener(null);
        view7f080704 = null;
    }
}
