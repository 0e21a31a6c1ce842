/*
 * A pie-style progress indicator that draws a thin circle outline around arcRect. It also fills a
 * wedge clockwise from the top in proportion to the drawable's level, where 10000 means complete.
 * setLevel reaches onLevelChange, which stores the level and redraws; alpha and the color filter
 * go to the shared paint.
 */
package com.prisania.prisania.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.drawable.DrawableUtils;

public class ProgressDrawable extends Drawable {
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcRect;

    public float circleRadius;
    public int mLevel = 0;
    public int color = Color.WHITE;
    private int mAlpha = 255;
    public float centerX;
    public float centerY;


    public ProgressDrawable(RectF rectF) {
        this.arcRect = rectF;
        float stroke = Utils.dp2Pixels(PrisaniaApplication.getContext(), 2);
        centerX = (rectF.right + rectF.left) / 2;
        centerY = (rectF.bottom + rectF.top) / 2;
        // The radius is half the rect width plus 2dp, so the outline sits just outside the filled
        // wedge; the stroke itself is 1dp wide.
        circleRadius = centerX - rectF.left + stroke;
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(stroke / 2);
    }

    @Override
    public boolean onLevelChange(int level) {
        mLevel = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // At a level of 10000 or more nothing is drawn, so a finished load shows no indicator.
        if (mLevel >= 10000) {
            return;
        }
        mPaint.setColor(DrawableUtils.multiplyColorAlpha(color, mAlpha));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, circleRadius, mPaint);
        // Level 0 shows only the empty outline.
        if (mLevel == 0) {
            return;
        }
        mPaint.setColor(DrawableUtils.multiplyColorAlpha(color, mAlpha));
        mPaint.setStyle(Paint.Style.FILL);
        float startAngle = -90;
        // The level maps linearly onto degrees, starting from -90 (twelve o'clock); e.g. level
        // 2500 sweeps 90 degrees, a quarter wedge.
        float sweepAngle = mLevel / 10000f * 360;
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity follows the paint colour, which draw sets from `color` and the alpha on every frame.
        return DrawableUtils.getOpacityFromColor(mPaint.getColor());
    }
}
