/*
 * Shows a payment failure screen that can reveal the error text on demand. start passes the
 * message in the "error" extra, and onCreate reads it after binding the views. onViewClicked
 * closes the screen, and onErrorClicked shows the stored message in an alert dialog.
 * PaymentFailureActivity_ViewBinding wires both click methods to their views.
 */
package com.prisania.prisania.wallet.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.view.CommonAlertDialog;

public class PaymentFailureActivity extends BaseActivity {

    public static void start(Context context, String error) {

        Intent intent = new Intent(context, PaymentFailureActivity.class);
        intent.putExtra("error", error);
        context.startActivity(intent);
    }

    public String error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failure);

        ButterKnife.bind(this);

        error = getIntent().getStringExtra("error");
    }

    public void onViewClicked() {
        finish();
    }

    public void onErrorClicked() {

        // Shows the message captured in onCreate; a missing extra leaves it null.
        CommonAlertDialog instance = CommonAlertDialog.getInstance("Error message", error, getString(R.string.ok0), getString(R.string.cancel));

        instance.show(getSupportFragmentManager(), null);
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
