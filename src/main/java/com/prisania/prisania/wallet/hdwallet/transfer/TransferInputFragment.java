/*
 * Collects a transfer amount and destination address, shows the balance and an estimated fee for
 * the chosen fee level, and hands the result to the hosting activity. The host must call
 * setBalance and setGasMap before the view is created, because onCreateView reads balance and
 * calls setGas, which reads gasMap. Views are bound in onCreateView and released in onDestroyView.
 * The text watcher recolours the next button as both inputs fill, and onViewClicked handles the
 * fee-level choice, the scanner launch and the final checks before onSubmit receives the amount,
 * the gas value and the trimmed address.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import org.web3j.utils.Convert;

public class TransferInputFragment extends Fragment {

    public Unbinder unbinder;
    /**
     * Set only when the attached context implements OnTransferSubmitListener; it is null otherwise
     * and after detach, and in that case a valid submit does nothing.
     */
    public OnTransferSubmitListener mListener;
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
     * Supplies the coin symbol, spendable balance and the ERC20/TRX token markers; onCreateView
     * and setGas dereference it, so it must be non-null before the view is created.
     */
    public HDWalletBalance balance;
    /**
     * Fee prices as strings: gas_low, gas_normal and gas_high for ETH and ERC20, fee_18block,
     * fee_12block and fee_6block for BTC; a missing key simply yields an empty price.
     */
    public Map<String, String> gasMap;
    /**
     * Current fee value passed unchanged to onSubmit: a per-unit price in wei for ETH and ERC20,
     * the shown fee for BTC, and zero for TRX.
     */
    public BigDecimal gas;

    public void setBalance(HDWalletBalance balance) {
        this.balance = balance;
    }

    public void setGasMap(Map<String, String> gasMap) {
        this.gasMap = gasMap;
    }

    public TransferInputFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hdwallet_transfer_input, container, false);
        // Binding must come before any view field is touched below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        transferGasQuestion.setVisibility(View.GONE);
        addressInput.addTextChangedListener(textWatcher);
        amountInput.addTextChangedListener(textWatcher);
        addressInput.setHint(getString(R.string.address_input_hint, balance.getCoin().toUpperCase(Locale.ROOT)));
        next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#BABDD2")
                , (int) Utils.dp2Pixels(getContext(), 3)));
        // The balance is rounded half-up to 8 decimals, then trailing zeros are stripped, so
        // 1.234567891 shows as 1.23456789 and 2.50000000 shows as 2.5.
        coinBalance.setText(getString(R.string.balance_text) + " "
                + balance.getBalance().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + " " + balance.getCoin().toUpperCase(Locale.ROOT));
        // Starts at the normal level (1), so the fee text and gas are filled before the user picks
        // a level.
        setGas(1);
        return view;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after either field changes; only emptiness is checked here, not whether the
            // amount or address is valid, and the result picks one of the two border colours.
            if (addressInput.length() > 0 && amountInput.length() > 0) {
                next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB")
                        , (int) Utils.dp2Pixels(getContext(), 3)));
            } else {
                next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#BABDD2")
                        , (int) Utils.dp2Pixels(getContext(), 3)));
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host may not implement the interface, in which case mListener stays null.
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
        // Nulls the bound view fields and removes click listeners; the binding throws
        // IllegalStateException if this runs twice.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The get_result extra is passed to the scanner, and request code 1 is the one
            // onActivityResult matches.
            case R.id.transfer_scan:
                Intent intent = new Intent(getContext(), ZBarActivity.class);
                intent.putExtra("get_result", true);
                startActivityForResult(intent, 1);
                break;
            // Each fee option marks itself selected, clears the other two, then recomputes with
            // its level: high 2, normal 1, low 0.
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
            case R.id.transfer_gas_question:
                break;
            case R.id.next:
                // Submit does nothing unless both fields contain text.
                if (amountInput.length() != 0 && addressInput.length() != 0) {
                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Only an amount strictly greater than the balance is rejected; an amount
                    // equal to the balance passes, and the fee is not added to it.
                    if (amount.compareTo(balance.getBalance()) > 0) {
                        Toast.makeText(getContext(), R.string.insufficient_balance_0, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.equals(balance.getCoin(), "eth") || balance.getErc20() != null) {
                        // Applies to "eth" and every ERC20 token: the text must be 42
                        // characters, "0x" followed by 40 hex digits in either case.
                        if (addressInput.length() != 42 || !addressInput.getText().toString().matches("^0x[a-fA-F0-9]{40}$")) {
                            Toast.makeText(getContext(), R.string.address_wrong, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (TextUtils.equals(balance.getCoin(), "btc")) {

                    }
                    // The address is trimmed only when it is passed on; the checks above use the
                    // raw text.
                    if (mListener != null)
                        mListener.onSubmit(amount, gas, addressInput.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used; the "result" extra replaces the address text, which
        // also triggers the text watcher.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String token = data.getStringExtra("result");
                    addressInput.setText(token);
                    break;
            }
        }
    }

    /**
     * Stores in gas and displays the fee for level 0 (low), 1 (normal) or 2 (high). ETH or any
     * ERC20 token is checked first, then BTC, then TRX or a TRC token; for any other coin, gas and
     * the fee text are left unchanged.
     */
    public final void setGas(int level) {
        if (TextUtils.equals(balance.getCoin(), "eth") || balance.getErc20() != null) {
            String gasPrice = null;
            switch (level) {
                case 0:
                    gasPrice = gasMap.get("gas_low");
                    break;
                case 1:
                    gasPrice = gasMap.get("gas_normal");
                    break;
                case 2:
                    gasPrice = gasMap.get("gas_high");
                    break;
            }
            // An empty or missing price keeps the previous gas value; if gas is still null or
            // zero, it falls back to 2000000000 wei.
            if (!TextUtils.isEmpty(gasPrice))
                gas = new BigDecimal(gasPrice);
            if (gas == null || gas.compareTo(BigDecimal.ZERO) == 0)
                gas = new BigDecimal("2000000000");
            // The price is multiplied by 63000 when an ERC20 marker is present, otherwise by
            // 21000.
            BigDecimal tmp;
            if (balance.getErc20() != null)
                tmp = new BigDecimal(63000);
            else
                tmp = new BigDecimal(21000);
            // Example: 2000000000 × 21000 = 42000000000000 wei, which fromWei shows as 0.000042
            // ETH; with 63000 the fee shows as 0.000126 ETH.
            BigDecimal fee = gas.multiply(tmp);
            transferGas.setText(getString(R.string.fee_about
                    , Convert.fromWei(fee, Convert.Unit.ETHER).stripTrailingZeros().toPlainString(), "ETH"));
        } else if (TextUtils.equals(balance.getCoin(), "btc")) {
            // Low reads the 18-block key and high the 6-block key, so a higher level picks the
            // shorter block target.
            String gasPrice = null;
            switch (level) {
                case 0:
                    gasPrice = gasMap.get("fee_18block");
                    break;
                case 1:
                    gasPrice = gasMap.get("fee_12block");
                    break;
                case 2:
                    gasPrice = gasMap.get("fee_6block");
                    break;
            }
            // Unlike the ETH branch, a missing BTC price resets gas to zero, and the value is
            // shown directly in BTC without any multiplication.
            if (!TextUtils.isEmpty(gasPrice))
                gas = new BigDecimal(gasPrice);
            else
                gas = BigDecimal.ZERO;
            transferGas.setText(getString(R.string.fee_about, gas.stripTrailingZeros().toPlainString(), "BTC"));
        } else if (TextUtils.equals(balance.getCoin(), "trx")
                || balance.getTrxToken() != null) {
            // TRX and TRC tokens always show and submit a zero fee.
            gas = BigDecimal.ZERO;
            transferGas.setText(getString(R.string.fee_about, gas.toPlainString(), "TRX"));
        }
    }

    /**
     * Implemented by the host activity to receive the checked input: the amount, gas as stored by
     * setGas, and the trimmed destination address.
     */
    public interface OnTransferSubmitListener {
        void onSubmit(BigDecimal amount, BigDecimal gas, String toAddress);
    }
}
