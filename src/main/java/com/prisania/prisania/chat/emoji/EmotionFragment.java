/*
 * Shows one page of up to eight remote emotion images. The adapter hands over the whole list
 * through setEmotionList and the page number through the "position" argument. onCreateView shows
 * the slice [position*8, position*8+8), clipped to the list size, with each cell a rounded
 * SimpleDraweeView loaded from the resource's URL. The list is saved into the instance state so
 * that a recreated fragment, which gets no setter call, can rebuild its page. Clicks reach the
 * OnEmotionClick listener at most once per 500 ms.
 */
package com.prisania.prisania.chat.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class EmotionFragment extends Fragment implements View.OnClickListener {

    public int gifSize, gifMargin, gifMarginTop;
    public List<EmotionResource> emotionList;
    public EmotionFragment.OnEmotionClick emojiClick;
    public int position;
    /**
     * Time in milliseconds of the last click that was passed on, used to drop repeat taps.
     */
    public long lastClickTime;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            position = bundle.getInt("position");
        }
        Point point = new Point();
        Utils.getScreenSize(((Activity) context), point);

        gifSize = (int) Utils.dp2Pixels(context, 68);
        // Each row holds four cells of gifSize, with 48 dp kept aside, and the rest is split into
        // eight side margins, two per cell; if 68 dp is 204 px and 48 dp is 144 px on a 1080 px
        // screen, each margin is (1080 - 816 - 144) / 8 = 15 px.
        gifMargin = (point.x - (gifSize * 4) - (int) Utils.dp2Pixels(context, 48)) / 8;
        gifMarginTop = (int) Utils.dp2Pixels(getContext(), (float) 5);
    }

    public void setEmotionList(List<EmotionResource> list) {
        emotionList = list;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (emotionList != null) {
            // The list is copied into a new ArrayList because putParcelableArrayList takes that
            // type.
            outState.putParcelableArrayList("emotion_list", new ArrayList<>(emotionList));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_gif, container, false);
        GridLayout gl = view.findViewById(R.id.gridLayout);
        // A list set through the setter comes first, then the saved list; if neither exists, an
        // empty list leaves the page blank.
        if (emotionList == null) {
            if (savedInstanceState != null) {
                emotionList = savedInstanceState.getParcelableArrayList("emotion_list");
            }
            if (emotionList == null) {
                emotionList = new ArrayList<>();
            }
        }

        int start = position * 8;
        int end = start + 8;
        // With 19 resources, page 2 starts at 16 and is clipped to end at 19.
        if (end > emotionList.size()) {
            end = emotionList.size();
        }
        for (int i = start ; i < end; i++) {
            SimpleDraweeView iv = new SimpleDraweeView(getContext());
            iv.setOnClickListener(this::onClick);

            GenericDraweeHierarchy hierarchy = iv.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setPlaceholderImage(R.color.color_e4e4e4);
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadius(Utils.dp2Pixels(getContext(), (float) 2));
            } else {
                roundingParams.setCornersRadius(Utils.dp2Pixels(getContext(), (float) 2));
            }
            hierarchy.setRoundingParams(roundingParams);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = gifSize;
            layoutParams.height = gifSize;
            layoutParams.topMargin = gifMarginTop;
            layoutParams.bottomMargin = gifMarginTop;
            layoutParams.leftMargin = gifMargin;
            layoutParams.rightMargin = gifMargin;
            iv.setLayoutParams(layoutParams);
            EmotionResource emotionResource = emotionList.get(i);
            iv.setImageURI(emotionResource.getUrl());
            iv.setTag(emotionResource);
            gl.addView(iv);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A second tap within 500 ms of the last accepted one is ignored, so a double tap sends
        // only once.
        if (null != emojiClick && (System.currentTimeMillis() - lastClickTime > 500)) {
            lastClickTime = System.currentTimeMillis();
            emojiClick.onEmojiClick((EmotionResource) v.getTag());
        }
    }

    public interface OnEmotionClick {
        void onEmojiClick(EmotionResource emotionResource);
    }

    public void setEmojiClick(EmotionFragment.OnEmotionClick emojiClick) {
        this.emojiClick = emojiClick;
    }
}
