/*
 * Binds ProfileActivity's eight view fields to the layout and attaches its seven click targets.
 * The six profile rows send the clicked view to onViewClicked(View), while the toolbar back button
 * calls the no-argument onViewClicked, which finishes the screen. unbind sets the fields to null
 * and detaches every listener, and it may be called only once.
 */
package com.prisania.prisania.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on the first unbind, which makes any later unbind throw.
     */
    public ProfileActivity target;

    /**
     * One view for each click target, kept only so unbind can remove its listener.
     */
    public View view7f080510;
    public View view7f080518;
    public View view7f080511;
    public View view7f080519;
    public View view7f08051a;
    public View view7f080514;
    public View view7f0806d9;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or has the wrong type.
        // The description string names the field in that failure.
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userPrisaniaId = Utils.findRequiredViewAsType(source, R.id.user_prisania_id, "field 'userPrisaniaId'", TextView.class);
        target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
        target.userLocation = Utils.findRequiredViewAsType(source, R.id.user_location, "field 'userLocation'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.iconNext2 = Utils.findRequiredViewAsType(source, R.id.icon_next2, "field 'iconNext2'", ImageView.class);
        // This arrow's visibility is what gates the sex row in onViewClicked, so the id must match
        // the sex row's arrow in the layout.
        target.iconNext4 = Utils.findRequiredViewAsType(source, R.id.icon_next4, "field 'iconNext4'", ImageView.class);
        View view;
        // Each row's click is wrapped in ButterKnife's DebouncingOnClickListener. That keeps a
        // quick double tap from starting the same editor activity twice.
        view = Utils.findRequiredView(source, R.id.profile_avatar, "method 'onViewClicked'");
        view7f080510 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_name, "method 'onViewClicked'");
        view7f080518 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_prisania_id, "method 'onViewClicked'");
        view7f080511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_qrcode, "method 'onViewClicked'");
        view7f080519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_sex, "method 'onViewClicked'");
        view7f08051a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_location, "method 'onViewClicked'");
        view7f080514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Unlike the rows, the back button is bound to the no-argument overload, so the clicked
        // view is not passed along.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // A second call throws IllegalStateException here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatar = null;
        target.userName = null;
        target.userPrisaniaId = null;
        target.userSex = null;
        target.userLocation = null;
        target.toolbarTitle = null;
        target.iconNext2 = null;
        target.iconNext4 = null;

        // Listeners are removed in the same order they were attached, and each reference is set to
        // null after its listener is detached.
        view7f080510.setOnClickListener(null);
        view7f080510 = null;
        view7f080518.setOnClickListener(null);
        view7f080518 = null;
        view7f080511.setOnClickListener(null);
        view7f080511 = null;
        view7f080519.setOnClickListener(null);
        view7f080519 = null;
        view7f08051a.setOnClickListener(null);
        view7f08051a = null;
        view7f080514.setOnClickListener(null);
        view7f080514 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
    }
}
