/*
 * Holds a currency code, its display name and a list of allowed coins given as strings; only
 * getters read it.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CollectionCodeInfo {
    public List<String> allow_coins;
    public String currency;
    public String currency_name;

    public List<String> getAllow_coins() {
        return allow_coins;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }
}
