/*
 * Declares the merchant payment endpoints as a Retrofit interface. It covers loading and paying
 * partner orders, creating orders, verifying a partner signature, running and publishing custom
 * contract calls, and loading and paying entrusted deposit orders. Lookups are GETs that pass
 * partner_no, the order or deposit number, signture, timestamp and nonce as query parameters, so
 * these values appear in the request URL. Payment calls are form posts that add the sms, email,
 * tfa, fingerprint and pay password values. All methods return cold RxJava Observables of
 * Base-wrapped payloads and keep no state between calls.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.PartnerUserResponse;
import com.prisania.prisania.model.api.bean.PayOrderResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

    /**
     * 查询交易信息
     */
    @GET("/v1/pay/order/load")
    Observable<Base<PayOrderResponse>> getOrderInfo(@Query("partner_no") String partner_no,
                                                    @Query("order_no") String order_no,
                                                    @Query("signture") String signture,
                                                    @Query("timestamp") String timestamp,
                                                    @Query("nonce") String nonce);


    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("/v1/pay/order/pay")
    Observable<Base<PayOrderResponse>> pay(@Field("order_no") String order_no,
                                           @Field("partner_order_no") String partner_order_no,
                                           @Field("coin") String coin,
                                           @Field("sms_token") String sms_token,
                                           @Field("email_token") String email_token,
                                           @Field("tfa_token") String tfa_token,
                                           @Field("fingerprint_nonce") String fingerprint_nonce,
                                           @Field("fingerprint_signture") String fingerprint_signture,
                                           @Field("fingerprint") String fingerprint,
                                           @Field("pay_password_signture") String pay_password_signture);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("/v1/pay/order/add")
    Observable<Base<PayOrderResponse>> createOrder(@Field("partner_order_no") String partner_order_no,
                                                   @Field("coin") String coin,
                                                   @Field("amount") String amount,
                                                   @Field("allow_coins") String allow_coins,
                                                   @Field("description") String description,
                                                   @Field("api_key") String api_key,
                                                   @Field("signture") String signture,
                                                   @Field("type") String type,
                                                   @Field("chain_address") String chain_address,
                                                   @Field("chain_data") String chain_data);


    /**
     * 验证签名
     */
    @GET("/v1/partner/signture/verify")
    Observable<Base<PartnerUserResponse>> verifySignature(@Query("api_key") String api_key,
                                                          @Query("partner_no") String partner_no,
                                                          @Query("signture") String signture,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("nonce") String nonce);

    /**
     * 自定义合约调用支付
     */
    @FormUrlEncoded
    @POST("/v1/hot_wallet/publish")
    Observable<Base<PayOrderResponse>> contractPay(@FieldMap HashMap<String, String> map,
                                                   @Field("sms_token") String sms_token,
                                                   @Field("email_token") String email_token,
                                                   @Field("tfa_token") String tfa_token,
                                                   @Field("fingerprint_nonce") String fingerprint_nonce,
                                                   @Field("fingerprint_signture") String fingerprint_signture,
                                                   @Field("fingerprint") String fingerprint,
                                                   @Field("pay_password_signture") String pay_password_signture);



    /**
     * 获取自定义合约信息
     */
    @FormUrlEncoded
    @POST("/v1/hot_wallet/dry_run")
    Observable<Base<PayOrderResponse>> getContractInfo(@Field("to_address") String to_address,
                                                       @Field("coin") String coin,
                                                       @Field("amount") String amount,
                                                       @Field("data") String data,
                                                       @Field("partner_no") String partner_no);


    /**
     * 获取支付信息
     */
    @GET("/v1/entrust_wallet/deposit/load")
    Observable<Base<PayOrderResponse>> getEntrustOrderInfo(@Query("partner_no") String partner_no,
                                                           @Query("deposit_no") String deposit_no,
                                                           @Query("signture") String signture,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("nonce") String nonce);


    /**
     * 支付委托充值单
     */
    @FormUrlEncoded
    @POST("/v1/entrust_wallet/deposit/pay")
    Observable<Base<Void>> entrustPay(@Field("deposit_no") String deposit_no,
                                      @Field("partner_no") String partner_no,
                                      @Field("sms_token") String sms_token,
                                      @Field("email_token") String email_token,
                                      @Field("tfa_token") String tfa_token,
                                      @Field("fingerprint_nonce") String fingerprint_nonce,
                                      @Field("fingerprint_signture") String fingerprint_signture,
                                      @Field("fingerprint") String fingerprint,
                                      @Field("pay_password_signture") String pay_password_signture);
}
