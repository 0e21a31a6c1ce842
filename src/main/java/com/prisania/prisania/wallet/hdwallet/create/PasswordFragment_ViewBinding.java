/*
 * Wires PasswordFragment's password views into its fields and its clickable views to
 * onViewClicked, and undoes that in unbind. The constructor runs once with the fragment's root
 * view. unbind must be called exactly once, after which the fragment's view fields are null.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Binds the password fields and buttons of PasswordFragment and routes the visibility toggle and
 * next clicks to onViewClicked, which tells them apart by view id.
 */
public class PasswordFragment_ViewBinding implements Unbinder {
  public PasswordFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  public View viewNext;

  public View viewPwdVisible;

  @UiThread
  public PasswordFragment_ViewBinding(final PasswordFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.pwdInput = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwdInput'", EditText.class);
    target.pwdVisibleImage = Utils.findRequiredViewAsType(source, R.id.pwd_visible_image, "field 'pwdVisibleImage'", ImageView.class);
    target.pwdInputRepeat = Utils.findRequiredViewAsType(source, R.id.pwd_input_repeat, "field 'pwdInputRepeat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    viewNext = view;
    // The debouncing listener drops further taps until the current one has been handled, so one
    // tap yields one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aboutHdwallet = Utils.findRequiredViewAsType(source, R.id.about_hdwallet, "field 'aboutHdwallet'", TextView.class);
    // The visibility toggle has no field on the fragment, only the click route.
    view = Utils.findRequiredView(source, R.id.pwd_visible, "method 'onViewClicked'");
    viewPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdInput = null;
    target.pwdVisibleImage = null;
    target.pwdInputRepeat = null;
    target.next = null;
    target.aboutHdwallet = null;

    // Removing the listeners stops them from holding the fragment after the binding is released.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
  }
}
