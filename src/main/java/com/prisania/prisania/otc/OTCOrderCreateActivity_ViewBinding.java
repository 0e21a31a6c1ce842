/*
 * Binds the order-creation activity's layout views to its fields by id and gives seven of them
 * click listeners. Each of those listeners forwards the tapped view to target.onViewClicked, and
 * each of the seven views is stored in a field so unbind can detach its listener. unbind clears
 * the target, every bound field and every listener, and may run only once.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCOrderCreateActivity_ViewBinding implements Unbinder {
  public OTCOrderCreateActivity target;

  /**
   * Holds the toolbar_back view so unbind can detach its listener; each of the six fields below
   * does the same for one other clickable view.
   */
  public View view7f0806d9;

  public View view7f0803a2;

  public View view7f0803c3;

  public View view7f080546;

  public View view7f0805e8;

  public View view7f0804bc;

  public View view7f080476;

  /**
   * Every lookup fails with an exception if its id is missing or has the wrong type, so the
   * activity layout must contain all 34 views.
   */
  public OTCOrderCreateActivity_ViewBinding(final OTCOrderCreateActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, cast to the field type, stored
    // for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view; since all seven listeners call the same method, the activity
        // tells them apart by its id.
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // lock_price and market_price are separate targets of one handler, so only the view id tells
    // the activity which was tapped.
    view = Utils.findRequiredView(source, R.id.lock_price, "field 'lockPrice' and method 'onViewClicked'");
    target.lockPrice = Utils.castView(view, R.id.lock_price, "field 'lockPrice'", TextView.class);
    view7f0803a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_price, "field 'marketPrice' and method 'onViewClicked'");
    target.marketPrice = Utils.castView(view, R.id.market_price, "field 'marketPrice'", TextView.class);
    view7f0803c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, a view bound without a listener gets no click routing through this binding.
    target.priceUnit = Utils.findRequiredViewAsType(source, R.id.price_unit, "field 'priceUnit'", TextView.class);
    // The inputs are typed as EditText, so the views with these ids must be EditText or a
    // subclass.
    target.priceInput = Utils.findRequiredViewAsType(source, R.id.price_input, "field 'priceInput'", EditText.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountText'", TextView.class);
    target.amountUnit = Utils.findRequiredViewAsType(source, R.id.amount_unit, "field 'amountUnit'", TextView.class);
    target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", EditText.class);
    target.accountBalanceText = Utils.findRequiredViewAsType(source, R.id.account_balance_text, "field 'accountBalanceText'", TextView.class);
    target.accountBalance = Utils.findRequiredViewAsType(source, R.id.account_balance, "field 'accountBalance'", TextView.class);
    // The low and high limits each bind a label, an input and a unit view.
    target.priceLowLimit = Utils.findRequiredViewAsType(source, R.id.price_low_limit, "field 'priceLowLimit'", TextView.class);
    target.priceLowInput = Utils.findRequiredViewAsType(source, R.id.price_low_input, "field 'priceLowInput'", EditText.class);
    target.priceLowUnit = Utils.findRequiredViewAsType(source, R.id.price_low_unit, "field 'priceLowUnit'", TextView.class);
    target.priceHighLimit = Utils.findRequiredViewAsType(source, R.id.price_high_limit, "field 'priceHighLimit'", TextView.class);
    target.priceHighInput = Utils.findRequiredViewAsType(source, R.id.price_high_input, "field 'priceHighInput'", EditText.class);
    target.priceHighUnit = Utils.findRequiredViewAsType(source, R.id.price_high_unit, "field 'priceHighUnit'", TextView.class);
    // receive_currency, selling_coin and payment_picker are TextViews that are both bound as
    // fields and routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.receive_currency, "field 'receiveCurrency' and method 'onViewClicked'");
    target.receiveCurrency = Utils.castView(view, R.id.receive_currency, "field 'receiveCurrency'", TextView.class);
    view7f080546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selling_coin, "field 'sellingCoin' and method 'onViewClicked'");
    target.sellingCoin = Utils.castView(view, R.id.selling_coin, "field 'sellingCoin'", TextView.class);
    view7f0805e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_picker, "field 'paymentPicker' and method 'onViewClicked'");
    target.paymentPicker = Utils.castView(view, R.id.payment_picker, "field 'paymentPicker'", TextView.class);
    view7f0804bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The post button uses the same debounced listener, so a quick second tap does not reach
    // onViewClicked again.
    view = Utils.findRequiredView(source, R.id.otc_order_post, "field 'otcOrderPost' and method 'onViewClicked'");
    target.otcOrderPost = Utils.castView(view, R.id.otc_order_post, "field 'otcOrderPost'", TextView.class);
    view7f080476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalPriceText = Utils.findRequiredViewAsType(source, R.id.total_price_text, "field 'totalPriceText'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    // container must be a LinearLayout or a subclass, or the type check fails here.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.ratioTip = Utils.findRequiredViewAsType(source, R.id.ratio_tip, "field 'ratioTip'", TextView.class);
    target.ratioInput = Utils.findRequiredViewAsType(source, R.id.ratio_input, "field 'ratioInput'", EditText.class);
    // For the ratio and limit-price groups, the wrapping layouts are bound as well as their inner
    // views, under the exact container types named here.
    target.ratioInputLayout = Utils.findRequiredViewAsType(source, R.id.ratio_input_layout, "field 'ratioInputLayout'", FrameLayout.class);
    // AppCompatSeekBar is required, so a plain SeekBar with this id would fail the type check.
    target.ratioSeekbar = Utils.findRequiredViewAsType(source, R.id.ratio_seekbar, "field 'ratioSeekbar'", AppCompatSeekBar.class);
    target.ratioLayout = Utils.findRequiredViewAsType(source, R.id.ratio_layout, "field 'ratioLayout'", FrameLayout.class);
    target.limitPriceUnit = Utils.findRequiredViewAsType(source, R.id.limit_price_unit, "field 'limitPriceUnit'", TextView.class);
    target.limitPriceInput = Utils.findRequiredViewAsType(source, R.id.limit_price_input, "field 'limitPriceInput'", EditText.class);
    target.limitPriceLayout = Utils.findRequiredViewAsType(source, R.id.limit_price_layout, "field 'limitPriceLayout'", RelativeLayout.class);
    target.feeDes = Utils.findRequiredViewAsType(source, R.id.fee_des, "field 'feeDes'", TextView.class);
  }

  @Override
  public void unbind() {
    OTCOrderCreateActivity target = this.target;
    // A second call throws, so the owner must call unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field, so a repeated call is rejected even if this call
    // fails part way.
    this.target = null;

    // Nulling all 34 fields drops the activity's references to the released views; the activity
    // must not use them afterwards.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.lockPrice = null;
    target.marketPrice = null;
    target.priceUnit = null;
    target.priceInput = null;
    target.amountText = null;
    target.amountUnit = null;
    target.amountInput = null;
    target.accountBalanceText = null;
    target.accountBalance = null;
    target.priceLowLimit = null;
    target.priceLowInput = null;
    target.priceLowUnit = null;
    target.priceHighLimit = null;
    target.priceHighInput = null;
    target.priceHighUnit = null;
    target.receiveCurrency = null;
    target.sellingCoin = null;
    target.paymentTitle = null;
    target.paymentPicker = null;
    target.otcOrderPost = null;
    target.totalPriceText = null;
    target.totalPrice = null;
    target.container = null;
    target.ratioTip = null;
    target.ratioInput = null;
    target.ratioInputLayout = null;
    target.ratioSeekbar = null;
    target.ratioLayout = null;
    target.limitPriceUnit = null;
    target.limitPriceInput = null;
    target.limitPriceLayout = null;
    target.feeDes = null;

    // Listeners are removed before the stored views are dropped, since each listener holds the
    // activity as target.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0803a2.setOnClickListener(null);
    view7f0803a2 = null;
    view7f0803c3.setOnClickListener(null);
    view7f0803c3 = null;
    view7f080546.setOnClickListener(null);
    view7f080546 = null;
    view7f0805e8.setOnClickListener(null);
    view7f0805e8 = null;
    view7f0804bc.setOnClickListener(null);
    view7f0804bc = null;
    view7f080476.setOnClickListener(null);
    view7f080476 = null;
  }
}
