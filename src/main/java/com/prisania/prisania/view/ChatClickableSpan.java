package com.prisania.prisania.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisania.prisania.user.info.UserInfoActivity;

import java.util.HashMap;

/**
 * An "@name" mention inside a message. The map is the mention's decoded token ("type", "to_user_id",
 * "display_name"); start and end are its offsets in the shown text. A tap opens the user's profile.
 */
public class ChatClickableSpan extends ClickableSpan {

    public Context context;
    public HashMap<String, String> map;
    public int start;
    public int end;

    public ChatClickableSpan(Context context, HashMap<String, String> map, int start, int end) {
        this.context = context;
        this.map = map;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A long press on the text view marks it so the click that follows is skipped.
        if (widget.getTag() instanceof String
                && TextUtils.equals((String) widget.getTag(), "onLongClick")) {
            widget.setTag(null);
            return;
        }
        String uid = map.get("to_user_id");
        if (TextUtils.isEmpty(uid)) return;
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(LinkSpan.linkTextColor);
        ds.setUnderlineText(false);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
