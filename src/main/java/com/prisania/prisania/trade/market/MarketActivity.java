package com.prisania.prisania.trade.market;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Picks a currency pair: the same three quote-coin tabs as MarketFragment, with each list in
 * picker mode, so a tapped pair is returned as RESULT_OK with its currency_id, sell_coin and
 * buy_coin.
 */
public class MarketActivity extends BaseActivity {

    public final String[] coins = {"btc", "eth", "usdt"};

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

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(coins.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("coin", coins[position]);
                bundle.putBoolean("get_result", true);
                Fragment fragment = new MarketListFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return coins.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return coins[position].toUpperCase();
            }
        });
    }
}
