/*
 * Runs the first unbind screen: Next opens TwoStepVerifyActivity with "bind" set to false under
 * request code 0. When that screen returns OK, this one sets OK for its caller and closes, which
 * lets TwoStepBindedActivity close as well.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class TwoStepUnbind0Activity extends BaseActivity {

    public TextView toolbarTitle;

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_step_unbind0);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.google_auth_unbind_text);
    }

    @SuppressWarnings("ConstantConditions")
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.google_auth_unbind_next:
                Intent intent = new Intent(TwoStepUnbind0Activity.this, TwoStepVerifyActivity.class);
                // False here versus true in TwoStepActivity is how the two flows differ when they
                // reach the same verify screen.
                intent.putExtra("bind", false);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with OK passes the result up; a cancelled verify leaves this screen
        // open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
