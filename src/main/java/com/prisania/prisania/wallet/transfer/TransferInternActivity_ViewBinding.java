/*
 * Connects TransferInternActivity's annotated fields and click handler to views inside the given
 * source view, and undoes this in unbind. The constructor looks up the title and list views. It
 * sends clicks on both the back and search views to onViewClicked through debouncing listeners and
 * keeps those two views in fields. unbind may run only once, because a second call throws after
 * target has been cleared.
 */
package com.prisania.prisania.wallet.transfer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferInternActivity_ViewBinding implements Unbinder {
  public TransferInternActivity target;

  /**
   * Kept only so unbind can remove the back view's listener.
   */
  public View view7f0806d9;

  public View view7f0805d0;

  @UiThread
  public TransferInternActivity_ViewBinding(final TransferInternActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_user, "method 'onViewClicked'");
    view7f0805d0 = view;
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
    TransferInternActivity target = this.target;
    // A repeated unbind stops here with a clear message and does not touch the views, which are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    // Removing each listener drops its captured reference to the activity.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0805d0.setOnClickListener(null);
    view7f0805d0 = null;
  }
}
