/*
 * Attaches TransferHistoryActivity to its layout. It fills toolbarTitle, toolbarText, recyclerView
 * and typeView, and routes clicks on toolbar_text and toolbar_back to onViewClicked(View); unbind
 * nulls the fields, detaches both listeners and throws if called again.
 */
package com.prisania.prisania.wallet.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferHistoryActivity_ViewBinding implements Unbinder {
  public TransferHistoryActivity target;

  public View view7f0806d9;

  /**
   * Holds the toolbar_text view for unbind; view7f0806d9 holds toolbar_back.
   */
  public View view7f0806e2;

  public TransferHistoryActivity_ViewBinding(final TransferHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_text is both a field and a click target, so it is fetched once as a View for the
    // listener and then cast to TextView for the field; castView fails if the view is another
    // type.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.transfer_history_type, "field 'typeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TransferHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.recyclerView = null;
    target.typeView = null;

    // Removing the listeners means the views no longer hold callbacks that refer to the activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
