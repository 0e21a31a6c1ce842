/*
 * Wires a TextActivity to its layout. The constructor looks up the two text views and the back
 * button in the source view and installs a click listener, and unbind reverses each of those
 * steps, so it may run only once per binding.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TextActivity_ViewBinding implements Unbinder {
    public TextActivity target;

    public View toolbarBack;

    @UiThread
    public TextActivity_ViewBinding(final TextActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is absent or the view has another type.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBack = view;
        // The debouncing listener drops further clicks until the current one is handled, so one
        // tap cannot finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TextActivity target = this.target;
        // A second unbind is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.text = null;

        toolbarBack.setOnClickListener(null);
        toolbarBack = null;
    }
}
