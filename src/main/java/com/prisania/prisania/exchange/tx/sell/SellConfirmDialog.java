/*
 * Shows a sell confirmation dialog with four receive details, which the caller sets through the
 * setters before it is shown. onCreateView looks the views up with findViewById and copies the
 * strings in once. It wires cancel to dismiss, and confirm to dismiss followed by the listener
 * call. onResume sizes the window the same way as the payment confirmation dialog.
 */
package com.prisania.prisania.exchange.tx.sell;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class SellConfirmDialog extends AppCompatDialogFragment {
    public String receiveType,receiveTypeId,receiveAccount,receiveAmount;
    /**
     * Filled in onCreateView from the inflated layout; null until then.
     */
    public TextView receiveTypeView, receiveTypeIdView, receiveAccountView, receiveAmountView;

    public OnSellConfirmListener listener;

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setReceiveTypeId(String receiveTypeId) {
        this.receiveTypeId = receiveTypeId;
    }

    public void setReceiveAccount(String receiveAccount) {
        this.receiveAccount = receiveAccount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public void setListener(OnSellConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sell_confirm, container, false);
        receiveTypeView = view.findViewById(R.id.receive_type);
        receiveTypeIdView =view.findViewById(R.id.receive_type_text);
        receiveAccountView =view.findViewById(R.id.receive_account);
        receiveAmountView = view.findViewById(R.id.receive_amount);

        // Values are copied at creation, so setters called after the view exists have no visible
        // effect; a null leaves the view empty.
        receiveTypeView.setText(receiveType);
        receiveTypeIdView.setText(receiveTypeId);
        receiveAccountView.setText(receiveAccount);
        receiveAmountView.setText(receiveAmount);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // Unlike PayConfirmDialog, the dialog is dismissed before the listener runs, so the
            // listener must not rely on it still being shown.
            dismiss();
            if(listener != null) listener.onSellConfirm();
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        Point size = new Point();
        Utils.getScreenSize(getActivity(), size);
        // The width is the screen width minus the 96 dp margin as converted by Utils.dp2Pixels;
        // the height wraps the content.
        getDialog().getWindow().setLayout(size.x - (int) Utils.dp2Pixels(getContext(), 96), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSellConfirmListener {
        void onSellConfirm();
    }
}
