/*
 * Contract for the OTC index screen. The presenter loads index info and switches online or
 * offline, with the new state sent to onOnlineState.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCInfo;

public interface OTCContract {

	interface View extends BaseView {
	    void showIndexInfo(OTCInfo indexInfo);
	    void onOnlineState(boolean isOnline);
	}

	interface Presenter extends BasePresenter<OTCContract.View> {
	    void getIndexInfo();
	    void setOnline();
	    void setOffline();
	}

}
