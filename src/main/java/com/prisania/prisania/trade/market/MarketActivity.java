package com.prisania.prisania.trade.market;

import android.os.Bundle;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

/**
 * The market's screen: hosts MarketFragment, the three quote-coin tabs of pairs. Started for a
 * result (the trading screen's pair picker), a tapped pair is returned as RESULT_OK with its
 * currency_id, sell_coin and buy_coin instead of opening its details.
 */
public class MarketActivity extends BaseActivity {

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.market_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MarketFragment()).commit();
        }
    }
}
