/*
 * Binds MemberNameActivity's title, input and done views from a root view, and routes clicks on
 * both done and back to onViewClicked with the clicked view, which tells them apart by id. unbind
 * clears these and can run only once.
 */
package com.prisania.prisania.circle.member;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class MemberNameActivity_ViewBinding implements Unbinder {
  public MemberNameActivity target;

  public View view7f0806e2;

  public View view7f0806d9;

  public MemberNameActivity_ViewBinding(final MemberNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.circleNameInput = Utils.findRequiredViewAsType(source, R.id.circle_name_input, "field 'circleNameInput'", EditText.class);
    // toolbar_text is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back is only a click target, so no field is set for it.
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
    MemberNameActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.circleNameInput = null;
    target.toolbarText = null;

    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
