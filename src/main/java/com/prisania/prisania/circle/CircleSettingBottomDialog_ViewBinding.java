/*
 * Binds the dialog's fields to views found by id in the inflated layout and routes clicks on seven
 * views to the dialog's onViewClicked. The constructor fills the target's fields and keeps each
 * clickable view in a field of its own, so unbind can later remove its listener; unbind clears
 * every field it set and may run only once. Utils.findRequiredView fails when an id is missing
 * from the layout, and castView fails when a view has an unexpected type, with the quoted text
 * naming the field or method involved.
 */
package com.prisania.prisania.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleSettingBottomDialog_ViewBinding implements Unbinder {
    public CircleSettingBottomDialog target;

    /**
     * Each view-named field below holds one clickable view only so that unbind can remove its
     * listener; the constructor sets them in the order the listeners are attached.
     */
    public View view7f08015c;

    public View view7f080162;

    public View view7f080161;

    public View view7f080166;

    public View view7f08015b;

    public View view7f08015a;

    public View view7f08015e;

    @UiThread
    public CircleSettingBottomDialog_ViewBinding(CircleSettingBottomDialog target, View source) {
        this.target = target;

        View view;
        // Avatar and name are bound without any click handling.
        target.circleAvatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar, "field 'circleAvatar'", SimpleDraweeView.class);
        target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.circle_general_settings, "field 'circleGeneralSettings' and method 'onViewClicked'");
        target.circleGeneralSettings = Utils.castView(view, R.id.circle_general_settings, "field 'circleGeneralSettings'", TextView.class);
        view7f08015c = view;
        // DebouncingOnClickListener ignores clicks that follow quickly after an accepted one, so a
        // double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The divider is looked up only so the dialog can toggle its visibility; it gets no
        // listener.
        target.generalSettingsDivider = Utils.findRequiredView(source, R.id.general_settings_divider, "field 'generalSettingsDivider'");
        view = Utils.findRequiredView(source, R.id.circle_notify_settings, "field 'circleNotifySettings' and method 'onViewClicked'");
        target.circleNotifySettings = Utils.castView(view, R.id.circle_notify_settings, "field 'circleNotifySettings'", TextView.class);
        view7f080162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.circle_nickname, "field 'circleNickname' and method 'onViewClicked'");
        target.circleNickname = Utils.castView(view, R.id.circle_nickname, "field 'circleNickname'", TextView.class);
        view7f080161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No click listener here; the dialog's onCreateView sets the switch's checked-change
        // listener.
        target.circleHideMuteChannel = Utils.findRequiredViewAsType(source, R.id.circle_hide_mute_channel, "field 'circleHideMuteChannel'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.circle_read_all, "field 'circleReadAll' and method 'onViewClicked'");
        target.circleReadAll = Utils.castView(view, R.id.circle_read_all, "field 'circleReadAll'", TextView.class);
        view7f080166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.circle_create_channel, "field 'circleCreateChannel' and method 'onViewClicked'");
        target.circleCreateChannel = Utils.castView(view, R.id.circle_create_channel, "field 'circleCreateChannel'", TextView.class);
        view7f08015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.circle_create_category, "field 'circleCreateCategory' and method 'onViewClicked'");
        target.circleCreateCategory = Utils.castView(view, R.id.circle_create_category, "field 'circleCreateCategory'", TextView.class);
        view7f08015a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // circle_more has no field on the dialog; it is kept only in view7f08015e so its listener
        // can be cleared.
        view = Utils.findRequiredView(source, R.id.circle_more, "method 'onViewClicked'");
        view7f08015e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleSettingBottomDialog target = this.target;
        // A second unbind finds target null and throws, so each bind must be matched by exactly
        // one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's view fields lets the destroyed view hierarchy be collected while
        // the fragment lives on.
        target.circleAvatar = null;
        target.circleName = null;
        target.circleGeneralSettings = null;
        target.generalSettingsDivider = null;
        target.circleNotifySettings = null;
        target.circleNickname = null;
        target.circleHideMuteChannel = null;
        target.circleReadAll = null;
        target.circleCreateChannel = null;
        target.circleCreateCategory = null;

        // Listeners are removed before the view references are dropped, because each anonymous
        // listener holds the target.
        view7f08015c.setOnClickListener(null);
        view7f08015c = null;
        view7f080162.setOnClickListener(null);
        view7f080162 = null;
        view7f080161.setOnClickListener(null);
        view7f080161 = null;
        view7f080166.setOnClickListener(null);
        view7f080166 = null;
        view7f08015b.setOnClickListener(null);
        view7f08015b = null;
        view7f08015a.setOnClickListener(null);
        view7f08015a = null;
        view7f08015e.setOnClickListener(null);
        view7f08015e = null;
    }
}
