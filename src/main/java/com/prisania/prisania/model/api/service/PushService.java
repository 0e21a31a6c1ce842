/*
 * Declares two Retrofit form posts: one registers a push token for a device and platform, and one
 * reports a Google Play install's utm value with the device id.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * registerPushToken sends device_id under the name dev_id, and postInstallReferrer's path lacks a
 * leading slash, so it resolves under the base URL's path.
 */
public interface PushService {

    /**
     * 注册推送token
     */
    @FormUrlEncoded
    @POST("/v1/push/register")
    Observable<Base<Object>> registerPushToken(@Field("token") String token,
                                               @Field("dev_id") String device_id,
                                               @Field("platform") String platform);


    /**
     * 统计通过Google Play安装应用的渠道
     */
    @FormUrlEncoded
    @POST("v1/misc/google_play_installed")
    Observable<Base<Object>> postInstallReferrer(@Field("utm") String utm,
                                                 @Field("dev_id") String dev_id);
}
