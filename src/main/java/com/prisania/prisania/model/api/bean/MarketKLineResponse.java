/*
 * Holds the kline list of MarketKLine entries, returned unchanged by its getter.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class MarketKLineResponse {
    public List<MarketKLine> kline;

    public List<MarketKLine> getKline() {
        return kline;
    }
}
