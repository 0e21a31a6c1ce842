/*
 * Binds AddFriendActivity's four view fields to the layout. Clicks on the back and send toolbar
 * items go to the activity's single onViewClicked, which tells them apart by view id. unbind
 * clears the fields and listeners and throws if called twice.
 */
package com.prisania.prisania.user.info;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  public AddFriendActivity target;

  /**
   * Back-button view, kept so unbind can remove its listener.
   */
  public View view7f0806d9;

  /**
   * Send-text view, kept for the same reason.
   */
  public View view7f0806e2;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // The same view is both the toolbarBack field and a click source, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // Throws on a second call, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarText = null;
    target.textInput = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
  }
}
