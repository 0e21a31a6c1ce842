/*
 * Creates a channel in a circle from a name, a privacy switch, an optional category and, for
 * private channels, a set of roles. The circle id and an optional preset category come from the
 * starting intent. Categories and roles come back from other screens through onActivityResult with
 * request codes 0 and 1. Added roles live both as tagged child views of roleLayout and in addedMap
 * keyed by role id, which keeps out duplicates. A successful create closes the screen with
 * RESULT_OK, and an error shows a toast.
 */
package com.prisania.prisania.circle.channel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.category.CategorySelectorActivity;
import com.prisania.prisania.circle.role.RoleSettingsActivity;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.CircleRole;

import java.util.HashMap;
import java.util.List;

public class ChannelCreateActivity extends BaseActivity implements ChannelContract.View {

    @BindView(R.id.channel_name_input)
    public EditText channelNameInput;
    @BindView(R.id.category_select)
    public TextView categorySelect;
    @BindView(R.id.switch_private)
    public SwitchCompat switchPrivate;
    @BindView(R.id.role_layout)
    public LinearLayout roleLayout;

    public TextView toolbarTitle;

    public ChannelContract.Presenter presenter = new ChannelPresenter(this);

    public String circleId;
    public Category category;
    /**
     * Role id to role for every role view currently in roleLayout. addRole and each role's remove
     * icon keep it in step with the views.
     */
    public HashMap<String, CircleRole> addedMap = new HashMap<>();

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the screen is destroyed, after the base teardown.
        presenter.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_create);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        circleId = intent.getStringExtra("circle_id");
        category = intent.getParcelableExtra("category");

        if (category != null)
            categorySelect.setText(category.getName());

        // The role list is shown only for private channels. Hiding it keeps the added roles, but
        // they are sent only while the list is visible.
        switchPrivate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                roleLayout.setVisibility(View.VISIBLE);
            else
                roleLayout.setVisibility(View.GONE);
        });
    }


    @Override
    public void onCreatedChannel(CircleChannel circleChannel) {
        dismissProgress();
        Toast.makeText(this, R.string.channel_created, Toast.LENGTH_LONG).show();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> list) {

    }

    @Override
    public void showChannelList(ChatBase circle, List<CircleChannelResponse> list) {

    }

    @Override
    public void onError(int code, String text) {
        dismissProgress();
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }


    @OnClick({R.id.toolbar_back, R.id.toolbar_text, R.id.category_select, R.id.role_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // An empty name does nothing: no request and no message.
                if (TextUtils.isEmpty(channelNameInput.getText().toString()))
                    return;

                // The first child of roleLayout is not a role entry
                String rolesIds = null;
                if (roleLayout.getVisibility() == View.VISIBLE && roleLayout.getChildCount() > 1) {
                    StringBuilder idChainBuilder = new StringBuilder();
                    // For roles with ids "a" and "b" this builds "a,b,", and the trailing comma is
                    // then removed. With no role views, rolesIds stays null.
                    for (int i = 1; i < roleLayout.getChildCount(); i++) {
                        View roleView = roleLayout.getChildAt(i);
                        Object role = roleView.getTag();
                        if (role instanceof CircleRole) {
                            idChainBuilder.append(((CircleRole) role).getRole_id())
                                    .append(",");
                        }
                    }
                    if (idChainBuilder.length() > 0) {
                        idChainBuilder.deleteCharAt(idChainBuilder.length() - 1);
                        rolesIds = idChainBuilder.toString();
                    }
                }
                showProgress(null);
                // Privacy is sent as "1" or "0", and the category id is null when no category was
                // chosen.
                presenter.createChannel(circleId,
                        channelNameInput.getText().toString(),
                        switchPrivate.isChecked() ? "1" : "0",
                        rolesIds,
                        category == null ? null : category.getCategory_id());
                break;
            case R.id.category_select:
                Intent intent = new Intent(this, CategorySelectorActivity.class);
                intent.putExtra("circle_id", circleId);
                // The current category id is passed along only when a category has been chosen.
                if (category != null)
                    intent.putExtra("category_id", category.getCategory_id());
                startActivityForResult(intent, 0);
                break;
            case R.id.role_add:
                Intent roleIntent = new Intent(this, RoleSettingsActivity.class);
                roleIntent.putExtra("return_role", true);
                roleIntent.putExtra("circle_id", circleId);
                startActivityForResult(roleIntent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK, or that carry no data, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && data != null) {
                category = data.getParcelableExtra("category");
                // The returned category is read without a null check.
                categorySelect.setText(category.getName());
            } else if (requestCode == 1 && data != null) {
                CircleRole circleRole = data.getParcelableExtra("role");
                addRole(circleRole);
            }
        }
    }

    public final void addRole(CircleRole circleRole) {
        // A role whose id is already in addedMap is ignored, so each role appears once.
        if (addedMap.containsKey(circleRole.getRole_id()))
            return;

        addedMap.put(circleRole.getRole_id(), circleRole);
        View roleView = LayoutInflater.from(this).inflate(R.layout.item_role, roleLayout, false);
        roleLayout.addView(roleView);
        roleView.setTag(circleRole);
        TextView roleName = roleView.findViewById(R.id.role_name);
        ImageView roleIcon = roleView.findViewById(R.id.role_icon);

        roleName.setText(circleRole.getName());
        // The role color is stored as hex digits without '#'; for example "FF0000" becomes
        // "#FF0000". Color.parseColor throws IllegalArgumentException for text it cannot parse.
        roleName.setTextColor(Color.parseColor("#" + circleRole.getColor()));
        roleIcon.setImageResource(R.mipmap.ic_stop_use);
        roleIcon.setOnClickListener(view -> {
            // Removes both the view and its map entry, reading the role back from the view's tag,
            // so the same role can be added again later.
            roleLayout.removeView(roleView);
            addedMap.remove(((CircleRole) roleView.getTag()).getRole_id());
        });
    }

    @Override
    public boolean lightNavigationBar() {
        // Asks the base activity for a light navigation bar to match the window background color
        // used above.
        return true;
    }
}
