/*
 * Dialog that shows an order's total amount, unit price, limit price and total price and asks the
 * user to confirm. The four setters must run before the dialog is shown, since onCreateView copies
 * the values into the bound views only once. Close dismisses. Confirm calls the optional
 * OnConfirmListener first and then dismisses. OTCOrderConfirmDialog_ViewBinding fills the view
 * fields and routes both buttons to onViewClicked.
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

public class OTCOrderConfirmDialog extends DialogFragment {

    public TextView orderTotalAmount;
    public TextView orderUnitPrice;
    public TextView orderLimitPrice;
    public TextView orderTotalPrice;
    public TextView bottomText;

    public String totalAmount, unitPrice, limitPrice, totalPrice;
    public OnConfirmListener listener;
    public Unbinder unbinder;

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_confirm, container, false);
        // Binding must come before the setText calls, which use the fields it fills.
        unbinder = ButterKnife.bind(this, view);
        orderTotalAmount.setText(totalAmount);
        orderUnitPrice.setText(unitPrice);
        orderLimitPrice.setText(limitPrice);
        orderTotalPrice.setText(totalPrice);
        // The total price also goes into the confirm_post_hint string resource as its format
        // argument.
        bottomText.setText(getString(R.string.confirm_post_hint, totalPrice));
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
        // Runs on each resume, when the dialog window exists, and replaces the window's default
        // background with transparentColor.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close: dismiss(); break;
            case R.id.confirm:
                // With no listener set, confirm still closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Single callback for the confirm button; it runs before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
