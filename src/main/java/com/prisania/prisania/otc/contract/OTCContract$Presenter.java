package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter for the OTC index screen and the online or offline state.
 */
public interface OTCContract$Presenter extends BasePresenter<OTCContract$View> {
    void getIndexInfo();
    void setOnline();
    void setOffline();
}
