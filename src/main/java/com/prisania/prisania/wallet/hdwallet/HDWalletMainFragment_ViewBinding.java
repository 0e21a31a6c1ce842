/*
 * Connects HDWalletMainFragment to its layout. Required views are looked up by id and placed in
 * the fragment's public fields, and a missing or wrongly typed view throws at bind time. Only the
 * coin manager view is clickable, so it is the only one kept here for unbind to remove its
 * listener.
 */
package com.prisania.prisania.wallet.hdwallet;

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

public class HDWalletMainFragment_ViewBinding implements Unbinder {
  public HDWalletMainFragment target;

  public View coinManagerView;

  public HDWalletMainFragment_ViewBinding(final HDWalletMainFragment target, View source) {
    this.target = target;

    View view;
    // The view with id tabLayout is cast to a LinearLayout, while the one with id indicator is the
    // TabLayout; the field types must match these casts.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabLayout.class);
    target.coinTitle = Utils.findRequiredViewAsType(source, R.id.coin_title, "field 'coinTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coin_manager, "field 'coinManager' and method 'onViewClicked'");
    target.coinManager = Utils.castView(view, R.id.coin_manager, "field 'coinManager'", ImageView.class);
    coinManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the activities' handlers, the fragment's onViewClicked takes no view, because
        // only one view calls it.
        target.onViewClicked();
      }
    });
    target.coinHeadLayout = Utils.findRequiredViewAsType(source, R.id.coin_head_layout, "field 'coinHeadLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HDWalletMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than null the fields again.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.indicator = null;
    target.coinTitle = null;
    target.coinManager = null;
    target.coinHeadLayout = null;
    target.recyclerView = null;

    coinManagerView.setOnClickListener(null);
    coinManagerView = null;
  }
}
