/*
 * Callbacks the presenter delivers on the main thread: fee table, UTXO list, next ETH nonce, and
 * the broadcast result or broadcast error.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.UTXOBean;

import java.util.List;
import java.util.Map;

public interface WalletTransferContract$View extends BaseView {
    void onUTXOList(List<UTXOBean> utxos);

    void onPushTxSuccess(String data);

    void onPushTxError(String message);

    void showGas(Map<String, Map<String, String>> gasMap);

    void onETHNextNonce(String nonce);
}
