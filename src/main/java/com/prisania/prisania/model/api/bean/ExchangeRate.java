/*
 * Holds two price tables, price_usd and price_cny, each mapping a string key to a BigDecimal; a
 * lookup of an absent key returns null.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.HashMap;

public class ExchangeRate {

    public HashMap<String, BigDecimal> price_usd;

    public HashMap<String, BigDecimal> price_cny;

    public HashMap<String, BigDecimal> getPrice_usd() {
        return price_usd;
    }

    public HashMap<String, BigDecimal> getPrice_cny() {
        return price_cny;
    }

}
