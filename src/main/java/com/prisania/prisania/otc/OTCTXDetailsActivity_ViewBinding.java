/*
 * Connects OTCTXDetailsActivity's fields to its layout's views and routes taps on the toolbar back
 * button to onViewClicked. ButterKnife.bind in the activity creates this object, with the activity
 * as both target and view source, and unbind reverses every assignment.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCTXDetailsActivity_ViewBinding implements Unbinder {
  public OTCTXDetailsActivity target;

  public View viewToolbarBack;

  @UiThread
  public OTCTXDetailsActivity_ViewBinding(final OTCTXDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another class, so a
    // layout without any of these ids fails at bind time; the quoted string names the field in
    // that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.txTotalPrice = Utils.findRequiredViewAsType(source, R.id.tx_total_price, "field 'txTotalPrice'", TextView.class);
    target.txAmount = Utils.findRequiredViewAsType(source, R.id.tx_amount, "field 'txAmount'", TextView.class);
    target.txUnitPrice = Utils.findRequiredViewAsType(source, R.id.tx_unit_price, "field 'txUnitPrice'", TextView.class);
    target.txCreateTime = Utils.findRequiredViewAsType(source, R.id.tx_create_time, "field 'txCreateTime'", TextView.class);
    target.txPaymentTime = Utils.findRequiredViewAsType(source, R.id.tx_payment_time, "field 'txPaymentTime'", TextView.class);
    target.targetNameText = Utils.findRequiredViewAsType(source, R.id.target_name_text, "field 'targetNameText'", TextView.class);
    target.targetName = Utils.findRequiredViewAsType(source, R.id.target_name, "field 'targetName'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    viewToolbarBack = view;
    // DebouncingOnClickListener drops a click that comes too soon after one it already handled, so
    // a quick double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OTCTXDetailsActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.txTotalPrice = null;
    target.txAmount = null;
    target.txUnitPrice = null;
    target.txCreateTime = null;
    target.txPaymentTime = null;
    target.targetNameText = null;
    target.targetName = null;
    target.container = null;

    // Removing the listener drops its captured reference to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
