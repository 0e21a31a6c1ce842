/*
 * Shows a payment confirmation dialog. The caller fills five strings through the setters before
 * showing it. onCreateView binds the views with ButterKnife and copies the strings in once, so
 * later setter calls do not change the screen. Confirm calls the listener, if set, and then
 * dismisses; cancel only dismisses.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class PayConfirmDialog extends AppCompatDialogFragment{

    @BindView(R.id.pay_id) public TextView payIdView;
    @BindView(R.id.pay_amount) public TextView payAmountView;
    @BindView(R.id.buy_coin_count) public TextView buyCoinCountView;
    @BindView(R.id.pay_type) public TextView payTypeView;
    @BindView(R.id.pay_id_text) public TextView payIdTextView;
    public Unbinder unbinder;

    public OnPayConfirmListener listener;
    /**
     * Each string is read only in onCreateView; a null value leaves its TextView empty.
     */
    public String payType,payIdText,payId,payAmount,buyAmount;

    public void setListener(OnPayConfirmListener listener) {
        this.listener = listener;
    }
    public void setPayType(String payType){this.payType =payType;}
    public void setPayIdText(String payIdText){this.payIdText = payIdText;}
    public void setPayId(String payId){this.payId=payId;}
    public void setPayAmount(String payAmount){this.payAmount=payAmount;}
    public void setBuyAmount(String buyAmount){this.buyAmount=buyAmount;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ex_pay_confirm, container, false);
        // Binding must come first, since the view fields stay null until it runs.
        unbinder = ButterKnife.bind(this,view);
        payTypeView.setText(payType);
        payIdTextView.setText(payIdText);
        payIdView.setText(payId);
        payAmountView.setText(payAmount);
        buyCoinCountView.setText(buyAmount);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        Point size = new Point();
        Utils.getScreenSize(getActivity(), size);
        // The width is the screen width less Utils.dp2Pixels(96). If that conversion gives 288 px
        // on a 1080 px screen, the dialog is 792 px wide, and its height wraps the content.
        getDialog().getWindow().setLayout(size.x - (int) Utils.dp2Pixels(getContext(), 96), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView; each new view gets a new Unbinder.
        unbinder.unbind();
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // The listener runs before dismiss, while the dialog is still attached.
                if(listener != null) listener.onPayConfirm();
                dismiss();
                break;
        }
    }

    public interface OnPayConfirmListener {
        void onPayConfirm();
    }
}
