/*
 * Builds a plain-text report of the package name, installed version, device id, language, push
 * choice, current server URL and login state, plus a user id when a user is present. It then shows
 * the report in a selectable TextView inside a ScrollView.
 */
package com.prisania.prisania.application;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.Utils;

/**
 * Diagnostics screen, opened through the open_debug link (ActivityAction): shows the values that
 * identify this install and its connection, selectable for copying.
 */
public class DebugActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Debug");

        DataCenter dataCenter = DataCenter.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("package: ").append(getPackageName()).append('\n');
        try {
            // Looks up this app's own package; if that lookup throws NameNotFoundException, the
            // version line is left out and the rest of the report still builds.
            builder.append("version: ").append(getPackageManager().getPackageInfo(getPackageName(), 0).versionName).append('\n');
        } catch (android.content.pm.PackageManager.NameNotFoundException ignore) {
        }
        builder.append("device id: ").append(PrisaniaApplication.getDeviceUuid()).append('\n');
        builder.append("language: ").append(PrisaniaApplication.getLanguage()).append('\n');
        builder.append("push: ").append(PrisaniaApplication.getWhich_push()).append('\n');
        builder.append("server: ").append(dataCenter.getCurUrl()).append('\n');
        builder.append("logged in: ").append(dataCenter.isLogin()).append('\n');
        // The user id line is added only when DataCenter holds a user, so a logged-out install
        // shows no such line.
        if (dataCenter.getUser() != null) {
            builder.append("user id: ").append(dataCenter.getUser().getUser_id()).append('\n');
        }

        // 16 dp converted to pixels for the screen's density, used on all four sides.
        int padding = (int) Utils.dp2Pixels(this, 16);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        textView.setText(builder);
        // The ScrollView lets the report scroll when it is taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
