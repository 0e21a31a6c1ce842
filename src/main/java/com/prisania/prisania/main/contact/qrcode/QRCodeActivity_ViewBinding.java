/*
 * Connects the activity's view fields to views found under source and routes clicks on the code
 * image, back and more views to share, onToolbarBackClicked and onToolbarMoreClicked. unbind
 * clears the fields and listeners and may run only once.
 */
package com.prisania.prisania.main.contact.qrcode;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  public QRCodeActivity target;

  /**
   * This and the next two fields hold the clicked views only so that unbind can remove their
   * listeners.
   */
  public View view7f080413;

  public View view7f0806d9;

  public View view7f0806e0;

  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is absent, so the layout
    // must contain all six ids used here.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // my_qrcode is both a field and a click target, so it is looked up once as a View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.my_qrcode, "field 'qrcodeView' and method 'share'");
    target.qrcodeView = Utils.castView(view, R.id.my_qrcode, "field 'qrcodeView'", ImageView.class);
    view7f080413 = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a quick double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
    target.stopSymbol = Utils.findRequiredViewAsType(source, R.id.qrcode_stop_symbol, "field 'stopSymbol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarBackClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onToolbarMoreClicked'");
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.qrcodeView = null;
    target.toolbarContent = null;
    target.stopSymbol = null;

    view7f080413.setOnClickListener(null);
    view7f080413 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
  }
}
