/*
 * Shows a buy or sell list for each coin as tabs over a ViewPager, with two header buttons
 * switching between the two sides. setCoins must be called before the view is created, because
 * onCreateView builds one adapter per side from that list and both adapters keep the same list
 * reference. Clicks reach onViewClicked from the view binding; it swaps the pager's adapter and
 * records the side in selectPos. Each page is a TransactionListFragment that gets its coin and
 * side through arguments.
 */
package com.prisania.prisania.exchange.tx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.exchange.entrust.ExchangeEntrustActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ExTransactionFragment extends Fragment {
    public TextView exchangeBuy;
    public TextView exchangeSell;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Unbinder unbinder;

    /**
     * 0 means the buy side is showing and 1 the sell side. It starts at 0 to match the buy adapter
     * set in onCreateView.
     */
    public int selectPos = 0;
    public PagerAdapter buyAdapter;
    public PagerAdapter sellAdapter;
    public List<String> coins;

    public void setCoins(List<String> coins) {
        this.coins = coins;
    }

    public ExTransactionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ex_transaction, container, false);
        unbinder = ButterKnife.bind(this, view);

        buyAdapter = new PagerAdapter(getChildFragmentManager(), coins, "buy");
        sellAdapter = new PagerAdapter(getChildFragmentManager(), coins, "sell");
        // Keeps up to two pages on each side of the current one alive, so moving between nearby
        // coin tabs does not recreate their list fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(buyAdapter);
        selectPos = 0;
        // Tabs take the adapter's page titles, so each tab is labelled with its coin string.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exchange_buy:
                // Selecting the side already shown returns early, so the pager is not reset to a
                // fresh adapter when nothing changes.
                if (selectPos == 0) {
                    return;
                }
                exchangeBuy.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                exchangeBuy.setBackgroundResource(R.drawable.exchange_buy_bg);
                exchangeSell.setBackground(null);
                exchangeSell.setTextColor(Color.WHITE);
                // Setting the other adapter replaces every page, so each list fragment is rebuilt
                // with the new type. For coins [BTC, ETH] switched from sell to buy, tab 1 becomes
                // a list with coin ETH and type buy.
                viewPager.setAdapter(buyAdapter);
                selectPos = 0;
                break;
            case R.id.exchange_sell:
                if (selectPos == 1) {
                    return;
                }
                exchangeSell.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                exchangeSell.setBackgroundResource(R.drawable.exchange_sell_bg);
                exchangeBuy.setBackground(null);
                exchangeBuy.setTextColor(Color.WHITE);
                viewPager.setAdapter(sellAdapter);
                selectPos = 1;
                break;
            case R.id.toolbar_back:
                // Back closes the hosting activity rather than popping this fragment.
                getActivity().finish();
                break;
            case R.id.toolbar_add:
                startActivity(new Intent(getContext(), ExchangeEntrustActivity.class));
                break;
            default:
                break;
        }
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public List<String> coins;
        public String type;

        public PagerAdapter(@NonNull FragmentManager fm, List<String> coins, String type) {
            super(fm);
            this.coins = coins;
            this.type = type;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A new fragment is made on each call, and FragmentStatePagerAdapter restores the
            // saved state of pages it destroyed earlier.
            Fragment fragment = new TransactionListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("coin", coins.get(position));
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return coins.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return coins.get(position);
        }
    }
}
