/*
 * Hosts the exchange as two tabs in a ViewPager linked to a TabLayout: page 0 shows the books for
 * the coins DataCenter allows, and page 1 shows the exchange settings. The adapter creates each
 * fragment when the pager first needs it and takes the tab titles from the same titles array, so
 * that array's order must match getItem's positions.
 */
package com.prisania.prisania.exchange;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.exchange.settings.ExSettingsFragment;
import com.prisania.prisania.exchange.tx.ExTransactionFragment;
import com.prisania.prisania.model.data.DataCenter;
import com.google.android.material.tabs.TabLayout;

/**
 * The P2P exchange: the books of the coins the configuration allows (p2p.allow_base_coins), and
 * the exchange settings, as two tabs. The books' page carries its own toolbar (back, new book).
 */
public class ExMainActivity extends BaseActivity {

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
        setContentView(R.layout.activity_ex_main);

        // The page count comes from this array's length, so adding a title adds a page, which
        // getItem would fill with another books fragment.
        int[] titles = {R.string.ex_tab_books, R.string.ex_tab_settings};
        ViewPager viewPager = findViewById(R.id.ex_pager);
        TabLayout tabLayout = findViewById(R.id.ex_tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return new ExSettingsFragment();
                }
                ExTransactionFragment fragment = new ExTransactionFragment();
                // The allowed coins are read from DataCenter when the fragment is created.
                fragment.setCoins(DataCenter.getInstance().getAllow_base_coins());
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }
}
