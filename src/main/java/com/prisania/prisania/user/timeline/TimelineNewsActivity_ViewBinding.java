/*
 * Binds a TimelineNewsActivity's toolbar title and RecyclerView, and routes debounced back-button
 * clicks to its no-argument onViewClicked, which finishes the activity; unbind clears all of this
 * and may run once.
 */
package com.prisania.prisania.user.timeline;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TimelineNewsActivity_ViewBinding implements Unbinder {
  public TimelineNewsActivity target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  public View view7f0806d9;

  public TimelineNewsActivity_ViewBinding(final TimelineNewsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TimelineNewsActivity target = this.target;
    // Throws on a second call, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
