/*
 * Shows a confirmation dialog for an OTC buy. The caller sets preformatted price, buy and pay
 * strings and a listener, then shows the dialog, and onCreateView copies the strings into the
 * bound text views. The setters must be called before the view is created, because the text is
 * read only once, at that point. Confirming runs the listener and then dismisses; closing only
 * dismisses.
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

public class OTCBuyConfirmDialog extends DialogFragment {

    public TextView txUnitPriceView;
    public TextView buyAmountView;
    public TextView payAmountView;
    public Unbinder unbinder;

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String unitPrice;

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public String buyAmount;
    public String payAmount;
    public OnConfirmListener listener;

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_buy_confirm, container, false);
        // The binding fills the three text view fields and routes the close and confirm clicks to
        // onViewClicked; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        txUnitPriceView.setText(unitPrice);
        buyAmountView.setText(buyAmount);
        payAmountView.setText(payAmount);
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
        // This runs in onResume, when the dialog window exists, and makes the window background
        // transparent so that only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                this.dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
