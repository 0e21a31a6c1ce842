// Stand-in for MPAndroidChart's CandleDataSet: candles coloured and filled by direction (close above, below or equal to open).
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

/**
 * Picks the colour and paint style of each candle by comparing close to open.
 */
public class CandleDataSet extends DataSet<CandleEntry> {
    private int increasingColor = getColor(), decreasingColor = getColor(), neutralColor = getColor();
    private Paint.Style increasingStyle = Paint.Style.STROKE, decreasingStyle = Paint.Style.FILL;
    private boolean shadowColorSameAsCandle;
    private float barSpace = 0.1f;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingStyle = style;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        shadowColorSameAsCandle = same;
    }

    /** Space left free on each side of a candle body, as a fraction of one x step. */
    public void setBarSpace(float space) {
        // The space is stored as given. MPAndroidChart clamps it to the range 0 to 0.45.
        barSpace = space;
    }

    public float getBarSpace() {
        return barSpace;
    }

    /** Colour of a candle: increasing, decreasing or neutral. */
    public int getCandleColor(CandleEntry e) {
        return e.getClose() > e.getOpen() ? increasingColor : e.getClose() < e.getOpen() ? decreasingColor : neutralColor;
    }

    public Paint.Style getCandleStyle(CandleEntry e) {
        return e.getClose() > e.getOpen() ? increasingStyle : e.getClose() < e.getOpen() ? decreasingStyle : Paint.Style.STROKE;
    }

    public int getShadowColor(CandleEntry e) {
        return shadowColorSameAsCandle ? getCandleColor(e) : getColor();
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (CandleEntry e : getEntries()) min = Math.min(min, e.getLow());
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (CandleEntry e : getEntries()) max = Math.max(max, e.getHigh());
        return max;
    }
}
