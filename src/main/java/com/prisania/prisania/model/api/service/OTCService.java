/*
 * Declares the over-the-counter trading endpoints as a Retrofit interface. It works on three
 * layers: books keyed by book_id, trades taken against a book, and the payment methods and chat
 * attached to trades. A book is created or updated, listed, switched online or offline in bulk,
 * and closed. buyFromMarket opens a trade on a book with a volume and max_price. The buyer then
 * marks payment and the seller confirms it, or the trade is cancelled or disputed. Every method
 * returns a cold RxJava Observable of a Base wrapper, so nothing is sent until subscription, and
 * no state is shared between calls.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.MessageResponse;
import com.prisania.prisania.model.api.bean.OTCInfo;
import com.prisania.prisania.model.api.bean.OTCOrderResponse;
import com.prisania.prisania.model.api.bean.OTCPaymentMethodResponse;
import com.prisania.prisania.model.api.bean.OTCTxResponse;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Trade calls use different identifier names: cancelOTCTx and confirmPayMoney send ccorder_id,
 * confirmReceiveMoney and disputeOTCTx send order_id, and getOTCTxDetails, sendOTCMessage and
 * getOTCMessages use order_no. buyFromMarket and disputeOTCTx have paths without a leading slash,
 * so they resolve under the base URL's path. getPaymentList is overloaded: with no argument it
 * lists all methods, and with a method_id it loads one. createPayment and updatePayment send the
 * same fields, except type versus method_id. Null fields for unused channels are omitted.
 * getMyOTCTxList and getOTCMessages page backwards by a before id plus limit.
 */
public interface OTCService {

    /**
     * 关闭挂单
     */
    @FormUrlEncoded
    @POST("/v1/ootc/book/close")
    Observable<Base<OTCOrderResponse>> closeOTCOrder(@Field("book_id") String book_id);


    /**
     * 创建挂单
     */
    @FormUrlEncoded
    @POST("/v1/ootc/book/create")
    Observable<Base<OTCOrderResponse>> createOTCOrder(@Field("quote_coin") String quote_coin,
                                                      @Field("base_coin") String base_coin,
                                                      @Field("price_type") String price_type,
                                                      @Field("dynamic_price_ratio") String dynamic_price_ratio,
                                                      @Field("price") String price,
                                                      @Field("min_price") String min_price,
                                                      @Field("volume") String volume,
                                                      @Field("min_amount") String min_amount,
                                                      @Field("max_amount") String max_amount,
                                                      @Field("payment_method_id") String payment_method_id);

    /**
     * 修改挂单
     */
    @FormUrlEncoded
    @POST("/v1/ootc/book/update")
    Observable<Base<OTCOrderResponse>> updateOTCOrder(@Field("book_id") String book_id,
                                                      @Field("price_type") String price_type,
                                                      @Field("dynamic_price_ratio") String dynamic_price_ratio,
                                                      @Field("price") String price,
                                                      @Field("min_price") String min_price,
                                                      @Field("min_amount") String min_amount,
                                                      @Field("max_amount") String max_amount,
                                                      @Field("payment_method_id") String payment_method_id);

    /**
     * 获取订单详情
     */
    @GET("/v1/ootc/book/load")
    Observable<Base<OTCOrderResponse>> getOTCOrderDetails(@Query("book_id") String book_id);

    /**
     * 获取订单列表
     */
    @GET("/v1/ootc/book/list_all")
    Observable<Base<OTCOrderResponse>> getOTCOrders(@Query("base_coin") String base_coin,
                                                    @Query("quote_coin") String quote_coin);

    /**
     * 获取我的挂单列表
     */
    @GET("/v1/ootc/book/list")
    Observable<Base<OTCOrderResponse>> getMyOTCOrders(@Query("status") String status,
                                                      @Query("page") int page,
                                                      @Query("limit") int limit);

    /**
     * 新建成交单
     */
    @FormUrlEncoded
    @POST("v1/ootc/ccorder/create")
    Observable<Base<OTCTxResponse>> buyFromMarket(@Field("book_id") String book_id,
                                                  @Field("volume") String volume,
                                                  @Field("max_price") String max_price);

    /**
     * 获取某个订单的所有成交单
     */
    @GET("/v1/ootc/order/list")
    Observable<Base<OTCTxResponse>> getOrderOTCTxList(@Query("book_id") String book_id);


    /**
     * 获取所有的成交单
     */
    @GET("/v1/ootc/order/list_mine")
    Observable<Base<OTCTxResponse>> getMyOTCTxList(@Query("status") String status,
                                                   @Query("is_dispute") String is_dispute,
                                                   @Query("before_order_id") String before_order_id,
                                                   @Query("limit") int limit);

