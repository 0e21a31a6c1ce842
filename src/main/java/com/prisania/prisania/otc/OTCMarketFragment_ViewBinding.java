/*
 * Binds the market fragment's two status texts, its tab strip and its pager to the fragment's
 * fields. A click on online_layout calls the fragment's onViewClicked with no arguments. unbind
 * clears those fields, removes the listener and may run only once.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class OTCMarketFragment_ViewBinding implements Unbinder {
  public OTCMarketFragment target;

  /**
   * Held only so unbind can detach the listener; this view has no matching fragment field.
   */
  public View view7f08044c;

  public OTCMarketFragment_ViewBinding(final OTCMarketFragment target, View source) {
    this.target = target;

    View view;
    target.onlineSymbol = Utils.findRequiredViewAsType(source, R.id.online_symbol, "field 'onlineSymbol'", TextView.class);
    target.onlineDes = Utils.findRequiredViewAsType(source, R.id.online_des, "field 'onlineDes'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.online_layout, "method 'onViewClicked'");
    view7f08044c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the fragment's handler takes no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OTCMarketFragment target = this.target;
    // After the first unbind target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineSymbol = null;
    target.onlineDes = null;
    target.tabLayout = null;
    target.viewPager = null;

    view7f08044c.setOnClickListener(null);
    view7f08044c = null;
  }
}
