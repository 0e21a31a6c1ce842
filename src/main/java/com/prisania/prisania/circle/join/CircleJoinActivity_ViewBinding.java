/*
 * Connects CircleJoinActivity's layout to its inviteInput field and its onViewClicked handler. The
 * constructor looks up each view and wires the clicks, and unbind releases them again. The binding
 * keeps the clicked views so that unbind can detach their listeners.
 */
package com.prisania.prisania.circle.join;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CircleJoinActivity_ViewBinding implements Unbinder {
  public CircleJoinActivity target;

  public View toolbarBackView;

  public View toolbarTextView;

  public CircleJoinActivity_ViewBinding(final CircleJoinActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the layout lacks the id or the view has the wrong type.
    target.inviteInput = Utils.findRequiredViewAsType(source, R.id.invite_input, "field 'inviteInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts only one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_text, "method 'onViewClicked'");
    toolbarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CircleJoinActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteInput = null;

    // Clearing the listeners drops the anonymous classes that capture target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
  }
}
