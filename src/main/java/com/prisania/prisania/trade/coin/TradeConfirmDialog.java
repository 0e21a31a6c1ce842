/*
 * Confirms a trade order before it is placed. The caller fills in the pair, type, amounts and
 * coins through the setters and then shows the dialog; its onCreateView renders those values once.
 * A null unit price marks a market order, which hides the in/out row and shows the market price
 * text instead of a price. Tapping confirm calls the OnConfirmListener and then dismisses, while
 * tapping close only dismisses.
 */
package com.prisania.prisania.trade.coin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;

import java.util.Locale;

public class TradeConfirmDialog extends DialogFragment {


    public TextView pairText;
    @BindView(R.id.currency_pair)
    public TextView pair;
    public TextView tradeTypeText;
    @BindView(R.id.trade_type)
    public TextView tradeType;
    @BindView(R.id.trade_amount)
    public TextView tradeAmount;
    @BindView(R.id.unit_price)
    public TextView tradePrice;
    @BindView(R.id.trade_inout)  // 持有或收到
    public TextView tradeInOut;
    @BindView(R.id.trade_amount_text)
    public TextView tradeAmountText;
    @BindView(R.id.unit_price_text)
    public TextView tradePriceText;
    @BindView(R.id.trade_inout_text)
    public TextView tradeInOutText;
    @BindView(R.id.trade_amount_layout)
    public LinearLayout tradePriceLayout;
    @BindView(R.id.trade_inout_layout)
    public LinearLayout tradeInOutLayout;

    public Unbinder unbinder;

    /**
     * Both coins are upper-cased when rendered, so buyCoin must be non-null, and sellCoin too for
     * limit orders.
     */
    public String sellCoin;
    public String buyCoin;
    public String currencyPair;
    public String type;
    public String amout;
    public String unitPrice;
    public String inOut;
    /**
     * Chooses the buy or sell label and whether the in/out row reads as outgoing or incoming.
     */
    public boolean isBuying;
    public OnConfirmListener listener;

    public void setSellCoin(String sellCoin) {
        this.sellCoin = sellCoin;
    }

    public void setBuyCoin(String buyCoin) {
        this.buyCoin = buyCoin;
    }

    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    public void setBuying(boolean buying) {
        isBuying = buying;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_trade_confirm, container, false);
        unbinder = ButterKnife.bind(this, view);

        pair.setText(currencyPair);
        tradeType.setText(type);
        if (isBuying) {
            tradeAmountText.setText(getString(R.string.buy_text)+":");
        } else {
            tradeAmountText.setText(getString(R.string.sell_text)+":");
        }
        // 数量
        tradeAmount.setText(amout + " " + buyCoin.toUpperCase(Locale.ROOT));
        // Limit example: unitPrice 2.5 with sellCoin xyz and buyCoin abc shows 2.5 XYZ/ABC.
        if (unitPrice == null) {
            // 市价交易
            tradePrice.setText(R.string.market_price_text);
            tradeInOutLayout.setVisibility(View.GONE);
        } else {
            tradePrice.setText(unitPrice + " " + sellCoin.toUpperCase(Locale.ROOT) + "/" + buyCoin.toUpperCase(Locale.ROOT));
            if (isBuying) {
                tradeInOutText.setText(R.string.trade_order_out);
            } else {
                tradeInOutText.setText(R.string.trade_order_in);
            }
            // The in/out amount is always labelled with sellCoin, whether buying or selling.
            tradeInOut.setText(inOut + " " + sellCoin.toUpperCase(Locale.ROOT));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the window background transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @OnClick({R.id.close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                if (listener != null)
                    listener.onConfirm();
                // The listener runs before dismissal; dismissAllowingStateLoss lets confirm close
                // the dialog even after state is saved.
                dismissAllowingStateLoss();
                break;
        }
    }
}
