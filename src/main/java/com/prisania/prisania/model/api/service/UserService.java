/*
 * Declares the Retrofit endpoints for user accounts: captcha check, SMS and email codes, login and
 * web logout, profile loading and updating, online status, search, circles, the blacklist and user
 * reports. The code and profile calls take a Map, so the caller chooses which form fields to
 * send. Every call returns a cold Observable of a Base wrapper.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.CaptchaResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserCircleResponse;
import com.prisania.prisania.model.api.bean.UserResponse;

import io.reactivex.Observable;

import java.util.Map;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * Either contact value may be null and is then left out of the query.
     */
    @GET("/v1/user/captcha/need")
    Observable<Base<CaptchaResponse>> checkIfNeedCaptcha(@Query("cellphone") String phoneNumber, @Query("email") String emial, @Query("use_register_email") String useRegisterEmail);

    /**
     * Each map entry becomes one form field. Retrofit throws if the map holds a null key or value,
     * so a caller must leave absent fields out of the map.
     */
    @FormUrlEncoded
    @POST("/v1/user/sms/token")
    Observable<Base<Void>> getVerificationCode(@FieldMap Map<String,String> params);

    /**
     * Phone and email are both fields, and a null value is left out, so one login form serves
     * either kind of contact.
     */
    @FormUrlEncoded
    @POST("/v1/user/login")
    Observable<Base<UserResponse>> login(@Field("cellphone") String phoneNumber,
                                         @Field("email") String email,
                                         @Field("token") String token,
                                         @Field("dev_id") String deviceId,
                                         @Field("os") String os,
                                         @Field("os_version") String osVersion);

    @POST("/v1/user/logout/web")
    Observable<Base<Void>> logoutWeb();

    @FormUrlEncoded
    @POST("/v1/user/email/token")
    Observable<Base<Void>> getVerificationCodeFromEmail(@FieldMap Map<String,String> params);


    @GET("/v1/user/load")
    Observable<Base<User>> getUserInfo(@Query("user_id") String userId);

    /**
     * Only the keys put in the map are sent. The same rule on null keys and values applies as for
     * the code requests.
     */
    @FormUrlEncoded
    @POST("/v1/user/update")
    Observable<Base<User>> setUserProfile(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/v1/user/online_status/set")
    Observable<Base<Void>> setOnlineStatus(@Field("online_status") String onlineStatus);

    @GET("/v1/user/list")
    Observable<Base<List<User>>> searchUser(@Query("filter") String filter);

    /**
     * page and limit are primitives, so both are always sent.
     */
    @GET("/v1/circle/circle/user/list")
    Observable<Base<UserCircleResponse>> getUserCircleList(@Query("user_id") String userId,
                                                            @Query("page") int pageNum,
                                                            @Query("limit") int size);

    @GET("/v1/blacklist/list")
    Observable<Base<List<User>>> getBlacklist();

    @FormUrlEncoded
    @POST("/v1/blacklist/add")
    Observable<Base<Void>> addBlacklist(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("/v1/blacklist/delete")
    Observable<Base<Void>> deleteBlacklist(@Field("user_id") String userId);

    /**
     * images is a single String field, unlike the images[] list fields used by the timeline and
     * treehole posts.
     */
    @FormUrlEncoded
    @POST("/v1/report/add")
    Observable<Base<Void>> reportUser(@Field("user_id") String userId,
                                      @Field("report_type") String reportType,
                                      @Field("reason") String reason,
                                      @Field("images") String images);

}
