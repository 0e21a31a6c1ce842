/*
 * Fetches TRON account data, the token list and transfer pages from tronscan over OkHttp, parsing
 * each body with Gson into the given type. Every public request builds an HttpUrl under
 * tronscanApi, runs it through get on the io scheduler, and delivers the result or error on the
 * main thread while a view is attached. All subscriptions go into one CompositeDisposable, which
 * onDetach clears together with the view.
 */
package com.prisania.prisania.wallet.hdwallet;

import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.hdwallet.TRXAccount;
import com.prisania.prisania.model.hdwallet.TRXTokenResponse;
import com.prisania.prisania.model.hdwallet.TRXTransferResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads TRON account balances, the token list and transfers straight from tronscan's public API
 * (raw JSON, no envelope), like the TRX block and broadcast requests of WalletTransferPresenter.
 * The token list is paged: each successful call moves the start past the tokens received, so the
 * next call fetches the next page.
 */
public class TronscanPresenter implements TronscanContract.Presenter {

    /** tronscan's API, or the stand-in server where the setting names one. */
    public static String tronscanApi() {
        // The "prisania.server" system property replaces the default base when set; "/api/" is
        // appended either way, so endpoints are given relative to it.
        return System.getProperty("prisania.server", "https://apilist.tronscan.org") + "/api/";
    }

    public TronscanContract.View view;
    /**
     * Created lazily on the first request and shared by later ones.
     */
    public OkHttpClient client;
    public Gson gson = new Gson();
    /**
     * Collects every request so onDetach can cancel those still running.
     */
    public CompositeDisposable cd = new CompositeDisposable();

    /**
     * Offset for the next token list page; it only grows and is never reset.
     */
    public int tokenStart = 0;
    /**
     * Page size for both the token list and transfer pages.
     */
    public int limit = 20;

    public TronscanPresenter(TronscanContract.View view) {
        this.view = view;
    }

    /**
     * Runs the GET on the calling (io) thread; a non-2xx status becomes an APIException with the
     * status message.
     */
    public final <T> Observable<T> get(HttpUrl url, Type type) {
        return Observable.create((ObservableOnSubscribe<T>) emitter -> {
            if (client == null)
                client = new OkHttpClient();
            // execute blocks, which is why the observable subscribes on Schedulers.io; an
            // IOException thrown here reaches subscribers as onError through Observable.create.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (response.isSuccessful()) {
                    T result = gson.fromJson(response.body().string(), type);
                    emitter.onNext(result);
                    emitter.onComplete();
                } else {
                    emitter.onError(new APIException(0, response.message()));
                }
            } finally {
                // The finally closes the response on success, on an HTTP error and when parsing
                // throws, releasing the connection.
                response.close();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void getTRXBalance(String address) {
        HttpUrl url = HttpUrl.get(tronscanApi() + "account").newBuilder()
                .addQueryParameter("address", address)
                .build();
        cd.add(this.<TRXAccount>get(url, TRXAccount.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> {
                    if (view != null) view.showTRXBalance(account);
                }, throwable -> {
                    // Balance and token list failures report status 1 through the generic onError.
                    if (view != null) view.onError(1, throwable.getMessage());
                }));
    }

    @Override
    public void getTRCTokenList() {
        HttpUrl url = HttpUrl.get(tronscanApi() + "tokens/overview").newBuilder()
                .addQueryParameter("start", String.valueOf(tokenStart))
                .addQueryParameter("limit", String.valueOf(limit))
                .addQueryParameter("filter", "all")
                .build();
        cd.add(this.<TRXTokenResponse>get(url, TRXTokenResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Example: with tokenStart 0 and a full page of 20 tokens, the next call asks
                    // for start 20; a failed call leaves the offset unchanged.
                    tokenStart += response.getTokens().size();
                    if (view != null) view.showTRCTokenList(response.getTokens());
                }, throwable -> {
                    if (view != null) view.onError(1, throwable.getMessage());
                }));
    }

    /**
     * A null token lists plain TRX transfers; newest first.
     */
    @Override
    public void getTxList(String address, String token, int start) {
        HttpUrl.Builder builder = HttpUrl.get(tronscanApi() + "transfer").newBuilder()
                .addQueryParameter("address", address)
                .addQueryParameter("start", String.valueOf(start))
                .addQueryParameter("limit", String.valueOf(limit))
                .addQueryParameter("sort", "-timestamp");
        // The token parameter is always sent; a null token becomes "_".
        builder.addQueryParameter("token", token == null ? "_" : token);
        cd.add(this.<TRXTransferResponse>get(builder.build(), TRXTransferResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The requested address travels with both the page and the error.
                    if (view != null) view.showTxList(address, response.getTransfers());
                }, throwable -> {
                    if (view != null) view.onTxListError(address, throwable.getMessage());
                }));
    }

    @Override
    public void onAttach(TronscanContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // clear disposes the pending requests but keeps the container usable, so the presenter can
        // serve requests after a later onAttach.
        cd.clear();
        view = null;
    }
}
