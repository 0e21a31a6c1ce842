/*
 * Binds MnemonicVerifyFragment's two flexbox areas and next button from the inflated view, and
 * wires a debouncing next-tap listener to onViewClicked; word chips get their listeners in the
 * fragment, not here. unbind clears the fields and the listener.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.flexbox.FlexboxLayout;

public class MnemonicVerifyFragment_ViewBinding implements Unbinder {

  public MnemonicVerifyFragment target;

  public View nextView;

  public MnemonicVerifyFragment_ViewBinding(MnemonicVerifyFragment target, View source) {
    this.target = target;

    View view;
    target.mnemonicInput = Utils.findRequiredViewAsType(source, R.id.mnemonic_input, "field 'mnemonicInput'", FlexboxLayout.class);
    // Both areas are required; a layout missing either id fails here rather than later in
    // setupSelectLayout.
    target.mnemonicSelect = Utils.findRequiredViewAsType(source, R.id.mnemonic_select, "field 'mnemonicSelect'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MnemonicVerifyFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mnemonicInput = null;
    target.mnemonicSelect = null;
    target.next = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
