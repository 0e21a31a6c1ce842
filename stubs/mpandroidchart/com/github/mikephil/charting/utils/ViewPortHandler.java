// Stand-in for MPAndroidChart's ViewPortHandler: the chart's content area (view minus offsets) and the touch matrix of the user's horizontal zoom and pan.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private final Matrix matrixTouch = new Matrix();
    private float chartWidth, chartHeight;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float minScaleX = 1f;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        contentRect.set(left, top, Math.max(left, chartWidth - right), Math.max(top, chartHeight - bottom));
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float offsetTop() {
        return offsetTop;
    }

    public float offsetBottom() {
        return offsetBottom;
    }

    public void setMinimumScaleX(float scale) {
        minScaleX = Math.max(1f, scale);
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    /**
     * Takes newMatrix as the touch matrix, limited so the zoom is at least the minimum x scale, there is no vertical
     * zoom or pan, and the data still covers the content area; writes the limited values back into newMatrix.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        float scaleX = Math.max(minScaleX, v[Matrix.MSCALE_X]);
        float maxTrans = contentRect.left * (1 - scaleX), minTrans = contentRect.right * (1 - scaleX);
        float transX = Math.max(minTrans, Math.min(maxTrans, v[Matrix.MTRANS_X]));
        matrixTouch.setValues(new float[]{scaleX, 0, transX, 0, 1, 0, 0, 0, 1});
        newMatrix.set(matrixTouch);
        if (invalidate) chart.invalidate();
        return newMatrix;
    }
}