    /**
     * 取消成交单
     */
    @FormUrlEncoded
    @POST("/v1/ootc/ccorder/set_close")
    Observable<Base<Void>> cancelOTCTx(@Field("ccorder_id") String ccorder_id);

    /**
     * 买方付款
     */
    @FormUrlEncoded
    @POST("/v1/ootc/ccorder/set_paid")
    Observable<Base<Void>> confirmPayMoney(@Field("ccorder_id") String ccorder_id);

    /**
     * 卖方确认付款
     */
    @FormUrlEncoded
    @POST("/v1/ootc/order/confirm")
    Observable<Base<Void>> confirmReceiveMoney(@Field("order_id") String order_id);

    /**
     * 对成交单发起申诉
     */
    @FormUrlEncoded
    @POST("v1/ootc/order/dispute")
    Observable<Base<Void>> disputeOTCTx(@Field("order_id") String order_id);

    /**
     * 获取OTC的状态
     */
    @GET("/v1/ootc/index")
    Observable<Base<OTCInfo>> getOTCIndex();

    /**
     * 挂单下架
     */
    @POST("/v1/ootc/book/set_offline_all")
    Observable<Base<Void>> setOffline();

    /**
     * 挂单上架
     */
    @POST("/v1/ootc/book/set_online_all")
    Observable<Base<Void>> setOnline();

    /**
     * 获取支付方式列表
     */
    @GET("/v1/ootc/payment_method/list")
    Observable<Base<OTCPaymentMethodResponse>> getPaymentList();

    /**
     * 获取某个支付方式信息
     */
    @GET("/v1/ootc/payment_method/load")
    Observable<Base<OTCPaymentMethodResponse>> getPaymentList(@Query("method_id") String method_id);

    /**
     * 更新支付方式
     */
    @FormUrlEncoded
    @POST("/v1/ootc/payment_method/update")
    Observable<Base<OTCPaymentMethodResponse>> updatePayment(@Field("method_id") String method_id,
                                                             @Field("bank_no") String bank_no,
                                                             @Field("bank_name") String bank_name,
                                                             @Field("bank_realname") String bank_realname,
                                                             @Field("alipay_id") String alipay_id,
                                                             @Field("alipay_realname") String alipay_realname,
                                                             @Field("alipay_qrcode_img_id") String alipay_qrcode_img_id,
                                                             @Field("wechat_id") String wechat_id,
                                                             @Field("wechat_realname") String wechat_realname,
                                                             @Field("wechat_qrcode_img_id") String wechat_qrcode_img_id,
                                                             @Field("paypal_email") String paypal_email,
                                                             @Field("other_text") String other_text,
                                                             @Field("sms_token") String sms_token,
                                                             @Field("email_token") String email_token);

    /**
     * 创建支付方式
     */
    @FormUrlEncoded
    @POST("/v1/ootc/payment_method/create")
    Observable<Base<OTCPaymentMethodResponse>> createPayment(@Field("type") String type,
                                                             @Field("bank_no") String bank_no,
                                                             @Field("bank_name") String bank_name,
                                                             @Field("bank_realname") String bank_realname,
                                                             @Field("alipay_id") String alipay_id,
                                                             @Field("alipay_realname") String alipay_realname,
                                                             @Field("alipay_qrcode_img_id") String alipay_qrcode_img_id,
                                                             @Field("wechat_id") String wechat_id,
                                                             @Field("wechat_realname") String wechat_realname,
                                                             @Field("wechat_qrcode_img_id") String wechat_qrcode_img_id,
                                                             @Field("paypal_email") String paypal_email,
                                                             @Field("other_text") String other_text,
                                                             @Field("sms_token") String sms_token,
                                                             @Field("email_token") String email_token);

    /**
     * 删除支付方式
     */
    @FormUrlEncoded
    @POST("/v1/ootc/payment_method/delete")
    Observable<Base<Void>> deletePayment(@Field("method_id") String method_id);


    /**
     * 发送聊天文字
     */
    @FormUrlEncoded
    @POST("/v1/ootc/message/create")
    Observable<Base<Message>> sendOTCMessage(@Field("uuid") String uuid, @Field("order_no") String order_no,
                                             @Field("text") String text, @Field("item_type") String item_type,
                                             @Field("image") String image);

    /**
     * 获取OTC多聊信息
     */
    @GET("/v1/ootc/message/list")
    Observable<Base<MessageResponse>> getOTCMessages(@Query("order_no") String order_no,
                                                     @Query("before_message_id") String before_message_id,
                                                     @Query("limit") int limit);

    /**
     * 获取成交单详情
     */
    @GET("/v1/ootc/order/load")
    Observable<Base<OTCTxResponse>> getOTCTxDetails(@Query("order_no") String order_no);

}
