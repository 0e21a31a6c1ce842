/*
 * Binds the PlayerView and progress bar of a VideoPlayerActivity from its layout and clears them
 * again in unbind, which may run only once per binding.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    public VideoPlayerActivity target;

    @UiThread
    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another type.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
        target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.processing = null;
    }
}
