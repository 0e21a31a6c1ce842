/*
 * Binds RequestReplyDialog's input field and routes clicks on its close and send views into one
 * onViewClicked, which receives the clicked view. unbind releases the field and both listeners and
 * may be called only once.
 */
package com.prisania.prisania.user.info;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class RequestReplyDialog_ViewBinding implements Unbinder {
  public RequestReplyDialog target;

  /**
   * Close view, kept so unbind can remove its listener.
   */
  public View view7f080178;

  /**
   * Send view, kept for the same reason.
   */
  public View view7f0805e9;

  @UiThread
  public RequestReplyDialog_ViewBinding(final RequestReplyDialog target, View source) {
    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // Looked up only to attach the click listener, so no field of the dialog holds it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    view7f0805e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestReplyDialog target = this.target;
    // A second unbind throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;

    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f0805e9.setOnClickListener(null);
    view7f0805e9 = null;
  }
}
