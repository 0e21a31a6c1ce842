/*
 * Declares the Retrofit endpoints for account security: two-step setup, binding, unbinding and
 * recovery, identity verification, per-device fingerprint switching, email binding and the pay
 * password. Most writes carry sms_token, email_token or tfa_token fields, and this interface only
 * forwards them. A null token is left out of the form body. Endpoints typed Base<Void> report
 * their outcome only through the Base wrapper, with no data.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.AuthState;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.IdentityState;
import com.prisania.prisania.model.api.bean.TwoStepResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SecurityService {
    @GET("/v1/user/tfa/init")
    Observable<Base<TwoStepResponse>> getTwoStepInfo();

    /**
     * This returns IdentityState for the account as a whole. getAuthFactorInfo returns AuthState
     * and is keyed by a device id.
     */
    @GET("/v1/user/auth/load")
    Observable<Base<IdentityState>> getAuthInfo();

    /**
     * All three images go as form text, not as multipart parts, so this request carries no file
     * bytes.
     */
    @FormUrlEncoded
    @POST("/v1/user/auth/identity")
    Observable<Base<IdentityState>> postIdentityInfo(
            @Field("type") String type,
            @Field("country") String country,
            @Field("name") String name,
            @Field("code") String code,
            @Field("img_front") String img_front,
            @Field("img_back") String img_back,
            @Field("img_handheld") String img_handheld
    );

    /**
     * The same dev_id value is also the key that enableFingerprint and disableFingerprint send.
     */
    @GET("/v1/user/auth/status")
    Observable<Base<AuthState>> getAuthFactorInfo(@Query("dev_id") String deviceID);

    /**
     * oldTfaToken is a separate field from tfaToken. Passing it as null removes old_tfa_token from
     * the body.
     */
    @FormUrlEncoded
    @POST("/v1/user/tfa/set")
    Observable<Base<Void>> bindTwoStep(@Field("tfa_token") String tfaToken, @Field("sms_token") String phoneToken,
                                           @Field("email_token") String emailToken, @Field("old_tfa_token") String oldTfaToken);

    @FormUrlEncoded
    @POST("/v1/user/tfa/lose/add")
    Observable<Base<Void>> findTwoStep(@Field("sms_token") String phoneToken, @Field("email_token") String emailToken);

    /**
     * Unbinding takes the same three token fields as binding, minus the old token.
     */
    @FormUrlEncoded
    @POST("/v1/user/tfa/unset")
    Observable<Base<Void>> unbindTwoStep(@Field("tfa_token") String tfaToken, @Field("sms_token") String phoneToken,
                                               @Field("email_token") String emailToken);

    /**
     * The public key, nonce and signature are sent together with the device id. disableFingerprint
     * needs only that device id.
     */
    @FormUrlEncoded
    @POST("/v1/user/fingerprint/set")
    Observable<Base<Void>> enableFingerprint(@Field("public_key") String publicKey, @Field("dev_id") String deviceID, @Field("fingerprint_nonce") String fingerprint_nonce,
                                             @Field("fingerprint_signture") String fingerprint_signture, @Field("sms_token") String phoneToken, @Field("email_token") String emailToken);

    @FormUrlEncoded
    @POST("/v1/user/fingerprint/unset")
    Observable<Base<Void>> disableFingerprint(@Field("dev_id") String deviceID);

    @FormUrlEncoded
    @POST("/v1/user/email/set")
    Observable<Base<Void>> setEmail(@Field("email") String email, @Field("sms_token") String phoneToken,
                                        @Field("tfa_token") String tfaToken);

    @FormUrlEncoded
    @POST("/v1/user/pay_password/set")
    Observable<Base<Void>> setPayPassword(@Field("pay_password") String payPassword, @Field("sms_token") String phoneToken,
    @Field("email_token") String emailToken);


}
