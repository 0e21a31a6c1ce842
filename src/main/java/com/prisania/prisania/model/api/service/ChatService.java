/*
 * Declares the instant-messaging endpoints as a Retrofit interface: group and private chat
 * messages, typing and read receipts, reports, group membership and settings, chat pinning and
 * push, emoji loading, and circle channel messages. Each method returns an Observable of the Base
 * envelope. Several methods share one endpoint and differ only in which form fields they fill.
 * Retrofit leaves null @Field and @Query values out of the request, so callers choose a message
 * kind by passing null for the fields they do not use. Message history is paged with a
 * before_message_id cursor rather than page numbers.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatResponse;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.GroupMembersResponse;
import com.prisania.prisania.model.api.bean.GroupResponse;
import com.prisania.prisania.model.api.bean.MessageResponse;
import com.prisania.prisania.model.api.bean.ReportResponse;
import com.prisania.prisania.model.api.bean.UserResponse;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The text, image and voice senders take boxed Float and Long so a missing duration or reply id
 * can be null and omitted. The int limit, is_pin and is_push values, and the long message ids, can
 * never be null, so they are always sent. Both getGroupInfo variants hit the same path, keyed by
 * group_id or by unique_id. updateGroup and updateGroupJoinCondition also share a path and post
 * disjoint field sets. The list_type argument travels as the item_type query key. Group members
 * are paged by last_member_id. getGifEmotion parses into a LinkedHashMap, which keeps entries in
 * insertion order.
 */
public interface ChatService {
    /**
     * 群聊信息
     *
     * @param groupId
     * @return
     */
    @GET("/v1/im/group/get")
    Observable<Base<GroupResponse>> getGroupInfo(@Query("group_id") String groupId);

    /**
     * 群聊信息
     *
     * @param uniqueId
     * @return
     */
    @GET("/v1/im/group/get")
    Observable<Base<GroupResponse>> getGroupInfo2(@Query("unique_id") String uniqueId);


    /**
     * 创建群聊
     *
     * @param name
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/add")
    Observable<Base<Group>> createGroupChat(@Field("name") String name, @Field("user_id_list") String ids);

    /**
     * 群聊绑定房间
     *
     * @param groupId
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/room/bind")
    Observable<Base<Void>> bindRoom(@Field("group_id") String groupId, @Field("code") String code);

    /**
     * 发送文字，图片，语音，视频，文件信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group_message/add")
    Observable<Base<Message>> sendGroupMsg(@Field("group_id") String groupId, @Field("text") String text,
                                           @Field("image") String image, @Field("voice") String voice,
                                           @Field("voice_duration") Float seconds, @Field("file") String file,
                                           @Field("reply_message_id") Long replayMsgId);

    /**
     * 发送礼物红包等信息
     *
     * @param groupId
     * @param itemType
     * @param itemId
     * @param itemData
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group_message/add")
    Observable<Base<Message>> sendGroupMsg(@Field("group_id") String groupId, @Field("item_type") String itemType
            , @Field("item_id") String itemId, @Field("item_data") String itemData);

    /**
     * 发送博客
     *
     * @param groupId
     * @param shareId
     * @param title
     * @param shareUrl
     * @param summary
     * @param sharePictureUrl
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group_message/add")
    Observable<Base<Message>> sendShareGroupMsg(@Field("group_id") String groupId, @Field("share_id") String shareId,
                                                @Field("share_title") String title, @Field("share_url") String shareUrl,
                                                @Field("share_summary") String summary, @Field("share_picture_url") String sharePictureUrl);

    /**
     * 私聊
     *
     * @param userId
     * @param itemType
     * @param itemId
     * @param itemData
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/user_message/add")
    Observable<Base<Message>> sendPrivateMsg(@Field("to_user_id") String userId, @Field("item_type") String itemType
            , @Field("item_id") String itemId, @Field("item_data") String itemData);

    /**
     * 私聊
     *
     * @param userId
     * @param text
     * @param image
     * @param voice
     * @param seconds
     * @param file
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/user_message/add")
    Observable<Base<Message>> sendPrivateMsg(@Field("to_user_id") String userId, @Field("text") String text,
                                             @Field("image") String image, @Field("voice") String voice,
                                             @Field("voice_duration") Float seconds, @Field("file") String file);

    /**
     * 发送博客
     *
     * @param toUserId
     * @param shareId
     * @param title
     * @param shareUrl
     * @param summary
     * @param sharePictureUrl
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/user_message/add")
    Observable<Base<Message>> sendSharePrivateMsg(@Field("to_user_id") String toUserId, @Field("share_id") String shareId,
                                                  @Field("share_title") String title, @Field("share_url") String shareUrl,
                                                  @Field("share_summary") String summary, @Field("share_picture_url") String sharePictureUrl);

    /**
     * 上传用户正在输入的状态
     *
     * @param userId
     * @param status 0表示未输入状态，1表示正在输入状态
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/user_message/typing")
    Observable<Base<Void>> sendTypingStatus(@Field("user_id") String userId, @Field("is_typing") String status);

    /**
     * 上传群聊正在输入的状态
     *
     * @param groupId
     * @param status  0表示未输入状态，1表示正在输入状态
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group_message/typing")
    Observable<Base<Void>> sendTypingStatusGroup(@Field("group_id") String groupId, @Field("is_typing") String status);

    /**
     * 获取群聊消息记录
     *
     * @param groupId         所请求的群聊id
     * @param beforeMessageId 获取该消息id之前的所有消息
     * @param limit           每次请求的消息数量
     * @param list_type       拉取的消息类型，1获取所有消息类型，2获取挂件类型消息
     * @return
     */
    @GET("/v1/im/group_message/list")
    Observable<Base<MessageResponse>> getGroupChatList(@Query("group_id") String groupId,
                                                       @Query("before_message_id") String beforeMessageId,
                                                       @Query("limit") int limit, @Query("item_type") String list_type);

