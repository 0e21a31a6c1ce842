/*
 * Runs the payment network calls for a PaymentContract.View and routes each result back to it.
 * Each method builds a PayService request and maps the response through WrapFunction. The request
 * runs on the io scheduler and its result is delivered on the Android main thread. Success goes to
 * the matching view callback, and failure passes the throwable's message to the error callback.
 * All requests share the view field; onDetach nulls it and every callback checks for null, so
 * results that arrive after a detach are dropped.
 */
package com.prisania.prisania.wallet.payment;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.PayOrderResponse;
import com.prisania.prisania.model.api.service.PayService;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PaymentPresenter implements PaymentContract.Presenter {

    public PaymentContract.View view;
    public PayService payService;

    /**
     * The view is attached at construction, and onAttach can replace it later.
     */
    public PaymentPresenter(PaymentContract.View view) {
        this.view = view;
        payService = APIClient.getInstance().createService(PayService.class);
    }

    @Override
    public void pay(String order_id, String deposit_id, String token, String timestamp, String nonce, String language, String clientid, String product, String sign, String desiredCoin) {
        // On success the view is told first. Then each name in firebase_events is logged as a
        // Firebase Analytics event with no parameters. Analytics logging runs even when no view is
        // attached, and a null or empty list logs nothing.
        payService.pay(order_id, deposit_id, token, timestamp, nonce, language, clientid, product, sign, desiredCoin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (view != null) {
                                view.onPaySuccess();
                            }

                            PayOrderResponse payOrderResponse = data.getData();
                            if (payOrderResponse.getFirebase_events() != null && payOrderResponse.getFirebase_events().size() > 0) {
                                for (String firebaseEvent : payOrderResponse.getFirebase_events()) {
                                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(PrisaniaApplication.getContext());
                                    fa.logEvent(firebaseEvent, null);
                                }
                            }
                        },
                        throwable -> {
                            // Only the throwable's message reaches the view, and that message may
                            // be null.
                            if (view != null) {
                                view.onPayError(throwable.getMessage());
                            }
                        });
    }

    @Override
    public void getOrderInfo(String orderId, String token, String timestamp, String nonce, String language) {
        payService.getOrderInfo(orderId, token, timestamp, nonce, language)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (view != null) {
                                view.onOrderInfo(data.getData());
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.onOrderInfoError(throwable.getMessage());
                            }
                        });
    }

    @Override
    public void getEntrustOrderInfo(String depositId, String token, String timestamp, String nonce, String language) {
        // Follows the same flow as getOrderInfo, but is keyed by deposit id and reports through
        // the entrust callbacks.
        payService.getEntrustOrderInfo(depositId, token, timestamp, nonce, language)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (view != null) {
                                view.onEntrustOrderInfo(data.getData());
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.onEntrustOrderInfoError(throwable.getMessage());
                            }
                        });
    }

    @Override
    public void entrustPay(String sn, String token, String timestamp, String nonce, String language, String clientid, String product, String sign, String password) {
        payService.entrustPay(sn, token, timestamp, nonce, language, clientid, product, sign, password)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            // Success passes no data to the view; the response body is not used.
                            if (view != null) {
                                view.onEntrustPaySuccess();
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.onEntrustPayError(throwable.getMessage());
                            }
                        });
    }

    @Override
    public void getContractInfo(String contract_id, String token, String timestamp, String nonce, String language) {
        payService.getContractInfo(contract_id, token, timestamp, nonce, language)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (view != null) {
                                view.onContractInfo(data.getData());
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.onContractInfoError(throwable.getMessage());
                            }
                        });
    }

    @Override
    public void contractPay(HashMap<String, String> payload, String token, String timestamp, String nonce, String lang, String clientid, String product, String sign) {
        payService.contractPay(payload, token, timestamp, nonce, lang, clientid, product, sign)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (view != null) {
                                // The view receives only the transaction from the response, not
                                // the whole response.
                                view.onContractPaySuccess(data.getData().getTransaction());
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.onContractPayError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Requests already in flight read this field when they complete, so they report to the newly
     * attached view.
     */
    @Override
    public void onAttach(PaymentContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
