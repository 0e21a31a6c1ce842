/*
 * Connects NicknameEditActivity's toolbar views and text input to its fields, and routes clicks on
 * back and submit to onViewClicked through debouncing listeners. The two clickable views are kept
 * so unbind can detach them.
 */
package com.prisania.prisania.treehole.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class NicknameEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  public NicknameEditActivity target;

  /**
   * Each of these holds a clickable view only so its listener can be removed later.
   */
  public View view7f0806d9;
  public View view7f0806e2;

  public NicknameEditActivity_ViewBinding(final NicknameEditActivity target, View source) {
    this.target = target;

    View view;
    // This view serves both as a field and as a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    // Rapid repeat taps are dropped by the debouncing listener before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field is bound for reading only and gets no listener.
    target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", EditText.class);
  }

  @Override
  public void unbind() {
    NicknameEditActivity target = this.target;
    // A repeated unbind throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarText = null;
    target.editInput = null;

    // Detaches the listeners so the views no longer reach the finished activity.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
  }
}
