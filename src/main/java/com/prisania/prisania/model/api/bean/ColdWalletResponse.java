/*
 * Wraps an API reply with balances in a map keyed by string and the list of Coin entries it
 * supports; getCoins returns the map itself.
 */
package com.prisania.prisania.model.api.bean;

import java.util.HashMap;
import java.util.List;

public class ColdWalletResponse {
    public HashMap<String, ColdWalletBalance> coins;
    public List<Coin> supported_coins;

    public HashMap<String, ColdWalletBalance> getCoins() {
        return coins;
    }

    public List<Coin> getSupported_coins() {
        return supported_coins;
    }
}
