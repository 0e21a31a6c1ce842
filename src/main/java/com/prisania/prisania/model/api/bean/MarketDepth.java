/*
 * Order-book depth for a currency pair, with buy and sell levels keyed by price plus the last
 * price.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.HashMap;

public class MarketDepth {
    /**
     * BigDecimal equals compares scale too, so 1.0 and 1.00 are different keys in these maps.
     */
    public HashMap<BigDecimal, Depth> buy;
    public HashMap<BigDecimal, Depth> buys;
    public HashMap<BigDecimal, Depth> sell;
    public HashMap<BigDecimal, Depth> sells;
    public BigDecimal last_price;
    public String base_currency;
    public String quote_currency;

    public HashMap<BigDecimal, Depth> getBuy() {
        // Prefers buys whenever it is non-null, even if empty; buy is used only when buys is null.
        // getSell follows the same rule.
        return buys!=null ? buys : buy;
    }

    public HashMap<BigDecimal, Depth> getSell() {
        return sells!=null ? sells : sell;
    }

    public BigDecimal getLast_price() {
        return last_price;
    }

    public String getBase_currency() {
        return base_currency;
    }

    public String getQuote_currency() {
        return quote_currency;
    }

    public class Depth {
        public BigDecimal price;
        public BigDecimal volume;

        public BigDecimal getPrice() {
            return price;
        }

        public BigDecimal getVolume() {
            return volume;
        }
    }
}
