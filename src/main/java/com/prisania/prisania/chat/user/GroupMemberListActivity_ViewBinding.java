/*
 * Connects GroupMemberListActivity's fields and click handlers to the views of its layout. The
 * constructor looks up each required view by id, stores it in the activity's field and attaches
 * debouncing click listeners that forward to onSearchCancelClicked, onDoneClicked and
 * onViewClicked. The three view7f fields keep the clickable views so unbind can detach their
 * listeners. unbind nulls every field and may run only once.
 */
package com.prisania.prisania.chat.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class GroupMemberListActivity_ViewBinding implements Unbinder {
  public GroupMemberListActivity target;

  public View view7f0805c4;

  public View view7f0806e2;

  public View view7f0806d9;

  /**
   * Must run after the layout is set, since each lookup is required and fails when an id is
   * absent; the message strings name the field or method for that failure.
   */
  public GroupMemberListActivity_ViewBinding(final GroupMemberListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onSearchCancelClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    view7f0805c4 = view;
    // The debouncing listener ignores repeated taps that arrive before the first has been handled,
    // so each handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancelClicked();
      }
    });
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onDoneClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    // The back button is not stored on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupMemberListActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;
    target.searchInput = null;
    target.searchCancel = null;
    target.toolbarContent = null;
    target.toolbarText = null;

    view7f0805c4.setOnClickListener(null);
    view7f0805c4 = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
