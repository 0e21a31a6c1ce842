/*
 * Contract for the discovery screen: getDiscoveryList loads the whole list, which arrives as one
 * DiscoverResponse or as an error message.
 */
package com.prisania.prisania.main.discovery;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.DiscoverResponse;

public interface DiscoveryContract {

	interface View extends BaseView{
	    void showDiscoveryList(DiscoverResponse response);
	    void onLoadDiscoveryError(String message);
	}

	interface Presenter extends BasePresenter<DiscoveryContract.View> {
	    void getDiscoveryList();
	}

}
