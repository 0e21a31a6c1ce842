/*
 * Shows a confirmation dialog for a contract payment and checks the wallet balances before the
 * user may confirm. The factory packs the order's ContractPayInfo into the fragment arguments, and
 * onAttach reads it back. onCreateView fills in the description, amount, fees, shortened call data
 * and target address. onViewCreated asks a WalletPresenter for the wallet accounts, and
 * showWalletAccounts then totals what is needed in ETH and in the payment coin, fills one or two
 * balance rows and blocks the pay button where a balance falls short. Confirming, closing or an
 * account load error dismisses the dialog and reports to the PaymentDialog.Callback.
 */
package com.prisania.prisania.wallet.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.ContractPayInfo;
import com.prisania.prisania.model.api.bean.PayOrderResponse;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class ContractPaymentDialog extends AppCompatDialogFragment implements WalletContract.View {

    /**
     * The TextViews and ProgressBar are filled by ContractPaymentDialog_ViewBinding in
     * onCreateView and set back to null by unbind in onDestroyView.
     */
    public TextView paymentDes;
    public TextView paymentAmount;
    public TextView paymentCoinName;
    public TextView paymentDo;
    public ProgressBar processing;
    public TextView contractChainFee;
    public TextView contractPrisaniaFee;
    public TextView contractData;
    public TextView contractAddress;
    /**
     * The balance rows are looked up with findViewById rather than bound, and showWalletAccounts
     * makes them visible.
     */
    public View balance0, balance1;

    public Unbinder unbinder;
    /**
     * onCreateView and showWalletAccounts use this without a null check, so the dialog needs the
     * arguments that getInstance supplies.
     */
    public ContractPayInfo contractInfo;
    /**
     * The callback lives only in this field and not in the arguments bundle, so it is present only
     * when set through getInstance or setCallback.
     */
    public PaymentDialog.Callback callback;
    /**
     * While this is true, doNext ignores taps on the pay button.
     */
    public boolean insufficient = false;
    public WalletContract.Presenter presenter;

    /**
     * Only the order's transaction goes into the bundle, under the key "contract_info", which is
     * the key onAttach reads.
     */
    public static ContractPaymentDialog getInstance(PayOrderResponse orderResponse, PaymentDialog.Callback callback) {
        Bundle payload = new Bundle();
        payload.putParcelable("contract_info", orderResponse.getTransaction());
        ContractPaymentDialog dialog = new ContractPaymentDialog();
        dialog.setArguments(payload);
        dialog.setCallback(callback);
        return dialog;
    }

    public void setCallback(PaymentDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            contractInfo = getArguments().getParcelable("contract_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contract_payment, container, false);
        balance0 = view.findViewById(R.id.balance0);
        balance1 = view.findViewById(R.id.balance1);
        // Binding has to happen before the bound TextViews below are used, since they are null
        // until then.
        unbinder = ButterKnife.bind(this, view);
        paymentDes.setText(contractInfo.getDes());
        FontUtils.setDINCondensedBoldFont(paymentAmount);
        paymentAmount.setText(contractInfo.getAmount());
        // Locale.ROOT keeps the upper-casing independent of the device language.
        paymentCoinName.setText(contractInfo.getCoin().toUpperCase(Locale.ROOT));
        contractChainFee.setText(contractInfo.getChain_fee() + " ETH");
        contractPrisaniaFee.setText(contractInfo.getOur_fee() + " " + contractInfo.getOur_fee_coin().toUpperCase(Locale.ROOT));
        String data = contractInfo.getData();
        // long call data is shown as its head and tail only
        if (data.length() > 14) {
            // For example, a 74-character data string shows its first 10 characters, then "...",
            // then its last 4, which is 17 characters in all.
            contractData.setText(data.substring(0, 10) + "..." + data.substring(data.length() - 4));
        } else {
            contractData.setText(data);
        }
        contractAddress.setText(contractInfo.getTo_address());
        return view;
    }

    /**
     * The binding class routes clicks from the close view and the pay button here. Close dismisses
     * the dialog first and then reports onCancel.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;

            case R.id.payment_do:
                doNext();
                break;
        }
    }

    /**
     * When the balance is enough, the dialog closes and the callback gets onPayConfirm with a null
     * argument.
     */
    public final void doNext() {
        if (insufficient) {
            return;
        }
        dismiss();
        if (callback != null) {
            callback.onPayConfirm(null);
        }
    }

    /**
     * PorterDuff SRC mode replaces the button background's pixels with the filter colour, so the
     * whole button turns #BBBBBB or black.
     */
    public final void insufficientBalance(boolean insufficient) {
        this.insufficient = insufficient;
        if (insufficient) {
            paymentDo.getBackground().setColorFilter(Color.parseColor("#BBBBBB"), PorterDuff.Mode.SRC);
            paymentDo.setText(R.string.insufficient_balance_0);
        } else {
            paymentDo.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC);
            paymentDo.setText(R.string.confirm_to_pay);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for each view, and onDestroyView detaches it.
        presenter = new WalletPresenter(this);
        presenter.getWalletAccounts("1");
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // For example, if 80dp comes to 240 px on a 1080 px wide screen, the dialog is 840 px
        // wide.
        int padding = (int) Utils.dp2Pixels(getContext(), 80);
        Point size = new Point();
        Utils.getScreenSize(getActivity(), size);
        int width = size.x - padding;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showWalletAccounts(WalletAccount account) {
        processing.setVisibility(View.GONE);
        Balance ethBalance = null;
        Balance coinBalance = null;
        // The chain fee is in ETH; our fee is added to the ETH need or to the payment coin need,
        // whichever coin it is charged in.
        BigDecimal ourFee = new BigDecimal(contractInfo.getOur_fee());
        BigDecimal ethFee = new BigDecimal(contractInfo.getChain_fee());
        BigDecimal coinNeed = new BigDecimal(contractInfo.getAmount());
        // The fee coin is compared case-sensitively. If it is neither "eth" nor the payment coin,
        // the fee is added to neither need. For example, paying 100 of coin "usdt" with a 0.002
        // chain fee and a fee of 1 in "usdt" gives coinNeed 101 and ethFee 0.002.
        if (TextUtils.equals(contractInfo.getOur_fee_coin(), "eth")) {
            ethFee = ethFee.add(ourFee);
        } else if (TextUtils.equals(contractInfo.getOur_fee_coin(), contractInfo.getCoin())) {
            coinNeed = coinNeed.add(ourFee);
        }
        // When the payment coin is "eth", both checks pick the same entry. A later entry with the
        // same coin replaces an earlier one.
        for (Balance balance : account.getAccounts()) {
            if (TextUtils.equals(balance.getCoin(), "eth")) {
                ethBalance = balance;
            }
            if (TextUtils.equals(balance.getCoin(), contractInfo.getCoin())) {
                coinBalance = balance;
            }
        }
        // A missing account closes the dialog without calling the callback.
        if (coinBalance == null || ethBalance == null) {
            dismiss();
            return;
        }
        // Reference equality holds only when the payment coin is "eth". For example, paying 0.5
        // with a chain fee of 0.002 and a fee of 0.001 in "eth" needs 0.503, so a balance of 0.5
        // is marked short.
        if (ethBalance == coinBalance) {
            // paying in ETH itself: one balance has to cover both amount and fees
            balance0.setVisibility(View.VISIBLE);
            BigDecimal totalFee = ethFee.add(coinNeed);
            setBalance(balance0, ethBalance, ethBalance.getBalance().compareTo(totalFee) < 0);
        } else {
            // Row 0 checks the payment coin against coinNeed, and row 1 checks ETH against ethFee.
            // Either row can block payment.
            balance0.setVisibility(View.VISIBLE);
            balance1.setVisibility(View.VISIBLE);
            setBalance(balance0, coinBalance,
                    coinBalance.getBalance().compareTo(coinNeed) < 0);
            setBalance(balance1, ethBalance, ethBalance.getBalance().compareTo(ethFee) < 0);
        }
    }

    /**
     * Fills one row's icon, name and balance. A short balance shows the row's warning and blocks
     * the pay button, and nothing here clears that block again.
     */
    public final void setBalance(View view, Balance balance, boolean insufficient) {
        view.setBackgroundColor(Color.parseColor("#EAEAEA"));
        SimpleDraweeView coinIcon = view.findViewById(R.id.wallet_coin_icon);
        TextView coinName = view.findViewById(R.id.wallet_coin_name);
        TextView balanceInsufficient = view.findViewById(R.id.coin_balance_insufficient);
        TextView coinBalance = view.findViewById(R.id.wallet_coin_balance);
        FontUtils.setDINCondensedBoldFont(coinBalance);
        coinIcon.setImageURI(balance.getIcon_url());
        coinName.setText(balance.getCoin().toUpperCase(Locale.ROOT));
        // The balance is rounded to 8 places with HALF_DOWN, trailing zeros are stripped, and it
        // is printed without an exponent. For example, 1.234567895 becomes 1.23456789, and 100.00
        // prints as "100" rather than "1E+2".
        coinBalance.setText(balance.getBalance()
                .setScale(8, BigDecimal.ROUND_HALF_DOWN)
                .stripTrailingZeros()
                .toPlainString());
        if (insufficient) {
            balanceInsufficient.setVisibility(View.VISIBLE);
            insufficientBalance(true);
        }
    }

    @Override
    public void onSupportCoin(List<CoinGas> list) {

    }

    /**
     * Any error while loading accounts ends the payment as a cancel.
     */
    @Override
    public void onError(int what, String error) {
        processing.setVisibility(View.GONE);
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields, and detaching the presenter follows.
        super.onDestroyView();
        unbinder.unbind();
        presenter.onDetach();
    }
}
