/*
 * Binds TransferSearchActivity's title and input fields to views in the source view. Clicks on the
 * back and search views go to onViewClicked through debouncing listeners. Those two views are kept
 * in fields so that unbind can detach their listeners. unbind clears everything and throws if it
 * is called a second time.
 */
package com.prisania.prisania.wallet.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferSearchActivity_ViewBinding implements Unbinder {
  public TransferSearchActivity target;

  public View view7f0806d9;

  /**
   * Kept only so unbind can clear the search view's listener.
   */
  public View view7f0805bf;

  @UiThread
  public TransferSearchActivity_ViewBinding(final TransferSearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view7f0805bf = view;
    // The clicked view is passed through, so onViewClicked can switch on its id to tell search
    // apart from back.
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
    TransferSearchActivity target = this.target;
    // A repeated unbind stops here with a clear message and does not touch the views, which are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.input = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0805bf.setOnClickListener(null);
    view7f0805bf = null;
  }
}
