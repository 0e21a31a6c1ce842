/*
 * Wires a BuyInputActivity to its layout: the constructor finds each required view under source by
 * id, casts it to the declared type and stores it in the activity's public fields. It then gives
 * four views debounced click listeners that all call target.onViewClicked, which must tell them
 * apart by view id. The four clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears everything and works only once per binding. source must already contain
 * every id, since a missing one makes the lookup throw.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BuyInputActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public BuyInputActivity target;

  /**
   * Holds the toolbar_back view so unbind can remove its listener; the other three View fields do
   * the same for toolbar_more, buy_all and buy_start.
   */
  public View view7f0806d9;

  public View view7f0806e0;

  public View view7f0800d4;

  public View view7f0800e1;

  public BuyInputActivity_ViewBinding(final BuyInputActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sellerAvatar = Utils.findRequiredViewAsType(source, R.id.seller_avatar, "field 'sellerAvatar'", SimpleDraweeView.class);
    target.sellerName = Utils.findRequiredViewAsType(source, R.id.seller_name, "field 'sellerName'", TextView.class);
    target.sellerPrisaniaId = Utils.findRequiredViewAsType(source, R.id.seller_prisania_id, "field 'sellerPrisaniaId'", TextView.class);
    target.symbolBank = Utils.findRequiredViewAsType(source, R.id.symbol_bank, "field 'symbolBank'", ImageView.class);
    target.symbolWeixin = Utils.findRequiredViewAsType(source, R.id.symbol_weixin, "field 'symbolWeixin'", ImageView.class);
    target.symbolZhifubao = Utils.findRequiredViewAsType(source, R.id.symbol_zhifubao, "field 'symbolZhifubao'", ImageView.class);
    // divider is bound as a plain View, so no cast or type check is done.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.transactionCount = Utils.findRequiredViewAsType(source, R.id.transaction_count, "field 'transactionCount'", TextView.class);
    target.transactionRate = Utils.findRequiredViewAsType(source, R.id.transaction_rate, "field 'transactionRate'", TextView.class);
    target.registerTime = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'registerTime'", TextView.class);
    target.sellerRemark = Utils.findRequiredViewAsType(source, R.id.seller_remark, "field 'sellerRemark'", TextView.class);
    target.coinRate = Utils.findRequiredViewAsType(source, R.id.coin_rate, "field 'coinRate'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountText'", TextView.class);
    target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", EditText.class);
    target.coinCountText = Utils.findRequiredViewAsType(source, R.id.coin_count_text, "field 'coinCountText'", TextView.class);
    target.coinCountInput = Utils.findRequiredViewAsType(source, R.id.coin_count_input, "field 'coinCountInput'", EditText.class);
    // The quoted text only labels the lookup in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // DebouncingOnClickListener drops a rapid repeat tap, so a quick double press of a button
    // reaches onViewClicked once.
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
    view = Utils.findRequiredView(source, R.id.buy_all, "method 'onViewClicked'");
    view7f0800d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_start, "method 'onViewClicked'");
    view7f0800e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyInputActivity target = this.target;
    // target is read into a local before this.target is cleared, so the fields below can still be
    // nulled; a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.sellerAvatar = null;
    target.sellerName = null;
    target.sellerPrisaniaId = null;
    target.symbolBank = null;
    target.symbolWeixin = null;
    target.symbolZhifubao = null;
    target.divider = null;
    target.transactionCount = null;
    target.transactionRate = null;
    target.registerTime = null;
    target.sellerRemark = null;
    target.coinRate = null;
    target.amountText = null;
    target.amountInput = null;
    target.coinCountText = null;
    target.coinCountInput = null;

    // Detaching each listener drops the listener's reference to the activity before the held view
    // reference is cleared.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
    view7f0800d4.setOnClickListener(null);
    view7f0800d4 = null;
    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
  }
}
