// Stand-in for MPAndroidChart's AxisBase: an axis's range, label positions, label text and the look of its line, grid and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    private int textColor = Color.BLACK, gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private DashPathEffect gridDash;
    private int labelCount = 6;
    private boolean forceLabelCount;
    private float axisMinimum = Float.NaN;
    private IAxisValueFormatter valueFormatter;
    /** Set by compute(): the axis range, the label values and the step between them. */
    public float min, max, interval;
    public float[] labels = new float[0];

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** Width in dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** Dashed grid lines: dashes of lineLength, gaps of spaceLength (pixels), starting at phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    /** About count labels; with force, exactly count labels evenly from min to max. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabelCount = force;
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public boolean hasAxisMinimum() {
        return !Float.isNaN(axisMinimum);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Sets min/max (axis minimum kept if fixed) and the label values between them. */
    public void compute(float dataMin, float dataMax) {
        min = hasAxisMinimum() ? axisMinimum : dataMin;
        max = Math.max(min, dataMax);
        float range = max - min;
        if (forceLabelCount) {
            interval = range / (labelCount - 1);
            labels = new float[labelCount];
            for (int i = 0; i < labelCount; i++) labels[i] = min + i * interval;
            return;
        }
        if (range <= 0) {
            interval = 1;
            labels = new float[]{min};
            return;
        }
        // A "nice" step (1, 2, 5 or 10 times a power of ten) near range / labelCount.
        double raw = range / labelCount, magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double step = (n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - first) / step + 1e-6) + 1;
        labels = new float[Math.max(0, count)];
        for (int i = 0; i < labels.length; i++) labels[i] = (float) (first + i * step);
        interval = (float) step;
    }

    /** The label of value: the formatter's, else the value with as many decimals as the label step needs. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        int digits = interval >= 1 || interval <= 0 ? 0 : (int) Math.ceil(-Math.log10(interval));
        return String.format(Locale.getDefault(), "%." + digits + "f", value);
    }
}
