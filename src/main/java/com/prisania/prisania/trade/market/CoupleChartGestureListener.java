/*
 * Keeps a second chart's horizontal zoom and scroll in step with a first one. Registered as the
 * source chart's gesture listener, it copies the source's x scale, x skew and x translation onto
 * the destination whenever the source scales or translates. When any gesture starts, it stops
 * leftover fling momentum on both charts so neither keeps sliding on its own. All other gestures
 * are ignored.
 */
package com.prisania.prisania.trade.market;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class CoupleChartGestureListener implements OnChartGestureListener {
    public Chart srcChart;
    public Chart dstChart;
    /**
     * Offset added to the copied x translation; a source translation of -120 with slop 8 puts the
     * destination at -112.
     */
    public float slop;

    public CoupleChartGestureListener(Chart srcChart, Chart dstChart, float slop) {
        this.srcChart = srcChart;
        this.dstChart = dstChart;
        this.slop = slop;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        ((BarLineChartTouchListener) srcChart.getOnTouchListener()).stopDeceleration();
        ((BarLineChartTouchListener) dstChart.getOnTouchListener()).stopDeceleration();
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    /**
     * Copies the source chart's x scale, x skew and x translation (plus slop) onto the destination chart.
     */
    public final void syncCharts() {
        float[] srcVals = new float[9];
        float[] dstVals = new float[9];

        // Only the x entries are overwritten below, so the destination keeps its own y scale and y
        // translation.
        Matrix srcMatrix = srcChart.getViewPortHandler().getMatrixTouch();
        srcMatrix.getValues(srcVals);

        Matrix dstMatrix = dstChart.getViewPortHandler().getMatrixTouch();
        dstMatrix.getValues(dstVals);

        // x-scale
        dstVals[Matrix.MSCALE_X] = srcVals[Matrix.MSCALE_X];
        // x-translation
        dstVals[Matrix.MTRANS_X] = srcVals[Matrix.MTRANS_X] + slop;

        // x-skew
        dstVals[Matrix.MSKEW_X] = srcVals[Matrix.MSKEW_X];

        dstMatrix.setValues(dstVals);
        // refresh passes the edited matrix through the destination's viewport limits and, with
        // true, redraws the chart.
        dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);

    }
}
