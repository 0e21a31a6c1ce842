/*
 * Connects TreeholeFilterDialog to its inflated layout. The constructor looks up each control by
 * id, stores it in the dialog's public view fields, and routes its clicks to the dialog's
 * onViewClicked. It keeps its own references to the clicked views so that unbind can later remove
 * the listeners and clear the dialog's fields. The dialog creates it through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView. Each instance can be unbound only once.
 */
package com.prisania.prisania.treehole.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TreeholeFilterDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  public TreeholeFilterDialog target;

  /**
   * These are held only so unbind can detach the click listeners. The confirm control has no
   * dialog field, so confirmView is its only reference.
   */
  public View closeView;
  public View maleView;
  public View femaleView;
  public View after00View;
  public View after95View;
  public View after90View;
  public View after85View;
  public View after80View;
  public View confirmView;

  @UiThread
  public TreeholeFilterDialog_ViewBinding(TreeholeFilterDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // Clicks go through a debouncing listener, so rapid repeat taps are collapsed before reaching
    // onViewClicked. The clicked view is passed on, and its id picks the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_male, "field 'filterMale' and method 'onViewClicked'");
    target.filterMale = Utils.castView(view, R.id.filter_male, "field 'filterMale'", TextView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_female, "field 'filterFemale' and method 'onViewClicked'");
    target.filterFemale = Utils.castView(view, R.id.filter_female, "field 'filterFemale'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_after_00, "field 'filterAfter00' and method 'onViewClicked'");
    target.filterAfter00 = Utils.castView(view, R.id.filter_after_00, "field 'filterAfter00'", TextView.class);
    after00View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_after_95, "field 'filterAfter95' and method 'onViewClicked'");
    target.filterAfter95 = Utils.castView(view, R.id.filter_after_95, "field 'filterAfter95'", TextView.class);
    after95View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_after_90, "field 'filterAfter90' and method 'onViewClicked'");
    target.filterAfter90 = Utils.castView(view, R.id.filter_after_90, "field 'filterAfter90'", TextView.class);
    after90View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_after_85, "field 'filterAfter85' and method 'onViewClicked'");
    target.filterAfter85 = Utils.castView(view, R.id.filter_after_85, "field 'filterAfter85'", TextView.class);
    after85View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_after_80, "field 'filterAfter80' and method 'onViewClicked'");
    target.filterAfter80 = Utils.castView(view, R.id.filter_after_80, "field 'filterAfter80'", TextView.class);
    after80View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Confirm is wired for clicks only, and the dialog never reads it as a field.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is captured and cleared before anything else, so a repeat call throws
    // IllegalStateException instead of touching views that are already null.
    TreeholeFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared, any later use of them in the dialog, such as a replayed
    // click, hits null.
    target.close = null;
    target.filterMale = null;
    target.filterFemale = null;
    target.filterAfter00 = null;
    target.filterAfter95 = null;
    target.filterAfter90 = null;
    target.filterAfter85 = null;
    target.filterAfter80 = null;

    // Removing the listeners stops late clicks from reaching a dialog whose views are gone.
    closeView.setOnClickListener(null);
    closeView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    after00View.setOnClickListener(null);
    after00View = null;
    after95View.setOnClickListener(null);
    after95View = null;
    after90View.setOnClickListener(null);
    after90View = null;
    after85View.setOnClickListener(null);
    after85View = null;
    after80View.setOnClickListener(null);
    after80View = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
