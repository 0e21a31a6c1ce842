package com.prisania.prisania.user.securitysettings.kyc;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.IdentityState;

/**
 * Each image upload has its own callbacks; onSuccess follows the final submission.
 */
public interface KYCContract$View extends BaseView {
    void onID0Success();

    void onID0Error();

    void onID1Success();

    void onID1Error();

    void onID2Success();

    void onID2Error();

    void onSuccess(IdentityState data);
}
