/*
 * Connects a DepthFragment to its inflated layout. The constructor stores the price heading, the
 * two index labels, the two volume headings and the list into the fragment's fields, and throws if
 * any id is absent or of the wrong class. unbind nulls those fields again. DepthFragment unbinds
 * in onDestroyView, so each view gets one binding and one unbind.
 */
package com.prisania.prisania.trade.market;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class DepthFragment_ViewBinding implements Unbinder {
  public DepthFragment target;

  @UiThread
  public DepthFragment_ViewBinding(DepthFragment target, View source) {
    this.target = target;

    target.priceInCoin = Utils.findRequiredViewAsType(source, R.id.price_in_coin, "field 'priceInCoin'", TextView.class);
    target.buyIndex = Utils.findRequiredViewAsType(source, R.id.buy_index, "field 'buyIndex'", TextView.class);
    target.buyVolume = Utils.findRequiredViewAsType(source, R.id.buy_volume, "field 'buyVolume'", TextView.class);
    target.sellIndex = Utils.findRequiredViewAsType(source, R.id.sell_index, "field 'sellIndex'", TextView.class);
    target.sellVolume = Utils.findRequiredViewAsType(source, R.id.sell_volume, "field 'sellVolume'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepthFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceInCoin = null;
    target.buyIndex = null;
    target.buyVolume = null;
    target.sellIndex = null;
    target.sellVolume = null;
    target.recyclerView = null;
  }
}
