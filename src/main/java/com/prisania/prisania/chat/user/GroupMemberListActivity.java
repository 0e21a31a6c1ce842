/*
 * Shows a paged list of a group's members and lets the user act on one, with the behaviour chosen
 * by the integer type extra. Type 1 returns the tapped member, or a recent user from a header row,
 * to the caller as user_name and user_id. Type 2 opens the member's profile and, for admins,
 * offers removal on long press. Type 3 marks one member and transfers the admin role to them after
 * confirmation. Data flows from GroupSettingPresenter back through the GroupSettingContract.View
 * callbacks, which append pages to the shared CommonRVAdapter. The inSearching flag decides
 * whether loads and retries go to member paging, keyed by lastUid, or to member search.
 */
package com.prisania.prisania.chat.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.group.GroupSettingContract;
import com.prisania.prisania.chat.group.GroupSettingPresenter;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity implements GroupSettingContract.View {
    public TextView toolbarTitle;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public TextView searchCancel;
    public FrameLayout toolbarContent;
    public TextView toolbarText;

    /**
     * Created with this activity as its view, so every presenter callback below arrives here.
     */
    public GroupSettingContract.Presenter presenter = new GroupSettingPresenter(this);

    public CommonRVAdapter adapter;
    /**
     * Mode from the type extra, defaulting to 1 when the extra is absent; every branch below
     * compares against 1, 2 or 3.
     */
    public int type;
    /**
     * Only consulted in mode 2, where it enables the long-press removal popup.
     */
    public boolean is_admin;
    public String gid;//群组id
    /**
     * Paging cursor: the member_id of the last member received, null before the first page so the
     * presenter starts from the beginning.
     */
    public String lastUid = null;

    /**
     * Every member page received, in arrival order; used to rebuild the unfiltered list when a
     * search is cancelled.
     */
    public List<Group.Member> members = new ArrayList<>();

    /**
     * True from a search until cancel; routes retry and next-page requests to searchGroupMember
     * and stops member pages from being drawn.
     */
    public boolean inSearching = false;
    /**
     * Mode 3 selection state: selectedMember is the tapped member, adminId its user id that row
     * binding compares against, and selectedPos the adapter position currently showing the tick.
     */
    public Group.Member selectedMember;
    public int selectedPos;
    public String adminId;
    /**
     * Recent users from the intent; only read in mode 1, where a non-empty list adds one header
     * row showing up to three of them.
     */
    public List<User> recentUsers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        gid = intent.getStringExtra("group_id");
        recentUsers = intent.getParcelableArrayListExtra("recent_users");
        type = intent.getIntExtra("type", 1);
        is_admin = intent.getBooleanExtra("is_admin", false);


        // Group.Member items use the member row layout and UserVH; the placeholder Object appended
        // in mode 1 uses the recent-user header.
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Group.Member.class, R.layout.group_setting_member,
                UserVH::new);
        builder.addItemType(Object.class, R.layout.item_recent_member, RecentUserVH::new);
        builder.setLoadingViewEnabled(true);
        // Both retry and loadNextPage re-issue the current kind of request: a search for the text
        // still in the box, passing true, or the next member page after lastUid.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                if (inSearching) {
                    presenter.searchGroupMember(gid, searchInput.getText().toString(), true);
                } else {
                    presenter.getGroupMembers(gid, lastUid);
                }

            }

            @Override
            public void loadNextPage() {
                if (inSearching) {
                    presenter.searchGroupMember(gid, searchInput.getText().toString(), true);
                } else {
                    presenter.getGroupMembers(gid, lastUid);
                }
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (type == 1) {
            if (recentUsers != null && recentUsers.size() > 0) {
                // A single dummy Object stands for the whole recent-users row; RecentUserVH reads
                // recentUsers directly rather than the item.
                adapter.append(new Object[] {new Object()}, true);
            }
        }

        //键盘搜索
        searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search action key starts a search; returning false leaves other editor
            // actions to their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput.getText().toString());
                return true;
            }
            return false;
        });
        // Modes 1 and 3 load members immediately; mode 2 starts empty and fills only from
        // searches, so paging is closed at once with an empty append.
        if (type == 1 || type == 3) {
            presenter.getGroupMembers(gid, lastUid);
        } else {
            adapter.append(null, false);
        }
        if (type == 2 || type == 3) {
            searchInput.setBackgroundResource(R.drawable.search_border);
        }
        if (type == 2) {
            toolbarTitle.setText(getString(R.string.group_search_user));
            toolbarText.setVisibility(View.GONE);
        } else if (type == 3) {
            toolbarTitle.setText(getString(R.string.group_admin_settings_title));
            toolbarText.setText(R.string.avatar_edit_done);
        } else {
            toolbarTitle.setText(R.string.at_members_title);
            toolbarText.setVisibility(View.GONE);
            // In mode 1, focusing the search box hides the toolbar and shows the cancel button;
            // onSearchCancelClicked reverses this.
            searchInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    toolbarContent.setVisibility(View.GONE);
                    searchCancel.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Ignores empty keys. Clears the list and any mode 3 selection, since positions and the
     * selected row belong to the old list, then flags search mode and asks for the first result
     * page, passing false where paging passes true.
     */
    public final void search(String key) {
        if (TextUtils.isEmpty(key)) return;

        adapter.clear();

        selectedMember = null;
        adminId = null;

        inSearching = true;
        showProgress(null);
        presenter.searchGroupMember(gid, key, false);
    }

    /**
     * Bound to the toolbar back button.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Bound to the toolbar's done text, shown only in mode 3. Does nothing until a member is
     * selected; otherwise asks for confirmation, naming the member by remark name if one exists,
     * else by member name, and only on Yes requests the transfer, whose result arrives in
     * onTransferAdminSuccess.
     */
    public void onDoneClicked() {
        if (selectedMember == null) {
            return;
        }

        String displayName = DataCenter.getInstance().getRemarkName(selectedMember.getUser_id());
        if (displayName == null) {
            displayName = selectedMember.getName();
        }
        CommonAlertDialog df =
                CommonAlertDialog.getInstance(getString(R.string.admin_transfer_confirm_title),
                        getString(R.string.admin_transfer_confirm_text, displayName),
                        getString(R.string.confirm_text), getString(R.string.cancel));
        df.setRedOkButton(true);
        df.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                presenter.transferAdmin(gid, selectedMember.getUser_id());
                showProgress(null);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        df.show(getSupportFragmentManager(), null);
    }

    /**
     * Restores the unfiltered list: the recent-users header again in mode 1, then every member
     * loaded so far, including pages received while searching. Then shows the toolbar, clears and
     * unfocuses the box, hides the keyboard and leaves search mode so paging resumes from lastUid.
     */
    public void onSearchCancelClicked() {
        adapter.clear();
        if (type == 1) {
            if (recentUsers != null && recentUsers.size() > 0) {
                adapter.append(new Object[] {new Object()}, true);
            }
        }
        adapter.append(members.toArray(), true);

        toolbarContent.setVisibility(View.VISIBLE);
        searchCancel.setVisibility(View.GONE);
        searchInput.clearFocus();
        searchInput.setText(null);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        inSearching = false;
    }

    /**
     * Row for one member; the member field holds the item last bound so click handlers act on the
     * row's current data.
     */
    public class UserVH extends CommonViewHolder<Group.Member> {
        public TextView name;
        public SimpleDraweeView avatar;
        public ImageView selectedIcon;

        public Group.Member member;

        public UserVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.group_user_avatar);
            name = itemView.findViewById(R.id.group_user_name);
            selectedIcon = itemView.findViewById(R.id.select_icon);
            // In mode 3 the tick is shown on this row at once, then the row at the old selectedPos
            // is refreshed with a payload so the partial bind hides its tick, because adminId no
            // longer matches; selectedPos must be overwritten only after that notify, or the old
            // row would keep its tick.
            itemView.setOnClickListener(v -> {
                onUserSelected(member);
                if (type == 3) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    adapter.notifyItemChanged(selectedPos, member);
                    selectedPos = getAdapterPosition();
                }
            });
            // Long press is wired only in mode 2 for admins and passes the current adapter
            // position, later used to remove the row once deletion succeeds.
            if (type == 2 && is_admin) {
                itemView.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, member.getUser_id(), getAdapterPosition());
                    return true;
                });
            }

        }

        @Override
        public void bindView(Group.Member member) {
            this.member = member;
            // Falls back to the nested user's avatar when the member has no avatar URL of its own.
            if (TextUtils.isEmpty(member.getAvatar_url()) && member.getUser() != null) {
                avatar.setImageURI(member.getUser().getAvatar_url());
            } else {
                avatar.setImageURI(member.getAvatar_url());
            }
            // A remark name set by the current user takes precedence over the member's name.
            String displayName = DataCenter.getInstance().getRemarkName(member.getUser_id());
            if (displayName != null) {
                name.setText(displayName);
            } else {
                name.setText(member.getName());
            }
            // Every full rebind, including after scrolling, restores the tick from adminId and
            // records this row's position as the selected one.
            if (type == 3) {
                if (TextUtils.equals(member.getUser_id(), adminId)) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    selectedPos = getAdapterPosition();
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void bindView(Group.Member member, List<Object> payloads) {
            if (type == 3) {
                if (TextUtils.equals(member.getUser_id(), adminId)) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    selectedPos = getAdapterPosition();
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Header row with three user slots; a slot is made visible only when setUser fills it.
     */
    public class RecentUserVH extends CommonViewHolder<Object> {
        public View user0;
        public View user1;
        public View user2;

        public RecentUserVH(View itemView) {
            super(itemView);
            user0 = itemView.findViewById(R.id.member0);
            user1 = itemView.findViewById(R.id.member1);
            user2 = itemView.findViewById(R.id.member2);
        }

        public final void setUser(View v, User user) {
            v.setVisibility(View.VISIBLE);

            SimpleDraweeView avatar = v.findViewById(R.id.group_user_avatar);
            TextView name = v.findViewById(R.id.group_user_name);

            // Tapping a recent user returns them the same way as a member pick in mode 1, with
            // user_name and user_id extras, and closes the screen.
            v.setOnClickListener(v1 -> {
                Intent intent = new Intent();
                intent.putExtra("user_name", user.getDisplayName());
                intent.putExtra("user_id", user.getUser_id());
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
            avatar.setImageURI(user.getAvatar_url());
            name.setText(user.getDisplayName());
        }

        @Override
        public void bindView(Object item) {
            // Fills one slot per recent user, at most three; with more than three only the first
            // three show. The row is appended only when the list is non-empty, so index 0 always
            // exists.
            if (recentUsers.size() == 1) {
                setUser(user0, recentUsers.get(0));
            } else if (recentUsers.size() == 2) {
                setUser(user0, recentUsers.get(0));
                setUser(user1, recentUsers.get(1));
            } else {
                setUser(user0, recentUsers.get(0));
                setUser(user1, recentUsers.get(1));
                setUser(user2, recentUsers.get(2));
            }
        }
    }

    @Override
    public void showGroupMembers(List<Group.Member> members) {
        if (inSearching) {
            if (members != null && members.size() > 0) {
                lastUid = members.get(members.size() - 1).getMember_id();
                this.members.addAll(members);
            }
        } else {
            if (members != null && members.size() > 0) {
                adapter.append(members.toArray(), true);
                lastUid = members.get(members.size() - 1).getMember_id();
                this.members.addAll(members);
            } else {
                adapter.append(null, false);
            }
        }

    }

    /**
     * Group-setting callbacks that this screen never triggers are left empty.
     */
    @Override
    public void showGroupInfo(Group group) {

    }

    @Override
    public void toggleGroupPrivateSuccess(boolean isPrivate) {

    }

    @Override
    public void toggleGroupPrivateError(boolean isPrivate, String errMsg) {

    }

    @Override
    public void onToggleLinkSuccess(boolean open) {

    }

    @Override
    public void onToggleLinkError(boolean open, String errMsg) {

    }

    /**
     * Drops results arriving after the search was cancelled. A full page of 20 keeps paging open:
     * 20 results allow another load while 7 end it. With no results, an empty list shows the empty
     * view, otherwise paging simply ends.
     */
    @Override
    public void showSearchResult(List<Group.Member> members) {
        dismissProgress();
        if (!inSearching) return;
        if (members != null && members.size() > 0) {
            adapter.append(members.toArray(), members.size() >= 20);
        } else {
            if (adapter.getDataCount() == 0) {
                adapter.showEmptyView();
            } else {
                adapter.append(null, false);
            }
        }
    }

    @Override
    public void onSearchError(String errMsg) {
        dismissProgress();
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * The current user has given up the admin role, so the cached chat for this group, if any, is
     * marked non-admin before returning RESULT_OK.
     */
    @Override
    public void onTransferAdminSuccess() {
        dismissProgress();
        ChatBase chatBase = ChatClient.getInstance().getChatByGroup(gid);
        if (chatBase != null) {
            chatBase.setIs_admin(false);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Shows the failure in the adapter's loading row, from which the retry callback above
     * re-requests.
     */
    @Override
    public void onError(int code, String errMsg) {
        adapter.showLoadingFailure(errMsg);
    }

    /**
     * Mode 1 returns the member's user and finishes; mode 3 only records the choice for
     * onDoneClicked and row binding; mode 2 opens the profile screen for the member's user id.
     */
    public final void onUserSelected(Group.Member member) {
        switch (type) {
            case 1:
                Intent intent = new Intent();
                intent.putExtra("user_name", member.getUser() != null
                        ? member.getUser().getDisplayName() : member.getName());
                intent.putExtra("user_id", member.getUser() != null
                        ? member.getUser().getUser_id() : member.getUser_id());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case 3:
                selectedMember = member;
                adminId = member.getUser_id();
                break;
            case 2:
                intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("uid", member.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a popup with one delete action over the long-pressed row. The view is measured
     * unbounded first so its size is known for placement: the x offset (rowWidth - popupWidth)/2
     * centres it, and the y offset -(rowHeight + popupHeight/2) makes it straddle the row's top
     * edge. For a 1080×150 row and a 300×120 popup the offsets are 390 and -210, putting the
     * popup's top 60 px above the row.
     */
    public void showLongItemClickPopup(View targetView, String id, int pos) {
        //获得布局view
        View popupView =
                LayoutInflater.from(this).inflate(R.layout.popup_group_delete, null);
        final PopupWindow popupWindow =
                new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 删除成员按钮
        View deleteView = popupView.findViewById(R.id.group_delete_member);
        deleteView.setOnClickListener(v -> {
            // Deletes by user id; pos travels through the presenter back to onDeleteMemberSuccess
            // to remove that row.
            presenter.deleteMember(gid, id, pos);
            showProgress(null);
            popupWindow.dismiss();
        });
        //调用可获取焦点
        popupWindow.setFocusable(true);
        //点击空白区域或者返回键，popupWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        //将window视图显示在activity的某个view的下面
        popupWindow.showAsDropDown(targetView,
                (targetView.getWidth() - popupView.getMeasuredWidth()) / 2,
                -targetView.getHeight() - popupView.getMeasuredHeight() / 2);
    }

    @Override
    public void onDeleteMemberSuccess(int pos) {
        dismissProgress();
        adapter.remove(pos);
        setResult(RESULT_OK);
    }

    @Override
    public void onDeleteMemberError(String errMsg) {
        dismissProgress();
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQuitAndDeleteSuccess() {

    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
