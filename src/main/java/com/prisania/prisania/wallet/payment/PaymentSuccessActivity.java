/*
 * Shows a payment success screen with the amount, coin and description that start passes as
 * extras. onCreate binds the views and fits the amount text to the screen width less a margin. It
 * also shows the coin name in upper case. onViewClicked closes the screen.
 */
package com.prisania.prisania.wallet.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Locale;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;

public class PaymentSuccessActivity extends BaseActivity {

    public static void start(Context context, String amount, String coinName, String des) {

        Intent intent = new Intent(context, PaymentSuccessActivity.class);
        intent.putExtra("payment_amount", amount);
        intent.putExtra("payment_coin_name", coinName);
        intent.putExtra("payment_des", des);
        context.startActivity(intent);
    }

    public TextView paymentAmount;
    public TextView paymentCoinName;
    public TextView paymentDes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        Point point = new Point();

        Utils.getScreenSize(this, point);

        String amount = intent.getStringExtra("payment_amount");

        FontUtils.setDINCondensedBoldFont(paymentAmount);
        // The text size is fitted to the screen width from getScreenSize minus dp2Pixels(80).
        FontUtils.limitTextSize(paymentAmount, point.x - Utils.dp2Pixels(this, 80), amount);

        paymentAmount.setText(amount);
        // The payment_coin_name extra must be present, since toUpperCase is called on it.
        // Locale.ROOT keeps the casing independent of the device language, avoiding for example
        // Turkish dotless-i rules.
        paymentCoinName.setText(intent.getStringExtra("payment_coin_name").toUpperCase(Locale.ROOT));
        paymentDes.setText(intent.getStringExtra("payment_des"));
    }

    public void onViewClicked() {
        finish();
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
