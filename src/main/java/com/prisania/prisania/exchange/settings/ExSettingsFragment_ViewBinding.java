/*
 * Binds ExSettingsFragment's payment settings view to the fragment's no-argument onViewClicked. It
 * keeps that view so unbind can remove the listener, and unbind throws if called twice.
 */
package com.prisania.prisania.exchange.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ExSettingsFragment_ViewBinding implements Unbinder {
  public ExSettingsFragment target;

  public View paymentSettingsView;

  public ExSettingsFragment_ViewBinding(final ExSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.payment_settings, "method 'onViewClicked'");
    paymentSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments because this is the only bound view, so the clicked view
        // is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    paymentSettingsView.setOnClickListener(null);
    paymentSettingsView = null;
  }
}
