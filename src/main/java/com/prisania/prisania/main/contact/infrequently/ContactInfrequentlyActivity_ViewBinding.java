/*
 * Binds the contacts screen's toolbar title, toolbar text, list, delete button and bottom layout
 * from an inflated view tree onto the activity's fields. It also sends clicks on the toolbar text,
 * the delete button and the back button to the activity's one onViewClicked handler, which tells
 * them apart by view id. The constructor must run after the layout exists. unbind undoes
 * everything exactly once, clearing the activity's fields and detaching the three listeners.
 */
package com.prisania.prisania.main.contact.infrequently;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ContactInfrequentlyActivity_ViewBinding implements Unbinder {
  public ContactInfrequentlyActivity target;

  /**
   * Holds the clicked views so that unbind can later remove their listeners.
   */
  public View view7f0806e2;

  public View view7f0802b7;

  public View view7f0806d9;

  public ContactInfrequentlyActivity_ViewBinding(final ContactInfrequentlyActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // A required lookup fails if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // The debouncing listener drops rapid repeat clicks, so onViewClicked does not fire twice for
    // one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.friends_delete, "field 'friendsDelete' and method 'onViewClicked'");
    target.friendsDelete = Utils.castView(view, R.id.friends_delete, "field 'friendsDelete'", TextView.class);
    view7f0802b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", FrameLayout.class);
    // The back button is bound only for its click and gets no field on the activity.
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
    ContactInfrequentlyActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.recyclerView = null;
    target.friendsDelete = null;
    target.bottomLayout = null;

    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0802b7.setOnClickListener(null);
    view7f0802b7 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
