/*
 * Binds the name-card selector's views: it looks up each required view by id, casts it to the
 * field's type and stores it on the activity, and routes clicks on the search cancel view and the
 * toolbar cancel view to the activity's onViewClicked. The constructor must run after the layout
 * is inflated. unbind reverses that work, and a second unbind call throws.
 */
package com.prisania.prisania.chat.namecard;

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

public class NameCardSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it becomes null after the first unbind, which
   * is how a repeat call is detected.
   */
  public NameCardSelectorActivity target;
  /**
   * Kept so unbind can remove the click listener, whose anonymous class holds the activity.
   */
  public View searchCancelView;
  public View toolbarCancelView;

  public NameCardSelectorActivity_ViewBinding(final NameCardSelectorActivity target, View source) {
    this.target = target;

    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    searchCancelView = view;
    // Both click handlers pass the clicked view, so onViewClicked must tell the two cancel buttons
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fastForward = Utils.findRequiredViewAsType(source, R.id.fastForward, "field 'fastForward'", FastForwardView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_cancel, "method 'onViewClicked'");
    toolbarCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NameCardSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.searchCancel = null;
    target.searchContent = null;
    target.recyclerView = null;
    target.fastForward = null;
    target.toolbar = null;

    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    toolbarCancelView.setOnClickListener(null);
    toolbarCancelView = null;
  }
}
