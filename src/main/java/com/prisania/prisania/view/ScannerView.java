/*
 * Draws a scanning overlay: a mask darkens everything outside a centred square window, which gets
 * a thin border, thicker corner brackets and a caption underneath. `onMeasure` derives two
 * rectangles: `rect` for the whole view and `cRect` for the square. `onDraw` reads both, and
 * `getcRect` hands the square to callers. Every constructor calls `init` first, so colours, pixel
 * sizes and the shared `Paint` exist before any measure or draw.
 */
package com.prisania.prisania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class ScannerView extends View {

    public Paint paint;
    public Rect rect = new Rect();
    public Rect cRect = new Rect();
    public int maskColor;
    public int borderColor;
    public int lineColor;
    public int borderStrokeWidth;
    public int lineStrokeWidth;
    public int lineLength;

    public ScannerView(Context context) {
        super(context);
        init();
    }

    public ScannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Converts the dp sizes to pixels once with the context's density. The single anti-aliased
     * paint is then reconfigured for each drawing pass rather than reallocated.
     */
    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskColor = Color.parseColor("#80000000");
        lineColor = Color.parseColor("#00DDFF");
        borderColor = Color.parseColor("#4CFFFFFF");
        borderStrokeWidth = (int) Utils.dp2Pixels(getContext(), 1);
        lineStrokeWidth = (int) Utils.dp2Pixels(getContext(), 3);
        lineLength = (int) Utils.dp2Pixels(getContext(), 15);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // `rect` spans the whole view from its origin, using the spec sizes rather than the
        // measured size.
        rect.top = 0;
        rect.left = 0;
        rect.right = width;
        rect.bottom = height;

        // `with` is half the square's side: one third of the shorter dimension. For a 1080x1920
        // view, `with` is 360, so the square is 720 pixels wide.
        int with;
        if (width > height) {
            with = height / 3;
        } else {
            with = width / 3;
        }
        int cx = width / 2;
        // The centre is raised 48dp above the middle. At density 3 that is 144px, so cy is
        // 960-144=816 and `cRect` becomes (180, 456, 900, 1176).
        int cy = height / 2 - (int) Utils.dp2Pixels(getContext(), 48);
        cRect.left = cx - with;
        cRect.top = cy - with;
        cRect.right = cx + with;
        cRect.bottom = cy + with;
        int cw = with / 60;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Four rectangles tile everything outside the square: a full-width band above it, strips
        // to its left and right, and a full-width band below it. This leaves the square itself
        // unmasked.
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, rect.right, cRect.top, paint);
        canvas.drawRect(0, cRect.top, cRect.left, cRect.bottom, paint);
        canvas.drawRect(cRect.right, cRect.top, rect.right, cRect.bottom, paint);
        canvas.drawRect(0, cRect.bottom, rect.right, rect.bottom, paint);

        paint.setColor(borderColor);
        paint.setStrokeWidth(borderStrokeWidth);
        canvas.drawLine(cRect.left, cRect.top, cRect.right, cRect.top, paint);
        canvas.drawLine(cRect.right, cRect.top, cRect.right, cRect.bottom, paint);
        canvas.drawLine(cRect.right, cRect.bottom, cRect.left, cRect.bottom, paint);
        canvas.drawLine(cRect.left, cRect.bottom, cRect.left, cRect.top, paint);

        paint.setColor(lineColor);
        paint.setStrokeWidth(lineStrokeWidth);
        // Strokes are centred on their path, so corner lines are shifted inward by half their
        // width to sit inside the square's edge. A 9px stroke gives l=4.
        int l = lineStrokeWidth / 2;
        // Each corner gets one horizontal and one vertical segment, each `lineLength` long, drawn
        // from the corner along the square's edges.
        canvas.drawLine(cRect.left, cRect.top + l, cRect.left + lineLength, cRect.top + l, paint);
        canvas.drawLine(cRect.left + l, cRect.top, cRect.left + l, cRect.top + lineLength, paint);
        canvas.drawLine(cRect.right - lineLength, cRect.top + l, cRect.right, cRect.top + l, paint);
        canvas.drawLine(cRect.right - l, cRect.top, cRect.right - l, cRect.top + lineLength, paint);
        canvas.drawLine(cRect.left + l, cRect.bottom, cRect.left + l, cRect.bottom - lineLength, paint);
        canvas.drawLine(cRect.left, cRect.bottom - l, cRect.left + lineLength, cRect.bottom - l, paint);
        canvas.drawLine(cRect.right - lineLength, cRect.bottom - l, cRect.right, cRect.bottom - l, paint);
        canvas.drawLine(cRect.right - l, cRect.bottom - lineLength, cRect.right - l, cRect.bottom, paint);


        // The caption is centred on the view's width, with its baseline two bracket lengths below
        // the square.
        String des = getContext().getString(R.string.qrcode_scan_des);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Utils.sp2Pixels(getContext(), 12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(des, getWidth() / 2, cRect.bottom + lineLength * 2, paint);
    }

    /**
     * Returns the live rectangle, which the next measure pass overwrites.
     */
    public Rect getcRect() {
        return cRect;
    }
}
