/*
 * Shows a prepared transfer for confirmation. The host supplies sender, recipient, amount, fee,
 * coin code and an optional token contract through the setters. The view then displays them, and
 * two buttons report cancel or publish to the host. All setters must run before onCreateView,
 * which reads the fields once; later changes do not reach the screen.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;

import java.util.Locale;

public class TransferPublishFragment extends Fragment {

  public TextView toAddressView;
  public TextView fromAddressView;
  public TextView transferAmountView;
  public TextView transferGasView;
  public TextView contractAddressView;
  public LinearLayout contractAddressLayout;

  public OnTransferPublishListener mListener;
  public Unbinder unbinder;
  /**
   * Display strings are shown as given; amount and gas get no formatting here.
   */
  public String fromAddress;
  public String toAddress;
  public String amount;
  public String gas;
  public String coin;
  public String contractAddress;

  public TransferPublishFragment() {
    // Required empty public constructor
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setGas(String gas) {
    this.gas = gas;
  }

  public void setToAddress(String toAddress) {
    this.toAddress = toAddress;
  }

  public void setFromAddress(String fromAddress) {
    this.fromAddress = fromAddress;
  }

  public void setCoin(String coin) {
    this.coin = coin;
  }

  public void setContractAddress(String contractAddress) {
    this.contractAddress = contractAddress;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_transfer_publish, container, false);
    unbinder = ButterKnife.bind(this, view);
    fromAddressView.setText(fromAddress);
    toAddressView.setText(toAddress);
    // The coin code is upper-cased for display, so coin must be set before the view is created or
    // this line throws.
    transferAmountView.setText(amount + " " + coin.toUpperCase(Locale.ROOT));
    transferGasView.setText(gas + " " + coin.toUpperCase(Locale.ROOT));
    // Token transfers pay their fee in ETH
    if (!TextUtils.isEmpty(contractAddress)) {
      // A non-empty contract address marks a token transfer: the contract row is shown and the fee
      // text written above is replaced. For example, a fee of 0.00126 with coin usdt reads 0.00126
      // ETH instead of 0.00126 USDT.
      contractAddressLayout.setVisibility(View.VISIBLE);
      contractAddressView.setText(contractAddress);
      transferGasView.setText(gas + " ETH");
    }
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Without a host that implements the interface, both buttons do nothing.
    if (context instanceof OnTransferPublishListener) {
      mListener = (OnTransferPublishListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Only the two ids wired by the binding reach here; the host decides what cancel and publish do.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cancel:
        if (mListener != null) {
          mListener.onCancel();
        }
        break;
      case R.id.publish:
        if (mListener != null) {
          mListener.onPublish();
        }
        break;
      default:
        break;
    }
  }

  public interface OnTransferPublishListener {
    void onCancel();

    void onPublish();
  }
}
