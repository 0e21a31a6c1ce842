/*
 * Wraps one ContractPayInfo under the name transaction, set once by the constructor.
 */
package com.prisania.prisania.model.api.bean;

public class JsTransaction {

    public JsTransaction(ContractPayInfo transaction) {
        this.transaction = transaction;
    }

    public ContractPayInfo transaction;
}
