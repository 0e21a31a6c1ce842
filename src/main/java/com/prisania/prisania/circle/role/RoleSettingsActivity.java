/*
 * Lists a circle's roles and acts on a tapped one: it either opens that role's permission screen
 * or hands the role back to the calling screen as the activity result. onCreate reads the extras,
 * builds an adapter with a single row type, and then asks the presenter for the list. The
 * presenter answers through showRoleList or onError, and a failed list load becomes the adapter's
 * failure row, whose retry asks again. Each row holder keeps the role it last bound, so its click
 * handler acts on the role currently shown in that row.
 */
package com.prisania.prisania.circle.role;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.List;

/**
 * The roles of the circle "circle_id". A tapped role opens its permission settings, or, with
 * "return_role", goes back to the caller in the "role" extra (a role picker for channel
 * creation and channel permissions).
 */
public class RoleSettingsActivity extends BaseActivity implements RoleContract.View {

    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;

    public String circleId;
    public boolean returnRole;

    /**
     * Created with this activity as its view before onCreate runs. The first request is made only
     * at the end of onCreate, once the adapter exists for showRoleList to fill.
     */
    public RoleContract.Presenter presenter = new RolePresenter(this);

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
        setContentView(R.layout.activity_role_settings);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        circleId = intent.getStringExtra("circle_id");
        returnRole = intent.getBooleanExtra("return_role", false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(returnRole
                ? R.string.role_settings_pick_title : R.string.role_settings_title);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(CircleRole.class, R.layout.item_role, RoleVH::new);
        builder.setLoadingViewEnabled(true);
        // Retry reloads the whole list. getRoleList takes no page argument, so there is no next
        // page to fetch.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getRoleList(circleId);
            }

            @Override
            public void loadNextPage() {
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.getRoleList(circleId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void showRoleList(List<CircleRole> roles) {
        // Clearing first makes a reload replace the rows instead of adding a second copy after
        // them.
        adapter.clear();
        adapter.append(roles.toArray(), false);
    }

    @Override
    public void showUserRoleList(List<CircleRole> roles) {
    }

    @Override
    public void onRoleCreate(CircleRole role) {
    }

    @Override
    public void onRoleUpdate(CircleRole role) {
    }

    @Override
    public void onRoleDelete(String roleId) {
    }

    @Override
    public void onMemberRoleUpdated() {
    }

    @Override
    public void onError(int code, String message) {
        // Tag 1 marks a failed list load, which is shown as the adapter's failure row with its
        // retry. Any other tag only shows a toast.
        if (code == 1) {
            adapter.showLoadingFailure(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public class RoleVH extends CommonViewHolder<CircleRole> {
        public TextView nameView;
        public ImageView roleIconView;
        public CircleRole role;

        public RoleVH(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.role_name);
            roleIconView = itemView.findViewById(R.id.role_icon);
            roleIconView.setImageResource(R.mipmap.ic_list_next);
            // The listener is set once per holder and reads the role field at click time. bindView
            // replaces that field whenever the holder is reused for another row.
            itemView.setOnClickListener(v -> {
                // In picker mode the chosen role goes back in the "role" extra with RESULT_OK, and
                // this screen closes. Otherwise this screen stays open beneath the permission
                // screen.
                if (returnRole) {
                    Intent intent = new Intent();
                    intent.putExtra("role", role);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(RoleSettingsActivity.this, RolePermissionSettingsActivity.class);
                    intent.putExtra("circle_id", circleId);
                    intent.putExtra("role_id", role.getRole_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(CircleRole role) {
            // Kept for the click handler set in the constructor. Color.parseColor needs six or
            // eight hex digits after the '#'; for example, a colour of "3F51B5" becomes "#3F51B5".
            this.role = role;
            nameView.setText(role.getName());
            // Role colours come without the leading '#'.
            nameView.setTextColor(Color.parseColor("#" + role.getColor()));
        }
    }
}
