package com.prisania.prisania.splash;

import android.content.Intent;
import android.os.Bundle;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.LoginEvent;
import com.prisania.prisania.user.register.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. A signed-in user goes straight on to MainActivity, taking along any extras the
 * launch carried (a tapped push passes its "message" there). Anyone else goes on to sign-in, and
 * this screen waits until a LoginEvent reports a finished sign-in (the sign-in screens start
 * MainActivity themselves).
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
        EventBus.getDefault().register(this);
        startActivity(new Intent(this, LoginActivity.class));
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
            finish();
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
