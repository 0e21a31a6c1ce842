/*
 * Holds a coin's current price, quoted in USD and CNY as strings, and a list of historical entries
 * with time, open, high, low, close and two volume figures.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CoinPriceResponse {

    public Price price;
    public List<Item> history;

    public Price getPrice() {
        return price;
    }

    public List<Item> getHistory() {
        return history;
    }

    /**
     * Inner classes here are non-static, so each instance is tied to an enclosing
     * CoinPriceResponse, and creating one needs an outer instance.
     */
    public class Price {
        public String USD;
        public String CNY;

        public String getUSD() {
            return USD;
        }

        public String getCNY() {
            return CNY;
        }
    }

    public class Item {
        public long time;
        /**
         * Price values are floats, so they carry only about seven significant digits.
         */
        public float close;
        public float open;
        public float low;
        public float high;
        public float volumfrom;
        public float volumeto;

        public long getTime() {
            return time;
        }

        public float getClose() {
            return close;
        }

        public float getOpen() {
            return open;
        }

        public float getLow() {
            return low;
        }

        public float getHigh() {
            return high;
        }

        public float getVolumfrom() {
            return volumfrom;
        }

        public float getVolumeto() {
            return volumeto;
        }
    }

}
