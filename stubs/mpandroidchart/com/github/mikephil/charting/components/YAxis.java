// Stand-in for MPAndroidChart's YAxis: a vertical axis, its labels inside or outside the chart area; the range has 10% room above and below the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    @Override
    public void compute(float dataMin, float dataMax) {
        float range = dataMax - dataMin;
        if (range <= 0) range = Math.abs(dataMax) > 0 ? Math.abs(dataMax) : 1;
        super.compute(dataMin - range * 0.1f, dataMax + range * 0.1f);
    }
}
