/*
 * Shows and edits one group's settings, with every row in a single RecyclerView. The presenter
 * loads the group, and showGroupInfo builds the rows in a fixed order: the info card, the
 * member-count and switches row, the invite/search row, the admin, then the members. More member
 * pages are fetched with the lastMemberId cursor until offset reaches the member count. Child
 * screens report back through onActivityResult, which either patches the held Group and redraws a
 * row or reloads everything. The view holders read the activity's group field directly, so it must
 * be set before any row is built.
 */
package com.prisania.prisania.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.background.ChatBgSettingsActivity;
import com.prisania.prisania.chat.user.GroupMemberListActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.bean.Candy;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.BindRoomEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * View side of GroupSettingContract: the presenter calls back into the show/on methods below, and
 * most of them dismiss the progress indicator that was shown when the matching request began.
 */
public class GroupSettingActivity extends BaseActivity implements GroupSettingContract.View {

    @BindView(R.id.toolbar_title) public TextView toolbarTitle;
    @BindView(R.id.setting_list) public RecyclerView recyclerView;

    /**
     * Group id read from the "gid" intent extra; it is passed to every presenter call and to every
     * child screen launched here.
     */
    public String gid;
    /**
     * Number of member items received from the server so far, counted before the admin is removed
     * from each page; compared with the member count to decide whether another page exists.
     */
    public int offset;
    public Group group;
    /**
     * Paging cursor: the member id of the last item in the most recent page, taken before
     * removeAdmin so it always points at the server's last item.
     */
    public String lastMemberId;
    public CommonRVAdapter adapter;
    public GroupSettingContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.group_setting_title);
        gid = getIntent().getStringExtra("gid");

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Both retry and loading the next page request the same thing: the page that follows
        // lastMemberId.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getGroupMembers(gid, lastMemberId);
            }

            @Override
            public void loadNextPage() {
                presenter.getGroupMembers(gid, lastMemberId);
            }
        });
        // Each item class maps to one layout and view holder, so the objects placed in the list by
        // showGroupInfo decide which row is drawn.
        builder.addItemType(Group.class, R.layout.group_setting_info, InfoVH::new);
        builder.addItemType(Integer.class, R.layout.group_setting_toggle, ToggleVH::new);
        builder.addItemType(Object.class, R.layout.group_setting_add, AddVH::new);
        builder.addItemType(Group.Member.class, R.layout.group_setting_member,UserVH::new);
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter = new GroupSettingPresenter(this);
        // The progress indicator shown here is dismissed by showGroupInfo or by onError.
        presenter.getGroupInfo(gid, false);
        showProgress(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                presenter.getGroupInfo(gid, true);
                showProgress(null);
            } else if (requestCode == 11) {
                // A new name updates the info card and, if a chat exists for this group, updates
                // that chat's name and broadcasts an UpdateChatEvent so other screens showing it
                // refresh.
                group.setName(data.getStringExtra("name"));
                adapter.notifyItemChanged(0);
                ChatBase chatBase = ChatClient.getInstance().getChatByGroup(gid);
                if (chatBase != null) {
                    chatBase.setName(group.getName());
                    EventBus.getDefault().post(new UpdateChatEvent(chatBase, 1));
                }
            } else if (requestCode == 12) {
                group.setIntro(data.getStringExtra("intro"));
                adapter.notifyItemChanged(0);
                EventBus.getDefault().post(group);
            } else if (requestCode == 13) {
                // Setting a local update time above zero hides the id arrow in bindView and makes
                // later id clicks do nothing, even before the reload below returns.
                group.setUnique_id(data.getStringExtra("uid"));
                group.setUnique_id_update_time(System.currentTimeMillis());
                adapter.notifyItemChanged(0);
                presenter.getGroupInfo(gid, false);
            } else if (requestCode == 14) {
                String room_number = data.getStringExtra("room_number");
                // The room object may not exist yet, so it is created before the code is set.
                if (group.getRoom() == null) {
                    group.newRoom();
                }
                group.getRoom().setCode(room_number);
                adapter.notifyItemChanged(0);
                EventBus.getDefault().post(new BindRoomEvent());
            } else if (requestCode == 15) {
                String coin = data.getStringExtra("coin");
                String amount = data.getStringExtra("amount");
                String worth = data.getStringExtra("worth");
                group.setJoin_require_coin(coin);
                // Empty amount or worth strings become zero, so the compareTo checks in bindView
                // always have a value. For example, amount "" with worth "10" falls through to the
                // worth branch and shows "10 USDT".
                if (!TextUtils.isEmpty(amount)) {
                    group.setJoin_require_coin_amount(new BigDecimal(amount));
                } else {
                    group.setJoin_require_coin_amount(BigDecimal.ZERO);
                }
                if (!TextUtils.isEmpty(worth)) {
                    group.setJoin_require_coin_usdt_worth(new BigDecimal(worth));
                } else {
                    group.setJoin_require_coin_usdt_worth(BigDecimal.ZERO);
                }
                adapter.notifyItemChanged(0);
            } else if (requestCode == 16) {
                Candy candy = data.getParcelableExtra("candy");
                group.setCandy(candy);
                adapter.notifyItemChanged(0);
            } else if (requestCode == 17) {
                presenter.getGroupInfo(gid, false);
                showProgress(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so that results arriving after the screen is gone are no longer
        // delivered to it.
        presenter.onDetach();
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_more:
                // The progress indicator is shown only once the user confirms deletion;
                // onQuitAndDeleteSuccess or onError dismisses it.
                QuitGroupDialog dialog = new QuitGroupDialog();
                dialog.setDeleteListener(() -> {
                    showProgress(null);
                    presenter.quitAndDeleteGroup(gid);
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onQuitAndDeleteSuccess() {
        dismissProgress();
        Toast.makeText(this, R.string.group_quit_success, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the screen that opened this one that the user has left the group.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showGroupInfo(Group g) {
        dismissProgress();
        adapter.clear();
        group = g;

        // The offset and cursor come from the raw page before the admin is dropped. This expects
        // at least one member, because it reads the item at offset - 1.
        offset = g.getMembers().size();
        lastMemberId = g.getMembers().get(offset - 1).getMember_id();

        // Must run after group = g, because removeAdmin compares against the new group's admin.
        removeAdmin(g.getMembers());

        List<Object> data = new ArrayList<>();
        data.add(g);
        data.add(g.getMember_count());
        data.add(new Object());
        data.add(g.getAdmin_user());
        data.addAll(g.getMembers());

        // For example, if 20 members are returned and the member count is 45, hasMore is true: the
        // adapter is told more data exists and the next page is requested right away, starting
        // after the 20th member.
        boolean hasMore = offset < g.getMember_count();
        adapter.append(data.toArray(), hasMore);
        if (hasMore) presenter.getGroupMembers(gid, lastMemberId);
    }

    // The admin is shown separately, so drop it from the list and keep its online status.
    public final void removeAdmin(List<Group.Member> list) {
        int index = 0;
        for (Group.Member member : list) {
            if (TextUtils.equals(member.getUser_id(), group.getAdmin_user().getUser_id())) {
                group.getAdmin_user().setOnline_status(member.getOnline_status());
                break;
            }
            index++;
        }
        if (index < list.size()) {
            list.remove(index);
        }
    }

    /**
     * Builds a fallback name from up to the last five members, newest first, joined with "、". For
     * example, members A, B, C give "C、B、A", and seven members A–G give "G、F、E、D、C".
     */
    public final String getGroupName(Group group) {
        List<Group.Member> list = group.getMembers();
        StringBuilder builder = new StringBuilder();
        int from = Math.max(list.size() - 5, 0);
        for (int i = list.size() - 1; i >= from; i--) {
            builder.append(list.get(i).getName());
            builder.append("、");
        }
        // Drops the trailing separator. An empty member list yields an empty string.
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public void showGroupMembers(List<Group.Member> list) {
        if (list != null && !list.isEmpty()) {
            offset += list.size();
            lastMemberId = list.get(list.size() - 1).getMember_id();
            removeAdmin(list);
            adapter.append(list.toArray(), offset < group.getMember_count());
        } else {
            adapter.append(null, false);
        }
    }

    @Override
    public void onSearchError(String error) { }

    @Override
    public void onError(int code, String error) {
        dismissProgress();
        // The failure is shown through the adapter, whose retry action requests the member page
        // after lastMemberId.
        adapter.showLoadingFailure(error);
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Binds row 0. Click handling reads the activity's group field, while bindView uses the Group
     * it is given.
     */
    public class InfoVH extends CommonViewHolder<Group> implements View.OnClickListener {

        public SimpleDraweeView groupAvatar;
        public TextView name;
        public TextView nameText;
        public TextView id;
        public TextView condition;
        public TextView intro;
        public TextView url;
        public TextView candy;
        public ImageView qr;
        public ImageView idNext;
        public ImageView conditionNext;
        public ImageView nameNext;
        public ImageView introNext;
        public View candyLayout;
        public View groupRights;
        public View groupRightsDivider;
        public View howDo;
        public View howDoDivider;
        public TextView adminSettins;

        public InfoVH(View view) {
            super(view);
            groupAvatar = view.findViewById(R.id.group_avatar);
            name = view.findViewById(R.id.group_name);
            nameText = view.findViewById(R.id.group_name_text);
            id = view.findViewById(R.id.group_id);
            condition = view.findViewById(R.id.group_condition);
            intro = view.findViewById(R.id.group_intro_text);
            url = view.findViewById(R.id.group_url);
            candy = view.findViewById(R.id.group_candy_set);
            qr = view.findViewById(R.id.group_qr);

            idNext = view.findViewById(R.id.group_id_next);
            conditionNext = view.findViewById(R.id.group_condition_next);
            nameNext = view.findViewById(R.id.group_name_next);
            introNext = view.findViewById(R.id.group_intro_next);

            candyLayout = view.findViewById(R.id.group_candy_layout);
            candyLayout.setOnClickListener(this);

            groupRights = view.findViewById(R.id.group_owner_rights);
            groupRights.setOnClickListener(this);
            groupRightsDivider = view.findViewById(R.id.group_owner_rights_divider);
            howDo = view.findViewById(R.id.how_do);
            howDo.setOnClickListener(this);
            howDoDivider = view.findViewById(R.id.how_do_divider);

            // When the group has no name, the QR screen gets the member-based name from
            // getGroupName. "stop" is true when is_private is "1".
            qr.setOnClickListener(view1 -> {
                Intent intent = new Intent(GroupSettingActivity.this, GroupQRActivity.class);
                intent.putExtra("url", group.getQrcode_url());
                intent.putExtra("avatar", group.getAvatar_url());
                if (TextUtils.isEmpty(group.getName())) {
                    intent.putExtra("name", getGroupName(group));
                } else {
                    intent.putExtra("name", group.getName());
                }
                intent.putExtra("stop", TextUtils.equals("1", group.getIs_private()));
                startActivity(intent);
            });

            view.findViewById(R.id.group_set_name).setOnClickListener(this);
            view.findViewById(R.id.group_set_id).setOnClickListener(this);
            view.findViewById(R.id.group_set_intro).setOnClickListener(this);
            view.findViewById(R.id.group_join_condition).setOnClickListener(this);
            view.findViewById(R.id.chat_background).setOnClickListener(this);

            adminSettins = view.findViewById(R.id.group_admin_setting);
            adminSettins.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(GroupSettingActivity.this, GroupEditActivity.class);
            intent.putExtra("gid", gid);
            switch (view.getId()) {
                case R.id.group_set_name:
                    // For example, a non-admin in a group with 30 members returns here without a
                    // response, while the same user in a group with 29 members opens the editor.
                    if (!group.isIs_admin() && group.getMember_count() >= 30) {
                        return;
                    }
                    intent.putExtra("type", 1);
                    intent.putExtra("content", nameText.getText());
                    startActivityForResult(intent, 11);
                    break;
                case R.id.group_set_id:
                    if (!group.isIs_admin()) {
                        return;
                    }
                    // Once an id update time is recorded, the click is ignored without any
                    // message.
                    if (group.getUnique_id_update_time() <= 0) {
                        intent.putExtra("type", 3);
                        intent.putExtra("content", id.getText());
                        startActivityForResult(intent, 13);
                    }
                    break;
                case R.id.group_set_intro:
                    if (!group.isIs_admin()) {
                        return;
                    }
                    intent.putExtra("type", 2);
                    intent.putExtra("content", intro.getText());
                    startActivityForResult(intent, 12);
                    break;
                case R.id.group_join_condition:
                    // Admins open the editable join-condition screen, which returns request 15.
                    // Other members only see the current condition in a dialog.
                    if (group.isIs_admin()) {
                        intent = new Intent(GroupSettingActivity.this, JoinConditionActivity.class);
                        intent.putExtra("gid", gid);
                        intent.putExtra("amount", group.getJoin_require_coin_amount());
                        intent.putExtra("usdt_worth", group.getJoin_require_coin_usdt_worth());
                        startActivityForResult(intent, 15);
                    } else {
                        JoinConditionDialog.showCondition(GroupSettingActivity.this, getSupportFragmentManager(), group.getJoin_require_coin(),
                                group.getJoin_require_coin_amount(), group.getJoin_require_coin_usdt_worth());
                    }
                    break;
                case R.id.group_candy_layout:
                    if (!group.isIs_admin()) {
                        return;
                    }
                    intent = new Intent(GroupSettingActivity.this, CandyInfoActivity.class);
                    intent.putExtra("candy", group.getCandy());
                    intent.putExtra("gid", gid);
                    startActivityForResult(intent, 16);
                    break;
                case R.id.group_owner_rights:
                    intent = new Intent(GroupSettingActivity.this, WebActivity.class);
                    intent.setData(Uri.parse("https://docs.example/reader/post/45"));
                    startActivity(intent);
                    break;
                case R.id.how_do:
                    WebActivity.start(GroupSettingActivity.this, "https://docs.example/reader/post/366");
                    break;
                case R.id.group_admin_setting:
                    intent = new Intent(GroupSettingActivity.this, GroupMemberListActivity.class);
                    intent.putExtra("group_id", gid);
                    intent.putExtra("type", 3);
                    intent.putExtra("admin_id", group.getAdmin_user().getUser_id());
                    startActivityForResult(intent, 17);
                    break;
                case R.id.chat_background:
                    intent = new Intent(GroupSettingActivity.this, ChatBgSettingsActivity.class);
                    // The background key is "group" followed by the id, for example gid "42" gives
                    // "group42".
                    intent.putExtra("chat_uuid", "group" + gid);
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void bindView(Group group) {
            groupAvatar.setImageURI(group.getAvatar_url());
            if (TextUtils.isEmpty(group.getName())) {
                name.setText(R.string.group_no_name);
                nameText.setHint(R.string.group_no_name);
            } else {
                name.setText(group.getName());
                nameText.setHint(null);
                nameText.setText(group.getName());
            }

            if (TextUtils.isEmpty(group.getUnique_id())) {
                id.setHint(R.string.group_id_not_set);
            } else {
                id.setHint(null);
                id.setText(group.getUnique_id());
            }

            // The coin amount takes priority over the USDT worth. Each is rounded to 8 places
            // HALF_UP, stripped of trailing zeros and printed plain. For example, 1.500000004
            // becomes 1.5, and toPlainString turns the stripped 10 (1E+1) back into "10". A worth
            // of 10 with coin "abc" shows "10 USDT/ABC".
            StringBuilder condition_builder = new StringBuilder();
            if (group.getJoin_require_coin_amount().compareTo(BigDecimal.ZERO) > 0) {
                condition.setHint(null);
                condition_builder.append(group.getJoin_require_coin_amount().setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                condition_builder.append(" ");
                condition_builder.append(group.getJoin_require_coin().toUpperCase(Locale.ROOT));
            } else if (group.getJoin_require_coin_usdt_worth().compareTo(BigDecimal.ZERO) > 0) {
                condition.setHint(null);
                condition_builder.append(group.getJoin_require_coin_usdt_worth().setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                condition_builder.append(" USDT");
                if (!TextUtils.isEmpty(group.getJoin_require_coin())) {
                    condition_builder.append("/");
                    condition_builder.append(group.getJoin_require_coin().toUpperCase(Locale.ROOT));
                }
            } else {
                condition.setHint(R.string.group_id_not_set);
            }
            condition.setText(condition_builder.toString());

            // "Set" is shown only when a candy exists and its is_stop value equals "0". Otherwise
            // the text is cleared so the hint shows.
            if (group.getCandy() != null && TextUtils.equals(group.getCandy().getIs_stop(),"0")) {
                candy.setText(R.string.had_set);
            } else {
                candy.setHint(R.string.group_id_not_set);
                candy.setText(null);
            }

            // For non-admins, arrows are hidden on fields they cannot edit and the admin-only rows
            // are removed. The name arrow is hidden only at 30 or more members, matching the check
            // in onClick.
            if (!group.isIs_admin()) {
                idNext.setVisibility(View.INVISIBLE);
                conditionNext.setVisibility(View.INVISIBLE);
                introNext.setVisibility(View.INVISIBLE);
                candyLayout.setVisibility(View.GONE);
                if (group.getMember_count() >= 30) {
                    nameNext.setVisibility(View.INVISIBLE);
                }
                intro.setHint(R.string.group_no_intro_hint);
                groupRights.setVisibility(View.GONE);
                groupRightsDivider.setVisibility(View.GONE);
                howDo.setVisibility(View.GONE);
                howDoDivider.setVisibility(View.GONE);
                adminSettins.setVisibility(View.GONE);
            }

            // Applies to admins too: once the id has been changed, its arrow is hidden, matching
            // the click rule.
            if (group.getUnique_id_update_time() > 0) {
                idNext.setVisibility(View.INVISIBLE);
            }

            intro.setText(group.getIntro());
            url.setText(group.getUrl());
        }
    }

    /**
     * The switch states and listeners are set once in the constructor from the activity's group.
     * bindView only refreshes the member count text.
     */
    public class ToggleVH extends CommonViewHolder<Integer> {

        public TextView member;
        public SwitchCompat push;
        public SwitchCompat limitInvite;
        public View limitInviteLayout;
        public View enableLinksLayout;
        public SwitchCompat enableLinksSwitch;
        public SwitchCompat pin;

        public ToggleVH(View view) {
            super(view);
            member = view.findViewById(R.id.group_member_count);
            push = view.findViewById(R.id.group_switch_disturb);
            limitInvite = view.findViewById(R.id.limit_invite_permission);
            limitInviteLayout = view.findViewById(R.id.limit_invite_layout);
            enableLinksLayout = view.findViewById(R.id.enable_links);
            enableLinksSwitch = view.findViewById(R.id.enable_links_switch);

            // The checked state is set before the listener is attached, so the initial value does
            // not trigger a push request to the presenter.
            if (group.isIs_push()) {
                push.setChecked(true);
            } else {
                push.setChecked(false);
            }
            push.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onPushSwitch(isChecked);
            });

            pin = view.findViewById(R.id.group_switch_pin);
            if (group.isIs_pin()) {
                pin.setChecked(true);
            } else {
                pin.setChecked(false);
            }
            pin.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onPinSwitch(isChecked);
            });

            if (group.isIs_admin()) {
                limitInviteLayout.setVisibility(View.VISIBLE);
                limitInvite.setChecked(TextUtils.equals("1", group.getIs_private()));
                // A click listener reads isChecked after the toggle, so the presenter receives the
                // new state. The matching Success or Error method dismisses the progress
                // indicator.
                limitInvite.setOnClickListener(v -> {
                    showProgress(null);
                    presenter.toggleGroupPrivate(gid, limitInvite.isChecked());
                });

                enableLinksLayout.setVisibility(View.VISIBLE);
                enableLinksSwitch.setChecked(TextUtils.equals("1", group.getClick_url_in_big_group()));
                enableLinksSwitch.setOnClickListener(v -> {
                    showProgress(null);
                    presenter.toggleLinks(gid, enableLinksSwitch.isChecked());
                });
            } else {
                limitInviteLayout.setVisibility(View.GONE);
                enableLinksLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindView(Integer memberCount) {
            // Formats the member count into the group_setting_members string.
            member.setText(getString(R.string.group_setting_members, memberCount));
        }
    }

    /**
     * Row with invite and search buttons. Both start child screens with request code 1, whose OK
     * result reloads the group.
     */
    public class AddVH extends CommonViewHolder<Object> {

        public AddVH(View view) {
            super(view);
            view.findViewById(R.id.invite_user).setOnClickListener(view1 -> {
                // In a private group (is_private "1"), only the admin may invite. Other users see
                // an alert instead of the invite screen.
                if (TextUtils.equals("1", group.getIs_private()) && !group.isIs_admin()) {
                    CommonAlertDialog.getInstance(null, getString(R.string.private_group_toast), getString(R.string.ok0), null).show(getSupportFragmentManager(), null);
                } else {
                    Intent intent = new Intent(GroupSettingActivity.this, GroupCreateActivity.class);
                    intent.putExtra("gid", gid);
                    startActivityForResult(intent, 1);
                }
            });
            view.findViewById(R.id.search_user).setOnClickListener(view1 -> {
                Intent intent = new Intent(GroupSettingActivity.this, GroupMemberListActivity.class);
                intent.putExtra("group_id", gid);
                intent.putExtra("type", 2);
                // Search opens member-list mode 2 with admin rights if the user is this group's
                // admin or if the user's own profile marks them as an admin.
                intent.putExtra("is_admin", group.isIs_admin() || DataCenter.getInstance().getUser().isIs_admin());
                startActivityForResult(intent, 1);
            });
        }
    }

    /**
     * The click listeners use the member field, which bindView replaces each time, so a recycled
     * holder always acts on the member it currently shows.
     */
    public class UserVH extends CommonViewHolder<Group.Member> {

        public SimpleDraweeView avatar;
        public TextView name;
        public TextView adminSymbol;
        public ImageView userStatus;

        public Group.Member member;

        public UserVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.group_user_avatar);
            name = view.findViewById(R.id.group_user_name);
            adminSymbol = view.findViewById(R.id.group_admin_symbol);
            userStatus = view.findViewById(R.id.group_user_status);
            userStatus.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                Intent intent = new Intent(GroupSettingActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", member.getUser_id());
                startActivity(intent);
            });

            // Long press is installed only for group admins or users marked as admin. It does
            // nothing on the user's own row, and it returns true either way, so the event is
            // always consumed.
            if (group.isIs_admin() || DataCenter.getInstance().getUser().isIs_admin()) {
                view.setOnLongClickListener(v -> {
                    if (!TextUtils.equals(member.getUser_id(), DataCenter.getInstance().getUser().getUser_id())) {
                        showLongItemClickPopup(v, member.getUser_id(), getAdapterPosition());
                    }
                    return true;
                });
            }
        }

        @Override
        public void bindView(Group.Member m) {
            member = m;
            // Falls back to the nested user's avatar when the member has none of its own.
            if (TextUtils.isEmpty(member.getAvatar_url()) && m.getUser() != null) {
                avatar.setImageURI(m.getUser().getAvatar_url());
            } else {
                avatar.setImageURI(member.getAvatar_url());
            }

            if (TextUtils.equals(group.getAdmin_user().getUser_id(), m.getUser_id())) {
                adminSymbol.setVisibility(View.VISIBLE);
            } else {
                adminSymbol.setVisibility(View.GONE);
            }

            // A remark name saved for this user replaces the member's own name.
            String remarkName = DataCenter.getInstance().getRemarkName(m.getUser_id());
            if (remarkName != null) {
                name.setText(remarkName);
            } else {
                name.setText(m.getName());
            }

            if (TextUtils.equals(m.getOnline_status(), "online")) {
                userStatus.setImageResource(R.drawable.user_online_dot_0);
            } else {
                userStatus.setImageResource(R.drawable.user_offline_dot_0);
            }
        }
    }

    @Override
    public void onDeleteMemberSuccess(int pos) {
        dismissProgress();
        if (pos == adapter.size() - 1) {
            if (adapter.getData().get(pos-1) instanceof Group.Member) {
                lastMemberId = ((Group.Member)adapter.getData().get(pos-1)).getMember_id();
            }
        }
        adapter.remove(pos);
    }

    @Override
    public void onDeleteMemberError(String errorMsg) {
        dismissProgress();
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toggleGroupPrivateSuccess(boolean is_private) {
        dismissProgress();
        // Saving the new flag updates the private-group invite check in AddVH and the QR screen's
        // "stop" extra.
        group.setIs_private(is_private ? "1" : "0");
    }

    @Override
    public void toggleGroupPrivateError(boolean is_private, String e) {
        dismissProgress();
        Toast.makeText(this, e, Toast.LENGTH_SHORT).show();
        // Stores the opposite of the requested state, which restores the previous flag, then
        // redraws row 1.
        group.setIs_private(is_private ? "0" : "1");
        adapter.notifyItemChanged(1);
    }

    @Override
    public void showSearchResult(List<Group.Member> member_list) {

    }

    @Override
    public void onTransferAdminSuccess() {

    }

    @Override
    public void onToggleLinkSuccess(boolean enabled) {
        dismissProgress();
        group.setClick_url_in_big_group(enabled ? "1" : "0");
        // Broadcasts the updated group so other listeners learn about the link setting.
        EventBus.getDefault().post(group);
    }

    @Override
    public void onToggleLinkError(boolean enabled, String e) {
        dismissProgress();
        Toast.makeText(this, e, Toast.LENGTH_SHORT).show();
        // Restores the previous link flag in the same way as the private-group error handler, then
        // redraws row 1.
        group.setClick_url_in_big_group(enabled ? "0" : "1");
        adapter.notifyItemChanged(1);
    }

    /**
     * Measures the popup content with UNSPECIFIED specs to learn its size before showing it. The x
     * offset centres it on the row, and the y offset lifts it above the row's bottom by the row
     * height plus half the popup height. For example, a 300-wide row and a 100-wide popup give an
     * x offset of 100.
     */
    public void showLongItemClickPopup(View view, String uid, int position) {
        final View mInflate;
        mInflate = LayoutInflater.from(this).inflate(R.layout.popup_group_delete, null);
        PopupWindow popWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mInflate.findViewById(R.id.group_delete_member).setOnClickListener(v -> {
            // The adapter position is passed through so onDeleteMemberSuccess can remove that row.
            presenter.deleteMember(gid, uid, position);
            showProgress(null);
            popWindow.dismiss();
        });

        popWindow.setFocusable(true);
        // The background drawable is set alongside outside-touchable so that touching outside the
        // popup closes it.
        popWindow.setBackgroundDrawable(new ColorDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(view, (view.getWidth()-mInflate.getMeasuredWidth()) / 2, -view.getHeight() - mInflate.getMeasuredHeight()/2);
    }

    /**
     * Sends the push setting to the presenter as 1 for on or 0 for off. onPinSwitch below does the
     * same for pinning.
     */
    public void onPushSwitch(Boolean isOpen) {
        presenter.push(gid, isOpen ? 1: 0);
    }

    public void onPinSwitch(boolean isOpen) {
        presenter.pinGroup(gid, isOpen ? 1: 0);
    }
}
