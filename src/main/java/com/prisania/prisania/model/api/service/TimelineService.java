/*
 * Declares the Retrofit endpoints for the mood timeline: per-user and indexed feeds, loading one
 * mood, posting and reposting, deleting, likes, comments, and the notification count and list.
 * Feeds page by cursor (a last mood id or a time), while notifications page by timestamps plus
 * page numbers. Every call returns a cold Observable of a Base wrapper and runs its request on
 * each subscription.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.PageBase;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TimelineComment;
import com.prisania.prisania.model.api.bean.TimelineCountResponse;
import com.prisania.prisania.model.api.bean.TimelineNews;
import com.prisania.prisania.model.api.bean.TimelineResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TimelineService {

    /**
     * lastMoodId is the paging cursor, and a null value leaves it out of the query. The primitive
     * limit is always sent.
     */
    @GET("/v2/mood/list")
    Observable<Base<TimelineResponse>> getMoodList(@Query("user_id") String userId, @Query("last_mood_id") String lastMoodId, @Query("limit") int limit);

    @GET("/v1/mood/load")
    Observable<Base<Timeline>> getTimeline(@Query("id") String id);

    /**
     * This overload of getTimeline is chosen by its three parameters. The boxed beforeTimestamp
     * may be null, which drops the time query parameter.
     */
    @GET("/v2/mood/index")
    Observable<Base<TimelineResponse>> getTimeline(@Query("time") Long beforeTimestamp, @Query("limit") int limit, @Query("type") String type);

    /**
     * Retrofit sends one images[] field for each list element. An empty list adds no image fields,
     * and null elements are skipped.
     */
    @FormUrlEncoded
    @POST("/v1/mood/add")
    Observable<Base<Timeline>> addMood(@Field("text") String text,
                                       @Field("images[]") List<String> images);

    /**
     * Posts to the same path as addMood, but with share fields instead of images. Any share field
     * passed as null is left out.
     */
    @FormUrlEncoded
    @POST("/v1/mood/add")
    Observable<Base<Timeline>> repost(
            @Field("text") String text,
            @Field("share_id") String shareId,
            @Field("share_title") String shareTitle,
            @Field("share_url") String shareUrl,
            @Field("share_summary") String shareSummary,
            @Field("share_picture_url") String sharePictureUrl);

    @FormUrlEncoded
    @POST("/v1/mood/delete")
    Observable<Base<Void>> delete(@Field("mood_id") String moodId);

    /**
     * Liking goes to a v2 path, while thumbDown removes the like through a v1 path.
     */
    @FormUrlEncoded
    @POST("/v2/mood/like/like")
    Observable<Base<Void>> thumbUp(@Field("mood_id") String moodId);

    @FormUrlEncoded
    @POST("/v1/mood/like/delete")
    Observable<Base<Void>> thumbDown(@Field("mood_id") String moodId);

    /**
     * A null replyUserId leaves reply_user_id out of the body.
     */
    @FormUrlEncoded
    @POST("/v1/mood/comment/add")
    Observable<Base<TimelineComment>> addComment(@Field("mood_id") String moodId,
                                                 @Field("text") String text,
                                                 @Field("reply_user_id") String replyUserId);

    @FormUrlEncoded
    @POST("/v1/mood/comment/delete")
    Observable<Base<Void>> deleteComment(@Field("comment_id") String commentId);

    @GET("/v2/mood/notification/count")
    Observable<Base<TimelineCountResponse>> getNewsCount();

    /**
     * page and limit are boxed Integers, so any of the four values can be null. A null value drops
     * that query parameter.
     */
    @GET("/v1/mood/notification/list")
    Observable<Base<PageBase<TimelineNews>>> getNewsList(@Query("before_timestamp") Long beforeTimestamp,
                                                         @Query("after_timestamp") Long afterTimestamp,
                                                         @Query("page") Integer page,
                                                         @Query("limit") Integer limit);

}
