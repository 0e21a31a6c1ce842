/*
 * Lets the user search for other users by prisania id, open a found user's profile, or go to a
 * scanner screen. The screen switches between an idle mode, with the toolbar and scan bar shown
 * and no list, and a search mode, with the cancel view shown and the adapter attached on demand. A
 * search goes through an AddPresenter that is created on the first search and answers through
 * showUserList or onError. The screen can open straight into search mode through the "search"
 * extra, or with a prefilled id through "search_prisania_id".
 */
package com.prisania.prisania.main.contact.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AddFriendActivity extends BaseActivity implements AddContract.View {
    public TextView toolbarTitle;
    public EditText searchInput;
    public TextView searchCancel;
    public FrameLayout toolbarContent;
    public RelativeLayout scanBar;
    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;

    public AddContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.colorWindowBackground);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.title_friend_add);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(User.class, R.layout.item_search_user, (view) -> new UserVH(view));
        builder.setLoadingViewEnabled(true);
        builder.setEmptyViewEnabled(true);
        // When a search finds nobody, showEmptyView shows UserNotFoundVH inflated from item_empty.
        builder.setEmptyView(R.layout.item_empty, (view) -> new UserNotFoundVH(view));
        // The adapter is built here but not attached, and search attaches it, so the idle screen
        // shows no list.
        adapter = builder.build();

        searchInput.setHint(R.string.search_friend_hint);
        // Gaining focus only switches to search mode; the search itself runs when the keyboard's
        // search action is pressed.
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                startSearch();
            }
        });
        // Returning true consumes the search action, and any other action id is left to default
        // handling.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput.getText().toString());
                return true;
            }
            return false;
        });

        Intent intent = getIntent();
        boolean openBySearch = intent.getBooleanExtra("search", false);
        // With "search" set, only focus is requested, and the focus listener then switches to
        // search mode.
        if (openBySearch) {
            searchInput.requestFocus();
        } else {
            // A prefilled id is put in the field with the cursor at its end and searched at once.
            // startSearch runs before search because startSearch detaches the adapter and search
            // attaches it again.
            String prisaniaId = intent.getStringExtra("search_prisania_id");
            if (!TextUtils.isEmpty(prisaniaId)) {
                searchInput.requestFocus();
                searchInput.setText(prisaniaId);
                searchInput.setSelection(prisaniaId.length());
                startSearch();
                search(prisaniaId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after a first search, and onDetach clears its pending request
        // and its reference to this activity.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Shared click target for the back and cancel views, chosen by view id; any other id is
     * ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.search_cancel:
                endSearch();
                break;
            default:
        }
    }

    public final void startSearch() {
        toolbarContent.setVisibility(View.GONE);
        scanBar.setVisibility(View.GONE);
        searchCancel.setVisibility(View.VISIBLE);
        // Detaching the adapter hides the results of an earlier search until the next search
        // attaches it again.
        recyclerView.setAdapter(null);
    }

    public final void endSearch() {
        toolbarContent.setVisibility(View.VISIBLE);
        scanBar.setVisibility(View.VISIBLE);
        searchCancel.setVisibility(View.GONE);
        // Clearing focus means the next tap on the field fires the focus listener again and
        // returns to search mode.
        searchInput.clearFocus();
        searchInput.setText(null);
        recyclerView.setAdapter(null);

        // The keyboard is hidden with the field's window token, after the field has been reset.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Creates the presenter on first use and reuses it afterwards. If an earlier request is still
     * running, the presenter ignores this call, but the adapter is still attached and cleared
     * here.
     */
    public final void search(String prisaniaId) {
        if (presenter == null) {
            presenter = new AddPresenter(this);
        }
        presenter.searchUser(prisaniaId);

        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        // clear runs after the request starts, and results arrive later on the main thread through
        // showUserList, which appends them to the now empty adapter.
        adapter.clear();
    }

    @Override
    public void onError(int code, String errMsg) {
        // The failure is shown both as a toast and as the adapter's failure row, with the same
        // message.
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        adapter.showLoadingFailure(errMsg);
        dismissProgress();
    }

    @Override
    public void showUserList(List<User> list) {
        // A null or empty list shows the "user not found" empty view; otherwise the users are
        // appended after the clear done in search.
        if (list == null || list.size() == 0) {
            adapter.showEmptyView();
        } else {
            adapter.append(list.toArray(), false);
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    /**
     * Keeps the bound User, so the click handler set in the constructor opens the profile of the
     * user the row currently shows, and the label uses getDisplayName.
     */
    public class UserVH extends CommonViewHolder<User> {
        public SimpleDraweeView avatar;
        public TextView name;
        public User user;

        public UserVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            itemView.setOnClickListener((v) -> {
                Intent intent = new Intent(AddFriendActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", user.getUser_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(User obj) {
            this.user = obj;
            avatar.setImageURI(obj.getAvatar_url());
            name.setText(obj.getDisplayName());
        }
    }

    /**
     * Empty-state holder that binds no data and sets the user_not_found text once.
     */
    public class UserNotFoundVH extends CommonViewHolder<Void> {

        public UserNotFoundVH(View itemView) {
            super(itemView);
            TextView no_data = itemView.findViewById(R.id.no_data);
            no_data.setText(R.string.user_not_found);
        }
    }

    /**
     * Wired to the scan bar's click, and it opens ZBarActivity without waiting for a result.
     */
    public void onScanBarClicked() {
        Intent intent = new Intent(this, ZBarActivity.class);
        startActivity(intent);
    }
}
