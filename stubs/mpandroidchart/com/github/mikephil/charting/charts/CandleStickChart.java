// Stand-in for MPAndroidChart's CandleStickChart: draws each entry as a candle, body from open to close and shadows up to high and down to low.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/**
 * Draws each candle with its shadows and body, using the set's colours and styles for its
 * direction.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> {
    public CandleStickChart(Context context) {
        this(context, null);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStrokeWidth(density);
        for (CandleDataSet set : data.getDataSets()) {
            float half = 0.5f - set.getBarSpace();
            for (CandleEntry e : set.getEntries()) {
                float x = pixelX(e.getX());
                float bodyTop = pixelY(Math.max(e.getOpen(), e.getClose())), bodyBottom = pixelY(Math.min(e.getOpen(), e.getClose()));
                paint.setColor(set.getShadowColor(e));
                canvas.drawLine(x, pixelY(e.getHigh()), x, bodyTop, paint);
                canvas.drawLine(x, bodyBottom, x, pixelY(e.getLow()), paint);
                paint.setColor(set.getCandleColor(e));
                paint.setStyle(set.getCandleStyle(e));
                float left = pixelX(e.getX() - half), right = pixelX(e.getX() + half);
                // A body under one pixel tall becomes a flat line. MPAndroidChart draws a line
                // only when open equals close.
                if (bodyBottom - bodyTop < 1) canvas.drawLine(left, bodyTop, right, bodyTop, paint);
                else canvas.drawRect(left, bodyTop, right, bodyBottom, paint);
            }
        }
    }
}
