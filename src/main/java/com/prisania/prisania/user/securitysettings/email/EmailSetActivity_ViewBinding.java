/*
 * Connects EmailSetActivity to its layout. The constructor looks up the title and input views by
 * id and assigns them to the activity's fields, then routes clicks on the back and next views to
 * onViewClicked through debouncing listeners. It keeps the two clickable views so unbind can
 * detach their listeners; unbind nulls the target and every bound field and may run only once.
 */
package com.prisania.prisania.user.securitysettings.email;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class EmailSetActivity_ViewBinding implements Unbinder {
  public EmailSetActivity target;

  public View view7f0806d9;

  public View view7f080243;

  @UiThread
  public EmailSetActivity_ViewBinding(final EmailSetActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when the id is missing from the layout, so the layout and the
    // activity's fields must change together.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.emailSetInput = Utils.findRequiredViewAsType(source, R.id.email_set_input, "field 'emailSetInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_set_next, "method 'onViewClicked'");
    view7f080243 = view;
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
    EmailSetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference marks
    // a live binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.emailSetInput = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080243.setOnClickListener(null);
    view7f080243 = null;
  }
}
