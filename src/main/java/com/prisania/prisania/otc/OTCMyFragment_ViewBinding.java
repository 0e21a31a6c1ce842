/*
 * Fills OTCMyFragment's four view fields from its layout, sends taps on set_payment_info to
 * onViewClicked, and undoes both on unbind.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCMyFragment_ViewBinding implements Unbinder {
  public OTCMyFragment target;

  public View view7f080601;

  public OTCMyFragment_ViewBinding(final OTCMyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or has another type, so the layout
    // must hold all four views.
    target.otcBalanceTitle = Utils.findRequiredViewAsType(source, R.id.otc_balance_title, "field 'otcBalanceTitle'", TextView.class);
    target.otcBalance = Utils.findRequiredViewAsType(source, R.id.otc_balance, "field 'otcBalance'", TextView.class);
    target.otcBalanceUsd = Utils.findRequiredViewAsType(source, R.id.otc_balance_usd, "field 'otcBalanceUsd'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.set_payment_info, "method 'onViewClicked'");
    view7f080601 = view;
    // The debouncing listener drops a tap that follows too soon after an accepted one, so a quick
    // double tap opens the payment screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OTCMyFragment target = this.target;
    // A second unbind throws; the fragment calls it once per onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otcBalanceTitle = null;
    target.otcBalance = null;
    target.otcBalanceUsd = null;
    target.container = null;

    // The listener is detached so the released view keeps no reference to the fragment.
    view7f080601.setOnClickListener(null);
    view7f080601 = null;
  }
}
