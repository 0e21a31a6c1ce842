/*
 * Confirmation dialog for a buy that shows price, amount and coin-count strings set before it is
 * shown. The three strings go into the saved state and are read back in onCreateView, so they
 * survive recreation. Cancel only dismisses. onResume sizes the window narrower than the screen
 * and gives it a transparent background.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class BuyConfirmDialog extends AppCompatDialogFragment {
    private static final String KEY_BUY_PRICE = "buyPrice";
    private static final String KEY_BUY_AMOUNT = "buyAmount";
    private static final String KEY_BUY_COIN_COUNT = "buyCoinCount";
    public String buyPrice;
    public String buyAmount;
    public String buyCoinCount;
    public TextView buyPriceView;
    public TextView buyAmountView;
    public TextView buyCoinCountView;
    /**
     * Set only through setListener and not saved with the other values, so a recreated dialog has
     * none and findListener falls back to the host.
     */
    public OnBuyConfirmListener listener;

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public void setBuyCoinCount(String buyCoinCount) {
        this.buyCoinCount = buyCoinCount;
    }

    public void setListener(OnBuyConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Looks first at the set listener, then the parent fragment, then the activity, and returns
     * null if none of them implements the interface.
     */
    private OnBuyConfirmListener findListener() {
        if (listener != null) {
            return listener;
        }
        if (getParentFragment() instanceof OnBuyConfirmListener) {
            return (OnBuyConfirmListener) getParentFragment();
        }
        if (getActivity() instanceof OnBuyConfirmListener) {
            return (OnBuyConfirmListener) getActivity();
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_BUY_PRICE, buyPrice);
        outState.putString(KEY_BUY_AMOUNT, buyAmount);
        outState.putString(KEY_BUY_COIN_COUNT, buyCoinCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Saved values replace whatever the setters left, which is null on a recreated instance.
        if (savedInstanceState != null) {
            buyPrice = savedInstanceState.getString(KEY_BUY_PRICE);
            buyAmount = savedInstanceState.getString(KEY_BUY_AMOUNT);
            buyCoinCount = savedInstanceState.getString(KEY_BUY_COIN_COUNT);
        }
        View view = inflater.inflate(R.layout.dialog_buy_confirm, container, false);
        buyPriceView = view.findViewById(R.id.buy_price);
        buyAmountView = view.findViewById(R.id.buy_amount);
        buyCoinCountView = view.findViewById(R.id.buy_coin_count);
        view.findViewById(R.id.cancel).setOnClickListener(
                v -> BuyConfirmDialog.this.dismiss()
        );
        // The listener (the one set, or else a host fragment or activity implementing it) runs
        // before dismiss; without a listener, confirm just closes the dialog.
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            OnBuyConfirmListener target = findListener();
            if (target != null) {
                target.onBuyConfirm();
            }
            BuyConfirmDialog.this.dismiss();
        });
        buyPriceView.setText(buyPrice);
        buyAmountView.setText(buyAmount);
        buyCoinCountView.setText(buyCoinCount);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        Point point = new Point();
        Utils.getScreenSize(getActivity(), point);
        // Width is the screen width minus Utils.dp2Pixels for 96 dp, and height follows the
        // content.
        getDialog().getWindow().setLayout(point.x - (int) Utils.dp2Pixels(getContext(), 96),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Implemented by the caller, the host fragment or the host activity.
     */
    public interface OnBuyConfirmListener {
        void onBuyConfirm();
    }
}
