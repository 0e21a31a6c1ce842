/*
 * Pages a list of emotion resources for a ViewPager, eight per page, and builds a fresh
 * EmotionFragment for each position that shares the list and the click listener.
 */
package com.prisania.prisania.chat.emoji;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisania.prisania.model.im.bean.EmotionResource;

import java.util.List;

public class EmotionViewPagerAdapter extends FragmentPagerAdapter {
    public List<EmotionResource> emotionList;
    public EmotionFragment.OnEmotionClick emotionClick;
    public int pos;

    public EmotionViewPagerAdapter(FragmentManager fm, EmotionFragment.OnEmotionClick onEmotionClick) {
        super(fm);
        emotionClick = onEmotionClick;
    }

    /**
     * Must be called before getCount, which reads the list size.
     */
    public void setEmotionList(List<EmotionResource> emotionList) {
        this.emotionList = emotionList;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public Fragment getItem(int position) {
        EmotionFragment emotionFragment = new EmotionFragment();
        emotionFragment.setEmotionList(emotionList);
        emotionFragment.setEmojiClick(emotionClick);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        emotionFragment.setArguments(bundle);
        return emotionFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager rebuild its pages on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Mixing pos into the id gives each pos its own fragment ids; for example, pos 2 and page
        // 3 give 2003.
        return position + pos * 1000L;
    }

    @Override
    public int getCount() {
        // For example, 17 resources give (17 + 7) / 8 = 3 pages.
        int i = (emotionList.size() + 8 - 1) / 8; // ceil(emotionList.size() / 8)
        return i;
    }
}
