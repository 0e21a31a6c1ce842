/*
 * Connects EmailSuccessActivity to its layout. Six views are found by id and stored in the
 * activity's fields, and the back and return views also get debouncing click listeners that call
 * onViewClicked. The two clickable views are kept in fields so unbind can remove their listeners.
 * unbind clears the target, all six fields and both listeners, and throws if called again.
 */
package com.prisania.prisania.user.securitysettings.email;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class EmailSuccessActivity_ViewBinding implements Unbinder {
  public EmailSuccessActivity target;

  public View view7f0806d9;

  public View view7f080241;

  @UiThread
  public EmailSuccessActivity_ViewBinding(final EmailSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", TextView.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", TextView.class);
    target.emailText1 = Utils.findRequiredViewAsType(source, R.id.email_text1, "field 'emailText1'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast to TextView for the
    // field and then given the listener. The description string names both uses for the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_return, "field 'emailReturn' and method 'onViewClicked'");
    target.emailReturn = Utils.castView(view, R.id.email_return, "field 'emailReturn'", TextView.class);
    view7f080241 = view;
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
    EmailSuccessActivity target = this.target;
    // The target doubles as the marker of a live binding, so a second unbind throws here before it
    // reaches the views already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.emailText = null;
    target.emailAddress = null;
    target.emailText1 = null;
    target.toolbarBack = null;
    target.emailReturn = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080241.setOnClickListener(null);
    view7f080241 = null;
  }
}
