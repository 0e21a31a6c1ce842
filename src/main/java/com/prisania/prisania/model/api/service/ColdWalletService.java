/*
 * Declares the wallet-side HTTP endpoints as a Retrofit interface. It covers binding and removing
 * offline public keys, listing balances and coins, and turning coins on or off. It also fetches an
 * Ethereum nonce, UTXOs, fees and transaction history, and publishes a signed transaction. Every
 * method returns an RxJava Observable of a Base wrapper whose type argument is the payload, and no
 * request is sent until something subscribes. The interface holds no state, so each call is
 * independent and any ordering between calls is left to the caller.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.CoinResponse;
import com.prisania.prisania.model.api.bean.ColdWalletBindResponse;
import com.prisania.prisania.model.api.bean.ColdWalletKey;
import com.prisania.prisania.model.api.bean.ColdWalletResponse;
import com.prisania.prisania.model.api.bean.CurrencyResponse;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.model.api.bean.TxRecordResponse;
import com.prisania.prisania.model.api.bean.UTXOResponse;
import com.prisania.prisania.model.api.bean.VideoResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths with a leading slash, such as /v1/cold_wallet/list, replace the whole path of the base
 * URL, while v1/coin/list and v1/local_wallet/currency_list resolve under it. Changing the base
 * URL's path therefore affects only those two calls. getWalletBalance is overloaded: with no
 * arguments it lists cold-wallet balances, and with an address and token_code it queries
 * /v1/local_wallet/address/balance, sending the token as the coin parameter. A null String
 * argument drops that query or form field from the request instead of sending an empty value.
 */
public interface ColdWalletService {

    /**
     * 绑定离线钱包公钥
     */
    @FormUrlEncoded
    @POST("/v1/cold_wallet/key/add")
    Observable<Base<ColdWalletKey>> bindOfflineColdWallet(@Field("public_key") String publicKey);

    /**
     * 获取离线钱包地址列表
     */
    @GET("/v1/cold_wallet/key/list")
    Observable<Base<ColdWalletBindResponse>> getBindKeyDetails();

    /**
     * 删除绑定的离线钱包
     */
    @FormUrlEncoded
    @POST("/v1/cold_wallet/key/delete")
    Observable<Base<Object>> deleteOfflineColdWallet(@Field("key_id") String keyId);


    /**
     * 获取钱包余额列表
     */
    @GET("/v1/cold_wallet/list")
    Observable<Base<ColdWalletResponse>> getWalletBalance();

    /**
     * 获取可选的币种列表
     */
    @GET("v1/coin/list")
    Observable<Base<CoinResponse>> getERC20List();

    /**
     * 开启币种
     */
    @FormUrlEncoded
    @POST("/v1/cold_wallet/coin/add")
    Observable<Base<Object>> enableCoin(@Field("coin") String coin);

    /**
     * 禁用币种
     */
    @FormUrlEncoded
    @POST("/v1/cold_wallet/coin/delete")
    Observable<Base<Object>> disableCoin(@Field("coin") String coin);

    /**
     * 获取以太坊nonce
     */
    @GET("/v1/cold_wallet/transaction/next_nonce")
    Observable<Base<HashMap<String, String>>> getETHNonce(@Query("address") String address);

    /**
     * 上传签名并发送交易至链上
     */
    @FormUrlEncoded
    @POST("/v1/cold_wallet/publish")
    Observable<Base<String>> pushTx(@Field("coin") String coin, @Field("transaction") String transaction);

    /**
     * 获取钱包余额
     */
    @GET("/v1/local_wallet/address/balance")
    Observable<Base<HDWalletBalance>> getWalletBalance(@Query("address") String address, @Query("coin") String token_code);

    /**
     * 获取地址的UTXO列表
     */
    @GET("/v1/cold_wallet/utxo/list")
    Observable<Base<UTXOResponse>> getUTXOByAddress(@Query("address") String address);

    /**
     * 获取交易记录列表
     */
    @GET("/v1/cold_wallet/transaction/list_by_address")
    Observable<Base<TxRecordResponse>> getTxList(@Query("coin") String coin,
                                                   @Query("address") String address);

    /**
     * 获取视频播放地址列表
     */
    @GET("/v2/video/list")
    Observable<Base<VideoResponse>> getVideoUrlList();

    /**
     * 获取法币列表
     */
    @GET("v1/local_wallet/currency_list")
    Observable<Base<CurrencyResponse>> getCurrencyList();

    /**
     * 获取Gas等
     */
    @GET("/v1/cold_wallet/fee")
    Observable<Base<Map<String, Map<String, String>>>>  getGas();
}
