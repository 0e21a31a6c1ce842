/*
 * Connects the close and web_logout views of a WebIMActivity layout to its onViewClicked handler
 * and removes that wiring on unbind. The view7f080178 and view7f080812 fields keep the two views
 * so that unbind can clear their listeners. The constructor must run before any click can reach
 * the activity, and unbind may run only once.
 */
package com.prisania.prisania.main.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class WebIMActivity_ViewBinding implements Unbinder {
    public WebIMActivity target;

    public View view7f080178;
    public View view7f080812;

    public WebIMActivity_ViewBinding(final WebIMActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a missing view fails at bind
        // time rather than on the first click.
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view7f080178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_logout, "method 'onViewClicked'");
        view7f080812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebIMActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f080178.setOnClickListener(null);
        view7f080178 = null;
        view7f080812.setOnClickListener(null);
        view7f080812 = null;
    }
}
