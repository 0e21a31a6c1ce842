/*
 * Wrapper that Gson fills with the list of CurrencyRate entries.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CurrencyResponse {
    public List<CurrencyRate> currencies;

    public List<CurrencyRate> getCurrencies() {
        return currencies;
    }
}
