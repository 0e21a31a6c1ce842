/*
 * Declares the admin moderation endpoints as a Retrofit interface whose implementation is
 * generated at runtime. Ban, unban and group-message deletion post the user id as a form field,
 * while the state lookup sends it as a query parameter.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.UserPropertiesResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A path with a leading slash resolves from the host root of the base URL, while the property path
 * has none and is appended to the base URL's own path.
 */
public interface AdminService {

    /**
     * 封禁用户
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/admin/user/ban")
    Observable<Base<Void>> banUser(@Field("user_id") String userId);

    /**
     * 解封用户
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/admin/user/unban")
    Observable<Base<Void>> unbanUser(@Field("user_id") String userId);

    /**
     * 删除用户的群消息
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/admin/user/delete_group_message")
    Observable<Base<Void>> deleteUserGroupMessage(@Field("user_id") String userId);

    /**
     * 获取用户的状态
     * @param userId
     * @return
     */
    @GET("v1/admin/user/property")
    Observable<Base<UserPropertiesResponse>> getUserState(@Query("user_id") String userId);
}
