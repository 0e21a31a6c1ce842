/*
 * Links a WalletAddressQrcodeActivity to its layout by finding each required view by id in the
 * source view and storing it in the activity's fields. It also attaches debouncing click listeners
 * that forward to onViewClicked. The clicked views are kept so unbind can detach their listeners
 * and clear every field; unbind works once and throws on a second call.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WalletAddressQrcodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that bindings were already cleared.
   */
  public WalletAddressQrcodeActivity target;

  /**
   * Holds the address_text view so unbind can remove its listener.
   */
  public View view7f080055;

  /**
   * Holds the toolbar_back view, which has a listener but no activity field.
   */
  public View view7f0806d9;

  /**
   * Holds the toolbar_more view, which has a listener but no activity field.
   */
  public View view7f0806e0;

  public WalletAddressQrcodeActivity_ViewBinding(final WalletAddressQrcodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.coinName = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'coinName'", TextView.class);
    target.coinAddressQrcode = Utils.findRequiredViewAsType(source, R.id.coin_address_qrcode, "field 'coinAddressQrcode'", ImageView.class);
    // address_text is looked up once as a plain View and then cast, so the same view serves both
    // as the field and as the click target.
    view = Utils.findRequiredView(source, R.id.address_text, "field 'addressText' and method 'onViewClicked'");
    target.addressText = Utils.castView(view, R.id.address_text, "field 'addressText'", TextView.class);
    view7f080055 = view;
    // The listener captures target, so it keeps the activity reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coinIcon = Utils.findRequiredViewAsType(source, R.id.coin_icon, "field 'coinIcon'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onViewClicked'");
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletAddressQrcodeActivity target = this.target;
    // A repeated unbind fails here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.coinName = null;
    target.coinAddressQrcode = null;
    target.addressText = null;
    target.coinIcon = null;
    target.container = null;

    // Removing each listener drops its reference to the activity held through the captured target.
    view7f080055.setOnClickListener(null);
    view7f080055 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
  }
}
