/*
 * Holds one candle's prices and volume as BigDecimal, so they keep their exact decimal digits.
 * Only volume has a setter, so it alone can be replaced after the candle is parsed.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

/**
 * One candle of the market k-line; from_time is the candle's start in seconds.
 */
public class MarketKLine {
    public long from_time;
    public BigDecimal open;
    public BigDecimal high;
    public BigDecimal low;
    public BigDecimal close;
    public BigDecimal volume;

    public long getFrom_time() {
        return from_time;
    }

    public BigDecimal getOpen() {
        return open;
    }

    public BigDecimal getHigh() {
        return high;
    }

    public BigDecimal getLow() {
        return low;
    }

    public BigDecimal getClose() {
        return close;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public void setVolume(BigDecimal volume) {
        this.volume = volume;
    }
}
