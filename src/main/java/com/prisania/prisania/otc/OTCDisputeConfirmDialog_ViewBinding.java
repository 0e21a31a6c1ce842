/*
 * Binds the dispute dialog's two text fields and sends clicks on both close and confirm to the
 * same onViewClicked, passing the clicked view so the handler can switch on its id. unbind clears
 * the fields and both listeners, and it throws if called twice.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCDisputeConfirmDialog_ViewBinding implements Unbinder {
  public OTCDisputeConfirmDialog target;

  /**
   * Neither button has a field in the dialog. These references exist only so that unbind can
   * detach the listeners.
   */
  public View closeView;

  public View confirmView;

  @UiThread
  public OTCDisputeConfirmDialog_ViewBinding(final OTCDisputeConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.disputeText = Utils.findRequiredViewAsType(source, R.id.dispute_text, "field 'disputeText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    // A required lookup, so a layout without this id fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OTCDisputeConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disputeText = null;
    target.bottomText = null;

    // Dropping the listeners stops the buttons from keeping a path to the dialog after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
