/*
 * Builds one page of the emoji keyboard. onAttach reads the page's start and end indexes from the
 * fragment arguments, takes the full emoji list from EmojiSheet and sizes the cells from the
 * screen width. onCreateView then adds one ImageView to the grid for each entry in [start, end).
 * Each view carries its Map.Entry as a tag, and onClick passes that entry to the listener set
 * through setEmojiClick.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.util.Utils;

import java.util.List;
import java.util.Map;

public class EmojiFragment extends Fragment implements View.OnClickListener {
    public int start, end, width, height, margin;
    /**
     * Map entries whose value is cast to an int drawable resource id when the cells are built.
     */
    public List<Map.Entry> emojiList;
    public OnEmojiClick emojiClick;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments, start and end stay 0 and emojiList stays null, so the loop in
        // onCreateView runs zero times and never touches the null list.
        if (null != bundle) {
            start = bundle.getInt("start");
            end = bundle.getInt("end");
            emojiList = EmojiSheet.getInstance().getAllEmoji();
        }
        Point point = new Point();
        Utils.getScreenSize(((Activity) context), point);
        margin = (int) Utils.dp2Pixels(context, 4);
        height = (int) Utils.dp2Pixels(context, 32);
        // Splits the screen width, less 32 dp, into eight equal cell widths; if 32 dp is 96 px on
        // a 1080 px screen, each cell is (1080 - 96) / 8 = 123 px wide.
        width = (point.x - height) / 8;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        GridLayout gl = view.findViewById(R.id.gridLayout);
        for (int i = start; i < end; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setOnClickListener(this::onClick);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            iv.setLayoutParams(layoutParams);
            // The entry value must be an Integer resource id; the tag keeps the whole entry so
            // onClick can return it unchanged.
            iv.setImageResource((int) emojiList.get(i).getValue());
            iv.setTag(emojiList.get(i));
            gl.addView(iv);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (null != emojiClick) {
            emojiClick.onEmojiClick((Map.Entry) v.getTag());
        }
    }

    public interface OnEmojiClick {
        void onEmojiClick(Map.Entry emoji);
    }

    public void setEmojiClick(OnEmojiClick emojiClick) {
        this.emojiClick = emojiClick;
    }
}
