/*
 * Binds TwoStepActivity's views from a layout root. It looks up each required view by id, stores
 * it in the activity's field, and sends clicks on the QR reveal, back and Next views to
 * onViewClicked. The three clickable views are also kept here so unbind can take off their
 * listeners and release them. Unbind may run only once; a second call throws.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TwoStepActivity_ViewBinding implements Unbinder {
  public TwoStepActivity target;

  public View twoStepShowQrcodeView;

  public View toolbarBackView;

  public View twoStepNextView;

  public TwoStepActivity_ViewBinding(final TwoStepActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.twoStepKey = Utils.findRequiredViewAsType(source, R.id.two_step_key, "field 'twoStepKey'", TextView.class);
    view = Utils.findRequiredView(source, R.id.two_step_show_qrcode, "field 'twoStepShowQrcode' and method 'onViewClicked'");
    target.twoStepShowQrcode = Utils.castView(view, R.id.two_step_show_qrcode, "field 'twoStepShowQrcode'", TextView.class);
    // Kept only so unbind can remove this listener later.
    twoStepShowQrcodeView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on Next does not
    // open two verify screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.twoStepQrcode = Utils.findRequiredViewAsType(source, R.id.two_step_qrcode, "field 'twoStepQrcode'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_step_next, "method 'onViewClicked'");
    twoStepNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TwoStepActivity target = this.target;
    // Nulling target first makes a second unbind fail here rather than throw on the already
    // cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after unbind.
    target.toolbarTitle = null;
    target.twoStepKey = null;
    target.twoStepShowQrcode = null;
    target.twoStepQrcode = null;

    twoStepShowQrcodeView.setOnClickListener(null);
    twoStepShowQrcodeView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    twoStepNextView.setOnClickListener(null);
    twoStepNextView = null;
  }
}
