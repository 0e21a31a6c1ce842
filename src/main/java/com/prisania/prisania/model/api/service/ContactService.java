/*
 * Declares the social and contact endpoints as a Retrofit interface. It covers Facebook linking,
 * friend lists and requests, removals, remarks, share text, version and app configuration. Each
 * method yields a cold RxJava Observable of a Base wrapper, so the request runs once per
 * subscription and the caller chooses threads and handles errors. Nothing here keeps state: a
 * Facebook token is handed to loginFacebook, and logoutFacebook removes the link on the server.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.ContactResponse;
import com.prisania.prisania.model.api.bean.FacebookFriendsResponse;
import com.prisania.prisania.model.api.bean.FacebookUser;
import com.prisania.prisania.model.api.bean.FriendRequestMessage;
import com.prisania.prisania.model.api.bean.FriendRequestResponse;
import com.prisania.prisania.model.api.bean.ShareContent;
import com.prisania.prisania.model.api.bean.VersionResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server receives the form and query names, not the Java parameter names: setUserRemark sends
 * userId as friend_user_id, and getConfig sends platform as client. deleteFriends takes all ids in
 * one user_ids value, so several ids must already be joined into that string. loginFacebook is a
 * GET, so the token travels in the URL query. logoutFacebook is a POST without parameters and
 * therefore without a form body. Paging uses page and limit ints, which as primitives are always
 * sent; String arguments set to null are left out of the request.
 */
public interface ContactService {

    /**
     * 查询用户是否连接facebook接口
     */
    @GET("/v1/facebook/token/load")
    Observable<Base<FacebookUser>> checkFacebook();

    /**
     * 连接facebook后获取好友列表
     * @param page 页数
     */
    @GET("/v1/facebook/friend/list")
    Observable<Base<FacebookFriendsResponse>> getFacebookFriend(@Query("page") int page, @Query("limit") int limit);

    /**
     * 建立关联关系，同步好友列表
     */
    @GET("/v1/facebook/token/save")
    Observable<Base<Void>> loginFacebook(@Query("token") String token);

    /**
     * 解除facebook关联关系
     */
    @POST("/v1/facebook/token/logout")
    Observable<Base<String>> logoutFacebook();

    /**
     * 获取好友列表
     */
    @GET("/v1/friend/list")
    Observable<Base<List<ContactResponse>>> getFriends();

    /**
     * 获取很少联系的好友列表
     */
    @GET("/v1/friend/list/unfamiliar")
    Observable<Base<List<Contact>>> getInfrequentlyFriends();

    /**
     * 获取被删除的好友
     */
    @GET("/v1/friend/list/delete_me")
    Observable<Base<List<Contact>>> getUnfriends();

    /**
     * 获取新的朋友列表
     */
    @GET("/v2/friend/request/list")
    Observable<Base<FriendRequestResponse>> getNewFriends(@Query("page") int page, @Query("limit") int limit);

    /**
     * 添加好友
     */
    @FormUrlEncoded
    @POST("/v1/friend/add")
    Observable<Base<Void>> addFriend(@Field("user_id") String userId,
                                     @Field("request_remark") String request_remark);

    /**
     * 接受某个好友请求
     */
    @FormUrlEncoded
    @POST("/v1/friend/request/confirm")
    Observable<Base<Void>> acceptFriendRequest(@Field("request_id") String requestId);

    /**
     * 更新时间戳
     */
    @GET("/v1/timestamp/update")
    Observable<Base<Void>> updateTimestamp(@Query("type") String type);


    /**
     * 删除好友
     */
    @FormUrlEncoded
    @POST("/v1/friend/delete")
    Observable<Base<Void>> deleteFriend(@Field("user_id") String userId);
    /**
     * 批量删除好友
     */
    @FormUrlEncoded
    @POST("/v1/friend/delete_list")
    Observable<Base<Void>> deleteFriends(@Field("user_ids") String userIds);

    /**
     * 获取分享到facebook的内容
     */
    @GET("/v1/facebook/sharetext")
    Observable<Base<ShareContent>> getShareContent2Facebook();


    /**
     * 获取版本信息
     */
    @GET("/v1/config/version")
    Observable<Base<VersionResponse>> getVersion(@Query("client") String client);

    /**
     * 回复好友请求消息
     */
    @FormUrlEncoded
    @POST("/v1/friend/dialog/add")
    Observable<Base<FriendRequestMessage>> replyRequestMessage(@Field("user_id") String userId,
                                                               @Field("text") String message);

    /**
     * 设置好友备注
     */
    @FormUrlEncoded
    @POST("/v1/friend/remark/set")
    Observable<Base<Void>> setUserRemark(@Field("friend_user_id") String userId,
                                         @Field("remark_name") String remark);

    /**
     * 公共配置信息
     */
    @GET("/v2/config/main")
    Observable<Base<ConfigResponse>> getConfig(@Query("client") String platform, @Query("channel") String channel,
                                               @Query("dev_id") String dev_id);

}
