/*
 * Binds each of TransferSuccessActivity's annotated view fields to the matching id in the source
 * view, and sends clicks on the return_wallet view to onViewClicked through a debouncing listener.
 * The return_wallet view is stored on the activity and also kept here in view7f080596, so unbind
 * can remove its listener. unbind nulls the activity's fields and this binding's target, and
 * throws if it is called a second time. Every lookup uses a required-view helper, so a layout that
 * lacks any of these ids fails while this binding is being built, not later.
 */
package com.prisania.prisania.wallet.transfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TransferSuccessActivity_ViewBinding implements Unbinder {
  public TransferSuccessActivity target;

  /**
   * Kept only so unbind can detach the return view's listener.
   */
  public View view7f080596;

  @UiThread
  public TransferSuccessActivity_ViewBinding(final TransferSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.successTitle = Utils.findRequiredViewAsType(source, R.id.success_title, "field 'successTitle'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPrisaniaId = Utils.findRequiredViewAsType(source, R.id.user_prisania_id, "field 'userPrisaniaId'", TextView.class);
    target.transferDirection = Utils.findRequiredViewAsType(source, R.id.transfer_direction, "field 'transferDirection'", TextView.class);
    target.transferTime = Utils.findRequiredViewAsType(source, R.id.transfer_time, "field 'transferTime'", TextView.class);
    target.transferCoinCount = Utils.findRequiredViewAsType(source, R.id.transfer_coin_count, "field 'transferCoinCount'", TextView.class);
    target.transferCoinName = Utils.findRequiredViewAsType(source, R.id.transfer_coin_name, "field 'transferCoinName'", TextView.class);
    target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
    target.transferRemark = Utils.findRequiredViewAsType(source, R.id.transfer_remark, "field 'transferRemark'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    // The view is looked up once as a plain View. The same object then serves as the returnWallet
    // field, after castView checks its type, and as the click source.
    view = Utils.findRequiredView(source, R.id.return_wallet, "field 'returnWallet' and method 'onViewClicked'");
    target.returnWallet = Utils.castView(view, R.id.return_wallet, "field 'returnWallet'", TextView.class);
    view7f080596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on, unlike on the two
        // screens with two clickable views.
        target.onViewClicked();
      }
    });
    target.transferTo = Utils.findRequiredViewAsType(source, R.id.transfer_to, "field 'transferTo'", TextView.class);
    target.transferAddress = Utils.findRequiredViewAsType(source, R.id.transfer_address, "field 'transferAddress'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferSuccessActivity target = this.target;
    // A second unbind stops here. Without this check, the listener removal below would run on a
    // view field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successTitle = null;
    target.userName = null;
    target.userPrisaniaId = null;
    target.transferDirection = null;
    target.transferTime = null;
    target.transferCoinCount = null;
    target.transferCoinName = null;
    target.transferGas = null;
    target.transferRemark = null;
    target.userAvatar = null;
    target.returnWallet = null;
    target.transferTo = null;
    target.transferAddress = null;
    target.contentLayout = null;

    // Detaching the listener drops its captured reference to the activity, so the view no longer
    // holds the activity.
    view7f080596.setOnClickListener(null);
    view7f080596 = null;
  }
}
