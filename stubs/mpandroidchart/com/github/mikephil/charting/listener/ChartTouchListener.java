// Stand-in for MPAndroidChart's ChartTouchListener: turns touches on a chart into gestures and reports them to its OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected final Chart<?> chart;
    protected final GestureDetector gestureDetector;
    protected ChartGesture lastGesture = ChartGesture.NONE;

    protected ChartTouchListener(Chart<?> chart) {
        this.chart = chart;
        gestureDetector = new GestureDetector(chart.getContext(), this);
    }

    /** The chart's gesture listener, or null. */
    protected OnChartGestureListener listener() {
        return chart.getOnChartGestureListener();
    }
}
