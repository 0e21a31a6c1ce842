/*
 * Response wrapper that bundles order, deposit, partner and transaction objects with three more
 * values: auth_factors and firebase_events as string lists and a fingerprint_nonce string. It only
 * stores and returns them; every field stays null until filled from outside.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class PayOrderResponse {

    public OrderInfo order;
    public DepositInfo deposit;
    public DepositPartner partner;
    public ContractPayInfo transaction;
    public List<String> auth_factors;
    public String fingerprint_nonce;
    public List<String> firebase_events;

    public List<String> getFirebase_events() {
        return firebase_events;
    }

    public ContractPayInfo getTransaction() {
        return transaction;
    }

    public DepositPartner getPartner() {
        return partner;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public DepositInfo getDeposit() {
        return deposit;
    }

    public List<String> getAuth_factors() {
        return auth_factors;
    }

    public String getFingerprint_nonce() {
        return fingerprint_nonce;
    }
}
