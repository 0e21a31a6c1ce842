/*
 * Connects a LatestTxFragment to its layout. The constructor stores the list and the price and
 * volume headings into the fragment's fields, throwing if an id is missing or of another class.
 * unbind nulls them again and throws if called a second time.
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

public class LatestTxFragment_ViewBinding implements Unbinder {
  public LatestTxFragment target;

  @UiThread
  public LatestTxFragment_ViewBinding(LatestTxFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the view is absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txPrice = Utils.findRequiredViewAsType(source, R.id.tx_price, "field 'txPrice'", TextView.class);
    target.txVolume = Utils.findRequiredViewAsType(source, R.id.tx_volume, "field 'txVolume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestTxFragment target = this.target;
    // Clearing target first is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txPrice = null;
    target.txVolume = null;
  }
}
