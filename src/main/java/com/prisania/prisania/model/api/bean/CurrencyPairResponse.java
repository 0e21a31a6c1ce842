/*
 * Wrapper that Gson fills with the list of CurrencyPair entries.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CurrencyPairResponse {
    public List<CurrencyPair> list;

    public List<CurrencyPair> getList() {
        return list;
    }
}
