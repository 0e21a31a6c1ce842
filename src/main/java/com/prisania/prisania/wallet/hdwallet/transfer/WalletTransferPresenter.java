/*
 * Fetches the data a wallet transfer screen needs and broadcasts transactions, delivering every
 * result to a view. Gas, ETH nonce, UTXO and non-TRX broadcasts go through ColdWalletService and a
 * WrapFunction step. TRX block lookup and TRX broadcast instead make blocking OkHttp calls inside
 * Observable.create and parse the JSON with Gson. Every chain does its work on the io scheduler
 * and runs its callbacks on the Android main thread. Each callback checks view first, so once
 * onDetach sets it to null, late responses are dropped. Service errors report code 0 and the two
 * direct TRX paths report code 1.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ColdWalletService;
import com.prisania.prisania.model.hdwallet.TRXBlock;
import com.prisania.prisania.model.hdwallet.TRXResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WalletTransferPresenter implements WalletTransferContract.Presenter {

    /**
     * Shared by both direct TRX requests; whichever runs first creates it, and later requests
     * reuse it.
     */
    public OkHttpClient client;

    /**
     * Cleared by onDetach; each callback reads it on the main thread and skips reporting when it
     * is null.
     */
    public WalletTransferContract.View view;
    public ColdWalletService service;

    public WalletTransferPresenter(WalletTransferContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ColdWalletService.class);
    }

    @Override
    public void getGas() {
        // Passes the data that comes out of WrapFunction straight to showGas; any failure,
        // including an exception thrown inside the map step, arrives as onError with code 0.
        service.getGas()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showGas(base.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getETHNextNonce(String address) {
        service.getETHNonce(address)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // Only the next_nonce entry of the returned data is handed on to the view.
                        view.onETHNextNonce(base.getData().get("next_nonce"));
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void pushTx(final String coin, String tx, boolean isTrx) {
        // isTrx picks the path: TRX transactions bypass the service and are broadcast by
        // pushTrxTransaction, which does not use coin; all others are posted with coin through
        // ColdWalletService.
        if (isTrx) {
            pushTrxTransaction(tx);
        } else {
            service.pushTx(coin, tx)
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {
                        if (view != null) {
                            view.onPushTxSuccess(base.getData());
                        }
                    }, throwable -> {
                        // Failures here go to onPushTxError, whereas a failed TRX broadcast
                        // reaches the view through onError with code 1, so the view must handle
                        // both.
                        if (view != null) {
                            view.onPushTxError(throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void getUTXO(String address) {
        service.getUTXOByAddress(address)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // Only the utxos list from the response data reaches the view.
                        view.onUTXOList(base.getData().getUtxos());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getTRXLatestBlock() {
        // Observable.create wraps a blocking OkHttp call; subscribeOn(io) below runs this
        // subscribe body off the main thread, which Android requires for network access.
        Observable
                .create(new ObservableOnSubscribe<TRXBlock>() {
                    @Override
                    public void subscribe(ObservableEmitter<TRXBlock> emitter) throws Exception {
                        Request.Builder builder = new Request.Builder();
                        builder.url(System.getProperty("prisania.server", "https://apilist.tronscan.org") + "/api/block/latest");
                        Request request = builder.build();

                        if (client == null)
                            client = new OkHttpClient();
                        Response response = client.newCall(request).execute();
                        // A non-2xx HTTP status becomes an APIException carrying the status
                        // message; a body that fails to read or parse is passed on as the caught
                        // exception.
                        if (response.isSuccessful()) {
                            try {
                                TRXBlock trxBlock = new Gson().fromJson(response.body().string(),
                                        new TypeToken<TRXBlock>() {
                                        }.getType());
                                emitter.onNext(trxBlock);
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        } else {
                            response.close();
                            emitter.onError(new APIException(0, response.message()));
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trxBlock -> {
                    if (view != null)
                        view.showTRXLatestBlock(trxBlock);
                }, throwable -> {
                    if (view != null) {
                        // Code 1 marks errors from the direct TRX requests, as opposed to 0 from
                        // service calls.
                        view.onError(1, throwable.getMessage());
                    }
                });
    }

    /**
     * Broadcasts the tx string by wrapping it as the transaction property of a JSON object and
     * POSTing it. Parsing and HTTP error handling mirror getTRXLatestBlock, with one extra check
     * on the response's success flag.
     */
    public final void pushTrxTransaction(String tx) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Observable
                .create(new ObservableOnSubscribe<TRXResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<TRXResponse> emitter) throws Exception {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("transaction", tx);

                        Request.Builder builder = new Request.Builder();
                        builder.url(System.getProperty("prisania.server", "https://apilist.tronscan.org") + "/api/broadcast");
                        builder.post(RequestBody.create(mediaType, jsonObject.toString()));

                        Request request = builder.build();
                        if (client == null)
                            client = new OkHttpClient();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            try {
                                TRXResponse trxResponse = new Gson()
                                        .fromJson(response.body().string(), new TypeToken<TRXResponse>() {
                                        }.getType());
                                // A 2xx reply can still report failure in its body; the error
                                // message is then built as code:message, so code 4 with message
                                // "bad" yields "4:bad".
                                if (trxResponse.isSuccess()) {
                                    emitter.onNext(trxResponse);
                                } else {
                                    emitter.onError(new Exception(trxResponse.getCode() + ":" + trxResponse.getMessage()));
                                }
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        } else {
                            response.close();
                            emitter.onError(new APIException(0, response.message()));
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trxResponse -> {
                    if (view != null)
                        view.onPushTxSuccess(trxResponse.getTransaction());
                }, throwable -> {
                    if (view != null) {
                        view.onError(1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(WalletTransferContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Pending chains still run to the end, but the null checks discard their results.
        view = null;
    }
}
