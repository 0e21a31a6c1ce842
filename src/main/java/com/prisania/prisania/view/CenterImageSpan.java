package com.prisania.prisania.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Image span (e.g. an emoji) drawn centred on the text line instead of sitting on the baseline;
 * the source is the text the image stands for.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable, String source, int verticalAlignment) {
        super(drawable, source, verticalAlignment);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Widens the line so the image fits, keeping the text's centre as the image centre.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int centre = pfm.ascent + fontHeight / 2;
            int half = Math.max(rect.height(), fontHeight) / 2;
            fm.ascent = centre - half;
            fm.top = fm.ascent;
            fm.descent = centre + half;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre of the text relative to the baseline y.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
