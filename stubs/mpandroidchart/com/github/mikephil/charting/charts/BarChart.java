// Stand-in for MPAndroidChart's BarChart: draws each entry as a bar from zero, barWidth x units wide.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        // Fixed 0.5 whatever the bar width; MPAndroidChart widens the x range by half the bar
        // width only under setFitBars(true).
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float top = pixelY(Math.max(e.getY(), 0)), bottom = pixelY(Math.min(e.getY(), 0));
                canvas.drawRect(pixelX(e.getX() - half), top, pixelX(e.getX() + half), bottom, paint);
            }
        }
    }
}
