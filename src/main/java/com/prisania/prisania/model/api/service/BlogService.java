/*
 * Declares the blog endpoints as a Retrofit interface: listing, searching and loading blogs,
 * paging a blog's posts, loading its menu, and following or unfollowing it. Every method returns
 * an Observable of the Base envelope. With the usual RxJava call adapter, no request is sent until
 * that Observable is subscribed. Follow and unfollow are plain GET calls that carry the blog id in
 * the query string. The notification toggle is a form-encoded POST.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.api.bean.BlogMenu;
import com.prisania.prisania.model.api.bean.BlogPost;
import com.prisania.prisania.model.api.bean.PageBase;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only the post list uses the v2 path with page and limit and returns a PageBase wrapper. The
 * search calls return a plain List with no paging. Because page and limit are primitive ints, they
 * are always sent. A null String query value is left out of the URL by Retrofit.
 */
public interface BlogService {
    /**
     * 博客列表
     *
     * @return
     */
    @GET("/v1/blog/list")
    Observable<Base<List<BlogInfo>>> getBlogList();

    /**
     * 根据筛选条件搜索博客
     *
     * @param filter 筛选条件
     * @return
     */
    @GET("/v1/blog/search")
    Observable<Base<List<BlogInfo>>> searchBlog(@Query("filter") String filter);

    /**
     * 博客信息
     *
     * @param blogId
     * @return
     */
    @GET("/v1/blog/load")
    Observable<Base<BlogInfo>> getBlogInfo(@Query("blog_id") String blogId);

    /**
     * 获取文章列表
     *
     * @return
     */
    @GET("/v2/blog/post/list")
    Observable<Base<PageBase<BlogPost>>> getBlogPostList(@Query("blog_id") String blogId, @Query("page") int page, @Query("limit") int limit);

    /**
     * 根据文章标题搜索文章信息
     *
     * @param title
     * @return
     */
    @GET("/v1/blog/post/search")
    Observable<Base<List<BlogPost>>> searchBlogPost(@Query("title") String title);

    /**
     * 导航列表
     *
     * @param blogId
     * @return
     */
    @GET("/v1/blog/menu/load")
    Observable<Base<BlogMenu>> getBlogMenu(@Query("blog_id") String blogId);

    /**
     * 关注博客
     */
    @GET("/v1/blog/follow/add")
    Observable<Base<BlogInfo.Follow>> followBlog(@Query("blog_id") String blogId);

    /**
     * 取消关注博客
     */
    @GET("/v1/blog/follow/delete")
    Observable<Base<Void>> unfollowBlog(@Query("blog_id") String blogId);

    /**
     * 修改是否接收通知
     */
    @FormUrlEncoded
    @POST("/v1/blog/follow/update")
    Observable<Base<BlogInfo.Follow>> updateNotify(@Field("blog_id") String blogId, @Field("is_receive_notification") String isReceiveNotification);

}
