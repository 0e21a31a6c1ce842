/*
 * Behaves exactly as TwoStepVerifyActivity: both overrides only call the superclass and add no
 * behavior.
 */
package com.prisania.prisania.chat.p2p;

import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepVerifyActivity;

public class P2pVerifyActivity extends TwoStepVerifyActivity {
    @Override
    public void init() {
        super.init();
    }

    @Override
    public void doSubmit() {
        super.doSubmit();
    }
}
