/*
 * Declares the peer-to-peer exchange endpoints as a Retrofit interface. It posts and lists buy and
 * sell books, takes a book with an order, marks that order paid, and reads or sets payment
 * details. Calls return cold RxJava Observables of Base-wrapped payloads and share no state.
 * addOrder names the book by book_order_no plus volume, price and group_id. setOrderPaid,
 * getOrderInfo and getOrderPaymentInfo identify an order by order_no instead.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ExOrderInfoResponse;
import com.prisania.prisania.model.api.bean.ExPaymentInfoResponse;
import com.prisania.prisania.model.api.bean.ExSellingResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * postOrder sends every entry of the HashMap as a form field. Retrofit throws an exception for a
 * null map, a null key or a null value, so the map must be filled completely before the call.
 * getSellingList and getBuyingList share the response type and the status, coin, page and
 * page_size query set, and differ only in path. setPaymentInfo sends bank, Alipay and WeChat
 * details plus an sms_token in one form. Any argument left null is omitted rather than sent empty,
 * so a caller can send only the channels it fills in.
 */
public interface ExchangeService {
    /**
     * 发布订单
     */
    @FormUrlEncoded
    @POST("/v1/p2p/book/add")
    Observable<Base<Void>> postOrder(@FieldMap HashMap<String, String> body);

    /**
     * 获取卖单列表
     */
    @GET("/v1/p2p/book/list_sell")
    Observable<Base<ExSellingResponse>> getSellingList(@Query("status") String status,
                                                       @Query("coin") String coin,
                                                       @Query("page") int page,
                                                       @Query("page_size") int page_size);

    /**
     * 获取买单列表
     */
    @GET("/v1/p2p/book/list_buy")
    Observable<Base<ExSellingResponse>> getBuyingList(@Query("status") String status,
                                                      @Query("coin") String coin,
                                                      @Query("page") int page,
                                                      @Query("page_size") int page_size);


    /**
     * 添加订单
     */
    @FormUrlEncoded
    @POST("/v1/p2p/order/add")
    Observable<Base<ExOrderInfoResponse>> addOrder(@Field("book_order_no") String book_order_no,
                                                   @Field("volume") String volume,
                                                   @Field("price") String price,
                                                   @Field("group_id") String group_id);

    /**
     * 设置付款信息
     */
    @FormUrlEncoded
    @POST("/v1/p2p/channel/set")
    Observable<Base<Object>> setPaymentInfo(@Field("bank_real_name") String bank_real_name,
                                            @Field("bank_name") String bank_name,
                                            @Field("bank_card_no") String bank_card_no,
                                            @Field("bank_branch_name") String bank_branch_name,
                                            @Field("alipay_real_name") String alipay_real_name,
                                            @Field("alipay") String alipay,
                                            @Field("alipay_qrcode") String alipay_qrcode,
                                            @Field("wechat_nickname") String wechat_nickname,
                                            @Field("wechat") String wechat,
                                            @Field("wechat_qrcode") String wechat_qrcode,
                                            @Field("sms_token") String sms_token);


    /**
     * 设置已支付
     */
    @FormUrlEncoded
    @POST("/v1/p2p/order/set_paid")
    Observable<Base<Void>> setOrderPaid(@Field("order_no") String order_no,
                                        @Field("payment_channel") String payment_channel);

    /**
     * 获取订单信息
     */
    @GET("/v1/p2p/order/get")
    Observable<Base<ExOrderInfoResponse>> getOrderInfo(@Query("order_no") String order_no);

    /**
     * 获取订单列表
     */
    @GET("/v1/p2p/order/list")
    Observable<Base<Void>> getOrderList(@Query("status") String status,
                                        @Query("page") int page,
                                        @Query("page_size") int page_size);


    /**
     * 获取订单的支付信息
     */
    @GET("/v1/p2p/order/channel/get")
    Observable<Base<ExPaymentInfoResponse>> getOrderPaymentInfo(@Query("order_no") String order_no);

    /**
     * 获取自己的支付信息
     */
    @GET("/v1/p2p/channel/get")
    Observable<Base<ExPaymentInfoResponse>> getPaymentInfo();

}
