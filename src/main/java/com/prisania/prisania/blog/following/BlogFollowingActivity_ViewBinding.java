/*
 * Connects BlogFollowingActivity to its layout: the constructor looks up each required view by id
 * under source and stores it in the activity's public fields. It also routes clicks on the search
 * input and the back button to onViewClicked. unbind reverses this by nulling those fields and
 * removing both click listeners, and it may succeed only once.
 */
package com.prisania.prisania.blog.following;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.FastForwardView;

public class BlogFollowingActivity_ViewBinding implements Unbinder {
  public BlogFollowingActivity target;

  /**
   * Holds the search_input view so that unbind can detach its click listener.
   */
  public View view7f0805cb;

  /**
   * Holds the toolbar_back view so that unbind can detach its click listener.
   */
  public View view7f0806d9;

  public BlogFollowingActivity_ViewBinding(final BlogFollowingActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the id is missing from the layout or the view has a
    // different type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fastForward = Utils.findRequiredViewAsType(source, R.id.fastForward, "field 'fastForward'", FastForwardView.class);
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
    // The description names both the field and the method, because this view fills searchInput and
    // also forwards its clicks.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput' and method 'onViewClicked'");
    target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", EditText.class);
    view7f0805cb = view;
    // The debouncing listener drops a repeat click that arrives in quick succession, so one tap
    // cannot start the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", LinearLayout.class);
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
    BlogFollowingActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;
    target.fastForward = null;
    target.toolbarContent = null;
    target.searchInput = null;
    target.searchCancel = null;
    target.searchContent = null;

    // Removing the listeners drops their reference to the activity before the stored views are
    // released.
    view7f0805cb.setOnClickListener(null);
    view7f0805cb = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
