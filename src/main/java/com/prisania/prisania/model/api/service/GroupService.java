/*
 * Declares the group chat endpoints as a Retrofit interface: admin transfer, red packet creation,
 * opening and cancelling, member search, join conditions and invitations. Each call returns a cold
 * RxJava Observable wrapping its payload in Base.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Candy;
import com.prisania.prisania.model.api.bean.GroupInvitationResponse;
import com.prisania.prisania.model.api.bean.GroupMembersResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * setCandy sends most arguments under different names: token_code goes as coin, each_candy as
 * pre_amount, candy_count as count and condition as cond. It also carries sms, email, tfa,
 * fingerprint and pay password values, and any of them passed as null is left out of the form.
 * openCandy identifies a packet by id, while stopDistributeCandy uses candy_id. searchGroupMembers
 * pages with page and page_size ints, which are always sent. acceptInvitation takes the same
 * invitation_id that getGroupInvitation reads.
 */
public interface GroupService {

    /**
     * 转让群管理员
     */
    @FormUrlEncoded
    @POST("/v1/im/group/admin/transfer")
    Observable<Base<Void>> transferGroupAdmin(@Field("group_id") String groupId, @Field("transfer_user_id") String userId);

    /**
     * 把要发送的红包信息入库
     */
    @FormUrlEncoded
    @POST("/v1/im/group/candy/add")
    Observable<Base<Candy>> setCandy(@Field("group_id") String groupId,
                                     @Field("coin") String token_code,
                                     @Field("pre_amount") String each_candy,
                                     @Field("count") String candy_count,
                                     @Field("cond") String condition,
                                     @Field("title") String title,
                                     @Field("sms_token") String sms_token,
                                     @Field("email_token") String email_token,
                                     @Field("tfa_token") String tfa_token,
                                     @Field("fingerprint_nonce") String fingerprint_nonce,
                                     @Field("fingerprint") String fingerprint,
                                     @Field("pay_password_signture") String pay_password_signture);

    /**
     * 获取入群邀请信息
     */
    @GET("/v1/im/group/invitation/get")
    Observable<Base<GroupInvitationResponse>> getGroupInvitation(@Query("invitation_id") String invitationId);

    /**
     * 尝试在群内搜索用户
     */
    @GET("/v2/im/group/member/search")
    Observable<Base<GroupMembersResponse>> searchGroupMembers(@Query("group_id") String groupId, @Query("name") String name,
                                                              @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * 打开群红包
     */
    @FormUrlEncoded
    @POST("/v1/im/group/candy/open")
    Observable<Base<Candy>> openCandy(@Field("id") String id);

    /**
     * 取消入群条件
     */
    @FormUrlEncoded
    @POST("/v1/im/group/cancel_join_require")
    Observable<Base<Void>> disableGroupJoinCondition(@Field("group_id") String groupId);

    /**
     * 取消分发群红包
     */
    @FormUrlEncoded
    @POST("/v1/im/group/candy/delete")
    Observable<Base<Candy>> stopDistributeCandy(@Field("candy_id") String candyId);

    /**
     * 邀请后去接受加群邀请
     */
    @FormUrlEncoded
    @POST("/v1/im/group/invitation/accept")
    Observable<Base<Void>> acceptInvitation(@Field("invitation_id") String invitation_id);
}
