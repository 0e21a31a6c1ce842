/*
 * Shows the p2p start layout and nothing more; the overrides give the base activity the window
 * background color as navigation color and true for lightNavigationBar.
 */
package com.prisania.prisania.chat.p2p;

import android.os.Bundle;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class P2pStartActivity extends BaseActivity {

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
        setContentView(R.layout.activity_p2p_start);
    }
}
