/*
 * Shows the about screen: a toolbar whose back button finishes the activity, and a line with the
 * version label followed by the installed package's version name, looked up through the package
 * manager when the screen is created.
 */
package com.prisania.prisania.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

/**
 * About screen: the app's name and the version of the installed package.
 */
public class AboutActivity extends BaseActivity {

    public TextView toolbarTitle;
    public TextView appVersion;

    /**
     * This override and the next give the base activity the window background colour and a light
     * navigation bar, matching the other screens here.
     */
    @Override
    public int getNavigationColor() {
        return ContextCompat.getColor(this, R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbarTitle = findViewById(R.id.toolbar_title);
        appVersion = findViewById(R.id.app_version);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        toolbarTitle.setText(R.string.about_title);
        String versionName = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // Our own package is always installed.
        }
        // When no version name was found, the label is shown alone, with no trailing space.
        appVersion.setText(getString(R.string.version) + (versionName != null ? " " + versionName : ""));
    }
}
