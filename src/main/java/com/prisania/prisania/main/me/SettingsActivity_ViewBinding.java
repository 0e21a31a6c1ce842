/*
 * Binds SettingsActivity's version label and its five clickable views, and releases them again.
 * The constructor stores appVersion, then gives the back, logout, about, privacy and clear-cache
 * views debouncing listeners that call the matching activity methods; only clear_cache passes the
 * clicked view. Each view with a listener is kept in a field so unbind can detach the listener,
 * and unbind throws if called twice.
 */
package com.prisania.prisania.main.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public SettingsActivity target;

    public View view7f0806d9;

    public View view7f0803a5;

    public View view7f080607;

    public View view7f08050e;

    public View view7f080173;

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarBackClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
        view7f0803a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_about, "method 'onViewClicked'");
        view7f080607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_setting, "method 'onView0Clicked'");
        view7f08050e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onView0Clicked();
            }
        });
        // clear_cache passes its view so the switch in onViewClicked can check the id.
        view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClicked'");
        view7f080173 = view;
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
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // appVersion is the only field on the activity; the other views are kept here only so
        // their listeners can be dropped.
        target.appVersion = null;

        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f0803a5.setOnClickListener(null);
        view7f0803a5 = null;
        view7f080607.setOnClickListener(null);
        view7f080607 = null;
        view7f08050e.setOnClickListener(null);
        view7f08050e = null;
        view7f080173.setOnClickListener(null);
        view7f080173 = null;
    }
}
