package com.prisania.prisania.exchange.tx.sell;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Screen where a seller enters an amount or coin count for a trade with the buyer shown. Views are
 * injected by the generated binding when onCreate calls ButterKnife.bind.
 */
public class SellInputActivity extends BaseActivity {

    public TextView toolbarTitle;
    public ImageView toolbarMore;
    public SimpleDraweeView buyerAvatar;
    public TextView buyerName;
    public TextView buyerPrisaniaId;
    public ImageView symbolBank;
    public ImageView symbolWeixin;
    public ImageView symbolZhifubao;
    public TextView transactionCount;
    public TextView transactionRate;
    public TextView registerTime;
    public TextView sellerRemark;
    public TextView coinRate;
    public TextView amountText;
    public EditText amountInput;
    public TextView coinCountText;
    public EditText coinCountInput;
    public TextView coinBalance;

    public SellInputActivity() {
        // The parsed color is not used.
        Color.parseColor("#7595B9");
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or every required view lookup in the binding
        // fails.
        setContentView(R.layout.activity_sell_input);
        ButterKnife.bind(this);
    }

    /**
     * Receives clicks from the binding for the more, back, buy-all and sell-start views. Only back
     * does anything; the others fall through.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_all:
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
