/*
 * Connects a FileViewerActivity to its layout by storing eight required views in the activity's
 * fields and attaching three debounced click listeners. The download and back views call
 * onViewClicked(View), which switches on the clicked view's id. The toolbar menu view calls the
 * no-argument onViewClicked. unbind clears the fields and the three listeners, and fails if called
 * a second time.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class FileViewerActivity_ViewBinding implements Unbinder {
  public FileViewerActivity target;

  /**
   * Each of these view fields keeps one clicked view so that unbind can remove its listener.
   */
  public View view7f080287;

  public View view7f0806e0;

  public View view7f0806d9;

  public FileViewerActivity_ViewBinding(final FileViewerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileType'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    // The download view is both a field and a click target, so it is looked up once and then cast
    // to TextView for the field.
    view = Utils.findRequiredView(source, R.id.file_download, "field 'fileDownload' and method 'onViewClicked'");
    target.fileDownload = Utils.castView(view, R.id.file_download, "field 'fileDownload'", TextView.class);
    view7f080287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that the activity can tell the download tap from the
        // back tap, which reuses the same method.
        target.onViewClicked(p0);
      }
    });
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onViewClicked'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tipView = Utils.findRequiredView(source, R.id.file_tip, "field 'tipView'");
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileViewerActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.fileType = null;
    target.fileName = null;
    target.fileSize = null;
    target.fileDownload = null;
    target.processing = null;
    target.toolbarMore = null;
    target.tipView = null;

    view7f080287.setOnClickListener(null);
    view7f080287 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
