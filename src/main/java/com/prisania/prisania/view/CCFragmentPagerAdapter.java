package com.prisania.prisania.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, one page per fragment in list order. Fragments get the
 * user-visible hint, which several pages read to load only when shown.
 */
public class CCFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<? extends Fragment> fragments;

    @SuppressWarnings("deprecation")
    public CCFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
