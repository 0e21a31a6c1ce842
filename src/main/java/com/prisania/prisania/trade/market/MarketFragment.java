/*
 * Shows a three-tab market screen. onCreateView binds the tab strip and pager, links them, and
 * gives the pager an adapter that builds one MarketListFragment per quote coin (btc, eth, usdt).
 * Each page receives its coin and a flag saying whether the hosting activity was started for a
 * result. onDestroyView releases the bindings made in onCreateView.
 */
package com.prisania.prisania.trade.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class MarketFragment extends Fragment {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_market, container, false);

        unbinder = ButterKnife.bind(this, root);

        // Linking before the adapter is set works because TabLayout listens for the pager's
        // adapter change and fills its tabs from getPageTitle when setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        MarketAdapter adapter = new MarketAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // A limit of 5 exceeds the three pages, so all three are created together and kept alive
        // while swiping.
        viewPager.setOffscreenPageLimit(5);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each onCreateView bind is paired with exactly one unbind here, because a second unbind
        // throws.
        unbinder.unbind();
    }

    public class MarketAdapter extends FragmentPagerAdapter {
        public MarketAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            String coin;
            // Position 0 maps to btc, 1 to eth, and any other index to usdt, so an unexpected
            // position still yields a page.
            switch (position) {
                case 0:
                    coin = "btc";
                    break;

                case 1:
                    coin = "eth";
                    break;

                case 2:
                default:
                    coin = "usdt";
            }

            Bundle bundle = new Bundle();
            bundle.putString("coin", coin);
            // A host started for a result (the trading screen's pair picker) gets the tapped pair back.
            bundle.putBoolean("get_result", getActivity().getCallingActivity() != null);
            Fragment fragment = new MarketListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three cases handled in getItem and getPageTitle.
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "BTC";

                case 1:
                    return "ETH";

                case 2:
                    return "USDT";

                default:
                    return null;
            }
        }
    }
}
