/*
 * Finds the dialog's close, checkbox and confirm views, assigns them to its fields and routes
 * their clicks to onViewClicked. It keeps its own references to the three views so unbind can
 * detach the click listeners and release both sets of references.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCancelConfirmDialog_ViewBinding implements Unbinder {
  public OTCancelConfirmDialog target;

  /**
   * Held only so unbind can remove the click listeners later.
   */
  public View closeView;
  public View checkboxView;
  public View confirmView;

  @UiThread
  public OTCancelConfirmDialog_ViewBinding(OTCancelConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onViewClicked'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", TextView.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTCancelConfirmDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.checkbox = null;
    target.confirm = null;

    // Removing the listeners stops clicks from reaching a dialog whose views were released.
    closeView.setOnClickListener(null);
    closeView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
