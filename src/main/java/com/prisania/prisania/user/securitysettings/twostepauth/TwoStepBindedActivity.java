/*
 * Runs the screen for an authenticator that is already set up. It offers a recovery path and an
 * unbind path. Recovery opens TwoStepLostActivity only when the caller passed "email_enabled" as
 * true; otherwise it shows a toast asking to set up email first. Unbind opens
 * TwoStepUnbind0Activity under request code 0, and an OK result from it is passed back up before
 * this screen closes.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class TwoStepBindedActivity extends BaseActivity {

    public TextView toolbarTitle;

    public boolean emailEnabled;

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_step_binded);
        ButterKnife.bind(this);

        // A missing extra reads as false, so recovery is refused unless the caller sets it.
        emailEnabled = getIntent().getBooleanExtra("email_enabled", false);

        toolbarTitle.setText(R.string.google_auth_title);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.google_auth_loss:
                if (emailEnabled) {
                    startActivity(new Intent(this, TwoStepLostActivity.class));
                } else {
                    Toast.makeText(this,
                            R.string.setup_email_first,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.google_auth_unbind:
                startActivityForResult(new Intent(this, TwoStepUnbind0Activity.class), 0);
                break;
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with OK closes this screen; a cancelled unbind leaves it open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
