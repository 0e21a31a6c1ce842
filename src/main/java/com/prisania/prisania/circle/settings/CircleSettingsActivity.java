/*
 * Shows a circle's management menu with one entry each for general settings, channels, roles and
 * members. The first three are hidden unless the passed permission grants them. Every tap opens
 * the matching screen with the circle id. Only general settings is opened for a result; that
 * result is copied into this activity's own result, and a result carrying "delete" also closes
 * this menu.
 */
package com.prisania.prisania.circle.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.channel.settings.ChannelSettingsActivity;
import com.prisania.prisania.circle.member.CircleMembersActivity;
import com.prisania.prisania.circle.role.RoleSettingsActivity;
import com.prisania.prisania.model.api.bean.CirclePermission;

/**
 * The circle's management menu, opened from the circle settings sheet with "circle_id" and the
 * user's "permission" in the circle. Each entry shows only when the permission grants it. What
 * the general settings screen reports (name, avatar or "delete") is passed back to the caller.
 */
public class CircleSettingsActivity extends BaseActivity {

    /**
     * Request code for the general settings screen, checked in onActivityResult.
     */
    public static final int REQUEST_CODE_GENERAL = 0;

    public String circleId;
    public CirclePermission permission;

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
        setContentView(R.layout.activity_circle_settings);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.circle_settings_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        circleId = getIntent().getStringExtra("circle_id");
        permission = getIntent().getParcelableExtra("permission");

        // Example: super_admin 0 with only manage_channel 1 shows Channels and Members.
        // super_admin 1 shows all four entries. A missing permission extra shows Members alone.
        boolean superAdmin = permission != null && permission.getSuper_admin() == 1;
        setupEntry(R.id.circle_settings_general, superAdmin || (permission != null && permission.getManage_circle() == 1));
        setupEntry(R.id.circle_settings_channels, superAdmin || (permission != null && permission.getManage_channel() == 1));
        setupEntry(R.id.circle_settings_roles, superAdmin || (permission != null && permission.getManage_role() == 1));
        setupEntry(R.id.circle_settings_members, true);
    }

    /**
     * A GONE entry takes no space and cannot be tapped. Visibility alone therefore decides which
     * screens can be reached from this menu, even though every entry gets the listener.
     */
    public final void setupEntry(int id, boolean granted) {
        View entry = findViewById(id);
        entry.setVisibility(granted ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.circle_settings_general:
                intent = new Intent(this, CircleGeneralActivity.class);
                intent.putExtra("circle_id", circleId);
                startActivityForResult(intent, REQUEST_CODE_GENERAL);
                break;
            case R.id.circle_settings_channels:
                intent = new Intent(this, ChannelSettingsActivity.class);
                intent.putExtra("circle_id", circleId);
                startActivity(intent);
                break;
            case R.id.circle_settings_roles:
                intent = new Intent(this, RoleSettingsActivity.class);
                intent.putExtra("circle_id", circleId);
                startActivity(intent);
                break;
            case R.id.circle_settings_members:
                intent = new Intent(this, CircleMembersActivity.class);
                intent.putExtra("circle_id", circleId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == RESULT_OK) {
            // Setting the result without finishing means a name or avatar change still reaches the
            // caller later, when the user backs out. A result from a later visit to general
            // settings replaces this one.
            setResult(RESULT_OK, data);
            // A deleted circle leaves nothing to manage here.
            if (data != null && data.getBooleanExtra("delete", false)) {
                finish();
            }
        }
    }
}
