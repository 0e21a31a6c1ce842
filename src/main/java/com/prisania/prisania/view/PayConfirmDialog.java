/*
 * A confirmation dialog showing a payment amount and a coin name, with a close button and a
 * confirm button that runs the callback before dismissing. getInstance stores the amount and coin
 * in the arguments, and onAttach reads them back and records the screen size. onCreateView and
 * onResume then size the amount text and the window from that screen size.
 */
package com.prisania.prisania.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;

import java.util.Locale;

public class PayConfirmDialog extends DialogFragment {
    public Point point = new Point();
    public String amount;
    public String coin;

    public Callback callback;

    public interface Callback {
        void onConfirm();
    }

    /**
     * The amount and coin go into the arguments bundle, so they are restored if the fragment is
     * re-created; the callback is kept only in the field.
     */
    public static PayConfirmDialog getInstance(String amount, String coin, Callback callback) {
        PayConfirmDialog dialog = new PayConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("coin", coin);
        dialog.setArguments(bundle);
        dialog.setCallback(callback);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            amount = bundle.getString("amount");
            coin = bundle.getString("coin");
        }

        // The screen size is read only for an Activity context; otherwise point stays at 0, 0.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Utils.getScreenSize(activity, point);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_confirm, container, false);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });
        TextView paymentAmount = view.findViewById(R.id.payment_amount);
        FontUtils.setDINCondensedBoldFont(paymentAmount);
        // The amount's text size is capped so the text fits in the screen width minus 180dp.
        FontUtils.limitTextSize(paymentAmount, point.x - Utils.dp2Pixels(getContext(), 180), amount);
        paymentAmount.setText(amount);
        TextView coinName = view.findViewById(R.id.payment_coin_name);
        // Locale.ROOT keeps the upper-casing independent of the device language.
        coinName.setText(coin.toUpperCase(Locale.ROOT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window width is the screen width less 80dp, leaving 40dp on each side, and the
        // height follows the content.
        getDialog().getWindow().setLayout(point.x - (int) Utils.dp2Pixels(getContext(), 80), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
