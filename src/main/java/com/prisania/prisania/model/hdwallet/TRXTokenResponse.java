/*
 * Wraps a list of TRXToken with three integer counts, all, total and totalAll; fields are public
 * and the getters only return them.
 */
package com.prisania.prisania.model.hdwallet;

import java.util.List;

/**
 * 波场 token list
 */

public class TRXTokenResponse {

    public int all;
    public int total;
    public int totalAll;
    public List<TRXToken> tokens;

    public int getAll() {
        return all;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalAll() {
        return totalAll;
    }

    public List<TRXToken> getTokens() {
        return tokens;
    }

}
