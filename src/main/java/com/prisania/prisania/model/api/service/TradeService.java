/*
 * Declares the Retrofit endpoints for market data and order handling. None has a fixed path: every
 * method takes an @Url argument, so the caller picks the endpoint for each call. A relative url is
 * resolved against the Retrofit base URL, and an absolute one replaces it. The other parameters
 * add currency pair, coin, paging or order fields on top.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.CurrencyPairResponse;
import com.prisania.prisania.model.api.bean.MarketDepthResponse;
import com.prisania.prisania.model.api.bean.MarketKLineResponse;
import com.prisania.prisania.model.api.bean.MarketTxResponse;
import com.prisania.prisania.model.api.bean.TradeOrderResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TradeService {

    @FormUrlEncoded
    @POST
    Observable<Base<Void>> cancelOrder(@Url String url, @Field("book_id") String bookId);

    @GET
    Observable<Base<MarketDepthResponse>> getMarketDepth(@Url String url, @Query("currency_pair") String currencyPair);

    /**
     * A null quoteCoin or currencyId drops that query parameter.
     */
    @GET
    Observable<Base<CurrencyPairResponse>> getMarketCurrency(@Url String url, @Query("quote_coin") String quoteCoin,
                                                             @Query("currency_id") String currencyId);

    /**
     * period and limit are primitives, so both are always sent and cannot be left out.
     */
    @GET
    Observable<Base<MarketKLineResponse>> getMarketKLine(@Url String url, @Query("currency_pair") String currencyPair,
                                                         @Query("period") int period, @Query("limit") int limit);

    @GET
    Observable<Base<MarketTxResponse>> getMarketTransactions(@Url String url, @Query("currency_pair") String currencyPair);

    @GET
    Observable<Base<TradeOrderResponse>> getOrderList(@Url String url, @Query("status") String status,
                                                      @Query("currency_id") String currencyId);

    /**
     * beforeTxId is sent as before_book_id and works as the paging cursor. A null value leaves it
     * out.
     */
    @GET
    Observable<Base<TradeOrderResponse>> getOrderHistory(@Url String url, @Query("currency_id") String currencyId,
                                             @Query("before_book_id") String beforeTxId);

    /**
     * Price and volume are Strings, so the decimal text goes out exactly as the caller formats it.
     * A null roomId is left out of the form body.
     */
    @FormUrlEncoded
    @POST
    Observable<Base<TradeOrderResponse>> postOrder(@Url String url,
                                                   @Field("currency_pair") String currencyPair,
                                                   @Field("price") String price,
                                                   @Field("volume") String volume,
                                                   @Field("type") String type,
                                                   @Field("room_id") String roomId);

}
