/*
 * Connects a ChannelNameActivity to its inflated layout. The constructor finds the title, name
 * input and toolbar text views and stores them on the activity. Clicks on the toolbar text and on
 * the back button both go to the activity's onViewClicked(View), which must tell the two apart by
 * the view it receives. The two clickable views are also kept here so unbind can remove their
 * listeners and release them, and unbind may run only once per binding.
 */
package com.prisania.prisania.circle.channel.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ChannelNameActivity_ViewBinding implements Unbinder {
    public ChannelNameActivity target;

    public View view7f0806e2;
    public View view7f0806d9;

    @UiThread
    public ChannelNameActivity_ViewBinding(final ChannelNameActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.circleNameInput = Utils.findRequiredViewAsType(source, R.id.circle_name_input, "field 'circleNameInput'", EditText.class);
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        view7f0806e2 = view;
        // ButterKnife's debouncing listener drops a click that comes before the previous click's
        // reset has run on the main thread, so a quick double tap calls onViewClicked only once.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelNameActivity target = this.target;
        // Clearing target first makes a second unbind fail at once with this exception instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.circleNameInput = null;
        target.toolbarText = null;

        view7f0806e2.setOnClickListener(null);
        view7f0806e2 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
    }
}
