/*
 * Connects a FilePickerActivity to its layout. The constructor looks up four required views in the
 * source view and stores them in the activity's fields. It also gives the send view a debounced
 * click listener that calls the activity's no-argument onViewClicked. unbind reverses all of this
 * and may be called only once.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class FilePickerActivity_ViewBinding implements Unbinder {
  public FilePickerActivity target;

  /**
   * Holds the send view so that unbind can detach its click listener after the activity fields are
   * cleared.
   */
  public View view7f0805e9;

  public FilePickerActivity_ViewBinding(final FilePickerActivity target, View source) {
    this.target = target;

    View view;
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileType'", ImageView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    view7f0805e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FilePickerActivity target = this.target;
    // The first unbind sets target to null, so any second call fails here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileName = null;
    target.fileType = null;
    target.fileSize = null;
    target.image = null;

    view7f0805e9.setOnClickListener(null);
    view7f0805e9 = null;
  }
}
