// Stand-in for MPAndroidChart's BarLineChartTouchListener: drag and fling pan, pinch and double tap zoom (x only), tap selects the nearest entry.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends ChartTouchListener {
    private final BarLineChartBase<?> barLineChart;
    private final ScaleGestureDetector scaleDetector;
    private MotionEvent lastEvent;
    private float decelerationVelocity;
    private long lastFrameTime;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        super(chart);
        barLineChart = chart;
        scaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                lastGesture = ChartGesture.PINCH_ZOOM;
                zoom(lastEvent, d.getScaleFactor(), d.getFocusX());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopDeceleration();
            if (listener() != null) listener().onChartGestureStart(event, lastGesture);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((lastGesture == ChartGesture.DRAG || lastGesture == ChartGesture.PINCH_ZOOM) && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener() != null) listener().onChartGestureEnd(event, lastGesture);
            lastGesture = ChartGesture.NONE;
        }
        return true;
    }

    private void zoom(MotionEvent event, float scaleX, float focusX) {
        Matrix m = new Matrix(chart.getViewPortHandler().getMatrixTouch());
        // MPAndroidChart also scales y here when y scaling is enabled; this stub always keeps y at
        // 1 and reports a scaleY of 1.
        m.postScale(scaleX, 1f, focusX, 0f);
        chart.getViewPortHandler().refresh(m, chart, true);
        if (listener() != null) listener().onChartScale(event, scaleX, 1f);
    }

    private void drag(MotionEvent event, float dX, float dY) {
        Matrix m = new Matrix(chart.getViewPortHandler().getMatrixTouch());
        // The library also pans y when y dragging is enabled; this stub pans x only, though dY is
        // still passed on to onChartTranslate.
        m.postTranslate(dX, 0f);
        chart.getViewPortHandler().refresh(m, chart, true);
        if (listener() != null) listener().onChartTranslate(event, dX, dY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scaleDetector.isInProgress() || e2.getPointerCount() > 1) return false;
        lastGesture = ChartGesture.DRAG;
        drag(e2, -distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastGesture = ChartGesture.FLING;
        if (listener() != null) listener().onChartFling(e1, e2, velocityX, velocityY);
        decelerationVelocity = velocityX;
        lastFrameTime = android.os.SystemClock.uptimeMillis();
        chart.postOnAnimation(this::decelerate);
        return true;
    }

    /** One frame of the fling: pans by the velocity, which then decays. */
    private void decelerate() {
        if (decelerationVelocity == 0) return;
        long now = android.os.SystemClock.uptimeMillis();
        float dX = decelerationVelocity * (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        decelerationVelocity *= 0.9f;
        if (Math.abs(decelerationVelocity) < 10f) decelerationVelocity = 0;
        drag(lastEvent, dX, 0f);
        if (decelerationVelocity != 0) chart.postOnAnimation(this::decelerate);
    }

    public void stopDeceleration() {
        decelerationVelocity = 0;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        if (listener() != null) listener().onChartSingleTapped(e);
        barLineChart.highlightAt(e.getX());
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        lastGesture = ChartGesture.DOUBLE_TAP;
        if (listener() != null) listener().onChartDoubleTapped(e);
        // The library first checks that double-tap zoom is enabled and scales each enabled axis by
        // 1.4; this stub always zooms x by 1.4.
        zoom(e, 1.4f, e.getX());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        if (listener() != null) listener().onChartLongPressed(e);
    }
}
