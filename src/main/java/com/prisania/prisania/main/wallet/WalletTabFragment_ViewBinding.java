/*
 * Connects WalletTabFragment to the views of its inflated layout. The constructor looks up every
 * view it needs under `source`, stores the typed views in the fragment's fields, and gives
 * clickable views a listener that calls `target.onViewClicked`. It also keeps its own reference to
 * each view that got a listener, so that `unbind` can detach those listeners later. Call the
 * constructor once per layout, then call `unbind` exactly once; a second call to `unbind` throws.
 */
package com.prisania.prisania.main.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;

public class WalletTabFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, so a null value here means the bindings are already cleared.
   */
  public WalletTabFragment target;

  /**
   * Each `view7f…` field holds a view that received a click listener. `unbind` uses these
   * references to remove the listeners, including on views that have no field in the fragment.
   */
  public View view7f080451;

  public View view7f0800cc;

  public View view7f080260;

  public View view7f08025c;

  public View view7f080774;

  public View view7f0801b2;

  public View view7f08044f;

  public View view7f080305;

  public View view7f0801af;

  public View view7f0801b5;

  public View view7f080410;

  /**
   * Every lookup is a required one. If an id is missing from `source`, or its view is not of the
   * expected class, ButterKnife throws an error that includes the quoted description.
   */
  public WalletTabFragment_ViewBinding(final WalletTabFragment target, View source) {
    this.target = target;

    View view;
    target.onlineWalletAmount = Utils.findRequiredViewAsType(source, R.id.online_wallet_amount, "field 'onlineWalletAmount'", TextView.class);
    // Finding and casting happen in separate steps because the raw view is needed twice: once cast
    // for the field, and once uncast for the listener and the `view7f…` reference.
    view = Utils.findRequiredView(source, R.id.online_wallet_amount_toggle, "field 'onlineWalletAmountToggle' and method 'onViewClicked'");
    target.onlineWalletAmountToggle = Utils.castView(view, R.id.online_wallet_amount_toggle, "field 'onlineWalletAmountToggle'", ImageView.class);
    view7f080451 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been handled. This keeps a quick double tap from calling `onViewClicked` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All listeners call the same `onViewClicked` method. The only thing that tells them apart
        // is the view passed in as `p0`.
        target.onViewClicked(p0);
      }
    });
    target.coinImg = Utils.findRequiredViewAsType(source, R.id.coin_img, "field 'coinImg'", SimpleDraweeView.class);
    target.coinName = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'coinName'", TextView.class);
    target.coinAmount = Utils.findRequiredViewAsType(source, R.id.coin_amount, "field 'coinAmount'", TextView.class);
    target.coinUsdt = Utils.findRequiredViewAsType(source, R.id.coin_usdt, "field 'coinUsdt'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    // `btc`, `eth`, `eos` and `trx` follow the same pattern as the toggle above: each fills a
    // `TextView` field and also gets the shared click handler.
    view = Utils.findRequiredView(source, R.id.btc, "field 'btc' and method 'onViewClicked'");
    target.btc = Utils.castView(view, R.id.btc, "field 'btc'", TextView.class);
    view7f0800cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eth, "field 'eth' and method 'onViewClicked'");
    target.eth = Utils.castView(view, R.id.eth, "field 'eth'", TextView.class);
    view7f080260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eos, "field 'eos' and method 'onViewClicked'");
    target.eos = Utils.castView(view, R.id.eos, "field 'eos'", TextView.class);
    view7f08025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trx, "field 'trx' and method 'onViewClicked'");
    target.trx = Utils.castView(view, R.id.trx, "field 'trx'", TextView.class);
    view7f080774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coldWalletAmount = Utils.findRequiredViewAsType(source, R.id.cold_wallet_amount, "field 'coldWalletAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cold_wallet_amount_toggle, "field 'coldWalletAmountToggle' and method 'onViewClicked'");
    target.coldWalletAmountToggle = Utils.castView(view, R.id.cold_wallet_amount_toggle, "field 'coldWalletAmountToggle'", ImageView.class);
    view7f0801b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.onlineWalletTip = Utils.findRequiredViewAsType(source, R.id.online_wallet_tip, "field 'onlineWalletTip'", LinearLayout.class);
    target.onlineWalletTipText = Utils.findRequiredViewAsType(source, R.id.online_wallet_tip_text, "field 'onlineWalletTipText'", TextView.class);
    // These views are bound only for clicks and get no fragment field. Their `view7f…` reference
    // is the only handle `unbind` has to detach them.
    view = Utils.findRequiredView(source, R.id.online_wallet, "method 'onViewClicked'");
    view7f08044f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_wallet, "method 'onViewClicked'");
    view7f080305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cold_wallet, "method 'onViewClicked'");
    view7f0801af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_code, "method 'onViewClicked'");
    view7f0801b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `collection_code` and `my_collection_code` both go to the same handler, just like every
    // other clickable view here.
    view = Utils.findRequiredView(source, R.id.my_collection_code, "method 'onViewClicked'");
    view7f080410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field first means that any later call hits the
    // null check and throws instead of clearing twice.
    WalletTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets it drop its references to a view hierarchy that may
    // already be destroyed.
    target.onlineWalletAmount = null;
    target.onlineWalletAmountToggle = null;
    target.coinImg = null;
    target.coinName = null;
    target.coinAmount = null;
    target.coinUsdt = null;
    target.lineChart = null;
    target.processing = null;
    target.btc = null;
    target.eth = null;
    target.eos = null;
    target.trx = null;
    target.coldWalletAmount = null;
    target.coldWalletAmountToggle = null;
    target.onlineWalletTip = null;
    target.onlineWalletTipText = null;

    // Each anonymous listener captures `target`. Removing the listener cuts the path from the view
    // back to the fragment, and nulling the field then releases the view itself.
    view7f080451.setOnClickListener(null);
    view7f080451 = null;
    view7f0800cc.setOnClickListener(null);
    view7f0800cc = null;
    view7f080260.setOnClickListener(null);
    view7f080260 = null;
    view7f08025c.setOnClickListener(null);
    view7f08025c = null;
    view7f080774.setOnClickListener(null);
    view7f080774 = null;
    view7f0801b2.setOnClickListener(null);
    view7f0801b2 = null;
    view7f08044f.setOnClickListener(null);
    view7f08044f = null;
    view7f080305.setOnClickListener(null);
    view7f080305 = null;
    view7f0801af.setOnClickListener(null);
    view7f0801af = null;
    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
    view7f080410.setOnClickListener(null);
    view7f080410 = null;
  }
}
