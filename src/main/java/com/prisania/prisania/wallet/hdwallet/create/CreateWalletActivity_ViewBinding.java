/*
 * Binds CreateWalletActivity's toolbar: the constructor looks up the required views in source,
 * assigns them to the activity's fields and attaches debouncing click listeners that forward to
 * onViewClicked; unbind reverses all of this.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CreateWalletActivity_ViewBinding implements Unbinder {

  public CreateWalletActivity target;

  public View toolbarBackView;
  public View toolbarTextView;

  public CreateWalletActivity_ViewBinding(CreateWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the layout lacks the id,
    // so the layout and the activity must stay in step.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateWalletActivity target = this.target;
    // Unbinding is allowed once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarText = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
  }
}
