/*
 * Shows the blogs the user follows as a list grouped by the first letter of each name's pinyin,
 * with a side index that jumps to a group, and can also act as a picker that returns one chosen
 * blog to the caller. The presenter loads the list in onCreate and hands it to showBlogList, which
 * passes it to sortAndShowFriends; that method fills the shared data list and pos table, which the
 * main adapter and the side index then read. In picker mode, focusing the search box swaps the
 * recycler view to a second adapter filtered from blogInfoList, and cancelling swaps it back.
 * Follow events received over EventBus only mark the list stale, and the list is reloaded on the
 * next onResume.
 */
package com.prisania.prisania.blog.following;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.BlogListContract;
import com.prisania.prisania.blog.BlogListPresenter;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.blog.search.BlogSearchActivity;
import com.prisania.prisania.main.contact.ContactFragment;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.event.BlogFollowEvent;
import com.prisania.prisania.util.HanziToPinyin;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.FastForwardView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlogFollowingActivity extends BaseActivity implements BlogListContract.View {

    public TextView toolbarTitle;
    public RecyclerView recyclerView;
    public FastForwardView fastForward;

    public FrameLayout toolbarContent;
    public EditText searchInput;
    public TextView searchCancel;
    public LinearLayout searchContent;

    /**
     * Read from the "select_blog" extra; it changes how the search box behaves and what tapping a
     * blog does.
     */
    public boolean selectBlog; //选择名片模式

    /**
     * Set by onFollowEvent and cleared by showBlogList, so onResume reloads only after a follow
     * change it has not yet shown.
     */
    public boolean hasFollowEvent = false;
    public BlogListContract.Presenter presenter = new BlogListPresenter(this);
    public CommonRVAdapter adapter;
    public CommonRVAdapter searchAdapter;
    /**
     * Mixed rows for the main adapter: a String divider opens each group, BlogInfo rows follow it,
     * and a final Integer holds the total count.
     */
    public List<Object> data = new ArrayList<>();
    /**
     * One slot per side-index entry, holding the data position of that group's divider, or -1 when
     * the group has no blogs.
     */
    public int[] pos = new int[ContactFragment.ASCII.length];//记录各个分组的首个元素的position

    /**
     * The list most recently passed to sortAndShowFriends, kept sorted; search filters it.
     */
    public List<BlogInfo> blogInfoList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of onCreate, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        presenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_following);
        ButterKnife.bind(this);

        this.toolbarTitle.setText(R.string.timeline_title_blog);

        selectBlog = getIntent().getBooleanExtra("select_blog", false); //选择名片模式

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        final CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // The adapter chooses the layout and view holder by the class of each row object, which is
        // why data mixes BlogInfo, String and Integer.
        builder.addItemType(BlogInfo.class, R.layout.item_friend, BlogVH::new);
        builder.addItemType(String.class, R.layout.item_friend_divider, FriendDividerVH::new);
        builder.addItemType(Integer.class, R.layout.item_finish, EndVH::new);
        // Keeps a loading row in the main list so that onError can replace it with the failure
        // message.
        builder.setLoadingViewEnabled(true);
        adapter = builder.build();

        final CommonRVAdapter.Builder searchBuilder = CommonRVAdapter.newBuilder();
        searchBuilder.addItemType(BlogInfo.class, R.layout.item_friend, BlogVH::new);
        searchAdapter = searchBuilder.build();

        recyclerView.setAdapter(adapter);

        fastForward.setASCII(ContactFragment.ASCII);
        fastForward.setOnAlphaTouch((pos, alpha) -> {
            // A pos value of -1 means no blog starts with that letter, so the touch is ignored
            // rather than scrolling to a bogus position.
            if (this.pos[pos] != -1) {
                layoutManager.scrollToPositionWithOffset(this.pos[pos], 0);
            }
        });

        if (selectBlog) {
            // In picker mode, gaining focus starts the search, not a click; onViewClicked
            // deliberately does nothing for this view in that mode.
            searchInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    startSearch();
                }
            });
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    search(s.toString());
                }
            });

            searchCancel.setOnClickListener(v -> endSearch());
        } else {
            // Outside picker mode the box cannot take focus, so a tap only reaches onViewClicked,
            // which opens BlogSearchActivity.
            searchInput.setFocusable(false);
        }

        this.presenter.getBlogList();

        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (hasFollowEvent) {
            this.presenter.getBlogList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(BlogFollowEvent event) {
        hasFollowEvent = true;
    }

    @Override
    public void showBlogList(List<BlogInfo> blogList) {
        this.hasFollowEvent = false;
        // A null list is treated as empty, which shows only the end row with a count of 0.
        this.sortAndShowFriends(blogList != null ? blogList : new ArrayList<>());
    }

    @Override
    public void onError(int code, String message) {
        adapter.showLoadingFailure(message);
    }


    public void sortAndShowFriends(List<BlogInfo> blogInfoList) {
        this.blogInfoList = blogInfoList;
        // Cleared to -1 on every load so that letters missing from this load cannot scroll to
        // positions left over from an earlier one.
        Arrays.fill(pos, -1);

        HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
        for (int i = 0; i < blogInfoList.size(); i++) {
            List<HanziToPinyin.Token> hanzi = hanziToPinyin.get(blogInfoList.get(i).getName());

            if (hanzi.size() > 0) {
                // Uses the first character of the first pinyin token's target, upper-cased, as the
                // group key.
                char headChar = hanzi.get(0).target.toUpperCase(Locale.ROOT).charAt(0);

                // 65 to 90 are 'A' to 'Z'; any other key, such as a digit or symbol, and any name
                // with no tokens, goes to '[' (91), which sorts after 'Z'.
                if (headChar >= 65 && headChar <= 90) {
                    blogInfoList.get(i).setFirstChar(headChar);
                } else {
                    blogInfoList.get(i).setFirstChar('['); //[排在Z之后
                }
            } else {
                blogInfoList.get(i).setFirstChar('['); //[排在Z之后
            }
        }

        // Sorts the caller's list in place by group key only; Collections.sort is stable, so blogs
        // within one group keep the order the presenter gave.
        Collections.sort(blogInfoList, (blogInfo1, blogInfo2) -> {
            if (blogInfo1.getFirstChar() > blogInfo2.getFirstChar()) {
                return 1;
            } else if (blogInfo1.getFirstChar() < blogInfo2.getFirstChar()) {
                return -1;
            } else {
                return 0;
            }
        });

        // Starts at 0, which no group key can equal, so the first blog always opens a new group.
        int firstChar = 0;
        data.clear();
        for (int i = 0; i < blogInfoList.size(); i++) {
            int firstCharTem = blogInfoList.get(i).getFirstChar();
            if (firstCharTem == firstChar) {
                data.add(blogInfoList.get(i));
            } else {
                // Example: keys A, A, [ produce data = [ASCII[0], blog1, blog2, ASCII[26], blog3]
                // with pos[0] = 0 and pos[26] = 3, because '[' minus 65 is 26.
                data.add(ContactFragment.ASCII[firstCharTem - 65]); //首字母 [或 A-Z
                pos[firstCharTem - 65] = data.size() - 1;
                data.add(blogInfoList.get(i));
                firstChar = firstCharTem;
            }
        }

        if (blogInfoList.isEmpty()) {
            fastForward.setVisibility(View.GONE);
        } else {
            fastForward.setVisibility(View.VISIBLE);
        }
        // The end row carries the blog count and is added even when the list is empty; EndVH
        // renders it.
        data.add(blogInfoList.size());
        adapter.resetData(data.toArray(), false);
    }

    /**
     * Wired to search_input and toolbar_back by BlogFollowingActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_input:
                if (!selectBlog) { //非选择名片模式，直接进入搜索
                    startActivity(new Intent(this, BlogSearchActivity.class));
                }
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    public final void startSearch() {
        toolbarContent.setVisibility(View.GONE);
        fastForward.setVisibility(View.GONE);
        searchCancel.setVisibility(View.VISIBLE);
        // Cleared so that results from an earlier search are not shown before the first keystroke.
        searchAdapter.clear();
        recyclerView.setAdapter(searchAdapter);
    }

    public final void endSearch() {
        toolbarContent.setVisibility(View.VISIBLE);
        fastForward.setVisibility(View.VISIBLE);
        searchCancel.setVisibility(View.GONE);
        // Setting the text fires the watcher, which runs search with an empty key and fills
        // searchAdapter; that result is not shown, because the main adapter is restored below.
        searchInput.setText(null);
        // Dropping focus lets the next tap on the box fire the focus listener again and restart
        // the search.
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        recyclerView.setAdapter(adapter);
    }

    public final void search(String key) {
        List<Object> searchData = new ArrayList<>();
        // A case-insensitive substring match using the default locale; an empty key matches every
        // blog.
        String lowerKey = key.toLowerCase();

        // This filters the last list given to sortAndShowFriends; before the first load it is
        // empty, so a search finds nothing.
        for (BlogInfo blogInfo : blogInfoList) {
            if (blogInfo.getName().toLowerCase().contains(lowerKey)) {
                searchData.add(blogInfo);
            }
        }

        searchAdapter.resetData(searchData.toArray(), false);
    }

    /**
     * Used by both the main adapter and the search adapter, so tapping a result behaves the same
     * in either list.
     */
    public class BlogVH extends CommonViewHolder<BlogInfo> {
        public SimpleDraweeView avatar;
        public TextView name;

        public BlogInfo blogInfo;

        public BlogVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);

            // Reads the blogInfo field at click time; bindView updates that field, so a recycled
            // holder acts on the row it currently shows.
            itemView.setOnClickListener(v -> {
                if (selectBlog) { //选择名片模式，选择之后把博客信息返回给调用方
                    Intent intent = new Intent();
                    intent.putExtra("blog_id", blogInfo.getBlog_id());
                    intent.putExtra("blog_name", blogInfo.getName());
                    intent.putExtra("blog_avatar", blogInfo.getAvatar_url());
                    // Returns the blog's id, name and avatar URL to the caller that started this
                    // screen for a result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(itemView.getContext(), BlogHomepageActivity.class);
                    intent.putExtra("blog_id", blogInfo.getBlog_id());
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(BlogInfo blogInfo) {
            this.blogInfo = blogInfo;

            this.avatar.setImageURI(blogInfo.getAvatar_url());
            this.name.setText(blogInfo.getName());
        }
    }

    //分隔条
    public class FriendDividerVH extends CommonViewHolder<String> {
        public TextView text;

        public FriendDividerVH(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(String divider) {
            this.text.setText(divider);
        }
    }

    //关注总数
    public class EndVH extends CommonViewHolder<Integer> {
        public EndVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(Integer count) {
            TextView tv = (TextView) itemView;

            // Counts of 0 and 1 use the singular string resource, and 2 or more use the plural
            // one.
            if (count < 2) {
                tv.setText(itemView.getContext().getString(R.string.blog_following_count, count));
            } else {
                tv.setText(itemView.getContext().getString(R.string.blog_following_counts, count));
            }
            // The colour and size are set on every bind, overriding whatever the item_finish
            // layout defines.
            tv.setTextColor(Color.parseColor("#AAAAAA"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


}
