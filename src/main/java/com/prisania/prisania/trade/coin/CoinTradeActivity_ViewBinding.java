/*
 * Looks up every view the trading screen uses in the inflated layout and stores each in a field of
 * the target activity. Each of the twenty clickable views is wired to target.onViewClicked through
 * a DebouncingOnClickListener. The clickable views are also kept in this object's own fields, so
 * unbind can remove their listeners later. Construction must run on the UI thread before the
 * activity touches any bound field. unbind may be called once; a second call throws because target
 * is already null.
 */
package com.prisania.prisania.trade.coin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Binds the trading screen's views into the activity's fields and routes every clickable view to
 * onViewClicked, which tells them apart by view id.
 */
public class CoinTradeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its being null is also the sign that the bindings
   * were already cleared.
   */
  public CoinTradeActivity target;

  /**
   * Kept apart from target.toolbarText so unbind can still reach the view to remove its listener
   * after the activity's field is nulled.
   */
  public View viewToolbarText;

  public View viewMarketImage;

  public View viewCurrencyPair;

  public View viewPriceInCoin;

  public View viewPriceInUsd;

  public View viewBuyTitle;

  public View viewSellTitle;

  public View viewBuyType;

  public View viewPercent25;

  public View viewPercent50;

  public View viewPercent75;

  public View viewPercent100;

  public View viewBuyCoinCharge;

  public View viewSellCoinCharge;

  public View viewBuy;

  /**
   * The back, price step and volume step buttons have no activity field. These holders are the
   * only references to them, and unbind relies on them to detach the listeners.
   */
  public View viewToolbarBack;

  public View viewPriceMinus;

  public View viewPricePlus;

  public View viewVolumeMinus;

  public View viewVolumePlus;

  @UiThread
  public CoinTradeActivity_ViewBinding(final CoinTradeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: the view is found once, cast into the activity
    // field, kept in its holder, and given its listener.
    View view;
    // Views with no click handler are found and cast in a single step.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The description string is used only in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    // castView checks the type against TextView; a layout that turns toolbar_text into another
    // widget fails here.
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    viewToolbarText = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until its
    // posted re-enable runs on the main thread. A quick double tap therefore reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twenty clickable views share this one handler, which must tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    // The scroll container is bound for the activity's use only and has no click handling.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.market_image, "field 'marketImage' and method 'onViewClicked'");
    target.marketImage = Utils.castView(view, R.id.market_image, "field 'marketImage'", ImageView.class);
    viewMarketImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.currency_pair, "field 'currencyPair' and method 'onViewClicked'");
    target.currencyPair = Utils.castView(view, R.id.currency_pair, "field 'currencyPair'", TextView.class);
    viewCurrencyPair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_in_coin, "field 'priceInCoin' and method 'onViewClicked'");
    target.priceInCoin = Utils.castView(view, R.id.price_in_coin, "field 'priceInCoin'", TextView.class);
    viewPriceInCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_in_usd, "field 'priceInUsd' and method 'onViewClicked'");
    target.priceInUsd = Utils.castView(view, R.id.price_in_usd, "field 'priceInUsd'", TextView.class);
    viewPriceInUsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_title, "field 'buyTitle' and method 'onViewClicked'");
    target.buyTitle = Utils.castView(view, R.id.buy_title, "field 'buyTitle'", TextView.class);
    viewBuyTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_title, "field 'sellTitle' and method 'onViewClicked'");
    target.sellTitle = Utils.castView(view, R.id.sell_title, "field 'sellTitle'", TextView.class);
    viewSellTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is named buyTypeView while the id is buy_type; the description strings follow the
    // field name.
    view = Utils.findRequiredView(source, R.id.buy_type, "field 'buyTypeView' and method 'onViewClicked'");
    target.buyTypeView = Utils.castView(view, R.id.buy_type, "field 'buyTypeView'", TextView.class);
    viewBuyType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coin price is an editable EditText, while the USD price beside it is a plain TextView.
    target.inCoinPrice = Utils.findRequiredViewAsType(source, R.id.in_coin_price, "field 'inCoinPrice'", EditText.class);
    target.inUSDPrice = Utils.findRequiredViewAsType(source, R.id.in_usd_price, "field 'inUSDPrice'", TextView.class);
    target.priceMarket = Utils.findRequiredViewAsType(source, R.id.price_market, "field 'priceMarket'", TextView.class);
    // The volume input is the second editable field; the percent buttons below are also wired to
    // onViewClicked.
    target.buyCoinVolume = Utils.findRequiredViewAsType(source, R.id.buy_coin_volume, "field 'buyCoinVolume'", EditText.class);
    // The four percent buttons are bound one after another, each with its own holder, so unbind
    // can clear them independently.
    view = Utils.findRequiredView(source, R.id.percent_25, "field 'percent25' and method 'onViewClicked'");
    target.percent25 = Utils.castView(view, R.id.percent_25, "field 'percent25'", TextView.class);
    viewPercent25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.percent_50, "field 'percent50' and method 'onViewClicked'");
    target.percent50 = Utils.castView(view, R.id.percent_50, "field 'percent50'", TextView.class);
    viewPercent50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.percent_75, "field 'percent75' and method 'onViewClicked'");
    target.percent75 = Utils.castView(view, R.id.percent_75, "field 'percent75'", TextView.class);
    viewPercent75 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.percent_100, "field 'percent100' and method 'onViewClicked'");
    target.percent100 = Utils.castView(view, R.id.percent_100, "field 'percent100'", TextView.class);
    viewPercent100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The buy-side and sell-side charge labels are both clickable, while their balance texts are
    // bound without listeners.
    view = Utils.findRequiredView(source, R.id.buy_coin_charge, "field 'buyCoinCharge' and method 'onViewClicked'");
    target.buyCoinCharge = Utils.castView(view, R.id.buy_coin_charge, "field 'buyCoinCharge'", TextView.class);
    viewBuyCoinCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.buyCoinBalanceText = Utils.findRequiredViewAsType(source, R.id.buy_coin_balance_text, "field 'buyCoinBalanceText'", TextView.class);
    target.buyCoinBalance = Utils.findRequiredViewAsType(source, R.id.buy_coin_balance, "field 'buyCoinBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sell_coin_charge, "field 'sellCoinCharge' and method 'onViewClicked'");
    target.sellCoinCharge = Utils.castView(view, R.id.sell_coin_charge, "field 'sellCoinCharge'", TextView.class);
    viewSellCoinCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sellCoinBalanceText = Utils.findRequiredViewAsType(source, R.id.sell_coin_balance_text, "field 'sellCoinBalanceText'", TextView.class);
    target.sellCoinBalance = Utils.findRequiredViewAsType(source, R.id.sell_coin_balance, "field 'sellCoinBalance'", TextView.class);
    target.canBuy = Utils.findRequiredViewAsType(source, R.id.can_buy, "field 'canBuy'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    // The buy button goes through the same debounced handler as every other clickable view, so a
    // repeated tap is dropped the same way.
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'onViewClicked'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The order book and open-orders lists are bound as RecyclerViews without click wiring; any
    // item clicks must be set up by the activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", View.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderTitleView = Utils.findRequiredViewAsType(source, R.id.order_title_view, "field 'orderTitleView'", TextView.class);
    target.inCoinPriceLayout = Utils.findRequiredViewAsType(source, R.id.in_coin_price_layout, "field 'inCoinPriceLayout'", View.class);
    // This lookup asks only for the method, so the view must exist but is not stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The price and volume step buttons are likewise bound only for their clicks and kept only in
    // this object.
    view = Utils.findRequiredView(source, R.id.price_minus, "method 'onViewClicked'");
    viewPriceMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_plus, "method 'onViewClicked'");
    viewPricePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_minus, "method 'onViewClicked'");
    viewVolumeMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_plus, "method 'onViewClicked'");
    viewVolumePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then removes each click listener and drops its holder, so
   * neither object keeps views alive after the activity goes away.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is nulled before the activity's view fields are cleared.
    CoinTradeActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field assigned in the constructor is cleared here. A field added to the
    // constructor must be added here too, or the activity keeps the old view.
    target.toolbarTitle = null;
    target.toolbarText = null;
    target.scrollView = null;
    target.marketImage = null;
    target.currencyPair = null;
    target.priceInCoin = null;
    target.priceInUsd = null;
    target.buyTitle = null;
    target.sellTitle = null;
    target.buyTypeView = null;
    target.inCoinPrice = null;
    target.inUSDPrice = null;
    target.priceMarket = null;
    target.buyCoinVolume = null;
    target.percent25 = null;
    target.percent50 = null;
    target.percent75 = null;
    target.percent100 = null;
    target.buyCoinCharge = null;
    target.buyCoinBalanceText = null;
    target.buyCoinBalance = null;
    target.sellCoinCharge = null;
    target.sellCoinBalanceText = null;
    target.sellCoinBalance = null;
    target.canBuy = null;
    target.balance = null;
    target.buy = null;
    target.recyclerView = null;
    target.divider = null;
    target.orderRecyclerView = null;
    target.orderTitleView = null;
    target.inCoinPriceLayout = null;

    // Removing the listener matters because each debouncing listener captures target, so a view
    // left attached would keep the activity reachable.
    viewToolbarText.setOnClickListener(null);
    viewToolbarText = null;
    viewMarketImage.setOnClickListener(null);
    viewMarketImage = null;
    viewCurrencyPair.setOnClickListener(null);
    viewCurrencyPair = null;
    viewPriceInCoin.setOnClickListener(null);
    viewPriceInCoin = null;
    viewPriceInUsd.setOnClickListener(null);
    viewPriceInUsd = null;
    viewBuyTitle.setOnClickListener(null);
    viewBuyTitle = null;
    viewSellTitle.setOnClickListener(null);
    viewSellTitle = null;
    viewBuyType.setOnClickListener(null);
    viewBuyType = null;
    viewPercent25.setOnClickListener(null);
    viewPercent25 = null;
    viewPercent50.setOnClickListener(null);
    viewPercent50 = null;
    viewPercent75.setOnClickListener(null);
    viewPercent75 = null;
    viewPercent100.setOnClickListener(null);
    viewPercent100 = null;
    viewBuyCoinCharge.setOnClickListener(null);
    viewBuyCoinCharge = null;
    viewSellCoinCharge.setOnClickListener(null);
    viewSellCoinCharge = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    // The method-only views are released the same way as the field-backed ones, through their
    // holders.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewPriceMinus.setOnClickListener(null);
    viewPriceMinus = null;
    viewPricePlus.setOnClickListener(null);
    viewPricePlus = null;
    viewVolumeMinus.setOnClickListener(null);
    viewVolumeMinus = null;
    viewVolumePlus.setOnClickListener(null);
    viewVolumePlus = null;
  }
}
