/*
 * Shows a transfer for the user to confirm and encodes it as a QR code. The host sets the
 * destination, amount, fee, nonce, balance, UTXOs and optional token through the setters before
 * the view is created. onCreateView then picks the Bitcoin path or the Ether/token path by the
 * balance's coin. Each path builds a URI whose scheme names the chain, whose path comes from the
 * first address's derived path and whose query carries the transfer fields, then renders it as a
 * QR bitmap and fills the summary texts. The next button only forwards to the host listener.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.ColdWalletAddress;
import com.prisania.prisania.model.api.bean.ColdWalletBalance;
import com.prisania.prisania.model.api.bean.UTXOBean;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.web3j.utils.Convert;

public class TransferConfirmFragment extends Fragment {

    public ImageView transferQrcode;
    public TextView toAddressView;
    public TextView fromAddressView;
    public TextView transferAmountView;
    public TextView transferGasView;

    public TextView contractAddress;
    public LinearLayout contractAddressLayout;

    public TextView des;
    public TextView des1;

    public Unbinder unbinder;

    public String toAddress;
    public BigDecimal amount;
    /**
     * Passed into the eth URI as is; the btc path does not use it.
     */
    public String nonce;
    /**
     * On the eth path it is read as wei: fromWei turns it into ether for the URI, and multiplied
     * by 21000 or 63000 it gives the shown fee. On the btc path it is the fee amount itself, shown
     * in BTC.
     */
    public BigDecimal gas;
    public ColdWalletBalance balance;
    /**
     * Only the first UTXO is encoded; null switches the btc path to the text without a QR code.
     */
    public List<UTXOBean> utxos;

    /**
     * Treated as a token only when it has a non-empty contract hash; otherwise the eth path
     * handles the transfer as plain ether.
     */
    public Coin contractCoin;

    public OnTransferConfirmListener mListener;

    public TransferConfirmFragment() {
        // Required empty public constructor
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setGas(BigDecimal gas) {
        this.gas = gas;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setBalance(ColdWalletBalance balance) {
        this.balance = balance;
    }

    public void setUtxos(List<UTXOBean> utxos) {
        this.utxos = utxos;
    }

    public void setContractCoin(Coin contractCoin) {
        this.contractCoin = contractCoin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_confirm, container, false);
        unbinder = ButterKnife.bind(this, view);


        // Any coin other than "btc", null included, goes to the eth/token path.
        if (TextUtils.equals(balance.getCoin(), "btc")) {
            setupBTC();
        } else {
            setupETHorERC20();
        }

        return view;
    }

    public final void setupBTC() {
        // Without UTXOs no QR code is built: the QR and its description are hidden and des1 is
        // shown instead, while the summary below is still filled.
        if (this.utxos == null) {
            transferQrcode.setVisibility(View.GONE);
            des.setVisibility(View.GONE);
            des1.setVisibility(View.VISIBLE);
        } else {

            Uri.Builder uriBuilder = new Uri.Builder();

            uriBuilder.scheme("btc");
            uriBuilder.encodedAuthority("m");
            // substring(2) drops the first two characters of the derived path, so "m/0/1" becomes
            // "0/1" under the authority "m"; a path shorter than two characters throws.
            uriBuilder.appendEncodedPath(((ColdWalletAddress) balance.getAddresses().get(0)).getDerived_path().substring(2));
            // stripTrailingZeros then toPlainString gives "1.5" for 1.500 and "100" rather than
            // "1E+2" for 100.
            uriBuilder.appendQueryParameter("amount", this.amount.stripTrailingZeros().toPlainString());
            uriBuilder.appendQueryParameter("fee", this.gas.stripTrailingZeros().toPlainString());
            uriBuilder.appendQueryParameter("to", this.toAddress);
            uriBuilder.appendQueryParameter("txid", this.utxos.get(0).getTxid());
            uriBuilder.appendQueryParameter("vout", String.valueOf(this.utxos.get(0).getVout()));
            uriBuilder.appendQueryParameter("utxo_amount", this.utxos.get(0).getAmount().stripTrailingZeros().toPlainString());

            Uri uri = uriBuilder.build();

            int size = (int) Utils.dp2Pixels(getContext(), 200);
            transferQrcode.setImageBitmap(ZxingUtils.createQRCodeBitmap(uri.toString(), size, size));
        }

        fromAddressView.setText(((ColdWalletAddress) this.balance.getAddresses().get(0)).getAddress());
        toAddressView.setText(this.toAddress);

        transferAmountView.setText(this.amount.stripTrailingZeros().toPlainString() + " " + this.balance.getCoin().toUpperCase(Locale.ROOT));
        transferGasView.setText(this.gas.stripTrailingZeros().toPlainString() + " BTC");
    }

    public final void setupETHorERC20() {
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme("eth");
        uriBuilder.encodedAuthority("m");
        uriBuilder.appendEncodedPath(((ColdWalletAddress) balance.getAddresses().get(0)).getDerived_path().substring(2));

        uriBuilder.appendQueryParameter("amount", this.amount.stripTrailingZeros().toPlainString());
        // The gas is converted from wei to ether for the URI, so 20000000000 becomes "0.00000002".
        uriBuilder.appendQueryParameter("gas", Convert.fromWei(this.gas, Convert.Unit.ETHER).stripTrailingZeros().toPlainString());
        uriBuilder.appendQueryParameter("to", this.toAddress);
        uriBuilder.appendQueryParameter("nonce", this.nonce);


        BigDecimal trx;

        if (contractCoin != null && !TextUtils.isEmpty(contractCoin.getErc20_contract_hash())) {
            uriBuilder.appendQueryParameter("contract", this.contractCoin.getSymbol());
            uriBuilder.appendQueryParameter("contract_address", this.contractCoin.getErc20_contract_hash());
            // Decimals come from the balance's erc20 data, not from contractCoin, so the balance
            // must belong to the token.
            uriBuilder.appendQueryParameter("decimals", String.valueOf(balance.getErc20().getDecimals()));

            contractAddressLayout.setVisibility(View.VISIBLE);

            contractAddress.setText(this.contractCoin.getErc20_contract_hash());
            // trx only scales the fee shown below; it is not written into the URI.
            trx = new BigDecimal(63000);
        } else {
            trx = new BigDecimal(21000);
        }

        Uri uri = uriBuilder.build();

        int size = (int) Utils.dp2Pixels(getContext(), 200);
        transferQrcode.setImageBitmap(ZxingUtils.createQRCodeBitmap(uri.toString(), size, size));

        fromAddressView.setText(((ColdWalletAddress) this.balance.getAddresses().get(0)).getAddress());
        toAddressView.setText(this.toAddress);

        transferAmountView.setText(this.amount.stripTrailingZeros().toPlainString() + " " + this.balance.getCoin().toUpperCase(Locale.ROOT));
        // The shown fee is trx times gas in wei, converted to ether: 21000 × 20000000000 =
        // 420000000000000 wei, shown as "0.00042 ETH".
        transferGasView.setText(Convert.fromWei(trx.multiply(this.gas), Convert.Unit.ETHER).stripTrailingZeros().toPlainString() + " " + "ETH");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTransferConfirmListener) {
            mListener = (OnTransferConfirmListener) context;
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
     * Does nothing when no host listener is attached.
     */
    public void onViewClicked() {
        if (mListener != null) {
            mListener.onTransferConfirmNext();
        }
    }

    public interface OnTransferConfirmListener {
        void onTransferConfirmNext();
    }
}
