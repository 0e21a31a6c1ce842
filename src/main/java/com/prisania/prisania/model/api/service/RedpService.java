/*
 * Declares the Retrofit endpoints for the hongbao feature: a per-coin history list, the list of
 * opens for one hongbao, and loading, sending and opening one. Each method returns a cold
 * Observable, so the HTTP request runs once per subscription. Every reply arrives wrapped in Base.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.RedpHistoryResponse;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.api.bean.RedpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RedpService {
    /**
     * A null beforeTimeUsec drops the before_time_usec query parameter, because Retrofit leaves
     * out queries whose value is null.
     */
    @GET("/v1/hongbao/list")
    Observable<Base<RedpHistoryResponse>> getRedpList(@Query("coin") String coin, @Query("before_time_usec") Long beforeTimeUsec);

    /**
     * This overload of getRedpList is chosen by its three parameters. The primitive limit is
     * always sent, while a null beforeOpenId leaves out the paging cursor.
     */
    @GET("/v2/hongbao/open/list")
    Observable<Base<List<RedpInfo>>> getRedpList(@Query("hongbao_id") String redpId, @Query("limit") int limit, @Query("before_open_id") String beforeOpenId);

    @GET("/v1/hongbao/load")
    Observable<Base<RedpResponse>> getRedpInfo(@Query("hongbao_id") String redpID);

    /**
     * Every field is a String, and Retrofit leaves out any form field passed as null. A caller
     * therefore sends only the tokens and signatures that apply. Amount and quantity travel as
     * text, not numbers.
     */
    @FormUrlEncoded
    @POST("/v1/hongbao/add")
    Observable<Base<RedpResponse>> sendRedp(
            @Field("type") String type,
            @Field("to_id") String toId,
            @Field("amount") String amount,
            @Field("coin") String coin,
            @Field("quantity") String quantity,
            @Field("dist_func") String dist_func,
            @Field("remark") String remark,
            @Field("sms_token") String sms_token,
            @Field("email_token") String email_token,
            @Field("tfa_token") String tfa_token,
            @Field("fingerprint_nonce") String fingerprint_nonce,
            @Field("fingerprint") String fingerprint,
            @Field("pay_password_signture") String pay_password_signture
    );

    /**
     * Opening returns the same RedpResponse type as getRedpInfo.
     */
    @FormUrlEncoded
    @POST("/v1/hongbao/open")
    Observable<Base<RedpResponse>> openRedp(@Field("hongbao_id") String redpId);



}
