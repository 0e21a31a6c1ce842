/*
 * Connects TransferDetailsActivity to its inflated layout. The constructor looks up fifteen views
 * by id and stores them in the activity's fields. Clicks on the back button, the toolbar text, the
 * recipient address and the transaction hash all go to the activity's single onViewClicked method.
 * The four clickable views are also kept in this object's own fields so unbind can later detach
 * their listeners. The constructor needs the layout to exist already, and unbind works only once;
 * a second call throws.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  public TransferDetailsActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. Each is assigned in
   * the constructor right after its lookup.
   */
  public View view7f0806d9;

  public View view7f0806e2;

  public View view7f0806d6;

  public View view7f08078b;

  public TransferDetailsActivity_ViewBinding(final TransferDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout and puts the quoted description
    // in the message. A missing view therefore fails here, not later as a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    // All four listeners call the same onViewClicked, which must tell the views apart by id. The
    // debouncing base class drops further clicks until a posted re-enable has run on the main
    // thread, so a rapid double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that only display data are looked up and cast in one step and get no listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
    target.transferDirection = Utils.findRequiredViewAsType(source, R.id.transfer_direction, "field 'transferDirection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_address, "field 'toAddressView' and method 'onViewClicked'");
    target.toAddressView = Utils.castView(view, R.id.to_address, "field 'toAddressView'", TextView.class);
    view7f0806d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_hash, "field 'txHashView' and method 'onViewClicked'");
    target.txHashView = Utils.castView(view, R.id.tx_hash, "field 'txHashView'", TextView.class);
    view7f08078b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.transferAmount = Utils.findRequiredViewAsType(source, R.id.transfer_amount, "field 'transferAmount'", TextView.class);
    target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
    target.transferTime = Utils.findRequiredViewAsType(source, R.id.transfer_time, "field 'transferTime'", TextView.class);
    target.transferConfirmTitle = Utils.findRequiredViewAsType(source, R.id.transfer_confirm_title, "field 'transferConfirmTitle'", TextView.class);
    target.transferConfirmCount = Utils.findRequiredViewAsType(source, R.id.transfer_confirm_count, "field 'transferConfirmCount'", TextView.class);
    target.transferUnknownToken = Utils.findRequiredViewAsType(source, R.id.transfer_unknown_token, "field 'transferUnknownToken'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferDetailsActivity target = this.target;
    // Because target is cleared right after this check, this guard fires on any later call, so
    // unbind is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views of this layout.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarText = null;
    target.statusIcon = null;
    target.statusText = null;
    target.addressTitle = null;
    target.transferDirection = null;
    target.toAddressView = null;
    target.txHashView = null;
    target.transferAmount = null;
    target.transferGas = null;
    target.transferTime = null;
    target.transferConfirmTitle = null;
    target.transferConfirmCount = null;
    target.transferUnknownToken = null;

    // Removing the listeners releases the anonymous listeners, which captured target, so the views
    // no longer reach the activity through them.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d6.setOnClickListener(null);
    view7f0806d6 = null;
    view7f08078b.setOnClickListener(null);
    view7f08078b = null;
  }
}
