/*
 * Binds OTCTXListActivity's title and container views and sends toolbar back taps to onViewClicked
 * through a listener that ignores rapid repeat taps. unbind sets target to null first, then clears
 * the fields and detaches the listener, so calling it twice throws IllegalStateException.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCTXListActivity_ViewBinding implements Unbinder {
  public OTCTXListActivity target;

  public View viewToolbarBack;

  @UiThread
  public OTCTXListActivity_ViewBinding(final OTCTXListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Only a FrameLayout is accepted here, and the activity's fragment transaction targets this
    // same id.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    viewToolbarBack = view;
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
    OTCTXListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.container = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
