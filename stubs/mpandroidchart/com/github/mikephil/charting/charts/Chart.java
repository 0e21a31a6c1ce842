// Stand-in for MPAndroidChart's Chart: a View holding chart data, its x axis, selection (highlight) and listeners.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Holds the data, axes, selection and listeners; setData and clear reset the highlight. The
 * no-data text and colour match MPAndroidChart's defaults. Touches reach the listener only while
 * there are entries.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected final Legend legend = new Legend();
    protected Description description = new Description();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected ChartTouchListener touchListener;
    protected Highlight highlight;
    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        onDataChanged();
        invalidate();
    }

    /** Recomputes what depends on the data (axes, offsets). */
    protected abstract void onDataChanged();

    /** Draws the non-empty data, axes and highlight. */
    protected abstract void drawChart(Canvas canvas);

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public ChartTouchListener getOnTouchListener() {
        return touchListener;
    }

    /** Text shown while there is no data; null shows nothing. */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    /** Selects the entry of data set dataSetIndex closest to x (none if that set has no entries or no highlight). */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        DataSet<? extends Entry> set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXValue(x);
        highlight = e == null ? null : new Highlight(e.getX(), e.getY());
        if (callListener && selectionListener != null) {
            if (e == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(e, highlight);
        }
        invalidate();
    }

    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
        viewPortHandler.refresh(new android.graphics.Matrix(viewPortHandler.getMatrixTouch()), this, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasData()) {
            drawChart(canvas);
        } else if (noDataText != null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener != null && hasData() ? touchListener.onTouch(this, event) : super.onTouchEvent(event);
    }
}
