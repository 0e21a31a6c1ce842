/*
 * Collects a cold-wallet transfer. The fragment shows the balance of one coin, lets the user pick
 * one of three fee levels, and takes an amount and a recipient. It then hands the amount, the
 * per-unit fee and the trimmed address to the host through OnTransferSubmitListener. setBalance
 * and setGasMap must be called before the view is created, because onCreateView reads the balance
 * and setGas reads the fee map. Fee-level taps and the next button all arrive at onViewClicked,
 * which updates the selection icons and recomputes the fee through setGas.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.ColdWalletBalance;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import org.web3j.utils.Convert;

public class TransferInputFragment extends Fragment {

  public TextView coinBalance;
  public EditText amountInput;
  public EditText addressInput;
  public TextView transferGas;
  public TextView transferGasHigh;
  public TextView transferGasNormal;
  public TextView transferGasLow;
  public ImageView transferGasQuestion;
  public TextView next;

  /**
   * Coin and spendable amount, which every method that builds or validates the view reads. It must
   * be set before onCreateView.
   */
  public ColdWalletBalance balance;
  public OnTransferSubmitListener mListener;
  public Unbinder unbinder;
  /**
   * Per-unit fee chosen by setGas: the gas price in wei for ETH and ERC20 tokens, or the raw
   * fee-map value for BTC. onSubmit passes on this value, not the total fee shown on screen.
   */
  public BigDecimal gas;
  /**
   * Fee table keyed by gas_high, gas_normal and gas_low for ETH-style coins, and by fee_6block,
   * fee_12block and fee_18block for BTC. When an entry is missing or empty, setGas falls back to a
   * default.
   */
  public Map<String, String> gasMap;

  public TransferInputFragment() {
    // Required empty public constructor
  }

  public void setBalance(ColdWalletBalance balance) {
    this.balance = balance;
  }

  public void setGasMap(Map<String, String> gasMap) {
    this.gasMap = gasMap;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_transfer_input, container, false);
    unbinder = ButterKnife.bind(this, view);
    addressInput.setHint(getString(R.string.address_input_hint, balance.getCoin().toUpperCase(Locale.ROOT)));
    // The balance is rounded half-up to 8 decimals and trailing zeros are dropped. For example,
    // 1.234567895 becomes 1.2345679 and 2.50000000 becomes 2.5.
    coinBalance.setText(getString(R.string.balance_text) + " " +
        balance.getBalance().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
            .toPlainString() + " " + balance.getCoin().toUpperCase(Locale.ROOT));
    // Starts at the normal fee level, so gas has a value even if the user never taps a level.
    setGas(1);
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only a host that implements the interface receives submissions. Otherwise mListener stays
    // null and next does nothing after validation.
    if (context instanceof OnTransferSubmitListener) {
      mListener = (OnTransferSubmitListener) context;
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
    // Clears the bound view fields; the binding object throws if this runs twice.
    unbinder.unbind();
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.transfer_gas_high:
        transferGasHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected, 0, 0, 0);
        transferGasNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
        transferGasLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
        setGas(2);
        break;
      case R.id.transfer_gas_normal:
        transferGasHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
        transferGasNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected, 0, 0, 0);
        transferGasLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
        setGas(1);
        break;
      case R.id.transfer_gas_low:
        transferGasHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
        transferGasNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected, 0, 0, 0);
        transferGasLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected, 0, 0, 0);
        setGas(0);
        break;
      case R.id.next:
        // An empty amount or address makes the tap do nothing, with no message.
        if (amountInput.length() == 0 || addressInput.length() == 0) {
          break;
        }
        // An amount equal to the balance passes; only a larger one is rejected.
        BigDecimal amount;
        try {
          amount = new BigDecimal(amountInput.getText().toString());
        } catch (NumberFormatException e) {
          break;
        }
        if (amount.compareTo(balance.getBalance()) > 0) {
          Toast.makeText(getContext(), R.string.insufficient_balance_0,
              Toast.LENGTH_SHORT).show();
          break;
        }
        if (TextUtils.equals(balance.getCoin(), "eth") || balance.getErc20() != null) {
          // An ETH address must be 0x plus exactly 40 hex digits, 42 characters in all. The check
          // runs for the eth coin code and for every ERC20 token, whatever its coin code.
          if (addressInput.length() != 42 ||
              !addressInput.getText().toString().matches("^0x[a-fA-F0-9]{40}$")) {
            Toast.makeText(getContext(), R.string.address_wrong,
                Toast.LENGTH_SHORT).show();
            break;
          }
        } else if (TextUtils.equals(balance.getCoin(), "btc")) {
          // btc addresses are not validated here
        }
        if (mListener != null) {
          mListener.onSubmit(amount, gas, addressInput.getText().toString().trim());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Levels 2, 1 and 0 map to high, normal and low. Any other value leaves s null and so takes the
   * fallback.
   */
  public final void setGas(int level) {
    // ERC20 tokens take this ETH branch whatever their coin code, because their fee is paid in
    // ETH.
    if (TextUtils.equals(balance.getCoin(), "eth") || balance.getErc20() != null) {
      String s = null;
      switch (level) {
        case 2:
          s = gasMap.get("gas_high");
          break;
        case 1:
          s = gasMap.get("gas_normal");
          break;
        case 0:
          s = gasMap.get("gas_low");
          break;
      }
      // Fallback gas price of 2 Gwei
      if (TextUtils.isEmpty(s)) {
        gas = new BigDecimal("2000000000");
      } else {
        gas = new BigDecimal(s);
      }
      // Token transfers use a higher gas limit than plain ETH transfers
      BigDecimal gasLimit;
      if (balance.getErc20() != null) {
        gasLimit = new BigDecimal(63000);
      } else {
        gasLimit = new BigDecimal(21000);
      }
      // This local total shadows the field, which keeps the per-unit price. For example, a
      // gas_normal of 20000000000 wei times 21000 gives 420000000000000 wei, shown as 0.00042 ETH;
      // with the 63000 token limit it is 0.00126 ETH.
      BigDecimal gas = this.gas.multiply(gasLimit);
      transferGas.setText(getString(R.string.fee_about, Convert.fromWei(gas, Convert.Unit.ETHER)
          .stripTrailingZeros().toPlainString(), "ETH"));
    } else if (TextUtils.equals(balance.getCoin(), "btc")) {
      String s = null;
      switch (level) {
        case 2:
          s = gasMap.get("fee_6block");
          break;
        case 1:
          s = gasMap.get("fee_12block");
          break;
        case 0:
          s = gasMap.get("fee_18block");
          break;
      }
      // BTC has no default rate, so a missing entry both shows and submits a fee of zero.
      if (TextUtils.isEmpty(s)) {
        gas = BigDecimal.ZERO;
      } else {
        gas = new BigDecimal(s);
      }
      transferGas.setText(getString(R.string.fee_about,
          gas.stripTrailingZeros().toPlainString(), "BTC"));
    }
  }

  /**
   * Implemented by the host activity. gas is the per-unit value from setGas, and address is
   * already trimmed.
   */
  public interface OnTransferSubmitListener {
    void onSubmit(BigDecimal amount, BigDecimal gas, String address);
  }
}
