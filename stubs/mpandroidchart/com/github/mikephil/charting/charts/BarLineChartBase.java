// Stand-in for MPAndroidChart's BarLineChartBase: an x/y chart with left and right y axes; maps values to pixels through the content area and the touch matrix, draws grid, labels and highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

/**
 * Maps data x and each y axis's range linearly into the content rectangle, then through the touch
 * matrix for pan and zoom, and draws grid, data, values, highlight and axes in that order. Unlike
 * MPAndroidChart, it has no separate renderer or transformer objects; the mapping and drawing all
 * sit in this class.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean customOffsets;
    private float xMin, xMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new BarLineChartTouchListener(this);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Half a step of room on each side of the x range (bars and candles), or none (lines). */
    protected abstract float xPadding();

    /** Draws the data sets inside the (clipped) content area. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDataChanged() {
        if (!hasData()) return;
        xMin = data.getXMin() - xPadding();
        xMax = data.getXMax() + xPadding();
        if (xMax <= xMin) xMax = xMin + 1;
        axisLeft.compute(data.getYMin(), data.getYMax());
        axisRight.compute(data.getYMin(), data.getYMax());
        if (customOffsets) return;
        // Room for labels drawn outside the content area.
        float pad = 5 * density, textHeight = textPaint.getTextSize() + 4 * density;
        float left = pad + outsideLabelWidth(axisLeft), right = pad + outsideLabelWidth(axisRight);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float top = pad + (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? textHeight : 0);
        float bottom = pad + (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textHeight : 0);
        viewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0;
        float width = 0;
        for (float v : axis.labels) width = Math.max(width, textPaint.measureText(String.valueOf(axis.getFormattedLabel(v))));
        return width + 4 * density;
    }

    /** Fixed offsets of the content area from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = true;
        viewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    /** Limits zooming out so at most range x units are visible at once. */
    public void setVisibleXRangeMaximum(float range) {
        viewPortHandler.setMinimumScaleX((xMax - xMin) / range);
        viewPortHandler.refresh(new Matrix(viewPortHandler.getMatrixTouch()), this, true);
    }

    /** Pans so xValue sits at the left edge of the content area (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        if (!isLaidOut()) {
            post(() -> moveViewToX(xValue));
            return;
        }
        Matrix m = new Matrix(viewPortHandler.getMatrixTouch());
        m.postTranslate(viewPortHandler.getContentRect().left - pixelX(xValue), 0);
        viewPortHandler.refresh(m, this, true);
    }

    public float pixelX(float x) {
        RectF c = viewPortHandler.getContentRect();
        float[] p = {c.left + (x - xMin) / (xMax - xMin) * c.width(), 0};
        viewPortHandler.getMatrixTouch().mapPoints(p);
        return p[0];
    }

    /** Data is drawn against the left axis, or the right one when only that is enabled. */
    public float pixelY(float y) {
        // With only the right axis enabled, data is mapped against the right axis. MPAndroidChart
        // instead maps each set by its axis dependency, which defaults to the left axis whether
        // that axis is shown or not.
        return axisPixelY(axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight, y);
    }

    public float valueX(float pixel) {
        RectF c = viewPortHandler.getContentRect();
        Matrix inverse = new Matrix();
        viewPortHandler.getMatrixTouch().invert(inverse);
        float[] p = {pixel, 0};
        inverse.mapPoints(p);
        return xMin + (p[0] - c.left) / c.width() * (xMax - xMin);
    }

    /** A tap at pixel x: selects the nearest entry of the first data set, or clears the selection if it is already selected. */
    public void highlightAt(float pixelX) {
        DataSet<? extends Entry> set = data.getDataSetByIndex(0);
        Entry e = set.getEntryForXValue(valueX(pixelX));
        if (e == null || highlight != null && highlight.getX() == e.getX()) highlightValue(Float.NaN, -1, true);
        else highlightValue(e.getX(), 0, true);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        xAxis.compute(valueX(c.left), valueX(c.right));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            setGridPaint(xAxis);
            for (float v : xAxis.labels) canvas.drawLine(pixelX(v), c.top, pixelX(v), c.bottom, gridPaint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            setGridPaint(axis);
            for (float v : axis.labels) canvas.drawLine(c.left, axisPixelY(axis, v), c.right, axisPixelY(axis, v), gridPaint);
        }

        int saved = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        // Values are drawn inside the content clip here. MPAndroidChart leaves values unclipped
        // unless clipping of values to the content is turned on.
        drawValues(canvas);
        if (highlight != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            // The highlight colour is fixed here. MPAndroidChart takes it from the data set, where
            // this orange is only the default.
            paint.setColor(Color.rgb(255, 187, 115));
            float x = pixelX(highlight.getX()), y = pixelY(highlight.getY());
            canvas.drawLine(x, c.top, x, c.bottom, paint);
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
        canvas.restoreToCount(saved);

        drawXAxis(canvas, c);
        drawYAxis(canvas, c, axisLeft, true);
        drawYAxis(canvas, c, axisRight, false);
    }

    private void setGridPaint(AxisBase axis) {
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth() * density);
        gridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    /** y of value on the axis's own range. */
    private float axisPixelY(YAxis axis, float v) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (v - axis.min) / (axis.max - axis.min) * c.height();
    }

    private void drawValues(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            textPaint.setColor(set.getColor());
            for (Entry e : set.getEntries()) {
                // Values are formatted with the x axis's formatter. MPAndroidChart formats them
                // with each data set's own value formatter.
                canvas.drawText(xAxis.getFormattedLabel(e.getY()), pixelX(e.getX()), pixelY(e.getY()) - 4 * density, textPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!xAxis.isEnabled()) return;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? c.bottom : c.top;
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            canvas.drawLine(c.left, lineY, c.right, lineY, paint);
        }
        if (!xAxis.isDrawLabelsEnabled()) return;
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? lineY + 2 * density + textPaint.getTextSize() : lineY - 2 * density;
        for (float v : xAxis.labels) {
            String label = xAxis.getFormattedLabel(v);
            float x = pixelX(v);
            if (label != null && x >= c.left && x <= c.right) canvas.drawText(label, x, textY, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float lineX = left ? c.left : c.right;
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            canvas.drawLine(lineX, c.top, lineX, c.bottom, paint);
        }
        if (!axis.isDrawLabelsEnabled()) return;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        // Inside labels sit just above their grid line, towards the chart; outside ones beside the axis.
        textPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        textPaint.setColor(axis.getTextColor());
        float x = lineX + (left == inside ? 2 : -2) * density;
        for (float v : axis.labels) {
            String label = axis.getFormattedLabel(v);
            float y = axisPixelY(axis, v) + (inside ? -2 * density : textPaint.getTextSize() / 3);
            if (label != null) canvas.drawText(label, x, y, textPaint);
        }
    }
}
