/*
 * Declares the contract between the payment screen and its presenter. The presenter starts network
 * requests for plain orders, entrusted (deposit) orders and contracts. The view receives each
 * outcome through its own pair of callbacks, one for success and one for error; for example,
 * getOrderInfo reports through onOrderInfo or onOrderInfoError. The presenter's attach and detach
 * come from BasePresenter, bound to this View type.
 */
package com.prisania.prisania.wallet.payment;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.model.api.bean.ContractPayInfo;
import com.prisania.prisania.model.api.bean.PayOrderResponse;

import java.util.HashMap;

public interface PaymentContract {

    /**
     * Error callbacks get only a message string, not the failure itself.
     */
    interface View {

        void onOrderInfo(PayOrderResponse data);

        void onOrderInfoError(String errorMsg);

        void onEntrustOrderInfo(PayOrderResponse data);

        void onEntrustOrderInfoError(String errorMsg);

        void onPaySuccess();

        void onPayError(String errorMsg);

        void onEntrustPaySuccess();

        void onEntrustPayError(String errorMsg);

        void onContractInfo(PayOrderResponse data);

        void onContractInfoError(String errorMsg);

        void onContractPaySuccess(ContractPayInfo data);

        void onContractPayError(String errorMsg);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Carries both an order id and a deposit id, plus desiredCoin for the coin the user chose.
         * The token, timestamp, nonce, clientid, product and sign fields go along with the
         * request.
         */
        void pay(String order_id,
                 String deposit_id,
                 String token,
                 String timestamp,
                 String nonce,
                 String language,
                 String clientid,
                 String product,
                 String sign,
                 String desiredCoin);

        void getOrderInfo(String orderId,
                          String token,
                          String timestamp,
                          String nonce,
                          String language);

        void getEntrustOrderInfo(String depositId,
                                 String token,
                                 String timestamp,
                                 String nonce,
                                 String language);

        /**
         * Identifies the entrusted order by sn and, unlike pay, also carries the user's password.
         */
        void entrustPay(String sn,
                        String token,
                        String timestamp,
                        String nonce,
                        String language,
                        String clientid,
                        String product,
                        String sign,
                        String password);

        void getContractInfo(String contract_id, String token, String timestamp, String nonce, String language);

        /**
         * The payload map is handed as-is to the pay service with the same signing fields as pay.
         */
        void contractPay(HashMap<String, String> payload, String token, String timestamp, String nonce, String language, String clientid, String product, String sign);

    }

}
