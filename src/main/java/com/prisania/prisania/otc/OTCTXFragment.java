/*
 * Shows OTC trades as four tabbed OTCTXListFragment pages, each given a status filter, and two of
 * them a dispute flag, before the adapter serves it. The order of the fragments list fixes each
 * page's position and must match the cases in getPageTitle. Visibility hints this fragment
 * receives are passed on to whichever page is showing.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OTCTXFragment extends Fragment {


    public Unbinder unbinder;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public List<OTCTXListFragment> fragments = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check matters because viewPager is bound and the pages are added only in
        // onCreateView.
        if (isVisibleToUser && isResumed()) {
            fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    /**
     * The page the pager restored at this position, found by the tag FragmentPagerAdapter gives
     * it, or a new one.
     */
    private OTCTXListFragment page(int position) {
        Fragment page = getChildFragmentManager().findFragmentByTag(MainActivity.makeFragmentName(R.id.viewPager, position));
        return page != null ? (OTCTXListFragment) page : new OTCTXListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otctx, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Ongoing and disputed both include "paid" trades and are told apart by isDispute "0"
        // versus "1"; closed and canceled set no dispute flag.
        // The pages restored by the child fragment manager are reused, since the pager shows
        // those and not new ones.
        fragments.clear();
        OTCTXListFragment ongoing = page(0);
        ongoing.setStatus("init,paid");
        ongoing.setIsDispute("0");
        fragments.add(ongoing);
        OTCTXListFragment closed = page(1);
        closed.setStatus("done");
        fragments.add(closed);
        OTCTXListFragment disputed = page(2);
        disputed.setStatus("paid");
        disputed.setIsDispute("1");
        fragments.add(disputed);
        OTCTXListFragment canceled = page(3);
        canceled.setStatus("preclose,close");
        fragments.add(canceled);
        // Linking before setAdapter still works, since the tabs are rebuilt when the adapter is
        // attached.
        tabLayout.setupWithViewPager(viewPager);
        // With four pages, a limit of 4 keeps every created page alive rather than destroying
        // off-screen ones.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new OTCTXAdapter(getChildFragmentManager(), fragments));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public class OTCTXAdapter extends FragmentPagerAdapter {


        public List<OTCTXListFragment> fragments;

        public OTCTXAdapter(FragmentManager fm, List<OTCTXListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position past 3 gets a null title.
            switch (position) {
                case 0:
                    return getString(R.string.ongoing);
                case 1:
                    return getString(R.string.have_done);
                case 2:
                    return getString(R.string.status_disputed);
                case 3:
                    return getString(R.string.have_canceled);
            }
            return null;
        }
    }
}
