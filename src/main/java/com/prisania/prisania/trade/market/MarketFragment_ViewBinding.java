/*
 * Binds MarketFragment's tab strip and pager fields from the root view, failing if either is
 * missing or mistyped, and clears them on unbind. MarketFragment keeps the returned Unbinder and
 * calls unbind once in onDestroyView, since a second call throws.
 */
package com.prisania.prisania.trade.market;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class MarketFragment_ViewBinding implements Unbinder {
    public MarketFragment target;

    public MarketFragment_ViewBinding(MarketFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
