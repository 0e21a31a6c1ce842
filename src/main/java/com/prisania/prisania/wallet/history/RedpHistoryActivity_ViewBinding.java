/*
 * Connects a RedpHistoryActivity to its layout. The constructor looks up the title and list views
 * into the activity's fields and makes toolbar_back call onViewClicked; unbind reverses both so
 * the activity and its views can be released.
 */
package com.prisania.prisania.wallet.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class RedpHistoryActivity_ViewBinding implements Unbinder {
  public RedpHistoryActivity target;

  /**
   * Keeps the toolbar_back view so unbind can remove the listener set on it.
   */
  public View view7f0806d9;

  public RedpHistoryActivity_ViewBinding(final RedpHistoryActivity target, View source) {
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
    RedpHistoryActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
