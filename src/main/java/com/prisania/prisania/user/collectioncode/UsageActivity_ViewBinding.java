/*
 * Connects UsageActivity's view fields and back-button click to the inflated layout, and undoes
 * this in unbind. The constructor looks up each required view by id and throws if one is missing
 * or has the wrong type. unbind may run only once.
 */
package com.prisania.prisania.user.collectioncode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class UsageActivity_ViewBinding implements Unbinder {
  public UsageActivity target;

  /**
   * Back-button view, kept so unbind can remove its click listener.
   */
  public View view7f0806d9;

  @UiThread
  public UsageActivity_ViewBinding(final UsageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabLayout.class);
    // Looked up only to attach the click listener, so it is not stored in a target field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.viewPager = null;
    target.indicator = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
