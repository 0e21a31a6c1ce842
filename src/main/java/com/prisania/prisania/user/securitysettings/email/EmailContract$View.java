package com.prisania.prisania.user.securitysettings.email;

import com.prisania.prisania.application.BaseView;

public interface EmailContract$View extends BaseView {
    /**
     * Called once the server has accepted the new address.
     */
    void onSuccess();
}
