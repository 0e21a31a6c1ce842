/*
 * A URL span that opens its link in the app's WebActivity instead of the default handler, drawn in
 * a fixed blue with no underline.
 */
package com.prisania.prisania.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.prisania.prisania.common.WebActivity;

public class LinkSpan extends URLSpan {
    public static int linkTextColor = Color.parseColor("#3182DE");

    public LinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        // 长按触发
        if (widget.getTag() instanceof String
                && TextUtils.equals((String) widget.getTag(), "onLongClick")) {
            // The tag is cleared, so only this one click is swallowed and later clicks open the
            // link again.
            widget.setTag(null);
            return;
        }

        String url = getURL();
        Intent intent = new Intent(widget.getContext(), WebActivity.class);
        intent.setData(Uri.parse(url));
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkTextColor);
        ds.setUnderlineText(false);
    }
}
