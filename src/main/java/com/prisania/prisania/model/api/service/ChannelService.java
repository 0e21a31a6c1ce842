package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleBlacklistResponse;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.CircleInvitation;
import com.prisania.prisania.model.api.bean.CircleMemberPage;
import com.prisania.prisania.model.api.bean.CircleMemberResponse;
import com.prisania.prisania.model.api.bean.CircleNotification;
import com.prisania.prisania.model.api.bean.CircleResponse;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.model.api.bean.Classification;
import com.prisania.prisania.model.api.bean.PermissionResponse;
import com.prisania.prisania.model.api.bean.PermissoinList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 频道相关
 */
public interface ChannelService {
    /**
     * 获取频道列表
     *
     * @param circleId
     * @return
     */
    @GET("/v1/circle/channel/list")
    Observable<Base<List<CircleChannelResponse>>> getChannelList(@Query("circle_id") String circleId);

    /**
     * 对频道列表进行排序
     *
     * @param channelIds
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/sort")
    Observable<Base<Void>> sortChannelList(@Field("channel_ids") String channelIds);

    /**
     * 创建圈子
     *
     * @param name
     * @param avatar
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/circle/add")
    Observable<Base<Circle>> createCircle(@Field("name") String name, @Field("avatar") String avatar, @Field("category_id") String categoryId);

    /**
     * 获取圈子信息
     *
     * @param circleId
     * @return
     */
    @GET("/v1/circle/circle/load")
    Observable<Base<Circle>> getCircleInfo(@Query("circle_id") String circleId);

    /**
     * 根据邀请码查询圈子
     *
     * @param code
     * @return
     */
    @GET("/v1/circle/invite/load")
    Observable<Base<CircleInvitation>> getCircleInvitation(@Query("code") String code);

    /**
     * 更新圈子
     *
     * @param circleId
     * @param avatar
     * @param name
     * @param defaultNotificationType
     * @param newUserLogChannelId
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/circle/update")
    Observable<Base<Circle>> updateCircle(@Field("circle_id") String circleId, @Field("avatar") String avatar, @Field("name") String name,
                                          @Field("default_notification_type") String defaultNotificationType, @Field("new_user_log_channel_id") String newUserLogChannelId,
                                          @Field("category_id") String categoryId);

    /**
     * 获取圈子通知
     *
     * @param circleId
     * @param channelId
     * @return
     */
    @GET("/v1/circle/notification/load")
    Observable<Base<CircleNotification>> getNotification(@Query("circle_id") String circleId, @Query("channel_id") String channelId);

    /**
     * 更新圈子通知
     *
     * @param circleId
     * @param channelId
     * @param pushType
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/notification/add")
    Observable<Base<CircleNotification>> setNotification(@Field("circle_id") String circleId, @Field("channel_id") String channelId, @Field("push_type") String pushType);

    /**
     * 创建频道
     *
     * @param circleId
     * @param name
     * @param isPrivate
     * @param allowRoleIds
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/add")
    Observable<Base<CircleChannel>> createChannel(@Field("circle_id") String circleId, @Field("name") String name,
                                                  @Field("is_private") String isPrivate, @Field("allow_role_ids") String allowRoleIds, @Field("category_id") String categoryId);

    /**
     * 创建邀请
     *
     * @param circleId
     * @return
     */
    @GET("/v1/circle/invite/add")
    Observable<Base<CircleInvitation>> getInviteUrl(@Query("circle_id") String circleId);

    /**
     * 邀请用户
     *
     * @param circleId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/invite")
    Observable<Base<Void>> inviteUser(@Field("circle_id") String circleId, @Field("user_id") String userId);

    /**
     * 更新频道
     *
     * @param channelId
     * @param name
     * @param intro
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/update")
    Observable<Base<Void>> updateChannel(@Field("channel_id") String channelId, @Field("name") String name, @Field("intro") String intro, @Field("category_id") String categoryId);

    /**
     * 删除频道
     *
     * @param channelId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/delete")
    Observable<Base<Void>> deleteChannel(@Field("channel_id") String channelId);

    @FormUrlEncoded
    @POST("/v1/circle/circle/delete")
    Observable<Base<Void>> deleteCircle(@Field("circle_id") String circleId);

    /**
     * 加入圈子
     *
     * @param circleId
     * @param circleIds
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/member/add")
    Observable<Base<Void>> joinCircle(@Field("circle_id") String circleId, @Field("circle_ids") String circleIds);

    /**
     * 退出圈子
     *
     * @param circleId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/member/quit")
    Observable<Base<Void>> quitCircle(@Field("circle_id") String circleId);

    /**
     * 获取圈子成员,部分信息，没有实时在线状态
     *
     * @param circleId
     * @param roleId
     * @param page
     * @param limit
     * @return
     */
    @GET("/v1/circle/member/list")
    Observable<Base<CircleMemberPage>> getCircleMemberList(@Query("circle_id") String circleId, @Query("role_id") String roleId, @Query("page") int page, @Query("limit") int limit);

