/*
 * Connects AddFriendActivity's view fields to its layout and routes clicks. The cancel and back
 * views both call onViewClicked with the clicked view, and the scan bar calls onScanBarClicked.
 * Each view that gets a click handler is also kept in view7f0805c4, view7f0805b6 or view7f0806d9,
 * so unbind can detach its listener. The constructor throws if a required id is missing from the
 * layout. unbind may run once and throws on a second call.
 */
package com.prisania.prisania.main.contact.add;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  public AddFriendActivity target;

  public View view7f0805c4;

  public View view7f0805b6;

  public View view7f0806d9;

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    // searchCancel is looked up as a plain View because it serves as both a field and a click
    // source, and castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    view7f0805c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the clicked view lets onViewClicked tell cancel from back by id.
        target.onViewClicked(clicked);
      }
    });
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
    // The scan bar, like cancel, is stored as a field and also kept in view7f0805b6 for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.scan_bar, "field 'scanBar' and method 'onScanBarClicked'");
    target.scanBar = Utils.castView(view, R.id.scan_bar, "field 'scanBar'", RelativeLayout.class);
    view7f0805b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScanBarClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back view is only a click source with no field in the activity, so view7f0806d9 is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call fail the check above instead of touching fields
    // that are already cleared.
    this.target = null;

    target.toolbarTitle = null;
    target.searchInput = null;
    target.searchCancel = null;
    target.toolbarContent = null;
    target.scanBar = null;
    target.recyclerView = null;

    // Each stored click view loses its listener, so it no longer calls into the activity after
    // unbinding.
    view7f0805c4.setOnClickListener(null);
    view7f0805c4 = null;
    view7f0805b6.setOnClickListener(null);
    view7f0805b6 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
