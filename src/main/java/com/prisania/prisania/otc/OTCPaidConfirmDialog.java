/*
 * Shows a confirmation dialog for an OTC payment step, worded for either the buyer or the seller.
 * Callers set the amounts, tip text, role and listener through the setters before the view is
 * created, because onCreateView reads them only once, when it fills the labels. The views and the
 * routing of clicks to onViewClicked come from the binding class. Confirming notifies the listener
 * and then closes the dialog.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;

public class OTCPaidConfirmDialog extends DialogFragment {

    public String payAmount,buyAmount,tip;
    public OnConfirmListener listener;
    public boolean buyer;

    public void setBuyer(boolean buyer) {
        this.buyer = buyer;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_paid_confirm, container, false);
        // Binding must come before any label is touched, since the TextView fields stay null until
        // the binding class fills them.
        unbinder = ButterKnife.bind(this, view);
        // When buyer is true, the title, button and amount label use the pay-side strings;
        // otherwise they use the seller's received-money strings.
        if(buyer){
            title.setText(R.string.buyer_confirm_pay);
            confirm.setText(R.string.buyer_confirm_pay);
            payPriceText.setText(R.string.pay_amount);
        }else{
            title.setText(R.string.confirm_received_money);
            confirm.setText(R.string.sell_confirm_tx_title);
            payPriceText.setText(R.string.received_amount);
        }
        payPriceView.setText(payAmount);
        buyAmountView.setText(buyAmount);
        tipView.setText(tip);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and replaces the window's default background with the
        // transparentColor resource.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                // The listener is optional. dismiss runs after it either way, so the dialog closes
                // even when no listener was set.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public TextView payPriceView;
    public TextView buyAmountView;
    public TextView tipView;
    public TextView confirm;
    public TextView title;
    public TextView payPriceText;
    public Unbinder unbinder;

    public interface OnConfirmListener {
        void onConfirm();
    }
}
