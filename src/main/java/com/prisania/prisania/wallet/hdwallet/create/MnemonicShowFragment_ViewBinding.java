/*
 * Binds MnemonicShowFragment: it assigns the flexbox and next button fields from the inflated view
 * and makes the next tap call onViewClicked through a debouncing listener that ignores rapid
 * repeat clicks; unbind clears these again.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.flexbox.FlexboxLayout;

public class MnemonicShowFragment_ViewBinding implements Unbinder {

  public MnemonicShowFragment target;

  public View nextView;

  public MnemonicShowFragment_ViewBinding(MnemonicShowFragment target, View source) {
    this.target = target;

    View view;
    target.mnemonicInput = Utils.findRequiredViewAsType(source, R.id.mnemonic_input, "field 'mnemonicInput'", FlexboxLayout.class);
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
    MnemonicShowFragment target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mnemonicInput = null;
    target.next = null;

    // Dropping the listener stops a later tap from reaching the fragment after its view is
    // destroyed.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
