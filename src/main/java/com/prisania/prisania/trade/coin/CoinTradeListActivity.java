/*
 * Builds the two order tabs over one CoinTradeListFragment class. onCreate reuses the fragments
 * the fragment manager already holds for pager slots 0 and 1, or creates new ones. It then sets
 * their pending flag and currency id and serves them to a two-page FragmentPagerAdapter.
 * refreshHistoryList is the hook a cancel calls: it records RESULT_OK for the caller and reloads
 * history.
 */
package com.prisania.prisania.trade.coin;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * The user's orders of one pair (the "currency_id" extra) in two tabs: pending orders, which can be
 * cancelled, and order history. A cancel moves an order from the first tab to the second, and
 * sets RESULT_OK so the trading screen reloads its pending orders.
 */
public class CoinTradeListActivity extends BaseActivity {

    /**
     * Kept as fields so getItem and refreshHistoryList use the same instances the pager shows.
     */
    public CoinTradeListFragment pendingFragment;
    public CoinTradeListFragment historyFragment;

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
        setContentView(R.layout.activity_coin_trade_list);

        String currencyId = getIntent().getStringExtra("currency_id");

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.my_order);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks for a fragment that a previous instance of this activity left in the fragment
        // manager, under the tag MainActivity.makeFragmentName gives for the pager id and slot 0.
        // A new fragment is made only when none is found.
        pendingFragment = (CoinTradeListFragment) fragmentManager.findFragmentByTag(MainActivity.makeFragmentName(R.id.viewPager, 0));
        if (pendingFragment == null) {
            pendingFragment = new CoinTradeListFragment();
        }
        // Applied to found and new fragments alike, because these are plain setters and fields,
        // not fragment arguments, and must be set again on every onCreate.
        pendingFragment.setPending(true);
        pendingFragment.currencyId = currencyId;
        historyFragment = (CoinTradeListFragment) fragmentManager.findFragmentByTag(MainActivity.makeFragmentName(R.id.viewPager, 1));
        if (historyFragment == null) {
            historyFragment = new CoinTradeListFragment();
        }
        historyFragment.setPending(false);
        historyFragment.currencyId = currencyId;

        // Index 0 and 1 line up with the positions getItem maps to the pending and history
        // fragments.
        String[] titles = {getString(R.string.trade_order_waiting), getString(R.string.trade_order_history)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // FragmentPagerAdapter calls getItem only for a slot whose fragment isn't already in the
        // manager, which is why the lookups above keep the fields and the displayed pages the
        // same.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? pendingFragment : historyFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    /**
     * Called after a cancel; the history tab reloads only when its view exists.
     */
    public void refreshHistoryList() {
        // The result is set before the adapter check, so the caller reloads pending orders even if
        // the history tab was never opened.
        setResult(RESULT_OK);
        if (historyFragment.adapter != null) {
            historyFragment.refresh();
        }
    }
}
