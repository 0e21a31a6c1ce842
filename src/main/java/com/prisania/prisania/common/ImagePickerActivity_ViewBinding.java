/*
 * Connects an ImagePickerActivity to its layout. It stores the required image view in the activity
 * and sends debounced clicks on the send view to onSend. unbind clears the field and the listener,
 * and works only once.
 */
package com.prisania.prisania.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImagePickerActivity_ViewBinding implements Unbinder {
  public ImagePickerActivity target;

  /**
   * Holds the send view so that unbind can detach its click listener.
   */
  public View view7f0805e9;

  public ImagePickerActivity_ViewBinding(final ImagePickerActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", PhotoDraweeView.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onSend'");
    view7f0805e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
  }

  @Override
  public void unbind() {
    ImagePickerActivity target = this.target;
    // Because target is set to null after the first unbind, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    view7f0805e9.setOnClickListener(null);
    view7f0805e9 = null;
  }
}
