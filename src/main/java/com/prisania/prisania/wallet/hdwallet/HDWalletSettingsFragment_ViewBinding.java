/*
 * Connects HDWalletSettingsFragment to its inflated layout: the constructor looks up each required
 * view by id, fills the fragment's switch, label and layout fields, and gives the four clickable
 * views a listener that forwards to onViewClicked. The clickable views are also kept in the
 * view7f080661-style fields so unbind can detach their listeners. ButterKnife.bind in the fragment
 * creates this object and the fragment keeps it as its Unbinder.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class HDWalletSettingsFragment_ViewBinding implements Unbinder {
    public HDWalletSettingsFragment target;

    public View view7f080661;

    public View view7f080662;

    public View view7f080206;

    public View view7f0803a7;

    public HDWalletSettingsFragment_ViewBinding(final HDWalletSettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that names the given field and method
        // when the id is missing, so a layout lacking one of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.switch_fingerprint_login, "field 'switchFingerprintLogin' and method 'onViewClicked'");
        target.switchFingerprintLogin = Utils.castView(view, R.id.switch_fingerprint_login, "field 'switchFingerprintLogin'", Switch.class);
        view7f080661 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // current one, then calls doClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_hide_balance, "field 'switchHideBalance' and method 'onViewClicked'");
        target.switchHideBalance = Utils.castView(view, R.id.switch_hide_balance, "field 'switchHideBalance'", Switch.class);
        view7f080662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views take no clicks, so only their fields are set and no view reference is
        // kept.
        target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);
        target.fingerprintLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_layout, "field 'fingerprintLayout'", LinearLayout.class);
        target.hideLayout = Utils.findRequiredViewAsType(source, R.id.hide_layout, "field 'hideLayout'", LinearLayout.class);
        // currency_layout and logout_hdwallet are click targets only; onViewClicked tells all four
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.currency_layout, "method 'onViewClicked'");
        view7f080206 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_hdwallet, "method 'onViewClicked'");
        view7f0803a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HDWalletSettingsFragment target = this.target;
        // A second unbind fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchFingerprintLogin = null;
        target.switchHideBalance = null;
        target.currency = null;
        target.fingerprintLayout = null;
        target.hideLayout = null;

        // Removing each listener drops its reference to target, and nulling the field drops this
        // binding's reference to the view.
        view7f080661.setOnClickListener(null);
        view7f080661 = null;
        view7f080662.setOnClickListener(null);
        view7f080662 = null;
        view7f080206.setOnClickListener(null);
        view7f080206 = null;
        view7f0803a7.setOnClickListener(null);
        view7f0803a7 = null;
    }
}
