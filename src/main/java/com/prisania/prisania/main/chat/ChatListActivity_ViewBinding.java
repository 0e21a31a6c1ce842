/*
 * Looks up a ChatListActivity's toolbar title and list views inside a source view, assigns them to
 * the activity, and sends back-button clicks to its onViewClicked; unbind later clears all of
 * these, and only once.
 */
package com.prisania.prisania.main.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ChatListActivity_ViewBinding implements Unbinder {
  public ChatListActivity target;

  /**
   * Keeps the back button so unbind can detach its click listener.
   */
  public View view7f0806d9;

  public ChatListActivity_ViewBinding(final ChatListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatListActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    // Removing the listener stops the view from keeping the activity reachable.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
