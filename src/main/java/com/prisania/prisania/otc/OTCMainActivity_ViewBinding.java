/*
 * Binds the views of an OTCMainActivity layout to the activity's fields, sends clicks on six of
 * them to its onViewClicked method, and undoes all of this on unbind. The constructor looks up
 * each view in the given root and casts it where a field needs it. It keeps a reference to every
 * clickable view in its own field and attaches a debouncing listener. unbind may run only once,
 * after the constructor. It clears the activity's fields first, then removes the listeners through
 * the kept references.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  public OTCMainActivity target;

  /**
   * Kept only so unbind can remove the click listener later; the same holds for the other View
   * fields below.
   */
  public View view7f080471;

  public View view7f08066d;

  public View view7f080674;

  public View view7f08066f;

  public View view7f08066e;

  public View view7f080475;

  public OTCMainActivity_ViewBinding(final OTCMainActivity target, View source) {
    this.target = target;

    View view;
    target.otcTitle = Utils.findRequiredViewAsType(source, R.id.otc_title, "field 'otcTitle'", TextView.class);
    // One lookup serves two purposes: the View is cast into the otcAdd field and also gets a click
    // listener. A missing id makes the lookup throw instead of returning null.
    view = Utils.findRequiredView(source, R.id.otc_add, "field 'otcAdd' and method 'onViewClicked'");
    target.otcAdd = Utils.castView(view, R.id.otc_add, "field 'otcAdd'", ImageView.class);
    view7f080471 = view;
    // Each listener passes the clicked view itself to onViewClicked, so the activity must tell the
    // buttons apart by that view's id. The debouncing base class drops repeat clicks that are
    // posted before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab_market, "field 'tabMarket' and method 'onViewClicked'");
    target.tabMarket = Utils.castView(view, R.id.tab_market, "field 'tabMarket'", TextView.class);
    view7f08066d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_tx, "field 'tabTx' and method 'onViewClicked'");
    target.tabTx = Utils.castView(view, R.id.tab_tx, "field 'tabTx'", TextView.class);
    view7f080674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my_order, "field 'tabMyOrder' and method 'onViewClicked'");
    target.tabMyOrder = Utils.castView(view, R.id.tab_my_order, "field 'tabMyOrder'", TextView.class);
    view7f08066f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my, "field 'tabMy' and method 'onViewClicked'");
    target.tabMy = Utils.castView(view, R.id.tab_my, "field 'tabMy'", TextView.class);
    view7f08066e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets a listener but no activity field, so only its click is wired.
    view = Utils.findRequiredView(source, R.id.otc_close, "method 'onViewClicked'");
    view7f080475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTCMainActivity target = this.target;
    // After the first call target is null, so a second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otcTitle = null;
    target.otcAdd = null;
    target.viewPager = null;
    target.tabMarket = null;
    target.tabTx = null;
    target.tabMyOrder = null;
    target.tabMy = null;

    // Removing the listeners means the views no longer hold the anonymous classes that capture the
    // activity.
    view7f080471.setOnClickListener(null);
    view7f080471 = null;
    view7f08066d.setOnClickListener(null);
    view7f08066d = null;
    view7f080674.setOnClickListener(null);
    view7f080674 = null;
    view7f08066f.setOnClickListener(null);
    view7f08066f = null;
    view7f08066e.setOnClickListener(null);
    view7f08066e = null;
    view7f080475.setOnClickListener(null);
    view7f080475 = null;
  }
}
