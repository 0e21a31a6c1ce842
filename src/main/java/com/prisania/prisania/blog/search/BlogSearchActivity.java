/*
 * Runs a blog search and a post search for the same key in parallel and zips them into one mixed
 * list: a title string and its BlogInfo items, then another title and its BlogPost items. The
 * adapter picks each row's type from the item's class, so String items render as titles; this also
 * carries the no-results text and error messages. Each new search disposes the previous one, so
 * only the latest results are shown.
 */
package com.prisania.prisania.blog.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.api.bean.BlogPost;
import com.prisania.prisania.model.api.service.BlogService;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches blogs by name and blog posts by title; a blog opens its page, a post its web page.
 */
public class BlogSearchActivity extends BaseActivity {

    public EditText searchInput;
    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    public BlogService service;
    /**
     * The search currently running; it is disposed when a new search starts or the screen is
     * destroyed.
     */
    public Disposable disposable;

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
        setContentView(R.layout.activity_blog_search);
        findViewById(R.id.search_cancel).setOnClickListener(v -> finish());
        searchInput = findViewById(R.id.search_input);
        searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the keyboard's search action starts a search and is consumed; other actions
            // return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The key is trimmed, so input made only of spaces becomes empty and search
                // ignores it.
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        service = APIClient.getInstance().createService(BlogService.class);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(BlogInfo.class, R.layout.item_friend, BlogVH::new);
        builder.addItemType(BlogPost.class, R.layout.item_blog_search_post, PostVH::new);
        builder.addItemType(String.class, R.layout.item_friend_divider, TitleVH::new);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void search(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (disposable != null) {
            // Cancels the earlier search, so its late result cannot overwrite this one's.
            disposable.dispose();
        }
        showProgress(null);
        // zip emits once both searches have answered; if either one fails, the whole search goes
        // to the error branch.
        disposable = Observable.zip(
                service.searchBlog(key).map(new WrapFunction<>()),
                service.searchBlogPost(key).map(new WrapFunction<>()),
                (blogs, posts) -> {
                    List<Object> data = new ArrayList<>();
                    // A section with no results gets no title. For example, two blogs and no posts
                    // give the blogs title followed by two blog rows.
                    if (blogs.getData() != null && !blogs.getData().isEmpty()) {
                        data.add(getString(R.string.blog_search_blogs));
                        data.addAll(blogs.getData());
                    }
                    if (posts.getData() != null && !posts.getData().isEmpty()) {
                        data.add(getString(R.string.blog_search_posts));
                        data.addAll(posts.getData());
                    }
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    dismissProgress();
                    if (data.isEmpty()) {
                        // When both sections are empty, a single String row says nothing was
                        // found.
                        data.add(getString(R.string.blog_search_empty));
                    }
                    adapter.resetData(data.toArray(), false);
                }, e -> {
                    dismissProgress();
                    // The error text is wrapped as a String row; a null message becomes "", so the
                    // row is still a String.
                    adapter.resetData(new Object[]{e.getMessage() == null ? "" : e.getMessage()}, false);
                });
    }

    /**
     * Row for every String item: section titles, the no-results text and error messages.
     */
    public class TitleVH extends CommonViewHolder<String> {
        public TextView text;

        public TitleVH(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(String s) {
            text.setText(s);
        }
    }

    public class BlogVH extends CommonViewHolder<BlogInfo> {
        public SimpleDraweeView avatar;
        public TextView name;
        /**
         * The last bound blog, read by the click handler to open that blog's page.
         */
        public BlogInfo blogInfo;

        public BlogVH(View itemView) {
            super(itemView);
            // Reuses the friend row layout, hence the user_ view ids.
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(BlogSearchActivity.this, BlogHomepageActivity.class);
                intent.putExtra("blog_id", blogInfo.getBlog_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(BlogInfo blogInfo) {
            this.blogInfo = blogInfo;
            avatar.setImageURI(blogInfo.getAvatar_url());
            name.setText(blogInfo.getName());
        }
    }

    public class PostVH extends CommonViewHolder<BlogPost> {
        public TextView title;
        public TextView blogName;
        public BlogPost post;

        public PostVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.blog_post_title);
            blogName = itemView.findViewById(R.id.blog_name);
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(post.getWeb_url())) {
                    WebActivity.start(BlogSearchActivity.this, post.getWeb_url());
                }
            });
        }

        @Override
        public void bindView(BlogPost post) {
            this.post = post;
            title.setText(post.getTitle());
            // A post with no blog attached leaves the blog name blank.
            blogName.setText(post.getBlog() == null ? null : post.getBlog().getName());
        }
    }
}
