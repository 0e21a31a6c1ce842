/*
 * Wires TransferInputFragment's view fields and click handling to its inflated layout. The
 * constructor looks up each required view by id and assigns it to the fragment field. It routes
 * clicks on the three fee options, the help icon, the next button and the scan button to
 * onViewClicked through debouncing listeners. It keeps its own references to the clickable views
 * so unbind can remove their listeners after clearing the fragment's fields; unbind may run only
 * once.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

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
   * Set to null on unbind, which is how a second unbind is detected.
   */
  public TransferInputFragment target;

  /**
   * These are held separately from the fragment fields so their listeners can still be removed
   * after those fields are nulled; the scan view has no fragment field at all.
   */
  public View transferGasHighView;
  public View transferGasNormalView;
  public View transferGasLowView;
  public View transferGasQuestionView;
  public View nextView;
  public View transferScanView;

  public TransferInputFragment_ViewBinding(final TransferInputFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout and the fields must stay in step; the quoted text names the field in that error.
    target.coinBalance = Utils.findRequiredViewAsType(source, R.id.coin_balance, "field 'coinBalance'", TextView.class);
    target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", EditText.class);
    target.addressInput = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'addressInput'", EditText.class);
    target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
    // A clickable view is fetched once, cast into the fragment field, kept here, and then given
    // its listener.
    view = Utils.findRequiredView(source, R.id.transfer_gas_high, "field 'transferGasHigh' and method 'onViewClicked'");
    target.transferGasHigh = Utils.castView(view, R.id.transfer_gas_high, "field 'transferGasHigh'", TextView.class);
    transferGasHighView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, then passes the view to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_gas_normal, "field 'transferGasNormal' and method 'onViewClicked'");
    target.transferGasNormal = Utils.castView(view, R.id.transfer_gas_normal, "field 'transferGasNormal'", TextView.class);
    transferGasNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_gas_low, "field 'transferGasLow' and method 'onViewClicked'");
    target.transferGasLow = Utils.castView(view, R.id.transfer_gas_low, "field 'transferGasLow'", TextView.class);
    transferGasLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_gas_question, "field 'transferGasQuestion' and method 'onViewClicked'");
    target.transferGasQuestion = Utils.castView(view, R.id.transfer_gas_question, "field 'transferGasQuestion'", ImageView.class);
    transferGasQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scan button only needs a click handler, so it is kept here but never assigned to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.transfer_scan, "method 'onViewClicked'");
    transferScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferInputFragment target = this.target;
    // The target is nulled right after this check, so a second call fails here instead of touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners drops the views' references to the fragment held through the
    // anonymous listener classes.
    transferGasHighView.setOnClickListener(null);
    transferGasHighView = null;
    transferGasNormalView.setOnClickListener(null);
    transferGasNormalView = null;
    transferGasLowView.setOnClickListener(null);
    transferGasLowView = null;
    transferGasQuestionView.setOnClickListener(null);
    transferGasQuestionView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    transferScanView.setOnClickListener(null);
    transferScanView = null;
  }
}
