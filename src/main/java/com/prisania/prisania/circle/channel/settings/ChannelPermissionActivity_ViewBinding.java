/*
 * Connects a ChannelPermissionActivity to its layout. The constructor fills the title, channel
 * name and RecyclerView fields and sends back-button clicks to the activity's no-argument
 * onViewClicked, which finishes it. Only the back button is kept here, so unbind can clear its
 * listener; the other fields are simply set to null on the activity.
 */
package com.prisania.prisania.circle.channel.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ChannelPermissionActivity_ViewBinding implements Unbinder {
    public ChannelPermissionActivity target;

    public View view7f0806d9;

    @UiThread
    public ChannelPermissionActivity_ViewBinding(final ChannelPermissionActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelNameView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        // The debouncing listener drops quick repeat taps, so finish is not requested twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelPermissionActivity target = this.target;
        // A second unbind throws here because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.channelNameView = null;
        target.recyclerView = null;

        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
    }
}
