/*
 * Connects TreeholeReportActivity's view fields to views found by id in the given root and sends
 * clicks on the back, submit and report-type views to onViewClicked. The constructor requires
 * every view to exist with the expected type and fails otherwise. unbind nulls the fields, removes
 * the listeners and may run only once.
 */
package com.prisania.prisania.treehole.report;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.flexbox.FlexboxLayout;

public class TreeholeReportActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; nulled when unbinding.
   */
  public TreeholeReportActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  public View toolbarBackView;

  public View toolbarTextView;

  public View reportView;

  public TreeholeReportActivity_ViewBinding(final TreeholeReportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    toolbarBackView = view;
    // The debouncing listener drops a click that comes right after another one, so one tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without handlers are only looked up and cast to their field type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.report, "field 'report' and method 'onViewClicked'");
    target.report = Utils.castView(view, R.id.report, "field 'report'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.reportTip = Utils.findRequiredViewAsType(source, R.id.report_tip, "field 'reportTip'", TextView.class);
    target.reportReasonInput = Utils.findRequiredViewAsType(source, R.id.report_reason_input, "field 'reportReasonInput'", EditText.class);
    target.uploadImagesTitle = Utils.findRequiredViewAsType(source, R.id.upload_images_title, "field 'uploadImagesTitle'", TextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    TreeholeReportActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarText = null;
    target.toolbarContent = null;
    target.report = null;
    target.reportTip = null;
    target.reportReasonInput = null;
    target.uploadImagesTitle = null;
    target.flexboxLayout = null;

    // Removing the listeners stops these views from holding on to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
