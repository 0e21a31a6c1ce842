/*
 * Connects ExTransactionFragment's buy and sell buttons, tab strip and pager to the inflated
 * fragment view. It sends clicks on the buy, sell, back and add views to the fragment's
 * onViewClicked(View), which dispatches on the view id. The fragment creates this binding in
 * onCreateView and releases it through unbind in onDestroyView, so the fields are valid only
 * between those two calls.
 */
package com.prisania.prisania.exchange.tx;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class ExTransactionFragment_ViewBinding implements Unbinder {
  public ExTransactionFragment target;

  public View exchangeBuyView;
  public View exchangeSellView;
  public View toolbarBackView;
  public View toolbarAddView;

  public ExTransactionFragment_ViewBinding(final ExTransactionFragment target, View source) {
    this.target = target;

    View view;
    // Buy and sell are fetched once as View, so the same instance becomes both the field and the
    // click target. A missing id or a wrong view class throws at bind time.
    view = Utils.findRequiredView(source, R.id.exchange_buy, "field 'exchangeBuy' and method 'onViewClicked'");
    target.exchangeBuy = Utils.castView(view, R.id.exchange_buy, "field 'exchangeBuy'", TextView.class);
    exchangeBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_sell, "field 'exchangeSell' and method 'onViewClicked'");
    target.exchangeSell = Utils.castView(view, R.id.exchange_sell, "field 'exchangeSell'", TextView.class);
    exchangeSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Back and add have no fragment field, and their references here exist only so unbind can
    // clear the listeners.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_add, "method 'onViewClicked'");
    toolbarAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExTransactionFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exchangeBuy = null;
    target.exchangeSell = null;
    target.tabLayout = null;
    target.viewPager = null;

    exchangeBuyView.setOnClickListener(null);
    exchangeBuyView = null;
    exchangeSellView.setOnClickListener(null);
    exchangeSellView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarAddView.setOnClickListener(null);
    toolbarAddView = null;
  }
}
