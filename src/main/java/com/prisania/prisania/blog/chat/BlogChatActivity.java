/*
 * Starts three requests on creation: the blog's info, its first page of posts and its menu, each
 * added to one CompositeDisposable that onDestroy disposes. The info sets the toolbar title and
 * the follow tip and rebinds the post rows, whose avatar comes from that info. Posts are reversed
 * and shown anchored at the bottom, and the menu becomes one button per entry. A BlogFollowEvent
 * for the same blog_id reloads only the info.
 */
package com.prisania.prisania.blog.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.api.bean.BlogMenu;
import com.prisania.prisania.model.api.bean.BlogPost;
import com.prisania.prisania.model.api.service.BlogService;
import com.prisania.prisania.model.event.BlogFollowEvent;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A blog ("blog_id") as a conversation: its latest posts as messages, oldest first, and the
 * blog's menu along the bottom (a button opens its link, or lists its sub-buttons). The toolbar
 * leads to the blog's page; a follow change for this blog made there updates the page here.
 */
public class BlogChatActivity extends BaseActivity {

    /**
     * Only the first page of this size is requested here; older posts are never paged in.
     */
    public static final int PAGE_SIZE = 20;

    public String blogId;
    public BlogInfo blogInfo;
    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    public LinearLayout menuLayout;
    public TextView followView;
    public BlogService service;
    /**
     * Holds every request started here, so onDestroy can cancel them all at once and no callback
     * runs against destroyed views.
     */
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
        setContentView(R.layout.activity_blog_chat);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        blogId = getIntent().getStringExtra("blog_id");
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.blog_chat_homepage);
        toolbarText.setOnClickListener(v -> {
            Intent intent = new Intent(this, BlogHomepageActivity.class);
            intent.putExtra("blog_id", blogId);
            startActivity(intent);
        });
        menuLayout = findViewById(R.id.blog_menu);
        followView = findViewById(R.id.blog_follow_tip);
        // The follow tip leads to the blog's page in the same way as the toolbar link.
        followView.setOnClickListener(v -> toolbarText.performClick());
        service = APIClient.getInstance().createService(BlogService.class);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(BlogPost.class, R.layout.item_blog_chat_post, PostVH::new);
        adapter = builder.build();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Fills the list from the bottom, so a short conversation sits just above the menu, with
        // the newest post (last after reversing) nearest to it.
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        loadInfo();
        loadPosts();
        loadMenu();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(BlogFollowEvent event) {
        // Events for other blogs are ignored; TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(event.getBlogId(), blogId)) {
            loadInfo();
        }
    }

    public final void loadInfo() {
        disposables.add(service.getBlogInfo(blogId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    blogInfo = base.getData();
                    ((TextView) findViewById(R.id.toolbar_title)).setText(blogInfo.getName());
                    // A null follow record means the user does not follow this blog, so the tip is
                    // shown; once the user follows, the tip is hidden.
                    followView.setVisibility(blogInfo.getFollow() == null ? View.VISIBLE : View.GONE);
                    // Post rows read their avatar from blogInfo, so rows bound before the info
                    // arrived have no avatar until this rebind.
                    adapter.notifyDataSetChanged();
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show()));
    }

    public final void loadPosts() {
        // Always page 1 with PAGE_SIZE 20; the comment below says the list comes newest first.
        disposables.add(service.getBlogPostList(blogId, 1, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Missing data or a missing list gives an empty list; making a copy also keeps
                    // Collections.reverse from reordering the list held by the response.
                    List<BlogPost> posts = base.getData() == null || base.getData().getList() == null
                            ? new ArrayList<>() : new ArrayList<>(base.getData().getList());
                    // The list comes newest first; a conversation reads oldest first.
                    Collections.reverse(posts);
                    // resetData replaces whatever is shown, so a reload does not duplicate posts.
                    adapter.resetData(posts.toArray(), false);
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show()));
    }

    public final void loadMenu() {
        // A failed menu request hides the menu bar, where the info and post loads show a toast
        // instead.
        disposables.add(service.getBlogMenu(blogId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> showMenu(base.getData()), e -> menuLayout.setVisibility(View.GONE)));
    }

    public final void showMenu(BlogMenu blogMenu) {
        // Old buttons are removed first, so a repeated call does not stack a second set.
        menuLayout.removeAllViews();
        // No menu, no button list or an empty one all hide the bar.
        if (blogMenu == null || blogMenu.getMenu() == null || blogMenu.getMenu().getButton() == null
                || blogMenu.getMenu().getButton().isEmpty()) {
            menuLayout.setVisibility(View.GONE);
            return;
        }
        menuLayout.setVisibility(View.VISIBLE);
        for (BlogMenu.MenuItem item : blogMenu.getMenu().getButton()) {
            // Inflated with the bar as parent for its layout params but not attached; it is added
            // explicitly below.
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_blog_menu_button, menuLayout, false);
            button.setText(item.getName());
            button.setOnClickListener(v -> onMenuClick(v, item));
            menuLayout.addView(button);
        }
    }

    public final void onMenuClick(View anchor, BlogMenu.MenuItem item) {
        // A button with sub-buttons opens a popup that lists them; a button without opens its own
        // URL.
        List<BlogMenu.MenuItem> subs = item.getSub_button();
        if (subs != null && !subs.isEmpty()) {
            PopupMenu popup = new PopupMenu(this, anchor);
            for (int i = 0; i < subs.size(); i++) {
                // Each popup item's id is its index in subs. For example, the third sub-button
                // gets id 2, so the click handler maps it straight back to subs.get(2).
                popup.getMenu().add(Menu.NONE, i, i, subs.get(i).getName());
            }
            popup.setOnMenuItemClickListener(menuItem -> {
                openUrl(subs.get(menuItem.getItemId()).getUrl());
                return true;
            });
            popup.show();
        } else {
            openUrl(item.getUrl());
        }
    }

    public final void openUrl(String url) {
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(url)) {
            // Hands the URL to ActivityAction, which starts the matching screen from this
            // activity.
            new ActivityAction(url, false).startActivity(this);
        }
    }

    public class PostVH extends CommonViewHolder<BlogPost> {
        public SimpleDraweeView avatar;
        public TextView title;
        public TextView summary;
        public TextView time;
        public BlogPost post;

        public PostVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.blog_avatar);
            title = itemView.findViewById(R.id.blog_post_title);
            summary = itemView.findViewById(R.id.blog_post_summary);
            time = itemView.findViewById(R.id.blog_post_time);
            itemView.findViewById(R.id.blog_post_card).setOnClickListener(v -> {
                // Only the card is clickable, and a post without a web URL does nothing.
                if (!TextUtils.isEmpty(post.getWeb_url())) {
                    WebActivity.start(BlogChatActivity.this, post.getWeb_url());
                }
            });
        }

        @Override
        public void bindView(BlogPost post) {
            this.post = post;
            // The avatar belongs to the blog, not the post; it stays empty until loadInfo has set
            // blogInfo.
            avatar.setImageURI(blogInfo == null ? null : blogInfo.getAvatar_url());
            title.setText(post.getTitle());
            summary.setText(post.getSummary() == null ? null : post.getSummary().getText());
            // create_time is treated as seconds and scaled to the milliseconds DateUtils expects,
            // for example 1500 to 1500000. Multiplying by 1000L keeps the product in long
            // arithmetic.
            time.setText(DateUtils.getRelativeTimeSpanString(post.getCreate_time() * 1000L));
        }
    }
}
