/*
 * Screen that lists the blocked users fetched by BlacklistPresenter and lets the user filter them
 * locally by name. The full list from the last response is kept in users, and the adapter shows
 * either that list or a filtered copy, depending on isSearching. Focusing the search box enters
 * search mode, typing refilters the list, and the cancel button restores the toolbar and the full
 * list. Tapping a row opens that user's profile for a result, and if the returned flag shows the
 * user is no longer blocked, the list is loaded again.
 */
package com.prisania.prisania.user.blacklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements BlacklistContract.View {
    public TextView toolbarTitle;
    public EditText searchInput;
    public TextView searchCancel;
    public RecyclerView recyclerView;
    public FrameLayout toolbarContent;

    public BlacklistContract.Presenter presenter;
    public CommonRVAdapter adapter;

    public boolean isSearching;
    public List<User> users;

    public BlacklistActivity() {
        // The presenter is created here with this activity as its view, before onCreate runs.
        // onDestroy detaches it so that late responses don't touch a finished screen.
        presenter = new BlacklistPresenter(this);
        isSearching = false;
    }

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
        setContentView(R.layout.activity_blacklist);
        // Binding must run before the field accesses below, because the views stay null until
        // BlacklistActivity_ViewBinding fills them.
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.blacklist);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.setLoadingViewEnabled(true);
        builder.addItemType(User.class, R.layout.item_search_user, view -> new UserVH(view));
        builder.setFinishViewEnabled(true);
        builder.setFinishView(R.layout.item_title_text, view -> new FinishVH(view));
        // The list is a single page: loadNextPage does nothing, and retry, offered after onError
        // shows a failure, requests the whole blacklist again.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void loadNextPage() {

            }

            @Override
            public void retry() {
                presenter.getBlacklist();
            }
        });
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                startSearch();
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

        presenter.getBlacklist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onDetach();
    }

    /**
     * Keeps the users whose display name contains keyword, case-sensitively, and an empty keyword
     * matches everyone. For example, users Alice and Bob with keyword "li" leave only Alice.
     * Nothing happens before the first response has set users.
     */
    public final void search(String keyword) {
        if (users == null)
            return;

        List<User> results = new ArrayList<>();
        for (User user : users) {
            if (user.getDisplayName().contains(keyword)) {
                results.add(user);
            }
        }

        adapter.clear();
        adapter.append(results.toArray(), false);
    }

    public final void startSearch() {
        isSearching = true;
        toolbarContent.setVisibility(View.GONE);
        searchCancel.setVisibility(View.VISIBLE);
    }

    public final void endSearch() {
        isSearching = false;
        toolbarContent.setVisibility(View.VISIBLE);
        searchCancel.setVisibility(View.GONE);
        searchInput.clearFocus();
        // Clearing the text also fires the watcher, which runs search with an empty keyword. The
        // block below then shows the full list anyway.
        searchInput.setText(null);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        // Restoring the full list is skipped when no response has arrived yet, since there is
        // nothing to show.
        if (users != null) {
            adapter.clear();
            adapter.append(users.toArray(), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the code used when a row opens UserInfoActivity.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            boolean isInBlacklist = data.getBooleanExtra("is_in_blacklist", false);
            // Reload when the opened user was removed from the blacklist
            if (!isInBlacklist) {
                // The adapter is cleared first because showBlacklist appends rather than replaces
                // when not searching.
                adapter.clear();
                presenter.getBlacklist();
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.search_cancel:
                endSearch();
                break;
        }
    }

    @Override
    public void showBlacklist(List<User> blacklist) {
        this.users = blacklist;

        // While searching, the new data is shown through the current filter instead, so the
        // results still match the typed keyword.
        if (isSearching) {
            search(searchInput.getText().toString());
        } else {
            adapter.append(blacklist.toArray(), false);
        }
    }

    @Override
    public void onError(int code, String reason) {
        adapter.showLoadingFailure(reason);
    }

    public class UserVH extends CommonViewHolder<User> {
        public User user;
        public SimpleDraweeView avatarView;
        public TextView userNameView;

        public UserVH(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.user_avatar);
            userNameView = itemView.findViewById(R.id.user_name);

            // The listener reads the user field at click time, so a recycled holder opens
            // whichever user bindView set last.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), UserInfoActivity.class);
                intent.putExtra("uid", user.getUser_id());
                startActivityForResult(intent, 1);
            });
        }

        @Override
        public void bindView(User user) {
            this.user = user;

            avatarView.setImageURI(user.getAvatar_url());
            userNameView.setText(user.getDisplayName());
        }
    }

    /**
     * Footer shown after the list. Its tip text is set once here, so bindView has nothing to
     * update.
     */
    public class FinishVH extends CommonViewHolder<Object> {
        public FinishVH(View itemView) {
            super(itemView);

            TextView textView = itemView.findViewById(R.id.text);
            textView.setText(getString(R.string.blacklist_tip));
        }

        @Override
        public void bindView(Object o) {

        }
    }
}
