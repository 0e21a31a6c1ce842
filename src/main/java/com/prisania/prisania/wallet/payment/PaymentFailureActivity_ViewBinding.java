/*
 * Connects the done and error_details views to PaymentFailureActivity's click methods, and
 * disconnects them again in unbind. The constructor looks up each required view, keeps it in a
 * field and installs a click listener that forwards to the target. unbind clears the target and
 * both listeners.
 */
package com.prisania.prisania.wallet.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class PaymentFailureActivity_ViewBinding implements Unbinder {
    public PaymentFailureActivity target;

    public View view7f080234;
    public View view7f08025e;

    public PaymentFailureActivity_ViewBinding(final PaymentFailureActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.done, "method 'onViewClicked'");
        view7f080234 = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the current click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.error_details, "method 'onErrorClicked'");
        view7f08025e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onErrorClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f080234.setOnClickListener(null);
        view7f080234 = null;
        view7f08025e.setOnClickListener(null);
        view7f08025e = null;
    }
}
