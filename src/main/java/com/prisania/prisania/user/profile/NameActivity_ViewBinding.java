/*
 * Connects NameActivity's view fields and click handling to the inflated layout, as
 * ButterKnife.bind does for that activity. The constructor looks up each required view by id,
 * assigns the fields, and sends clicks from the done text, the back button and the clear button to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.prisania.prisania.user.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class NameActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    public NameActivity target;

    /**
     * These views are kept only so unbind can detach their click listeners.
     */
    public View view7f0806e2;
    public View view7f0806d9;
    public View view7f080237;

    public NameActivity_ViewBinding(final NameActivity target, View source) {
        this.target = target;

        target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", EditText.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        // toolbar_text is both a bound field and a click source, so one lookup serves both, and
        // castView checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        view7f0806e2 = view;
        // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the
        // first has been handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_clear, "method 'onViewClicked'");
        view7f080237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NameActivity target = this.target;
        // A second call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editInput = null;
        target.toolbarTitle = null;
        target.toolbarText = null;

        // Detaching the listeners drops their references to the activity held by the views.
        view7f0806e2.setOnClickListener(null);
        view7f0806e2 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f080237.setOnClickListener(null);
        view7f080237 = null;
    }
}
