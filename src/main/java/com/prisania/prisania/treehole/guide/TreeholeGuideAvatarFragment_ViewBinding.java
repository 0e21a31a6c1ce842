/*
 * Binds the four clickable views of the avatar fragment by id and stores each in the fragment's
 * matching field. Each click calls onViewClicked with the clicked view, so the fragment's switch
 * on its id chooses the action. A field for each view keeps the reference that unbind needs to
 * remove its listener. findRequiredView throws if a view is absent, and castView checks that it
 * has the expected type. A second unbind throws.
 */
package com.prisania.prisania.treehole.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TreeholeGuideAvatarFragment_ViewBinding implements Unbinder {

    public TreeholeGuideAvatarFragment target;
    /**
     * Each of these fields keeps one bound view so that unbind can clear its click listener.
     */
    public View view7f080755;
    public View view7f080086;
    public View view7f080088;
    public View view7f080817;

    public TreeholeGuideAvatarFragment_ViewBinding(final TreeholeGuideAvatarFragment target, View source) {
        this.target = target;

        View view;
        // The avatar image is both a bound field and a click source.
        view = Utils.findRequiredView(source, R.id.treehole_avatar, "field 'treeholeAvatar' and method 'onViewClicked'");
        target.treeholeAvatar = Utils.castView(view, R.id.treehole_avatar, "field 'treeholeAvatar'", SimpleDraweeView.class);
        view7f080755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that onViewClicked can tell the four sources
                // apart by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_camera, "field 'avatarCamera' and method 'onViewClicked'");
        target.avatarCamera = Utils.castView(view, R.id.avatar_camera, "field 'avatarCamera'", TextView.class);
        view7f080086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_gallery, "field 'avatarGallery' and method 'onViewClicked'");
        target.avatarGallery = Utils.castView(view, R.id.avatar_gallery, "field 'avatarGallery'", TextView.class);
        view7f080088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_done, "field 'welcomeDone' and method 'onViewClicked'");
        target.welcomeDone = Utils.castView(view, R.id.welcome_done, "field 'welcomeDone'", TextView.class);
        view7f080817 = view;
        // The done button shares the same handler; the fragment itself decides whether a file is
        // ready.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TreeholeGuideAvatarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail instead of running twice.
        this.target = null;

        // The fragment's fields are set to null, so they must not be used after onDestroyView.
        target.treeholeAvatar = null;
        target.avatarCamera = null;
        target.avatarGallery = null;
        target.welcomeDone = null;

        // Listeners are removed so the views no longer call the fragment after unbinding.
        view7f080755.setOnClickListener(null);
        view7f080755 = null;
        view7f080086.setOnClickListener(null);
        view7f080086 = null;
        view7f080088.setOnClickListener(null);
        view7f080088 = null;
        view7f080817.setOnClickListener(null);
        view7f080817 = null;
    }
}
