/*
 * Shows one page of the saved GIF emotions, eight cells per page, where cell 0 of the first page
 * is an add button. The list comes from setEmotionList or, if none was set, from
 * EmojiSheet.getAllGif, and the page number comes from the "position" argument. onResume shows a
 * one-time popup under the first cell when the list is empty. Clicks reach the OnEmotionClick
 * listener at most once per 500 ms, and the add button passes a null resource.
 */
package com.prisania.prisania.chat.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class GifFragment extends Fragment implements View.OnClickListener {

    public int gifSize, gifMargin, gifMarginTop;
    public List<EmotionResource> emotionList;
    /**
     * Kept so showAddTip can anchor its popup on the grid's first child.
     */
    public GridLayout gridLayout;
    public GifFragment.OnEmotionClick emojiClick;
    public int position;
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
        // Same layout as EmotionFragment: four 68 dp cells per row, with the width left after 48
        // dp split into eight side margins.
        gifMargin = (point.x - (gifSize * 4) - (int) Utils.dp2Pixels(context, 48)) / 8;
        gifMarginTop = (int) Utils.dp2Pixels(getContext(), (float) 5);
    }

    public void setEmotionList(List<EmotionResource> list) {
        emotionList = list;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_gif, container, false);
        gridLayout = view.findViewById(R.id.gridLayout);
        if (emotionList == null) {
            emotionList = EmojiSheet.getInstance().getAllGif();
        }

        // cell 0 is the "add" button, so cell i shows emotionList[i - 1]
        int start = position * 8;
        int end = start + 8;
        // Because of the add cell, the last page runs one cell past the list size; with 3 entries
        // page 0 covers cells 0 to 3, and with 10 entries page 1 covers cells 8 to 10, showing
        // entries 7 to 9.
        if (end > emotionList.size()) {
            end = emotionList.size() + 1;
        }
        for (int i = start ; i < end; i++) {
            SimpleDraweeView iv = new SimpleDraweeView(getContext());
            iv.setOnClickListener(this::onClick);

            GenericDraweeHierarchy hierarchy = iv.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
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
            if (i == 0) {
                iv.setImageResource(R.mipmap.ic_emo_add_bg);
                // The null tag reaches the listener through onClick, which is how the listener
                // tells the add button apart from a resource.
                iv.setTag(null);
            } else {
                EmotionResource emotionResource = emotionList.get(i - 1);
                // A resource without a hash is read as a local file path; one with a hash is
                // loaded from its URL string.
                if (TextUtils.isEmpty(emotionResource.getHash())) {
                    iv.setImageURI(Uri.fromFile(new File(emotionResource.getUrl())));
                } else {
                    iv.setImageURI(emotionResource.getUrl());
                }
                iv.setTag(emotionResource);
            }
            gridLayout.addView(iv);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果列表为空且尚未提示过，显示添加提示框
        if (emotionList.isEmpty() && SharedPreferencesUtils.getBoolean("emotion_add_tip", true)) {
            showAddTip();
        }
    }

    public final void showAddTip() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_emotion_add_tip, null);
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(inflate);
        popupWindow.showAsDropDown(gridLayout.getChildAt(0), 0, (int) Utils.dp2Pixels(getContext(), 10), Gravity.BOTTOM);
        // The flag is cleared as soon as the popup is shown, so later resumes skip it.
        SharedPreferencesUtils.putBoolean("emotion_add_tip", false);
    }

    @Override
    public void onClick(View v) {
        // Repeat taps within 500 ms of the last accepted one are ignored.
        if (null != emojiClick && (System.currentTimeMillis() - lastClickTime > 500)) {
            lastClickTime = System.currentTimeMillis();
            emojiClick.onEmojiClick((EmotionResource) v.getTag());
        }
    }

    public interface OnEmotionClick {
        void onEmojiClick(EmotionResource emotionResource);
    }

    public void setEmojiClick(GifFragment.OnEmotionClick emojiClick) {
        this.emojiClick = emojiClick;
    }
}
