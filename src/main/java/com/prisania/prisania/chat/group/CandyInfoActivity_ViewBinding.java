/*
 * Connects CandyInfoActivity's view fields to views in its inflated layout, looking each one up by
 * id and type. It sends clicks on the done and toolbar back views to the activity's onViewClicked.
 * unbind reverses this by clearing the same fields and both click listeners. It can run only once
 * per binding.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CandyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards, which marks the binding as cleared.
     */
    public CandyInfoActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    public View doneView;
    public View toolbarBackView;

    @UiThread
    public CandyInfoActivity_ViewBinding(final CandyInfoActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type. The quoted description names
        // the field in the error raised when it does not.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.candyRedpContainer = Utils.findRequiredViewAsType(source, R.id.candy_redp_container, "field 'candyRedpContainer'", FrameLayout.class);
        target.candyInfoTitle = Utils.findRequiredViewAsType(source, R.id.candy_info_title, "field 'candyInfoTitle'", TextView.class);
        target.text0 = Utils.findRequiredViewAsType(source, R.id.text0, "field 'text0'", TextView.class);
        target.text00 = Utils.findRequiredViewAsType(source, R.id.text00, "field 'text00'", TextView.class);
        target.text000 = Utils.findRequiredViewAsType(source, R.id.text000, "field 'text000'", TextView.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text11 = Utils.findRequiredViewAsType(source, R.id.text11, "field 'text11'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.text22 = Utils.findRequiredViewAsType(source, R.id.text22, "field 'text22'", TextView.class);
        target.text222 = Utils.findRequiredViewAsType(source, R.id.text222, "field 'text222'", TextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
        target.text33 = Utils.findRequiredViewAsType(source, R.id.text33, "field 'text33'", TextView.class);
        target.candyInfoContainer = Utils.findRequiredViewAsType(source, R.id.candy_info_container, "field 'candyInfoContainer'", RelativeLayout.class);
        View view;
        // done is both a field and a click source. It is found once as a plain View, cast for the
        // field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        doneView = view;
        // The debouncing listener drops further clicks that arrive before the main thread has
        // handled the first one. This keeps a double tap from running onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.candyTitle = Utils.findRequiredViewAsType(source, R.id.candy_title, "field 'candyTitle'", TextView.class);
        // The back view is only a click source; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every field set in the constructor and detaches both click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        CandyInfoActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbarTitle = null;
        target.emptyView = null;
        target.candyRedpContainer = null;
        target.candyInfoTitle = null;
        target.text0 = null;
        target.text00 = null;
        target.text000 = null;
        target.text1 = null;
        target.text11 = null;
        target.text2 = null;
        target.text22 = null;
        target.text222 = null;
        target.text3 = null;
        target.text33 = null;
        target.candyInfoContainer = null;
        target.done = null;
        target.candyTitle = null;

        doneView.setOnClickListener(null);
        doneView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
