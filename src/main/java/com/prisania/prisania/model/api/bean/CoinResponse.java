/*
 * Wraps an API reply listing Coin entries; getCoins returns the list itself.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CoinResponse {
    public List<Coin> coins;

    public List<Coin> getCoins() {
        return coins;
    }
}
