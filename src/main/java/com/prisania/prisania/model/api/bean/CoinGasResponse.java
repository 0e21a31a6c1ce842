/*
 * Wraps an API reply holding a list of CoinGas entries and a single CoinGas entry.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CoinGasResponse {

    public List<CoinGas> coins;
    public CoinGas coin;

    public List<CoinGas> getCoins() {
        return coins;
    }

    public CoinGas getCoin() {
        return coin;
    }
}
