/*
 * Connects CircleClassificationActivity to its layout. The constructor finds the toolbar title,
 * the toolbar text and the RecyclerView in source, stores them in the activity's public fields,
 * and routes clicks on the toolbar text and the back button to onViewClicked. Both clickable views
 * are kept in fields so unbind can remove their listeners later.
 */
package com.prisania.prisania.circle.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CircleClassificationActivity_ViewBinding implements Unbinder {
  public CircleClassificationActivity target;

  public View view7f0806e2;

  public View view7f0806d9;

  public CircleClassificationActivity_ViewBinding(final CircleClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the listener; the description string is quoted in the
    // exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // DebouncingOnClickListener merges rapid repeated taps into a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleClassificationActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.recyclerView = null;

    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
