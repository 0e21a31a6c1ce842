/*
 * Callbacks a presenter delivers to the security settings screen with fetched identity and factor
 * state, or after fingerprint sign-in changes.
 */
package com.prisania.prisania.user.securitysettings;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.AuthState;
import com.prisania.prisania.model.api.bean.IdentityState;

public interface SecurityContract$View extends BaseView {

    void onAuthInfo(IdentityState identityState);
    void onAuthFactorInfo(AuthState factorState);
    void onEnabled();
    void onDisabled();
}
