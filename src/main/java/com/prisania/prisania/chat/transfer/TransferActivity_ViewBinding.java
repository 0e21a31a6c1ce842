/*
 * Looks up each required view of the transfer screen in the source view, casts it and stores it in
 * the matching TransferActivity field. Four clickable views get debounced listeners. unbind
 * reverses this exactly once: it nulls the activity's fields, detaches every listener and drops
 * its own references. The source must contain every bound id, because each lookup is a required
 * one.
 */
package com.prisania.prisania.chat.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the transfer screen's views into the activity's fields and routes the coin picker, back and
 * transfer clicks to onViewClicked, which tells them apart by view id.
 */
public class TransferActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings are already cleared.
   */
  public TransferActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  public View viewCoinKind;

  public View viewCoinPick;

  public View viewToolbarBack;

  public View viewTransferStart;

  @UiThread
  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    this.target = target;

    View view;
    target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
    target.accountAssets = Utils.findRequiredViewAsType(source, R.id.account_assets, "field 'accountAssets'", TextView.class);
    // The view is looked up once and then cast, because the same instance also receives a
    // listener. The description string names the field and method for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.coin_kind, "field 'coinKind' and method 'onViewClicked'");
    target.coinKind = Utils.castView(view, R.id.coin_kind, "field 'coinKind'", TextView.class);
    viewCoinKind = view;
    // The debouncing listener swallows repeated clicks in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_pick, "field 'coinPick' and method 'onViewClicked'");
    target.coinPick = Utils.castView(view, R.id.coin_pick, "field 'coinPick'", ImageView.class);
    viewCoinPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'coinCount'", EditText.class);
    target.transferMessage = Utils.findRequiredViewAsType(source, R.id.transfer_message, "field 'transferMessage'", EditText.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.userPrisaniaId = Utils.findRequiredViewAsType(source, R.id.user_prisania_id, "field 'userPrisaniaId'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // transfer_start is bound only for its click; the activity has no field for it, so
    // viewTransferStart is its only reference here.
    view = Utils.findRequiredView(source, R.id.transfer_start, "method 'onViewClicked'");
    viewTransferStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferGas = null;
    target.accountAssets = null;
    target.coinKind = null;
    target.coinPick = null;
    target.coinCount = null;
    target.transferMessage = null;
    target.userAvatar = null;
    target.userPrisaniaId = null;
    target.userName = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;

    // Clearing the listeners stops these views from holding the activity through the captured
    // target.
    viewCoinKind.setOnClickListener(null);
    viewCoinKind = null;
    viewCoinPick.setOnClickListener(null);
    viewCoinPick = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewTransferStart.setOnClickListener(null);
    viewTransferStart = null;
  }
}
