/*
 * Lets the user choose which circle roles a member holds, then saves that choice. onCreate starts
 * two requests through RolePresenter at once: all roles of the circle, and the roles this member
 * already has. The shared progress indicator is hidden only when the second of the two answers
 * arrives. The member's role ids are kept in userRoleSet, which the list rows read to draw their
 * ticks and change when tapped. Tapping the toolbar text sends the set as a comma-separated
 * string, and on success the screen returns the chosen roles and the member's id to its caller.
 */
package com.prisania.prisania.circle.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.role.RoleContract;
import com.prisania.prisania.circle.role.RolePresenter;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 用户频道权限
 */

public class MemberRoleSettingsActivity extends BaseActivity implements RoleContract.View{

    public TextView toolbarTitle;
    public SimpleDraweeView memberAvatar;
    public TextView memberName;
    public RecyclerView recyclerView;
    public TextView toolbarText;

    /**
     * Created with this screen as its view. onDestroy detaches it.
     */
    public RoleContract.Presenter presenter  = new RolePresenter(this);
    public String circleId;
    public CircleMember member;

    public CommonRVAdapter adapter;
    /**
     * Full role list of the circle. It is kept so that onMemberRoleUpdated can turn the saved ids
     * back into CircleRole objects.
     */
    public List<CircleRole> roles;
    /**
     * Each flag records that one of the two startup requests has answered. Together they decide
     * when the progress goes away and whether the list needs a redraw.
     */
    public boolean roleListLoaded = false, userRoleListLoaded = false;

    /**
     * Role ids currently selected. The set starts with the member's existing roles and row taps
     * change it in place.
     */
    public HashSet<String> userRoleSet = new HashSet<>();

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_general);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.user_role_settings);
        toolbarText.setText(R.string.avatar_edit_done);

        Intent intent = getIntent();
        circleId = intent.getStringExtra("circle_id");
        member = intent.getParcelableExtra("member");

        memberAvatar.setImageURI(member.getUser().getAvatar_url());
        if (!TextUtils.isEmpty(member.getNickname())){
            memberName.setText(member.getNickname());
        }else {
            memberName.setText(member.getUser().getDisplayName());
        }

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();

        // Every row is a CircleRole drawn with the category item layout and bound by CircleRoleVH.
        builder.addItemType(CircleRole.class, R.layout.item_category, CircleRoleVH::new);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // One progress indicator covers both requests. Whichever of showRoleList and
        // showUserRoleList runs second dismisses it.
        showProgress(null);
        presenter.getRoleList(circleId);
        presenter.getUserRoleList(circleId, member.getUser().getUser_id());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Joins the ids with commas, then drops the trailing comma. A set holding ids a
                // and b gives "a,b" in HashSet iteration order, a single id gives just that id,
                // and an empty set sends an empty string.
                StringBuilder sb = new StringBuilder();
                Iterator<String> iterator = userRoleSet.iterator();
                while (iterator.hasNext()){
                    sb.append(iterator.next());
                    sb.append(",");
                }
                if (sb.length()>0){
                    sb.deleteCharAt(sb.length()-1);
                }
                showProgress(null);
                presenter.setMemberRole(circleId,member.getUser().getUser_id(),sb.toString());
                break;
        }
    }

    @Override
    public void showRoleList(List<CircleRole> roles) {
        // This check runs before roleListLoaded is set, so progress is dismissed here only if the
        // member's roles have already arrived.
        if (userRoleListLoaded){
            dismissProgress();
        }
        roleListLoaded = true;
        this.roles = roles;
        if (roles!=null) {
            // Rows are bound now with whatever userRoleSet holds. If the member's roles came
            // first, the ticks are already right.
            adapter.append(roles.toArray(),false);
        }else {
            adapter.append(null,false);
        }

    }

    @Override
    public void showUserRoleList(List<CircleRole> roles) {
        if (roleListLoaded){
            dismissProgress();
        }
        userRoleListLoaded = true;

        if (roles!=null) {
            for (CircleRole role : roles) {
                // Duplicate ids collapse into one entry in the set. A null list leaves the
                // selection empty.
                userRoleSet.add(role.getRole_id());
            }
        }

        // Rows drawn before the member's roles arrived showed no ticks, so they are rebound here
        // to pick up the filled set.
        if (roleListLoaded){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRoleCreate(CircleRole role) {

    }

    @Override
    public void onRoleUpdate(CircleRole role) {

    }

    @Override
    public void onRoleDelete(String rid) {

    }

    @Override
    public void onMemberRoleUpdated() {
        dismissProgress();
        Toast.makeText(MemberRoleSettingsActivity.this,R.string.update_success,Toast.LENGTH_LONG).show();
        // Keeps the order of the circle's role list and includes each role whose id is in the
        // selection.
        List<CircleRole> userRoles = new ArrayList<>();
        // If no role list was loaded, no result is set and the caller receives the default
        // canceled result.
        if (roles!=null) {
            for (CircleRole role : roles) {
                if (userRoleSet.contains(role.getRole_id())) {
                    userRoles.add(role);
                }
            }
            Intent data = new Intent();
            data.putExtra("roles",(ArrayList)userRoles);
            data.putExtra("uid",member.getUser().getUser_id());
            setResult(RESULT_OK,data);
        }
        // Once the update has succeeded, the screen finishes in both cases.
        finish();
    }

    @Override
    public void onError(int tag, String msg) {
        dismissProgress();
        Toast.makeText(MemberRoleSettingsActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * Row for one role. It reads and writes the activity's userRoleSet, so a tap changes the set
     * that is saved later.
     */
    public class CircleRoleVH extends CommonViewHolder<CircleRole>{

        public TextView nameView;
        public ImageView tickView;
        public CircleRole role;

        public CircleRoleVH(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.category_name);
            tickView = itemView.findViewById(R.id.choose_tick);
            tickView.setVisibility(View.VISIBLE);
            // Toggles the bound role in the selection and swaps the tick image at once, without
            // rebinding the row.
            itemView.setOnClickListener(view -> {
                if (userRoleSet.contains(role.getRole_id())){
                    userRoleSet.remove(role.getRole_id());
                    tickView.setImageResource(R.mipmap.ic_unselected_1);
                }else {
                    userRoleSet.add(role.getRole_id());
                    tickView.setImageResource(R.mipmap.ic_selected);
                }
            });
        }

        @Override
        public void bindView(CircleRole role) {
            this.role = role;
            nameView.setText(role.getName());
            // The '#' is added here, so parseColor only accepts a role colour stored as bare hex
            // digits, for example ff8800.
            nameView.setTextColor(Color.parseColor("#"+role.getColor()));
            if (userRoleSet.contains(role.getRole_id())){
                tickView.setImageResource(R.mipmap.ic_selected);
            }else {
                tickView.setImageResource(R.mipmap.ic_unselected_1);
            }
        }
    }

}
