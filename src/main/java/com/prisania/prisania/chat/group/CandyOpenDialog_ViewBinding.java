/*
 * Connects CandyOpenDialog's three text fields to views in the dialog layout. It routes clicks on
 * the candy_open and close views to the dialog's onViewClicked. unbind clears the fields and both
 * listeners, and throws if called a second time.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CandyOpenDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    public CandyOpenDialog target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    public View candyOpenView;
    public View closeView;

    @UiThread
    public CandyOpenDialog_ViewBinding(final CandyOpenDialog target, View source) {
        this.target = target;

        target.candyTitle = Utils.findRequiredViewAsType(source, R.id.candy_title, "field 'candyTitle'", TextView.class);
        target.candyCount = Utils.findRequiredViewAsType(source, R.id.candy_count, "field 'candyCount'", TextView.class);
        target.candyCoinName = Utils.findRequiredViewAsType(source, R.id.candy_coin_name, "field 'candyCoinName'", TextView.class);
        View view;
        // candy_open has no field in the dialog and is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.candy_open, "method 'onViewClicked'");
        candyOpenView = view;
        // Debounced, so rapid repeat taps do not reach onViewClicked again before the first is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CandyOpenDialog target = this.target;
        // target is nulled on the first call, which makes any repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.candyTitle = null;
        target.candyCount = null;
        target.candyCoinName = null;

        // Listeners are removed so the views no longer hold the dialog through these anonymous
        // classes.
        candyOpenView.setOnClickListener(null);
        candyOpenView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
