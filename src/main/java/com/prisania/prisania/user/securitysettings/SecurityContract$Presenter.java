/*
 * Actions the security settings screen requests: loading identity and second-factor state, and
 * turning fingerprint sign-in on or off.
 */
package com.prisania.prisania.user.securitysettings;

import com.prisania.prisania.application.BasePresenter;

public interface SecurityContract$Presenter extends BasePresenter<SecurityContract$View> {

    void getAuthInfo();
    void getAuthFactorInfo();
    void enableFingerprint(String challenge, String keyName, String signature, String time, String body);
    void disableFingerprint();
}