    /**
     * 更新用户昵称
     *
     * @param circleId
     * @param nickname
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/member/update")
    Observable<Base<Void>> updateMemberNickname(@Field("circle_id") String circleId, @Field("nickname") String nickname);

    /**
     * 获取圈子成员,全部信息，有实时在线状态
     *
     * @param circleId
     * @param isOnline
     * @param page
     * @param limit
     * @return
     */
    @GET("/v1/circle/member/list/role")
    Observable<Base<List<CircleMemberResponse>>> getCircleMembersGroupedByRole(@Query("circle_id") String circleId, @Query("is_online") String isOnline, @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取分类列表
     *
     * @param parentId
     * @return
     */
    @GET("/v1/circle/circle/category/list")
    Observable<Base<List<Classification>>> getCircleClassificationList(@Query("parent_id") String parentId);

    /**
     * 删除圈子成员
     *
     * @param circleId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/member/delete")
    Observable<Base<Void>> removeCircleMember(@Field("circle_id") String circleId, @Field("user_id") String userId);


    /**
     * 搜索圈子成员
     *
     * @param circleId
     * @param name
     * @return
     */
    @GET("/v1/circle/member/search")
    Observable<Base<CircleMemberPage>> searchCircleMember(@Query("circle_id") String circleId, @Query("name") String name);

    /**
     * 获取黑名单
     *
     * @param circleId
     * @param page
     * @param limit
     * @return
     */
    @GET("/v1/circle/blacklist/list")
    Observable<Base<CircleBlacklistResponse>> getBlacklist(@Query("circle_id") String circleId, @Query("page") int page, @Query("limit") int limit);

    /**
     * 添加到黑名单
     *
     * @param circleId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/blacklist/add")
    Observable<Base<Void>> addToBlacklist(@Field("circle_id") String circleId, @Field("user_id") String userId);

    /**
     * 从黑名单中删除
     *
     * @param circleId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/blacklist/delete")
    Observable<Base<Void>> removeFromBlacklist(@Field("circle_id") String circleId, @Field("user_id") String userId);

    /**
     * 获取类别列表
     *
     * @param circleId
     * @return
     */
    @GET("/v1/circle/category/list")
    Observable<Base<List<Category>>> getCategoryList(@Query("circle_id") String circleId);

    /**
     * 创建频道类别
     *
     * @param circleId
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/category/add")
    Observable<Base<Void>> createCategory(@Field("circle_id") String circleId, @Field("name") String name);

    /**
     * 删除频道类别
     *
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/category/delete")
    Observable<Base<Void>> deleteCategory(@Field("category_id") String categoryId);

    /**
     * 对频道类别进行排序
     *
     * @param circleId
     * @param categoryIds
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/category/sort")
    Observable<Base<Void>> sortCategoryList(@Field("circle_id") String circleId, @Field("category_ids") String categoryIds);

    /**
     * 更新频道类别
     *
     * @param categoryId
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/category/update")
    Observable<Base<Void>> updateCategory(@Field("category_id") String categoryId, @Field("name") String name);

    /**
     * 创建角色
     *
     * @param circleId
     * @param name
     * @param color
     * @param isPublic
     * @param isAllowAt
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/role/add")
    Observable<Base<CircleRole>> createRole(@Field("circle_id") String circleId, @Field("name") String name, @Field("color") String color, @Field("is_public") String isPublic, @Field("is_allow_at") String isAllowAt);

    /**
     * 更新角色
     *
     * @param roleId
     * @param name
     * @param color
     * @param isPublic
     * @param isAllowAt
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/role/update")
    Observable<Base<CircleRole>> updateRole(@Field("role_id") String roleId, @Field("name") String name, @Field("color") String color, @Field("is_public") String isPublic, @Field("is_allow_at") String isAllowAt);

    /**
     * 删除角色
     * @param circleId
     * @param roleId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/role/delete")
    Observable<Base<Void>> deleteRole(@Field("circle_id") String circleId, @Field("role_id") String roleId);

    /**
     * 获取角色列表
     *
     * @param circleId
     * @return
     */
    @GET("/v1/circle/role/list")
    Observable<Base<List<CircleRole>>> getRoleList(@Query("circle_id") String circleId);

    /**
     * 获取用户角色列表
     *
     * @param circleId
     * @param userId
     * @return
     */
    @GET("/v1/circle/role/user")
    Observable<Base<List<CircleRole>>> getUserRoleList(@Query("circle_id") String circleId, @Query("user_id") String userId);

    /**
     * 更新成员角色
     *
     * @param circleId
     * @param userId
     * @param roleId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/role/member/update")
    Observable<Base<Void>> setMemberRole(@Field("circle_id") String circleId, @Field("user_id") String userId, @Field("role_id") String roleId);

    /**
     * 获取推荐圈子列表
     *
     * @param page
     * @param limit
     * @return
     */
    @GET("/v1/circle/circle/recommand/list")
    Observable<Base<CircleResponse>> getRecommendCircleList(@Query("page") int page, @Query("limit") int limit);

    /*********** 以下是权限相关 ********************************************************************/
    /**
     *
     * 获取权限
     * @param circleId
     * @param channelId
     * @param userId
     * @param roleId
     * @return
     */
    @GET("/v1/circle/permission/get")
    Observable<Base<PermissionResponse>> getPermissionList(@Query("circle_id") String circleId, @Query("channel_id") String channelId, @Query("user_id") String userId, @Query("role_id") String roleId);

    /**
     * 设置权限
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/permission/set")
    Observable<Base<PermissionResponse>> setPermission(@FieldMap HashMap<String, String> queryMap);

    /**
     * 获取有权限的列表
     * @param circleId
     * @param channelId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/permission/seted")
    Observable<Base<PermissoinList>> getPermissionSetList(@Field("circle_id") String circleId, @Field("channel_id") String channelId);
}
