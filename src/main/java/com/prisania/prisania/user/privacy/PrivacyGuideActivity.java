/*
 * Sets up a privacy screen whose only action opens BlacklistActivity; the back control just
 * finishes it.
 */
package com.prisania.prisania.user.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.user.blacklist.BlacklistActivity;

/**
 * Privacy, opened from the settings: what others can see of the user, and the blacklist of users
 * who cannot reach them.
 */
public class PrivacyGuideActivity extends BaseActivity {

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
        setContentView(R.layout.activity_privacy_guide);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.privacy_guide_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        // The blacklist opens without a request code, so changes made there are not reported back
        // to this screen.
        findViewById(R.id.privacy_blacklist).setOnClickListener(v ->
                startActivity(new Intent(this, BlacklistActivity.class)));
    }
}
