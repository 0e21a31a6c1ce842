/*
 * Binds WalletMainActivity's views from a root View. The constructor looks up ten views by id into
 * the activity's fields and attaches click handlers to four views, and each handler forwards to
 * target.onViewClicked. unbind reverses both steps. The view7f fields hold the four clickable
 * views so unbind can detach their listeners: coin_manager and cw_update_banner are also stored in
 * activity fields, while toolbar_back and toolbar_more are kept only here. unbind may be called
 * once, and a second call throws.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class WalletMainActivity_ViewBinding implements Unbinder {

  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public WalletMainActivity target;

  public View view7f08019a;

  public View view7f08020d;

  public View view7f0806d9;

  public View view7f0806e0;

  /**
   * This must run after the activity's layout is inflated, because each lookup uses ButterKnife's
   * find-required calls. Those throw, naming the description string, when an id is absent from
   * source.
   */
  public WalletMainActivity_ViewBinding(final WalletMainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabLayout.class);
    target.coinTitle = Utils.findRequiredViewAsType(source, R.id.coin_title, "field 'coinTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    // coin_manager is both a field and a click source, so it is found once as a plain View and
    // cast to ImageView for the field, and that same View gets the listener.
    view = Utils.findRequiredView(source, R.id.coin_manager, "field 'coinManager' and method 'onViewClicked'");
    target.coinManager = Utils.castView(view, R.id.coin_manager, "field 'coinManager'", ImageView.class);
    view7f08019a = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.coinHeadLayout = Utils.findRequiredViewAsType(source, R.id.coin_head_layout, "field 'coinHeadLayout'", FrameLayout.class);
    target.cwUpdateText = Utils.findRequiredViewAsType(source, R.id.cw_update_text, "field 'cwUpdateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cw_update_banner, "field 'cwUpdateBanner' and method 'onViewClicked'");
    target.cwUpdateBanner = Utils.castView(view, R.id.cw_update_banner, "field 'cwUpdateBanner'", FrameLayout.class);
    view7f08020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toolbar_back and toolbar_more have no activity field, so only the view7f fields keep them
    // for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onViewClicked'");
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletMainActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;
    target.viewPager = null;
    target.indicator = null;
    target.coinTitle = null;
    target.tabLayout = null;
    target.coinManager = null;
    target.coinHeadLayout = null;
    target.cwUpdateText = null;
    target.cwUpdateBanner = null;

    // Removing the listeners drops the anonymous handlers, which reference the activity, and the
    // view references are released after.
    view7f08019a.setOnClickListener(null);
    view7f08019a = null;
    view7f08020d.setOnClickListener(null);
    view7f08020d = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
  }
}
