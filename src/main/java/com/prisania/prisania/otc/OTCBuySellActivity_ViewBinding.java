/*
 * Puts the buy/sell screen's views into the activity's fields and sends clicks on the post button
 * and the toolbar back button to the activity's onViewClicked, passing the clicked view. The
 * constructor runs on the UI thread once the layout is in `source`. Each lookup throws if the id
 * is missing or the view has the wrong type, so the layout must contain every id used here. unbind
 * reverses the binding, and a second call to it throws.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OTCBuySellActivity_ViewBinding implements Unbinder {
  /**
   * The activity these views are bound to. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  public OTCBuySellActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the post button.
   */
  public View otcPostView;

  public View toolbarBackView;

  @UiThread
  public OTCBuySellActivity_ViewBinding(final OTCBuySellActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.currencyName = Utils.findRequiredViewAsType(source, R.id.currency_name, "field 'currencyName'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.volumeInput = Utils.findRequiredViewAsType(source, R.id.volume_input, "field 'volumeInput'", EditText.class);
    target.coinUsdt = Utils.findRequiredViewAsType(source, R.id.coin_usdt, "field 'coinUsdt'", TextView.class);
    target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", EditText.class);
    target.usdText = Utils.findRequiredViewAsType(source, R.id.usd_text, "field 'usdText'", TextView.class);
    // This view is both a field and a click source. It is fetched untyped first, so the same
    // reference can get the listener after being cast for the field.
    view = Utils.findRequiredView(source, R.id.otc_post, "field 'otcPost' and method 'onViewClicked'");
    target.otcPost = Utils.castView(view, R.id.otc_post, "field 'otcPost'", TextView.class);
    otcPostView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.buyAmount = Utils.findRequiredViewAsType(source, R.id.buy_amount, "field 'buyAmount'", TextView.class);
    target.payAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmount'", TextView.class);
    target.canBuy = Utils.findRequiredViewAsType(source, R.id.can_buy, "field 'canBuy'", TextView.class);
    // The back button has no field, only a click handler. It shares onViewClicked with the post
    // button, so that method must tell the two apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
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
    OTCBuySellActivity target = this.target;
    // Guards against unbinding twice. The fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.userAvatar = null;
    target.userName = null;
    target.currencyName = null;
    target.unitPrice = null;
    target.volume = null;
    target.rate = null;
    target.limit = null;
    target.volumeInput = null;
    target.coinUsdt = null;
    target.amountInput = null;
    target.usdText = null;
    target.otcPost = null;
    target.buyAmount = null;
    target.payAmount = null;
    target.canBuy = null;

    // Removing the listeners stops the views from keeping a path to the activity after unbind.
    otcPostView.setOnClickListener(null);
    otcPostView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
