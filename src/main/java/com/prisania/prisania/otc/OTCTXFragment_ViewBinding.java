/*
 * Assigns OTCTXFragment's tabLayout and viewPager from its inflated view and clears them in
 * unbind. OTCTXFragment.onDestroyView calls unbind, and a second call throws because target is set
 * to null first.
 */
package com.prisania.prisania.otc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class OTCTXFragment_ViewBinding implements Unbinder {
  public OTCTXFragment target;

  @UiThread
  public OTCTXFragment_ViewBinding(OTCTXFragment target, View source) {
    this.target = target;

    // If either id is missing or of another type, binding throws inside onCreateView.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTCTXFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
