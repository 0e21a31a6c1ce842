package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCInfo;

/**
 * View callbacks for index data and the online or offline state.
 */
public interface OTCContract$View extends BaseView {
    void showIndexInfo(OTCInfo indexInfo);
    void onOnlineState(boolean isOnline);
}
