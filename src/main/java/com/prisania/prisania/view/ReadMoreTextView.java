package com.prisania.prisania.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows at most trimLines lines, ending in "… " and a clickable "read more" text
 * that expands to the whole text. Each new text starts collapsed. The host sets a movement method
 * (LinkMovementMethod) so the link can be clicked.
 */
public class ReadMoreTextView extends AppCompatTextView {

    public static final String ELLIPSIS = "\u2026 ";

    public CharSequence fullText;
    public BufferType bufferType = BufferType.NORMAL;
    public int trimLines;
    public int colorClickableText;
    public String trimCollapsedText;
    public boolean expanded;
    /**
     * Set once the current text has been cut, so a later measure does not cut it again.
     */
    public boolean trimmed;

    public ReadMoreTextView(Context context) {
        super(context);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        expanded = false;
        trimmed = false;
        super.setText(text, type);
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public void setTrimCollapsedText(String trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (!expanded && !trimmed && trimLines > 0 && trimCollapsedText != null && fullText != null
                && layout != null && layout.getLineCount() > trimLines) {
            trimmed = true;
            super.setText(trim(layout), bufferType);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Keeps the text up to the end of the last allowed line, less room for the ellipsis and the
     * link, and never past a line break.
     */
    public final CharSequence trim(Layout layout) {
        int lineStart = layout.getLineStart(trimLines - 1);
        int lineEnd = layout.getLineEnd(trimLines - 1);
        TextPaint paint = getPaint();
        float room = layout.getWidth() - paint.measureText(ELLIPSIS + trimCollapsedText);
        int end = lineStart + paint.breakText(fullText, lineStart, lineEnd, true, Math.max(0, room), null);
        while (end > lineStart && (fullText.charAt(end - 1) == '\n' || fullText.charAt(end - 1) == ' ')) {
            end--;
        }
        // Never cut inside a surrogate pair (e.g. an emoji).
        if (end > 0 && Character.isHighSurrogate(fullText.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText, 0, end);
        builder.append(ELLIPSIS);
        int start = builder.length();
        builder.append(trimCollapsedText);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = true;
                ReadMoreTextView.super.setText(fullText, bufferType);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(colorClickableText);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
