/*
 * Binding for CircleRecommendActivity: it fills the activity's recyclerView field and sends
 * debounced clicks on toolbar_text and next to onViewClicked, which tells them apart by view id.
 * The activity binds in onCreate through ButterKnife.bind(this). unbind nulls the injected field,
 * drops both click listeners and clears the target, and it throws if called a second time.
 */
package com.prisania.prisania.user.register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CircleRecommendActivity_ViewBinding implements Unbinder {
    public CircleRecommendActivity target;

    public View nextView;

    public View toolbarTextView;

    @UiThread
    public CircleRecommendActivity_ViewBinding(final CircleRecommendActivity target, View source) {
        this.target = target;

        View view;
        // Fails when the id is missing from the layout or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_text, "method 'onViewClicked'");
        toolbarTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local so the null check and the field clearing use one reference, before
        // this.target is cleared at the end.
        CircleRecommendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        toolbarTextView.setOnClickListener(null);
        toolbarTextView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        this.target = null;
    }
}
