/*
 * Wires a JoinConditionActivity to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also attaches debounced click listeners to
 * six clickable views, all routed to the single onViewClicked method. unbind reverses this: it
 * nulls the activity's fields and detaches every listener, so it must run once, after
 * construction.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class JoinConditionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared and makes a second
   * unbind throw.
   */
  public JoinConditionActivity target;

  /**
   * The clickable views are also kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields are nulled. toolbarBackView has no matching activity
   * field at all.
   */
  public View coinSelectorView;

  public View valueInUsdtView;

  public View valueInCoinView;

  public View doneView;

  public View bottomLayoutView;

  public View toolbarBackView;

  public JoinConditionActivity_ViewBinding(final JoinConditionActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    View view;
    // findRequiredView fails with an exception naming the field and method if the layout lacks
    // this id. The one lookup then feeds both the typed field, through castView, and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.coin_selector, "field 'coinSelector' and method 'onViewClicked'");
    target.coinSelector = Utils.castView(view, R.id.coin_selector, "field 'coinSelector'", TextView.class);
    coinSelectorView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap cannot
    // run onViewClicked twice. Every listener passes the clicked view, so the activity has to
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.value_in_usdt, "field 'valueInUsdt' and method 'onViewClicked'");
    target.valueInUsdt = Utils.castView(view, R.id.value_in_usdt, "field 'valueInUsdt'", TextView.class);
    valueInUsdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.value_in_coin, "field 'valueInCoin' and method 'onViewClicked'");
    target.valueInCoin = Utils.castView(view, R.id.value_in_coin, "field 'valueInCoin'", TextView.class);
    valueInCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.valueCoinName = Utils.findRequiredViewAsType(source, R.id.value_coin_name, "field 'valueCoinName'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    target.valueInput = Utils.findRequiredViewAsType(source, R.id.value_input, "field 'valueInput'", EditText.class);
    target.valueCoin = Utils.findRequiredViewAsType(source, R.id.value_coin, "field 'valueCoin'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    target.valueInCoinLayout = Utils.findRequiredViewAsType(source, R.id.value_in_coin_layout, "field 'valueInCoinLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout' and method 'onViewClicked'");
    target.bottomLayout = Utils.castView(view, R.id.bottom_layout, "field 'bottomLayout'", FrameLayout.class);
    bottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here. The back view is not stored on the activity, only in
    // toolbarBackView for later cleanup.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a repeated call hits the null check and throws instead of
    // touching the views a second time.
    JoinConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tag1 = null;
    target.coinSelector = null;
    target.tag2 = null;
    target.valueInUsdt = null;
    target.valueInCoin = null;
    target.valueCoinName = null;
    target.tag3 = null;
    target.valueInput = null;
    target.valueCoin = null;
    target.rate = null;
    target.done = null;
    target.inputLayout = null;
    target.valueInCoinLayout = null;
    target.bottomLayout = null;

    // Each anonymous listener captures the activity, so detaching them drops those references even
    // if the views outlive it.
    coinSelectorView.setOnClickListener(null);
    coinSelectorView = null;
    valueInUsdtView.setOnClickListener(null);
    valueInUsdtView = null;
    valueInCoinView.setOnClickListener(null);
    valueInCoinView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    bottomLayoutView.setOnClickListener(null);
    bottomLayoutView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
