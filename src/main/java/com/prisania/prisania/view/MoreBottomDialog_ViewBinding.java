/*
 * Connects MoreBottomDialog's five row fields to views in the inflated layout and later clears
 * them. The constructor looks up each row by id and throws if a view is missing or is not a
 * LinearLayout. unbind nulls those fields and the stored target.
 */
package com.prisania.prisania.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class MoreBottomDialog_ViewBinding implements Unbinder {
    public MoreBottomDialog target;

    @UiThread
    public MoreBottomDialog_ViewBinding(MoreBottomDialog target, View source) {
        this.target = target;

        target.shareToTimeline = Utils.findRequiredViewAsType(source, R.id.share_to_timeline, "field 'shareToTimeline'", LinearLayout.class);
        target.shareToChat = Utils.findRequiredViewAsType(source, R.id.share_to_chat, "field 'shareToChat'", LinearLayout.class);
        target.copyUrl = Utils.findRequiredViewAsType(source, R.id.copy_url, "field 'copyUrl'", LinearLayout.class);
        target.openInBrowser = Utils.findRequiredViewAsType(source, R.id.open_in_browser, "field 'openInBrowser'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MoreBottomDialog target = this.target;
        // The target is dropped on the first unbind, so any second call fails here instead of
        // quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareToTimeline = null;
        target.shareToChat = null;
        target.copyUrl = null;
        target.openInBrowser = null;
        target.refresh = null;
    }
}
