/*
 * Requests the blog's info and the first page of posts on creation. The info drives the header and
 * the follow controls through showInfo and showFollow. toggleFollow and setNotify each send one
 * request and redraw from the follow record the server returns, and toggleFollow also posts
 * BlogFollowEvent so other open screens can refresh. Posts are paged in by loadPosts, driven by
 * the adapter's next-page and retry callbacks, with page counting the pages already received. All
 * requests join one CompositeDisposable that onDestroy disposes.
 */
package com.prisania.prisania.blog.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.api.bean.BlogPost;
import com.prisania.prisania.model.api.service.BlogService;
import com.prisania.prisania.model.event.BlogFollowEvent;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A blog's page ("blog_id"): its name, introduction and counts, following it (and whether its
 * posts notify), and its posts, 20 a page, each opening in the web view. A follow change is
 * announced with BlogFollowEvent.
 */
public class BlogHomepageActivity extends BaseActivity {

    /**
     * Page size; the flag passed to the adapter is true only when a page comes back this full.
     */
    public static final int PAGE_SIZE = 20;

    public String blogId;
    /**
     * Null until loadInfo succeeds; its follow record, null when the user does not follow, is the
     * only source for the follow button and the notify switch.
     */
    public BlogInfo blogInfo;

    public SimpleDraweeView blogAvatar;
    public TextView blogName;
    public TextView blogIntro;
    public TextView blogCounts;
    public TextView blogFollow;
    public SwitchCompat blogNotify;
    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;