    /**
     * 获取私聊消息记录
     *
     * @param userId          所请求的私聊用户id
     * @param beforeMessageId 获取该消息id之前的所有消息
     * @return
     */
    @GET("/v1/im/user_message/list")
    Observable<Base<MessageResponse>> getPrivateChatList(@Query("user_id") String userId,
                                                         @Query("before_message_id") String beforeMessageId,
                                                         @Query("limit") int limit, @Query("item_type") String list_type);

    /**
     * 上传群聊中消息的已读状态
     *
     * @param messageId 消息Id
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group_message/have_read")
    Observable<Base<Object>> haveReadGroup(@Field("message_id") long messageId);

    /**
     * 上传私聊中消息的已读状态
     *
     * @param messageId 消息Id
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/user_message/have_read")
    Observable<Base<Object>> haveRead(@Field("message_id") long messageId);

    /**
     * 上传举报某个用户
     *
     * @param itemType 1表示举报用户，2表示举报图片
     * @param itemId   1表示举报用户时，该参数为用户Id，表示举报图片时，该参数为被举报的图片消息的ID
     * @param type     表示举报的类型，1为垃圾轰炸，2为淫秽色情，3为诈骗，4为政治谣言，5为人身攻击
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/misc/spam/report")
    Observable<Base<ReportResponse>> reportMessage(@Field("item_type") String itemType,
                                                           @Field("item_id") long itemId,
                                                           @Field("type") String type);

    /**
     * 退出该群聊
     *
     * @param groupId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/quit")
    Observable<Base<Group>> quitGroupChat(@Field("group_id") String groupId);

    /**
     * 加入群聊
     *
     * @param uniqueId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/join")
    Observable<Base<Group>> joinGroupChat(@Field("unique_id") String uniqueId);

    /**
     * 设置消息置顶
     *
     * @param chatId
     * @param groupId
     * @param circleId
     * @param isPin
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/chat/pin/set")
    Observable<Base<Void>> pinChat(@Field("chat_id") String chatId, @Field("group_id") String groupId,
                                   @Field("circle_id") String circleId, @Field("is_pin") int isPin);

    /**
     * 设置消息推送
     *
     * @param chatId
     * @param groupId
     * @param isPush
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/chat/push/set")
    Observable<Base<Void>> pushChat(@Field("chat_id") String chatId, @Field("group_id") String groupId,
                                    @Field("is_push") int isPush);

    /**
     * 删除私聊
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/user_message/delete_chat")
    Observable<Base<Void>> deleteUserChat(@Field("user_id") String userId);

    /**
     * 删除群聊
     *
     * @param groupId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/chat/group/delete")
    Observable<Base<Void>> deleteGroupChat(@Field("group_id") String groupId);

    /**
     * 群成员信息
     *
     * @param groupId
     * @param lastMemberId
     * @param limit
     * @return
     */
    @GET("/v1/im/group/member/list")
    Observable<Base<GroupMembersResponse>> getGroupMembers(@Query("group_id") String groupId,
                                                           @Query("last_member_id") String lastMemberId, @Query("limit") int limit);

    /**
     * 删除群成员
     *
     * @param groupId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/member/delete")
    Observable<Base<Void>> deleteGroupMember(@Field("group_id") String groupId, @Field("user_id") String userId);

    /**
     * 删除群成员24小时内的消息
     *
     * @param groupId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/member/delete_group_message")
    Observable<Base<Void>> deleteMember24hMessage(@Field("group_id") String groupId, @Field("user_id") String userId);

    /**
     * 删除圈子成员某时间段的消息
     *
     * @param circleId
     * @param userId
     * @param time_type
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/message/delete")
    Observable<Base<Void>> deleteMemberMessage(@Field("circle_id") String circleId, @Field("user_id") String userId, @Field("time_type") String time_type);

    /**
     * 获取表情包
     *
     * @return
     */
    @GET("/v1/emoji/load")
    Observable<Base<LinkedHashMap<String, EmotionPackage>>> getGifEmotion(@Query("emoji_name") String emoji_name);

