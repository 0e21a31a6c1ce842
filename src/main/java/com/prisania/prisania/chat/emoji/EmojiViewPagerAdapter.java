/*
 * Pages the emoji list for a ViewPager, 32 entries per page. getCount rounds the page count up,
 * and getItem creates an EmojiFragment with its start and end indexes as arguments, gives it the
 * shared click listener and keeps it in fragments.
 */
package com.prisania.prisania.chat.emoji;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiViewPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    public List<Map.Entry> emojiList;
    public EmojiFragment.OnEmojiClick emojiClick;

    public EmojiViewPagerAdapter(FragmentManager fm, List<Map.Entry> emojiList, EmojiFragment.OnEmojiClick emojiClick) {
        super(fm);
        this.emojiList = emojiList;
        this.emojiClick = emojiClick;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment already kept at this index is returned instead of building a new one.
        if (fragments.size() > position) {
            return fragments.get(position);
        }
        EmojiFragment emojiFragment = new EmojiFragment();
        int start = position * 32;
        int end = start + 32;
        // The last page is clamped to the list size; with 70 entries, page 2 covers indexes 64 up
        // to 70.
        if (end > emojiList.size()) {
            end = emojiList.size();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("start", start);
        bundle.putInt("end", end);
        emojiFragment.setArguments(bundle);
        emojiFragment.setEmojiClick(emojiClick);
        fragments.add(emojiFragment);
        return emojiFragment;
    }

    @Override
    public int getCount() {
        return (emojiList.size() + 32 - 1) / 32; // ceil(emojiList.size() / 32)
    }
}
