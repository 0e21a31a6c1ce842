package com.prisania.prisania.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The condensed number faces used for amounts, and fitting an amount into a width.
 */
public class FontUtils {

    /**
     * The platform's condensed sans-serif family stands in for DIN Condensed.
     */
    public static Typeface dinCondensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static Typeface dinCondensedBold = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    public static void setDINCondensedFont(TextView textView) {
        textView.setTypeface(dinCondensed);
    }

    public static void setDINCondensedBoldFont(TextView textView) {
        textView.setTypeface(dinCondensedBold);
    }

    /**
     * Shrinks the text size so that text fits in maxWidth pixels; a text that already fits keeps
     * the current size.
     */
    public static void limitTextSize(TextView textView, float maxWidth, String text) {
        TextPaint paint = new TextPaint(textView.getPaint());
        if (text == null || text.isEmpty() || paint.measureText(text) <= maxWidth) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getFitTextSize(paint, maxWidth, text));
    }
}
