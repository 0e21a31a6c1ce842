/*
 * Connects TransferInputFragment to its inflated layout. It fills the fragment's view fields by id
 * and sends clicks on the three fee-level views, the fee help icon and the next button to the
 * fragment's shared onViewClicked. The five clickable views are also kept here so unbind can
 * remove their listeners. The fragment creates this binding in onCreateView through
 * ButterKnife.bind and calls unbind from onDestroyView; unbind may run only once.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferInputFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. unbind clears this field, and the cleared field is what rejects a
   * second call.
   */
  public TransferInputFragment target;

  /**
   * Clickable views retained only for unbind; each is assigned right after its lookup.
   */
  public View view7f08072b;

  public View view7f08072e;

  public View view7f08072d;

  public View view7f08072f;

  public View view7f080420;

  public TransferInputFragment_ViewBinding(final TransferInputFragment target, View source) {
    this.target = target;

    View view;
    // Input and display views get no listener. findRequiredViewAsType throws if the id is missing
    // or the view has another type.
    target.coinBalance = Utils.findRequiredViewAsType(source, R.id.coin_balance, "field 'coinBalance'", TextView.class);
    target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", EditText.class);
    target.addressInput = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'addressInput'", EditText.class);
    target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
    // The fee-level views are both stored in fields and wired to clicks, because onViewClicked
    // changes their icons on selection.
    view = Utils.findRequiredView(source, R.id.transfer_gas_high, "field 'transferGasHigh' and method 'onViewClicked'");
    target.transferGasHigh = Utils.castView(view, R.id.transfer_gas_high, "field 'transferGasHigh'", TextView.class);
    view7f08072b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_gas_normal, "field 'transferGasNormal' and method 'onViewClicked'");
    target.transferGasNormal = Utils.castView(view, R.id.transfer_gas_normal, "field 'transferGasNormal'", TextView.class);
    view7f08072e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_gas_low, "field 'transferGasLow' and method 'onViewClicked'");
    target.transferGasLow = Utils.castView(view, R.id.transfer_gas_low, "field 'transferGasLow'", TextView.class);
    view7f08072d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The help icon is wired like the others; onViewClicked has no case for its id, so its click
    // reaches the default branch.
    view = Utils.findRequiredView(source, R.id.transfer_gas_question, "field 'transferGasQuestion' and method 'onViewClicked'");
    target.transferGasQuestion = Utils.castView(view, R.id.transfer_gas_question, "field 'transferGasQuestion'", ImageView.class);
    view7f08072f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // next triggers amount, balance and address checks in onViewClicked before anything is
    // submitted.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    view7f080420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TransferInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call hit the guard above.
    this.target = null;

    target.coinBalance = null;
    target.amountInput = null;
    target.addressInput = null;
    target.transferGas = null;
    target.transferGasHigh = null;
    target.transferGasNormal = null;
    target.transferGasLow = null;
    target.transferGasQuestion = null;
    target.next = null;

    // Removing the listeners drops the anonymous listeners, which captured the fragment, so the
    // views no longer reference it.
    view7f08072b.setOnClickListener(null);
    view7f08072b = null;
    view7f08072e.setOnClickListener(null);
    view7f08072e = null;
    view7f08072d.setOnClickListener(null);
    view7f08072d = null;
    view7f08072f.setOnClickListener(null);
    view7f08072f = null;
    view7f080420.setOnClickListener(null);
    view7f080420 = null;
  }
}
