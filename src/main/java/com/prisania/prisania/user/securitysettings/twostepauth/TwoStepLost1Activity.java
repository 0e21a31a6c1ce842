/*
 * Shows the final step after a recovery request succeeds; its done button only closes the screen.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.os.Bundle;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class TwoStepLost1Activity extends BaseActivity {

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_step_lost1);

        // Plain lookup instead of a binding: done is the only view this screen uses.
        findViewById(R.id.done).setOnClickListener(v -> finish());
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
