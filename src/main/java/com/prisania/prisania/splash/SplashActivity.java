package com.prisania.prisania.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. A signed-in user goes straight on to MainActivity, taking along any extras the
 * launch carried (a tapped push passes its "message" there). Anyone else stays here until a
 * LoginEvent reports a finished sign-in.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (DataCenter.getInstance().isLogin()) {
            gotoMainActivity();
            return;
        }
        // The sign-in host (the activity CodeFragment reports to through OnSubmitCodeListener) is absent from this tree; until it is written a signed-out start waits here.
        ((TextView) findViewById(R.id.splash_tip)).setText(R.string.splash_sign_in_unavailable);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (DataCenter.getInstance().isLogin() && !isFinishing()) {
            gotoMainActivity();
        }
    }

    public final void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
