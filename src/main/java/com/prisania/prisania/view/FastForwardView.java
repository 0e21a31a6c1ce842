/*
 * Draws a vertical column of index strings and reports which one a finger is on. init fixes the
 * text size and glyph metrics, onMeasure spreads the strings over the given height, and onDraw
 * paints them. Touch events feed fastForward, which maps y to an index and calls the listener once
 * per change of index. setASCII must be called before the view is measured, because onMeasure and
 * onDraw read the array's length.
 */
package com.prisania.prisania.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A快捷索引字母视图
 */
public class FastForwardView extends View {

    public interface OnAlphaTouch {
        void onAlphaTouch(int position, String CaracterCode);
    }

    public OnAlphaTouch onAlphaTouch;
    public String[] ASCII;
    public TextPaint paint;
    public boolean isDragging = false;
    /**
     * -1 means nothing has been reported in this gesture yet.
     */
    public int lastIndex = -1;
    public int verticalPadding;
    public int horizonPadding;
    public int h;
    public int w;

    public FastForwardView(Context context) {
        super(context);
        init();
    }

    public FastForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FastForwardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        Rect rect = new Rect();
        // The bounds of "A" at 10sp stand in for every cell's size, in measuring and in drawing
        // alike.
        paint.getTextBounds("A", 0, 1, rect);
        h = rect.height();
        w = rect.width();

        horizonPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    public void setASCII(String[] ASCII) {
        this.ASCII = ASCII;
    }

    public void setOnAlphaTouch(OnAlphaTouch onAlphaTouch) {
        this.onAlphaTouch = onAlphaTouch;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the glyph width plus four paddings, two on each side of the text.
        int width = w + (horizonPadding * 4);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Spare height is split into length + 1 equal gaps; e.g. height 1000, 26 strings and h 20
        // give (1000 - 520) / 27 = 17.
        verticalPadding = (int) (1F * (height * 1.0f - (ASCII.length * h)) / (ASCII.length + 1));
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int x = horizonPadding * 2;
        int y = verticalPadding + h;
        for (int i = 0; i < ASCII.length; i++) {
            canvas.drawText(ASCII[i], x, y, paint);
            y = y + verticalPadding + h;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                fastForward(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Resetting lastIndex lets the same string fire again on the next touch.
                lastIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                fastForward(event.getX(), event.getY());
                break;
        }
        return true;
    }


    public final void fastForward(float x, float y) {
        if (!isDragging)
            return;
        // Hit slices divide the full height evenly; e.g. height 1000 and 26 strings give 38px
        // slices, so y 100 falls on index 2.
        int verticalLength = getHeight() / ASCII.length;
        int index = (int) (y / verticalLength);
        // A repeated index is skipped, so a drag inside one slice reports only once; touches above
        // or below the column are ignored.
        if (lastIndex == index || index < 0 || index >= ASCII.length)
            return;
        lastIndex = index;
        if (onAlphaTouch != null) {
            int lastCposition = lastIndex < ASCII.length ? lastIndex : ASCII.length - 1;
            onAlphaTouch.onAlphaTouch(lastIndex, ASCII[lastCposition]);
        }

    }

}
