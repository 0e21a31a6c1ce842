/*
 * Connects the sell-input layout to SellInputActivity's public view fields and sends clicks on
 * four views to its onViewClicked. The constructor does every lookup and attaches the listeners,
 * and unbind reverses both and may run only once. The findRequired helpers throw when a view is
 * missing or has the wrong type, and their description string names the field or method involved.
 * Clicks go through DebouncingOnClickListener, which drops a rapid repeat click.
 */
package com.prisania.prisania.exchange.tx.sell;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SellInputActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind and used as the guard against a second unbind.
   */
  public SellInputActivity target;

  /**
   * The four click views are kept only so unbind can remove their listeners.
   */
  public View toolbarMoreView;

  public View toolbarBackView;

  public View buyAllView;

  public View sellStartView;

  public SellInputActivity_ViewBinding(final SellInputActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, since those need a listener as well as an optional field
    // cast.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_more is both a field and a click source, so it is found as a plain View and then
    // cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onViewClicked'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    toolbarMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.buyerAvatar = Utils.findRequiredViewAsType(source, R.id.buyer_avatar, "field 'buyerAvatar'", SimpleDraweeView.class);
    target.buyerName = Utils.findRequiredViewAsType(source, R.id.buyer_name, "field 'buyerName'", TextView.class);
    target.buyerPrisaniaId = Utils.findRequiredViewAsType(source, R.id.buyer_prisania_id, "field 'buyerPrisaniaId'", TextView.class);
    target.symbolBank = Utils.findRequiredViewAsType(source, R.id.symbol_bank, "field 'symbolBank'", ImageView.class);
    target.symbolWeixin = Utils.findRequiredViewAsType(source, R.id.symbol_weixin, "field 'symbolWeixin'", ImageView.class);
    target.symbolZhifubao = Utils.findRequiredViewAsType(source, R.id.symbol_zhifubao, "field 'symbolZhifubao'", ImageView.class);
    target.transactionCount = Utils.findRequiredViewAsType(source, R.id.transaction_count, "field 'transactionCount'", TextView.class);
    target.transactionRate = Utils.findRequiredViewAsType(source, R.id.transaction_rate, "field 'transactionRate'", TextView.class);
    target.registerTime = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'registerTime'", TextView.class);
    target.sellerRemark = Utils.findRequiredViewAsType(source, R.id.seller_remark, "field 'sellerRemark'", TextView.class);
    target.coinRate = Utils.findRequiredViewAsType(source, R.id.coin_rate, "field 'coinRate'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountText'", TextView.class);
    target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", EditText.class);
    target.coinCountText = Utils.findRequiredViewAsType(source, R.id.coin_count_text, "field 'coinCountText'", TextView.class);
    target.coinCountInput = Utils.findRequiredViewAsType(source, R.id.coin_count_input, "field 'coinCountInput'", EditText.class);
    target.coinBalance = Utils.findRequiredViewAsType(source, R.id.coin_balance, "field 'coinBalance'", TextView.class);
    // toolbar_back, buy_all and sell_start have no activity field; only their listeners are
    // attached.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_all, "method 'onViewClicked'");
    buyAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_start, "method 'onViewClicked'");
    sellStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SellInputActivity target = this.target;
    // A second call fails here, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a failure partway still counts as unbound.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarMore = null;
    target.buyerAvatar = null;
    target.buyerName = null;
    target.buyerPrisaniaId = null;
    target.symbolBank = null;
    target.symbolWeixin = null;
    target.symbolZhifubao = null;
    target.transactionCount = null;
    target.transactionRate = null;
    target.registerTime = null;
    target.sellerRemark = null;
    target.coinRate = null;
    target.amountText = null;
    target.amountInput = null;
    target.coinCountText = null;
    target.coinCountInput = null;
    target.coinBalance = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    toolbarMoreView.setOnClickListener(null);
    toolbarMoreView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    buyAllView.setOnClickListener(null);
    buyAllView = null;
    sellStartView.setOnClickListener(null);
    sellStartView = null;
  }
}
