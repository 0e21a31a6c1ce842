/*
 * Wraps the list of UTXOBean entries held under utxos.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class UTXOResponse {

    public List<UTXOBean> utxos;

    public List<UTXOBean> getUtxos() {
        return utxos;
    }

}
