/*
 * Wraps an API reply carrying a list of ColdWalletKey entries, each a key id with its public key.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class ColdWalletBindResponse {

    public List<ColdWalletKey> public_keys;

    public List<ColdWalletKey> getPublic_keys() {
        return public_keys;
    }
}
