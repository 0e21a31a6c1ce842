/*
 * Pages GIF emotions into fragments for a ViewPager. Every page gets a new GifFragment with the
 * whole list, the click callback and its page index under "position".
 */
package com.prisania.prisania.chat.emoji;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisania.prisania.model.im.bean.EmotionResource;

import java.util.List;

public class GifViewPagerAdapter extends FragmentPagerAdapter {
    public List<EmotionResource> emotionList;
    public GifFragment.OnEmotionClick emotionClick;

    public GifViewPagerAdapter(FragmentManager supportFragmentManager, List<EmotionResource> emotionList, GifFragment.OnEmotionClick emotionClick) {
        super(supportFragmentManager);
        this.emotionList = emotionList;
        this.emotionClick = emotionClick;
    }

    @Override
    public Fragment getItem(int i) {
        GifFragment fragment = new GifFragment();
        fragment.setEmotionList(emotionList);
        fragment.setEmojiClick(emotionClick);
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // This equals ceil((size + 1) / 8), so there is room for one slot beyond the emotions: 0
        // items give 1 page, 7 give 1, 8 give 2 and 15 give 2.
        return (emotionList.size() + 8) / 8;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every page be recreated on notifyDataSetChanged, so pages pick up a
        // changed list.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // The page index plus 1000 is used as the item id, which FragmentPagerAdapter uses to look
        // up the fragment already created for that page.
        return position + 1000L;
    }
}
