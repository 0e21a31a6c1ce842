package com.prisania.prisania.user.securitysettings.kyc;

import com.prisania.prisania.application.BasePresenter;

import java.io.File;

public interface KYCContract$Presenter extends BasePresenter<KYCContract$View> {

    /**
     * Uploads the three ID images, then submits the text fields with the returned image URLs.
     */
    void postKYCInfo(
            String type,
            String country,
            String name,
            String code,
            File id0_path,
            File id1_path,
            File id2_path
    );
}
