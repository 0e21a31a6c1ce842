/*
 * Connects MeFragment's fields and click handlers to the views in its layout, and disconnects them
 * again. The constructor looks up each id in the inflated view and stores it in the matching
 * MeFragment field. For clickable views it sets a debouncing listener that calls one of the
 * fragment's onViewClicked overloads: user_info_container calls the no-argument one, and the rest
 * pass the clicked view. Each view given a listener is also kept in a field here so unbind can
 * remove it. unbind nulls the fragment's fields and these views, and a second call throws.
 */
package com.prisania.prisania.main.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this first; null marks the bindings as released.
     */
    public MeFragment target;

    /**
     * Keeps the avatar view so unbind can remove its listener; each view field below does the same
     * for one clickable view.
     */
    public View view7f0807c1;

    public View view7f0807c4;

    public View view7f0807c9;

    public View view7f080416;

    public View view7f080414;

    public View view7f080608;

    public View view7f080604;

    public View view7f080285;

    public View view7f080412;

    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error raised when the view is
        // missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onViewClicked'");
        target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
        view7f0807c1 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the
        // same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_prisania_id, "field 'userPrisaniaId' and method 'onViewClicked'");
        target.userPrisaniaId = Utils.castView(view, R.id.user_prisania_id, "field 'userPrisaniaId'", TextView.class);
        view7f0807c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        target.appUpdate = Utils.findRequiredViewAsType(source, R.id.app_update, "field 'appUpdate'", LinearLayout.class);
        target.appVersionCode = Utils.findRequiredViewAsType(source, R.id.app_version_code, "field 'appVersionCode'", TextView.class);
        // userStatus and divider are plain View fields, so no cast is needed.
        target.userStatus = Utils.findRequiredView(source, R.id.user_status, "field 'userStatus'");
        target.rewardedAds = Utils.findRequiredViewAsType(source, R.id.rewarded_ads, "field 'rewardedAds'", LinearLayout.class);
        target.divider = Utils.findRequiredView(source, R.id.rewarded_ads_divider, "field 'divider'");
        // The container has no fragment field; it only calls the no-argument handler, which opens
        // the profile screen with request code 0.
        view = Utils.findRequiredView(source, R.id.user_info_container, "method 'onViewClicked'");
        view7f0807c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_transaction, "method 'onViewClicked'");
        view7f080416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_timeline, "method 'onViewClicked'");
        view7f080414 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_language, "method 'onViewClicked'");
        view7f080608 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings, "method 'onViewClicked'");
        view7f080604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClicked'");
        view7f080285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_invite_friend, "method 'onViewClicked'");
        view7f080412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second call throws, so MeFragment must unbind only once for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the destroyed view hierarchy be freed while the
        // fragment itself stays alive.
        target.userAvatar = null;
        target.userName = null;
        target.userPrisaniaId = null;
        target.appVersion = null;
        target.appUpdate = null;
        target.appVersionCode = null;
        target.userStatus = null;
        target.rewardedAds = null;
        target.divider = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment through the anonymous listeners.
        view7f0807c1.setOnClickListener(null);
        view7f0807c1 = null;
        view7f0807c4.setOnClickListener(null);
        view7f0807c4 = null;
        view7f0807c9.setOnClickListener(null);
        view7f0807c9 = null;
        view7f080416.setOnClickListener(null);
        view7f080416 = null;
        view7f080414.setOnClickListener(null);
        view7f080414 = null;
        view7f080608.setOnClickListener(null);
        view7f080608 = null;
        view7f080604.setOnClickListener(null);
        view7f080604 = null;
        view7f080285.setOnClickListener(null);
        view7f080285 = null;
        view7f080412.setOnClickListener(null);
        view7f080412 = null;
    }
}
