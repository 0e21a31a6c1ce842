/*
 * Fills an ImageViewerBottomSheet's save, scan and cancel fields from its inflated view. Each
 * lookup fails with an error naming the field if the id is missing or the view is not a TextView.
 * unbind nulls the fields and may run only once.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ImageViewerBottomSheet_ViewBinding implements Unbinder {
  public ImageViewerBottomSheet target;

  public ImageViewerBottomSheet_ViewBinding(ImageViewerBottomSheet target, View source) {
    this.target = target;

    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageViewerBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save = null;
    target.scan = null;
    target.cancel = null;
  }
}
