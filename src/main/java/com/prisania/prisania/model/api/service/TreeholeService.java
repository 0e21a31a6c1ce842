/*
 * Declares the Retrofit endpoints for the treehole feature: tag and post listings, the user's
 * settings and nickname, posting, likes, comments, reports, notifications, and chats with their
 * messages. The post list pages by a last-post cursor, while the "mine", liked, comment and
 * notification lists page by page number. Message lists page by a before-message id. Three methods
 * share the message add path and differ only in the fields they send. Each call returns a cold
 * Observable of a Base wrapper.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.MessageResponse;
import com.prisania.prisania.model.api.bean.TreeholeChatList;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholeCommentListResponse;
import com.prisania.prisania.model.api.bean.TreeholeLikePostResponse;
import com.prisania.prisania.model.api.bean.TreeholeNicknameResponse;
import com.prisania.prisania.model.api.bean.TreeholeNotifyResponse;
import com.prisania.prisania.model.api.bean.TreeholePostResponse;
import com.prisania.prisania.model.api.bean.TreeholeTagResponse;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TreeholeService {

    /**
     * This takes no parameters and loads the tag list shown on the homepage.
     */
    @GET("/v1/treehole/homepage/list")
    Observable<Base<TreeholeTagResponse>> getTagList();

    /**
     * limit is primitive and always sent. Each String filter or cursor passed as null is left out
     * of the query, so that filter is not applied.
     */
    @GET("/v1/treehole/post/list")
    Observable<Base<TreeholePostResponse>> getTreeholeList(@Query("hole_id") String holeId,
                                                           @Query("last_post_id") String lastPostId,
                                                           @Query("limit") int limit,
                                                           @Query("order") String orderBy,
                                                           @Query("sex") String sex,
                                                           @Query("year") String year);

    @GET("/v1/treehole/setting/load")
    Observable<Base<TreeholeUser>> getTreeholeUserInfo();

    /**
     * The call returns the updated TreeholeUser. Any setting passed as null is left out of the
     * form body.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/setting/update")
    Observable<Base<TreeholeUser>> updateTreeholeUserInfo(@Field("name") String name,
                                                         @Field("avatar") String avatar,
                                                         @Field("year") String year,
                                                         @Field("sex") String sex,
                                                         @Field("language") String language);

    /**
     * Loads the list of languages as Country beans. These are the values that
     * updateTreeholeUserInfo takes as language.
     */
    @GET("/v1/treehole/setting/language")
    Observable<Base<List<Country>>> getSupportLanguages();

    @GET("/v1/treehole/user/mine")
    Observable<Base<TreeholeNicknameResponse>> getMyNickname();

    /**
     * Pages by page number and limit, unlike getTreeholeList, which takes a last post id.
     */
    @GET("/v1/treehole/post/mine")
    Observable<Base<TreeholePostResponse>> getMyTreeholeList(@Query("page") int page,
                                                             @Query("limit") int limit);

    /**
     * Uses the same page-and-limit paging as getMyTreeholeList, but returns its own
     * TreeholeLikePostResponse type.
     */
    @GET("/v1/treehole/post/like/list")
    Observable<Base<TreeholeLikePostResponse>> getLikeTreeholeList(@Query("page") int page,
                                                                   @Query("limit") int limit);

    /**
     * Retrofit repeats images[] once for each list element. is_allow_comment is sent as text, and
     * a null nickName leaves out username.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/post/add")
    Observable<Base<Void>> postTreehole(@Field("hole_id") String holeId,
                                        @Field("text") String text,
                                        @Field("images[]") List<String> images,
                                        @Field("username") String nickName,
                                        @Field("is_allow_comment") String isAllowComment);

    /**
     * Deletes one post, identified only by post_id.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/post/delete")
    Observable<Base<Void>> deletePost(@Field("post_id") String postId);

    /**
     * postId is sent as item_id, together with item_type. The caller names the kind of item being
     * liked.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/like/add")
    Observable<Base<Void>> likePost(@Field("item_id") String postId,
                                    @Field("item_type") String itemType);

    /**
     * Mirrors likePost with the same two fields, but on the delete path.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/like/delete")
    Observable<Base<Void>> unlikePost(@Field("item_id") String postId,
                                      @Field("item_type") String itemType);

    /**
     * A null replyCommentId leaves out reply_comment_id. The created comment comes back in the
     * response.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/comment/add")
    Observable<Base<TreeholeComment>> postComment(@Field("post_id") String postId,
                                              @Field("text") String text,
                                              @Field("reply_comment_id") String replyCommentId);

    /**
     * Pages comments by page number and limit, with both values always sent.
     */
    @GET("/v1/treehole/comment/list")
    Observable<Base<TreeholeCommentListResponse>> getCommentList(@Query("post_id") String postId,
                                                                 @Query("page") int page,
                                                                 @Query("limit") int limit);


    /**
     * reportType is a primitive int, so report_type is always sent.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/report/add")
    Observable<Base<Void>> report(@Field("item_type") String itemType,
                                  @Field("item_id") String itemId,
                                  @Field("report_type") int reportType);

    /**
     * The two boxed timestamps may be null and are then left out. page and limit are primitives
     * and always present.
     */
    @GET("/v1/treehole/notification/list")
    Observable<Base<TreeholeNotifyResponse>> getNotifyList(@Query("before_timestamp") Long beforeTimestamp,
                                                           @Query("after_timestamp") Long afterTimestamp,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit);

    /**
     * This takes no parameters and returns every chat as one TreeholeChatList.
     */
    @GET("/v1/treehole/chat/list")
    Observable<Base<TreeholeChatList>> getChatList();

    /**
     * Removes one chat, identified by chat_id.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/chat/delete")
    Observable<Base<Void>> deleteChat(@Field("chat_id") String chatId);

    /**
     * A chat starts from a post, optionally a comment on it, and a username. Null values are left
     * out.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/chat/add")
    Observable<Base<TreeholeChatResponse>> startChat(@Field("post_id") String postId,
                                                     @Field("comment_id") String commentId,
                                                     @Field("username") String nickName);

    /**
     * Loads the post details for one chat, returned as TreeholeChatResponse.
     */
    @GET("/v1/treehole/chat/load")
    Observable<Base<TreeholeChatResponse>> getChatPostInfo(@Query("chat_id") String ChatId);

    /**
     * messageId is the before_message_id cursor. threadType is sent as item_type and limit is
     * always sent.
     */
    @GET("/v1/treehole/message/list")
    Observable<Base<MessageResponse>> getPrivateChatList(@Query("chat_id") String chatId,
                                                         @Query("before_message_id") String messageId,
                                                         @Query("limit") int limit,
                                                         @Query("item_type") String threadType);

    /**
     * Uses the same add path as sendPrivateMsg, but sends share fields instead of text or media.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/message/add")
    Observable<Base<Message>> sendSharePrivateMsg(@Field("chat_id") String chatId,
                                                  @Field("share_id") String shareId,
                                                  @Field("share_title") String shareTitle,
                                                  @Field("share_url") String shareUrl,
                                                  @Field("share_summary") String shareSummary,
                                                  @Field("share_picture_url") String sharePictureUrl
    );

    /**
     * voice_duration is a boxed Float, so a null value leaves it out along with any other null
     * field. Only the content given is sent.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/message/add")
    Observable<Base<Message>> sendPrivateMsg(@Field("chat_id") String chatId,
                                             @Field("text") String text,
                                             @Field("image") String image,
                                             @Field("voice") String voice,
                                             @Field("voice_duration") Float voice_duration,
                                             @Field("file") String file
    );

    /**
     * messageId is a primitive long and always sent. The reply data is typed only as Object.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/message/read")
    Observable<Base<Object>> haveRead(@Field("message_id") long messageId);


    /**
     * Uses the same message add path again, sending just chat_id and item_type.
     */
    @FormUrlEncoded
    @POST("/v1/treehole/message/add")
    Observable<Base<Message>> addPrisaniaFriend(@Field("chat_id") String chatId,
                                             @Field("item_type") String threadType
    );
}
