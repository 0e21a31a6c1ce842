/*
 * Connects OTCPaymentActivity's toolbar and list fields to views in its layout and sends taps on
 * the back, text and more toolbar views to the activity's onViewClicked. The constructor runs
 * every lookup once, and unbind undoes them, throwing if it is called a second time. Each
 * clickable view is also kept in a field of this class so that unbind can remove its listener.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCPaymentActivity_ViewBinding implements Unbinder {
    public OTCPaymentActivity target;

    public View view7f0806d9;
    public View view7f0806e2;
    public View view7f0806e0;

    public OTCPaymentActivity_ViewBinding(final OTCPaymentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field when the id is missing, so all
        // these ids must exist in the layout, even in modes that hide some of the views.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
        view7f0806d9 = view;
        // The debouncing listener drops taps that follow in quick succession, so a double tap on
        // back or on the confirm text is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        view7f0806e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onViewClicked'");
        target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
        view7f0806e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list has no click binding here; row taps are set up by the activity's view holders.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OTCPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarText = null;
        target.toolbarMore = null;
        target.recyclerView = null;

        // The anonymous listeners capture the activity, so removing them drops those references
        // after unbind.
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f0806e2.setOnClickListener(null);
        view7f0806e2 = null;
        view7f0806e0.setOnClickListener(null);
        view7f0806e0 = null;
    }
}
