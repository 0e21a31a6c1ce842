/*
 * Binds PdfViewerActivity's title, pager and page counter, and wires two clicks. The page counter
 * opens the page-jump dialog through onPageClicked, and the back button finishes the activity
 * through onViewClicked. The clickable views are kept here so unbind can remove their listeners
 * before clearing these references and the activity's fields.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import androidx.viewpager.widget.ViewPager;

public class PdfViewerActivity_ViewBinding implements Unbinder {
  public PdfViewerActivity target;

  public View pageView;
  public View toolbarBackView;

  public PdfViewerActivity_ViewBinding(PdfViewerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The page counter is both a field and a click target, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onPageClicked'");
    target.page = Utils.castView(view, R.id.page, "field 'page'", TextView.class);
    pageView = view;
    pageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    toolbarBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PdfViewerActivity target = this.target;
    // A second unbind throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.viewPager = null;
    target.page = null;

    pageView.setOnClickListener(null);
    pageView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
