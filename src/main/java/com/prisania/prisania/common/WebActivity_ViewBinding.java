/*
 * Binds WebActivity's views and toolbar click handlers from a root view, and releases them again
 * in unbind. The constructor fills the four view fields, throwing if any required view is missing.
 * It wires the close and more buttons to onCloseClicked and onMoreClicked through debouncing
 * listeners.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

import wendu.dsbridge.DWebView;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a second unbind call finds it null and throws.
   */
  public WebActivity target;

  /**
   * Holds the close button so unbind can detach its listener.
   */
  public View view7f0806dc;

  /**
   * Holds the more button so unbind can detach its listener.
   */
  public View view7f0806e0;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", DWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.toolbar_add, "field 'addView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_close, "method 'onCloseClicked'");
    view7f0806dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onMoreClicked'");
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
  }

  /**
   * Nulls the activity's view fields and detaches both click listeners, so no binding remains.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.webView = null;
    target.progressBar = null;
    target.addView = null;

    view7f0806dc.setOnClickListener(null);
    view7f0806dc = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
  }
}
