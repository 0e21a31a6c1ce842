/*
 * Binds the guide activity's toolbar back and title views by id and sends back clicks to
 * onViewClicked, which finishes the activity. findRequiredView throws if a view is missing from
 * the layout. unbind clears the fields and the listener.
 */
package com.prisania.prisania.treehole.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TreeholeGuideActivity_ViewBinding implements Unbinder {

    public TreeholeGuideActivity target;
    /**
     * Keeps the back view so that unbind can remove its click listener.
     */
    public View view7f0806d9;

    public TreeholeGuideActivity_ViewBinding(TreeholeGuideActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
        view7f0806d9 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TreeholeGuideActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;

        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
    }
}
