/*
 * Shows a read-only summary of a pending transfer: the from and to addresses, the amount with its
 * coin symbol, and the fee. When the publish button is tapped, it tells the host to publish. All
 * values arrive through the setters and must be set before the view is created, since onCreateView
 * reads them once and dereferences coin and gas. BTC and TRX/TRC fees are shown as given, while
 * other fees multiply the unit price by a gas count and convert from wei.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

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

import java.math.BigDecimal;

import org.web3j.utils.Convert;

import java.util.Locale;

public class TransferPublishFragment extends Fragment {

    public Unbinder unbinder;
    public TextView toAddressView;
    public TextView fromAddressView;
    public TextView transferAmountView;
    public TextView transferGasView;
    public TextView contractAddressView;
    public LinearLayout contractAddressLayout;
    public String toAddress;
    public String fromAddress;
    public String amount;
    /**
     * Holds a unit price in wei for ETH and tokens, or the final fee for BTC and TRX, the same
     * value the input fragment passes to onSubmit.
     */
    public BigDecimal gas;
    public String coin;
    public OnTransferPublishListener mListener;
    public String contractAddress;
    /**
     * When true, the fee is labelled TRX whatever the coin symbol is; the BTC check comes first
     * and still wins.
     */
    public boolean trxOrTRC = false;

    public TransferPublishFragment() {
        // Required empty public constructor
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGas(BigDecimal gas) {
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

    public void setTrxOrTRC(boolean trxOrTRC) {
        this.trxOrTRC = trxOrTRC;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hdwallet_transfer_publish, container, false);
        unbinder = ButterKnife.bind(this, view);
        fromAddressView.setText(fromAddress);
        toAddressView.setText(toAddress);
        transferAmountView.setText(amount + " " + coin.toUpperCase(Locale.ROOT));
        // The coin check is exact and case-sensitive: only "btc" matches.
        if (TextUtils.equals(coin, "btc")) {
            transferGasView.setText(gas.stripTrailingZeros().toPlainString() + " " + coin.toUpperCase(Locale.ROOT));
        } else if (trxOrTRC) {
            transferGasView.setText(gas.stripTrailingZeros().toPlainString() + " TRX");
        } else {
            BigDecimal tmp;
            // A non-empty contract address shows its row and uses 63000 gas units; otherwise the
            // row keeps its layout visibility and 21000 is used.
            if (!TextUtils.isEmpty(contractAddress)) {
                contractAddressLayout.setVisibility(View.VISIBLE);
                contractAddressView.setText(contractAddress);
                tmp = new BigDecimal(63000);
            } else {
                tmp = new BigDecimal(21000);
            }
            // Example: 2000000000 wei × 63000 = 126000000000000 wei, shown as 0.000126 ETH.
            BigDecimal fee = gas.multiply(tmp);
            transferGasView.setText(Convert.fromWei(fee, Convert.Unit.ETHER).stripTrailingZeros().toPlainString() + " ETH");
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * The publish button is the only bound click, so the view is not inspected.
     */
    public void onViewClicked(View view) {
        if (mListener != null)
            mListener.onPublish();
    }

    /**
     * Implemented by the host activity, which receives the publish request with no arguments.
     */
    public interface OnTransferPublishListener {
        void onPublish();
    }
}
