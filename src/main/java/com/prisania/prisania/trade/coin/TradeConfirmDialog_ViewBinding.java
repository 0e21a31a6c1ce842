/*
 * Connects a TradeConfirmDialog to its layout. The constructor looks up twelve required views by
 * id and stores them in the dialog's fields. It also attaches debounced click listeners to the
 * close and confirm views, and both listeners forward to the dialog's onViewClicked. unbind
 * reverses this: it nulls the dialog's view fields and removes both listeners, so the dialog no
 * longer holds the views. The constructor must run on a view tree containing every id before the
 * dialog touches those fields, and unbind may run only once per binding.
 */
package com.prisania.prisania.trade.coin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TradeConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  public TradeConfirmDialog target;

  /**
   * Keeps the close view so unbind can remove its listener.
   */
  public View view7f080178;

  /**
   * Keeps the confirm view so unbind can remove its listener.
   */
  public View view7f0801cf;

  @UiThread
  public TradeConfirmDialog_ViewBinding(TradeConfirmDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if source lacks the id or the view is not of the
    // given class; the quoted text names the field in that error.
    target.pairText = Utils.findRequiredViewAsType(source, R.id.pair_text, "field 'pairText'", TextView.class);
    target.pair = Utils.findRequiredViewAsType(source, R.id.pair, "field 'pair'", TextView.class);
    target.tradeTypeText = Utils.findRequiredViewAsType(source, R.id.trade_type_text, "field 'tradeTypeText'", TextView.class);
    target.tradeType = Utils.findRequiredViewAsType(source, R.id.trade_type, "field 'tradeType'", TextView.class);
    target.tradeAmountText = Utils.findRequiredViewAsType(source, R.id.trade_amount_text, "field 'tradeAmountText'", TextView.class);
    target.tradeAmount = Utils.findRequiredViewAsType(source, R.id.trade_amount, "field 'tradeAmount'", TextView.class);
    target.tradePriceText = Utils.findRequiredViewAsType(source, R.id.trade_price_text, "field 'tradePriceText'", TextView.class);
    target.tradePrice = Utils.findRequiredViewAsType(source, R.id.trade_price, "field 'tradePrice'", TextView.class);
    target.tradeInOutText = Utils.findRequiredViewAsType(source, R.id.trade_in_out_text, "field 'tradeInOutText'", TextView.class);
    target.tradeInOut = Utils.findRequiredViewAsType(source, R.id.trade_in_out, "field 'tradeInOut'", TextView.class);
    target.tradePriceLayout = Utils.findRequiredViewAsType(source, R.id.trade_price_layout, "field 'tradePriceLayout'", LinearLayout.class);
    target.tradeInOutLayout = Utils.findRequiredViewAsType(source, R.id.trade_in_out_layout, "field 'tradeInOutLayout'", LinearLayout.class);
    // Close and confirm share one handler; onViewClicked receives the clicked view and can tell
    // the two apart by its id. The debouncing listener ignores rapid repeat taps, so one tap
    // yields one call.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view7f0801cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeConfirmDialog target = this.target;
    // Reading and clearing target before anything else makes a second unbind fail at once instead
    // of clearing an already released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pairText = null;
    target.pair = null;
    target.tradeTypeText = null;
    target.tradeType = null;
    target.tradeAmountText = null;
    target.tradeAmount = null;
    target.tradePriceText = null;
    target.tradePrice = null;
    target.tradeInOutText = null;
    target.tradeInOut = null;
    target.tradePriceLayout = null;
    target.tradeInOutLayout = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, which they
    // capture through target.
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
  }
}
