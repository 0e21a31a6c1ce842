/*
 * A plain screen that closes when the kyc_return view is clicked. It asks BaseActivity for a light
 * navigation bar tinted with the window background color.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import android.os.Bundle;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

/*
* KYC认证中页面
* */

public class KYCingActivity extends BaseActivity {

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
        setContentView(R.layout.activity_kycing);
        findViewById(R.id.kyc_return).setOnClickListener((view) -> {
            finish();
        });
    }
}
