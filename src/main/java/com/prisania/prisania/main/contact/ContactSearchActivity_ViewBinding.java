/*
 * Connects ContactSearchActivity's view fields to the views in its layout and routes the cancel
 * view's click to onViewClicked, and unbind reverses this. The constructor fails if a required
 * view id is missing. unbind may run only once, because a second call finds target already null
 * and throws.
 */
package com.prisania.prisania.main.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  public ContactSearchActivity target;

  public View view7f0805c4;

  public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    // The cancel view is both a field and a click source, so it is looked up once and also kept in
    // view7f0805c4 for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    view7f0805c4 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on
    // cancel calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContactSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.searchInput = null;
    target.searchCancel = null;
    target.searchContent = null;
    target.recyclerView = null;

    // Detaching the listener stops the view from calling back into the activity after unbinding.
    view7f0805c4.setOnClickListener(null);
    view7f0805c4 = null;
  }
}
