/*
 * Connects the dialog's TextView fields to views in its inflated layout and sends clicks on the
 * confirm and close views to the dialog's onViewClicked. The constructor does every lookup at
 * once. unbind reverses them and can run only once.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCPaidConfirmDialog_ViewBinding implements Unbinder {
    public OTCPaidConfirmDialog target;

    public View view7f0801cf;
    public View view7f080178;

    public OTCPaidConfirmDialog_ViewBinding(final OTCPaidConfirmDialog target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws an exception naming the field when the id is absent from
        // the layout, so a layout mismatch fails here rather than as a later null.
        target.payPriceView = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'payPriceView'", TextView.class);
        target.buyAmountView = Utils.findRequiredViewAsType(source, R.id.buy_amount, "field 'buyAmountView'", TextView.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'tipView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        // Kept so that unbind can remove this view's click listener.
        view7f0801cf = view;
        // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
        // on confirm reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.payPriceText = Utils.findRequiredViewAsType(source, R.id.pay_price_text, "field 'payPriceText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        // The close view has no field on the dialog, so this is the only reference that unbind can
        // use to detach its listener.
        view7f080178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OTCPaidConfirmDialog target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payPriceView = null;
        target.buyAmountView = null;
        target.tipView = null;
        target.confirm = null;
        target.title = null;
        target.payPriceText = null;

        // The anonymous listeners capture the dialog, so removing them drops those references once
        // the binding is cleared.
        view7f0801cf.setOnClickListener(null);
        view7f0801cf = null;
        view7f080178.setOnClickListener(null);
        view7f080178 = null;
    }
}
