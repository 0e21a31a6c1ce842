/*
 * Sends a timestamp update as a String. Its View, outside BaseView, has only a success callback.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;

public interface TimestampContract {

	interface View {
	    void onTimestampUpdateSuccess();
	}

	interface Presenter extends BasePresenter<TimestampContract.View> {
	    void update(String timestamp);
	}

}
