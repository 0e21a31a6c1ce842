/*
 * One trading pair's market data as Gson reads it: the two coins, prices, 24-hour statistics and
 * USD prices. The decimal values are BigDecimal so they keep the exact digits from the JSON.
 */
package com.prisania.prisania.model.api.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CurrencyPair{
    public String id;
    public String buy_coin;
    public String sell_coin;
    public BigDecimal latest_price;
    public BigDecimal price;
    /**
     * JSON keys beginning with a digit, such as "24h", cannot be Java identifiers. These fields
     * therefore get an underscore prefix and an explicit SerializedName.
     */
    @SerializedName("24h")
    public BigDecimal _24h;
    @SerializedName("24h_volume")
    public BigDecimal _24hVolume;
    @SerializedName("24h_high")
    public BigDecimal _24hHigh;
    @SerializedName("24h_low")
    public BigDecimal _24hLow;
    /**
     * Plain long, so a missing key leaves 0 rather than null.
     */
    public long time;
    public BigDecimal base_coin_price_usd;
    public BigDecimal quote_coin_price_usd;

    public String getId() {
        return id;
    }


    public String getBuy_coin() {
        return buy_coin;
    }


    public String getSell_coin() {
        return sell_coin;
    }


    public BigDecimal getLatest_price() {
        return latest_price;
    }


    public BigDecimal getPrice() {
        return price;
    }


    public BigDecimal get_24h() {
        return _24h;
    }


    public BigDecimal get_24hVolume() {
        return _24hVolume;
    }


    public BigDecimal get_24hHigh() {
        return _24hHigh;
    }


    public BigDecimal get_24hLow() {
        return _24hLow;
    }


    public long getTime() {
        return time;
    }


    public BigDecimal getBase_coin_price_usd() {
        return base_coin_price_usd;
    }


    public BigDecimal getQuote_coin_price_usd() {
        return quote_coin_price_usd;
    }

}
