/*
 * Shows the followed blogs in a RecyclerView fed by BlogListPresenter. onCreate builds the adapter
 * and asks the presenter for the list, and the presenter answers through showBlogList or onError;
 * a failed load's retry asks again. Follow changes arrive as BlogFollowEvent on the main thread
 * and only raise a flag, which onResume turns into one fresh load. onDestroy unregisters from
 * EventBus and detaches the presenter, so late results are not delivered.
 */
package com.prisania.prisania.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.chat.BlogChatActivity;
import com.prisania.prisania.blog.search.BlogSearchActivity;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.event.BlogFollowEvent;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The followed blogs as conversations, each with its latest post; a row opens the blog's chat.
 * Following or unfollowing elsewhere reloads the list when this screen is back in front.
 */
public class BlogListActivity extends BaseActivity implements BlogListContract.View {

    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    /**
     * Set by onFollowEvent and cleared in onResume, so several events while this screen is hidden
     * still cause only one reload.
     */
    public boolean hasFollowEvent;
    /**
     * Built with this activity as its view, so its callbacks reach this screen without a separate
     * attach call.
     */
    public BlogListContract.Presenter presenter = new BlogListPresenter(this);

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
        setContentView(R.layout.activity_blog_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.timeline_title_blog);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.blog_list_search);
        toolbarText.setOnClickListener(v -> startActivity(new Intent(this, BlogSearchActivity.class)));
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(BlogInfo.class, R.layout.item_blog_list, BlogVH::new);
        // Turns on the adapter's loading and failure row, whose retry is wired to a reload below.
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getBlogList();
            }

            // Left empty because the whole list comes back from one request, so there is no next
            // page to fetch.
            @Override
            public void loadNextPage() {
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.getBlogList();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onFollowEvent waits until the user comes back from the
        // screen where the follow changed. For example, following on a blog's page and pressing
        // back reloads the list once.
        if (hasFollowEvent) {
            hasFollowEvent = false;
            presenter.getBlogList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the presenter's view reference, so a request still in flight drops its result
        // instead of touching this destroyed screen.
        presenter.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(BlogFollowEvent event) {
        hasFollowEvent = true;
    }

    @Override
    public void showBlogList(List<BlogInfo> blogList) {
        // Replaces the whole list; a null result becomes an empty array, so the screen shows an
        // empty list.
        adapter.clear();
        adapter.append(blogList == null ? new Object[0] : blogList.toArray(), false);
    }

    @Override
    public void onError(int status, String msg) {
        // Shows the failure text in the loading row, where retry calls getBlogList again.
        adapter.showLoadingFailure(msg);
    }

    public class BlogVH extends CommonViewHolder<BlogInfo> {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView lastPost;
        /**
         * Kept from the last bindView so that the click handler, set once in the constructor,
         * opens whichever blog this recycled row shows now.
         */
        public BlogInfo blogInfo;

        public BlogVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.blog_avatar);
            name = itemView.findViewById(R.id.blog_name);
            lastPost = itemView.findViewById(R.id.blog_last_post);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(BlogListActivity.this, BlogChatActivity.class);
                intent.putExtra("blog_id", blogInfo.getBlog_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(BlogInfo blogInfo) {
            this.blogInfo = blogInfo;
            avatar.setImageURI(blogInfo.getAvatar_url());
            name.setText(blogInfo.getName());
            // A blog with no latest post shows a blank line instead of a title.
            lastPost.setText(blogInfo.getLast_post() == null ? null : blogInfo.getLast_post().getTitle());
        }
    }
}