    public BlogService service;
    /**
     * Next page number to request; it starts at 1 and rises only after a page arrives, so retry
     * asks again for a page that failed.
     */
    public int page = 1;
    /**
     * The page request in flight, if any; loadPosts checks it so it never starts a second one.
     */
    public Disposable pageDisposable;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_homepage);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        blogAvatar = findViewById(R.id.blog_avatar);
        blogName = findViewById(R.id.blog_name);
        blogIntro = findViewById(R.id.blog_intro);
        blogCounts = findViewById(R.id.blog_counts);
        blogFollow = findViewById(R.id.blog_follow);
        blogNotify = findViewById(R.id.blog_notify);
        blogFollow.setOnClickListener(v -> toggleFollow());
        // The switch has already toggled when its click listener runs, so isChecked is the state
        // the user just asked for.
        blogNotify.setOnClickListener(v -> setNotify(blogNotify.isChecked()));

        blogId = getIntent().getStringExtra("blog_id");
        service = APIClient.getInstance().createService(BlogService.class);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(BlogPost.class, R.layout.item_blog_timeline, PostVH::new);
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                loadPosts();
            }

            @Override
            public void loadNextPage() {
                loadPosts();
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Both requests start together; post rows bound before the info arrives use the post's own
        // blog, or else leave avatar and name untouched until showInfo rebinds them.
        loadInfo();
        loadPosts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public final void loadInfo() {
        disposables.add(service.getBlogInfo(blogId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> showInfo(base.getData()),
                        e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show()));
    }

    public final void showInfo(BlogInfo info) {
        blogInfo = info;
        ((TextView) findViewById(R.id.toolbar_title)).setText(info.getName());
        blogAvatar.setImageURI(info.getAvatar_url());
        blogName.setText(info.getName());
        blogIntro.setText(info.getBlog_intro());
        // Fills the counts string with the post count and then friend_follow_total.
        blogCounts.setText(getString(R.string.blog_homepage_counts, info.getPost_count(), info.getFriend_follow_total()));
        showFollow();
        // Rebinds the post rows so that those falling back to blogInfo now show its avatar and
        // name.
        adapter.notifyDataSetChanged();
    }

    public final void showFollow() {
        // Following is judged only by whether a follow record exists.
        boolean followed = blogInfo != null && blogInfo.getFollow() != null;
        blogFollow.setText(followed ? R.string.blog_homepage_unfollow : R.string.blog_homepage_follow);
        // The notify switch is visible only while the user follows, so setNotify is reachable only
        // with blogInfo and its follow record set.
        blogNotify.setVisibility(followed ? View.VISIBLE : View.GONE);
        if (followed) {
            // Notifications count as on only when is_receive_notification is exactly "1"; any
            // other value, null included, leaves the switch off.
            blogNotify.setChecked(TextUtils.equals(blogInfo.getFollow().getIs_receive_notification(), "1"));
        }
    }

    public final void toggleFollow() {
        // The follow state is unknown until the info loads, so earlier clicks are ignored.
        if (blogInfo == null) {
            return;
        }
        showProgress(null);
        if (blogInfo.getFollow() == null) {
            disposables.add(service.followBlog(blogId)
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {
                        dismissProgress();
                        // The returned follow record becomes the new state; showFollow then flips
                        // the button to unfollow and shows the switch.
                        blogInfo.setFollow(base.getData());
                        showFollow();
                        // Announces the change, so the followed list and an open chat for this
                        // blog can reload.
                        EventBus.getDefault().post(new BlogFollowEvent(blogId, true));
                    }, this::onRequestError));
        } else {
            disposables.add(service.unfollowBlog(blogId)
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {
                        dismissProgress();
                        // Clearing the record turns the button back to follow and hides the
                        // switch.
                        blogInfo.setFollow(null);
                        showFollow();
                        EventBus.getDefault().post(new BlogFollowEvent(blogId, false));
                    }, this::onRequestError));
        }
    }

    public final void setNotify(boolean receive) {
        showProgress(null);
        // Sends "1" to receive notifications and "0" to stop them.
        disposables.add(service.updateNotify(blogId, receive ? "1" : "0")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    // A response without data keeps the current record, and showFollow still
                    // redraws from it.
                    if (base.getData() != null) {
                        blogInfo.setFollow(base.getData());
                    }
                    showFollow();
                }, e -> {
                    onRequestError(e);
                    // Redrawing from the unchanged record moves the switch back to the state the
                    // server last reported. For example, it turns back on when a request to turn
                    // it off fails.
                    showFollow();
                }));
    }

    /**
     * Shared failure path: closes the progress shown before the request and toasts the exception's
     * message.
     */
    public final void onRequestError(Throwable e) {
        dismissProgress();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public final void loadPosts() {
        // The adapter can ask for a page through both loadNextPage and retry. While a request
        // runs, extra calls stop here, so the same page is not fetched twice; once the request
        // ends, RxJava marks its disposable disposed and the next call goes through.
        if (pageDisposable != null && !pageDisposable.isDisposed()) {
            return;
        }
        pageDisposable = service.getBlogPostList(blogId, page, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Advances only on success; after pages 1 and 2 have arrived, page is 3.
                    page++;
                    List<BlogPost> list = base.getData() == null ? null : base.getData().getList();
                    if (list == null || list.isEmpty()) {
                        // An empty or missing list appends nothing, with the flag false as for a
                        // short page.
                        adapter.append(new Object[0], false);
                    } else {
                        // The flag is true only for a full page: 20 posts give true, 13 give
                        // false.
                        adapter.append(list.toArray(), list.size() >= PAGE_SIZE);
                    }
                }, e -> adapter.showLoadingFailure(e.getMessage()));
        // Added to the shared set, so onDestroy also cancels a page that is still loading.
        disposables.add(pageDisposable);
    }

    public class PostVH extends CommonViewHolder<BlogPost> {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView title;
        public SimpleDraweeView cover;
        public TextView summary;
        public ImageView defaultCover;
        public TextView time;
        /**
         * The last bound post, read by the click handler set in the constructor.
         */
        public BlogPost blogPost;

        public PostVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.blog_avatar);
            name = itemView.findViewById(R.id.blog_name);
            title = itemView.findViewById(R.id.blog_post_title);
            cover = itemView.findViewById(R.id.blog_post_cover);
            summary = itemView.findViewById(R.id.blog_post_summary);
            defaultCover = itemView.findViewById(R.id.blog_post_cover_default);
            time = itemView.findViewById(R.id.blog_post_time);
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(blogPost.getWeb_url())) {
                    WebActivity.start(BlogHomepageActivity.this, blogPost.getWeb_url());
                }
            });
        }

        @Override
        public void bindView(BlogPost post) {
            this.blogPost = post;
            // Posts listed under their own blog may come without the blog attached.
            BlogInfo blog = post.getBlog() != null ? post.getBlog() : blogInfo;
            if (blog != null) {
                avatar.setImageURI(blog.getAvatar_url());
                name.setText(blog.getName());
            }
            title.setText(post.getTitle());
            BlogPost.Summary s = post.getSummary();
            // Picks the body in order: a cover URL shows the cover image, otherwise summary text
            // shows that text, otherwise the default cover appears. A summary with both a cover
            // and text shows only the cover.
            if (s != null && !TextUtils.isEmpty(s.getCover())) {
                cover.setVisibility(View.VISIBLE);
                defaultCover.setVisibility(View.GONE);
                summary.setVisibility(View.GONE);
                cover.setImageURI(s.getCover());
            } else if (s != null && !TextUtils.isEmpty(s.getText())) {
                cover.setVisibility(View.GONE);
                defaultCover.setVisibility(View.GONE);
                summary.setVisibility(View.VISIBLE);
                summary.setText(s.getText());
            } else {
                cover.setVisibility(View.GONE);
                defaultCover.setVisibility(View.VISIBLE);
                summary.setVisibility(View.GONE);
            }
            // Seconds times 1000L gives the milliseconds DateUtils formats relative to now.
            time.setText(DateUtils.getRelativeTimeSpanString(post.getCreate_time() * 1000L));
        }
    }
}