    /**
     * 邀请用户到用户群
     *
     * @param groupId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/invite")
    Observable<Base<Group>> inviteGroupChat(@Field("group_id") String groupId, @Field("user_id") String userId);


    /**
     * 更新群信息
     *
     * @param groupId
     * @param name
     * @param intro
     * @param uniqueId
     * @param isPrivate
     * @param clickUrlInBigGroup
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/update")
    Observable<Base<Void>> updateGroup(@Field("group_id") String groupId, @Field("name") String name,
                                       @Field("intro") String intro, @Field("unique_id") String uniqueId,
                                       @Field("is_private") String isPrivate, @Field("click_url_in_big_group") String clickUrlInBigGroup);

    /**
     * 更新群的入群持币要求
     *
     * @param groupId
     * @param joinRequireCoin
     * @param joinRequireCoinAmount
     * @param joinRequireCoinUsdtWorth
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/im/group/update")
    Observable<Base<Void>> updateGroupJoinCondition(@Field("group_id") String groupId, @Field("join_require_coin") String joinRequireCoin,
                                        @Field("join_require_coin_amount") String joinRequireCoinAmount, @Field("join_require_coin_usdt_worth") String joinRequireCoinUsdtWorth);

    /**
     * 获取聊天列表
     *
     * @param timestamp
     * @return
     */
    @GET("/v3/im/chat/list")
    Observable<Base<ChatResponse>> getChatList(@Query("timestamp") long timestamp);

    /**
     * 获取频道消息列表
     *
     * @param channelId       频道的id
     * @param beforeMessageId 获取该消息id之前的所有消息
     * @param limit           每次请求多少条消息
     * @param list_type       拉取的消息类型，1获取所有消息类型，2获取挂件类型消息
     * @return
     */
    @GET("/v1/circle/channel/message/list")
    Observable<Base<MessageResponse>> getChannelChatList(@Query("channel_id") String channelId,
                                                         @Query("before_message_id") String beforeMessageId,
                                                         @Query("limit") int limit, @Query("item_type") String list_type);

    /**
     * 上传频道消息具体的已读状态
     *
     * @param messageId 消息ID
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/message/have_read")
    Observable<Base<Object>> haveReadChannel(@Field("message_id") long messageId);

    /**
     * 上传频道消息全体的已读状态
     *
     * @param circleId 圈子ID
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/message/have_read_all")
    Observable<Base<Object>> haveReadAllChannel(@Field("circle_id") String circleId);

    /**
     * 删除频道消息
     *
     * @param messageId 消息ID
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/message/delete")
    Observable<Base<Void>> deleteChannelMessage(@Field("message_id") long messageId);

    /**
     * 获取频道消息具体昵称
     *
     * @param userId
     * @param circleId
     * @return
     */
    @GET("/v1/circle/channel/message/display_name")
    Observable<Base<UserResponse>> getDisplayName(@Query("user_id") String userId, @Query("circle_id") String circleId);

    /**
     * 设置用户消息精选
     *
     * @param messageId
     * @param isfeatured 1：为设为精选；0：取消精选
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/message/featured/set")
    Observable<Base<Void>> setMessageFeatured(@Field("message_id") long messageId, @Field("is_featured") String isfeatured);

    /**
     * 获取精选消息列表
     *
     * @param circleId        圈子ID
     * @param beforeMessageId 获取该消息id之前的消息
     * @param limit           每次请求多少条消息
     * @return
     */
    @GET("/v1/circle/channel/message/featured/list")
    Observable<Base<MessageResponse>> getChannelFeaturedMessages(@Query("circle_id") String circleId,
                                                                 @Query("before_message_id") String beforeMessageId,
                                                                 @Query("limit") int limit);

    /**
     * 发送文字，图片，语音，视频，文件信息
     *
     * @param channelId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/circle/channel/message/add")
    Observable<Base<Message>> sendChannelMsg(@Field("channel_id") String channelId,
                                             @Field("text") String text,
                                             @Field("image") String image,
                                             @Field("voice") String voice,
                                             @Field("file") String file,
                                             @Field("reply_message_id") Long replayMsgId,
                                             @Field("share_id") String shareId,
                                             @Field("share_title") String shareTitle,
                                             @Field("share_url") String shareUrl,
                                             @Field("share_summary") String shareSummary,
                                             @Field("share_picture_url") String sharePictureUrl,
                                             @Field("item_type") String itemType,
                                             @Field("item_id") String itemId,
                                             @Field("item_data") String itemData);
}
