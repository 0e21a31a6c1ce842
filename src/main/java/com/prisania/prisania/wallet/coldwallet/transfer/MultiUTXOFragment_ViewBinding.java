/*
 * Connects MultiUTXOFragment to its inflated layout. The constructor looks up the description, QR
 * image and step text, stores them in the fragment's fields, and wires the next button to
 * onViewClicked through a debouncing listener; unbind undoes all of it.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class MultiUTXOFragment_ViewBinding implements Unbinder {
  public MultiUTXOFragment target;

  public View view7f080420;

  @UiThread
  public MultiUTXOFragment_ViewBinding(final MultiUTXOFragment target, View source) {
    this.target = target;

    View view;
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step, "field 'stepView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    view7f080420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiUTXOFragment target = this.target;
    // Because target is cleared on the first call, a second unbind fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.des = null;
    target.qrcode = null;
    target.stepView = null;

    // Removing the listener stops a click on a still-alive view from reaching the fragment after
    // unbinding.
    view7f080420.setOnClickListener(null);
    view7f080420 = null;
  }
}
