/*
 * Lists who has permissions set on a channel and opens the editor for one of them. onCreate reads
 * the channel and circle ids from the intent, builds a multi-type list whose first row offers
 * adding a role or a member, and asks the presenter for the permission set. showPermissionSetList
 * then appends a role section, always led by an @everyone entry, and a user section when there are
 * users. A newly picked role or member comes back through onActivityResult, which opens
 * ChannelPermissionSettingsActivity for a result; a save there returns RESULT_OK, and the list is
 * cleared below the add row and reloaded.
 */
package com.prisania.prisania.circle.channel.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.PermissionContract;
import com.prisania.prisania.circle.PermissionPresenter;
import com.prisania.prisania.circle.member.CircleMembersActivity;
import com.prisania.prisania.circle.role.RoleSettingsActivity;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.model.api.bean.PermissionResponse;
import com.prisania.prisania.model.api.bean.PermissoinList;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChannelPermissionActivity extends BaseActivity implements PermissionContract.View {
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.channel_name)
    public TextView channelNameView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public String channelId;
    public String circleId;
    public String channelName;
    public CommonRVAdapter adapter;


    public PermissionContract.Presenter presenter = new PermissionPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_permission);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        channelId = intent.getStringExtra("channel_id");
        circleId = intent.getStringExtra("circle_id");
        channelName = intent.getStringExtra("channel_name");
        channelNameView.setText(channelName);

        // The row type is chosen by the item's class: a bare Object is the add row, a String is a
        // section subtitle, a CircleRole is a role row and a User is a member row. The order of
        // the append calls therefore fixes the order on screen.
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Object.class, R.layout.item_channel_permission_add, PermissionAddVH::new);
        builder.addItemType(String.class, R.layout.item_circle_subtitle, SubtitleVH::new);
        builder.addItemType(CircleRole.class, R.layout.item_role, RoleVH::new);
        builder.addItemType(User.class, R.layout.item_circle_user1, CircleUserVH::new);

        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The add row is appended once here and stays at position 0, and the reload in
        // onActivityResult depends on that.
        adapter.append(new Object[]{new Object()}, false);
        // The progress shown here is dismissed by showPermissionSetList or by onError.
        showProgress(null);
        presenter.getPermissionSetList(null, channelId);
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns a role picked in RoleSettingsActivity, 1 returns a member picked
        // in CircleMembersActivity, and 2 returns a save in ChannelPermissionSettingsActivity. Any
        // result other than RESULT_OK is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                CircleRole role = data.getParcelableExtra("role");
                // A newly picked role or member is opened for a result, so saving its first
                // permissions triggers the reload under request code 2.
                startRolePermission(role, true);
            } else if (requestCode == 1) {
                String userId = data.getStringExtra("user_id");
                String userName = data.getStringExtra("user_name");
                String userAvatar = data.getStringExtra("user_avatar");
                startUserPermission(userId, userName, userAvatar, true);
            } else if (requestCode == 2) {
                // Removal starts at position 1 so the add row survives, and then the set is
                // fetched again. showPermissionSetList appends its sections afresh, so without
                // this removal they would appear twice.
                adapter.remove(1, adapter.getDataCount() - 1);
                showProgress(null);
                presenter.getPermissionSetList(null, channelId);
            }
        }
    }

    /**
     * In the add row, the two buttons open the role list or the member list for the current circle
     * in picking mode, through the "return_role" or "return_member" and "permission" extras. They
     * use request codes 0 and 1, which onActivityResult matches.
     */
    public class PermissionAddVH extends CommonViewHolder<Object> {
        public PermissionAddVH(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.channel_add_role).setOnClickListener(v -> {
                Intent intent = new Intent(ChannelPermissionActivity.this, RoleSettingsActivity.class);
                intent.putExtra("return_role", true);
                intent.putExtra("permission", true);
                intent.putExtra("circle_id", circleId);
                startActivityForResult(intent, 0);
            });

            itemView.findViewById(R.id.channel_add_user).setOnClickListener(v -> {
                Intent intent = new Intent(ChannelPermissionActivity.this, CircleMembersActivity.class);
                intent.putExtra("return_member", true);
                intent.putExtra("permission", true);
                intent.putExtra("circle_id", circleId);
                startActivityForResult(intent, 1);
            });
        }


    }

    public class SubtitleVH extends CommonViewHolder<String> {
        public TextView textView;

        public SubtitleVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.circle_subtitle);
        }

        @Override
        public void bindView(String s) {
            textView.setText(s);
        }
    }


    public class RoleVH extends CommonViewHolder<CircleRole> {
        /**
         * Holds the role last bound, so a recycled row opens the role it currently shows.
         */
        public CircleRole role;
        public TextView nameView;
        public ImageView roleIconView;

        public RoleVH(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.role_name);
            roleIconView = itemView.findViewById(R.id.role_icon);
            roleIconView.setImageResource(R.mipmap.ic_list_next);

            itemView.setOnClickListener(v -> {
                startRolePermission(role, false);
            });
        }

        @Override
        public void bindView(CircleRole role) {
            this.role = role;
            nameView.setText(role.getName());

            // The role colour is stored without a leading '#'; for the @everyone entry, "000000"
            // becomes "#000000".
            nameView.setTextColor(Color.parseColor("#" + role.getColor()));

        }
    }

    public class CircleUserVH extends CommonViewHolder<User> {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public ImageView moreView;

        /**
         * Holds the user last bound, which the click handler reads.
         */
        public User user;

        public CircleUserVH(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            nameView = itemView.findViewById(R.id.user_name);
            moreView = itemView.findViewById(R.id.user_extra);
            moreView.setImageResource(R.mipmap.ic_list_next);

            itemView.setOnClickListener(v -> {
                // Passes the id, display name and avatar as separate values, matching what a
                // picked member brings back under request code 1.
                startUserPermission(user.getUser_id(), user.getDisplayName(), user.getAvatar_url(), false);
            });
        }

        @Override
        public void bindView(User user) {
            this.user = user;
            avatarView.setImageURI(user.getAvatar_url());
            nameView.setText(user.getDisplayName());
        }
    }


    /**
     * Only role_id is put, with no user_id, and ChannelPermissionSettingsActivity uses that to
     * tell a role edit from a user edit. forResult true uses request code 2 so a save reloads this
     * list, while existing rows open without asking for a result.
     */
    public final void startRolePermission(CircleRole role, boolean forResult) {
        Intent intent = new Intent(this, ChannelPermissionSettingsActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);

        intent.putExtra("role_id", role.getRole_id());
        if (forResult) {
            startActivityForResult(intent, 2);
        } else {
            startActivity(intent);
        }

    }

    /**
     * The counterpart of startRolePermission puts user_id with the name and avatar and no role_id,
     * so the settings screen shows the member header instead of the channel name.
     */
    public final void startUserPermission(String userId, String userName, String userAvatar, boolean forResult) {
        Intent intent = new Intent(this, ChannelPermissionSettingsActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_avatar", userAvatar);

        if (forResult) {
            startActivityForResult(intent, 2);
        } else {
            startActivity(intent);
        }


    }

    /**
     * showPermission and onSetSuccess stay empty here because this screen only uses the
     * permission-set list callback.
     */
    @Override
    public void showPermission(PermissionResponse permission) {

    }

    @Override
    public void showPermissionSetList(PermissoinList permissoinList) {
        dismissProgress();
        adapter.append(new Object[]{getString(R.string.role_permission)}, false);
        // A synthetic @everyone role with id "0" is always added right after the role subtitle,
        // even when the server returned no roles.
        adapter.append(new Object[]{new CircleRole("0", "@everyone", "000000")}, false);
        if (permissoinList.getRole_list() != null && permissoinList.getRole_list().size() > 0) {
            adapter.append(permissoinList.getRole_list().toArray(), false);
        }

        // The user subtitle is added only when there are users, so an empty user list leaves no
        // empty section header.
        if (permissoinList.getUser_list() != null && permissoinList.getUser_list().size() > 0) {
            adapter.append(new Object[]{getString(R.string.user_permission)}, false);
            adapter.append(permissoinList.getUser_list().toArray(), false);
        }
    }

    @Override
    public void onSetSuccess(PermissionResponse response) {

    }

    @Override
    public void onError(int code, String message) {
        // An error dismisses the progress and shows the server message, and rows already on screen
        // stay as they are.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
