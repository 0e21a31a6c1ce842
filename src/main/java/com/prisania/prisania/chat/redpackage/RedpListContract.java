/*
 * Links the red-packet list screen to its presenter: getRedpList asks for the list under one id,
 * and showRedpList receives a list of RedpInfo entries.
 */
package com.prisania.prisania.chat.redpackage;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.RedpInfo;
import java.util.List;

public interface RedpListContract {

	interface View extends BaseView {
	    public abstract void showRedpList(List<RedpInfo> data);
	}

	interface Presenter extends BasePresenter<RedpListContract.View> {

	    public abstract void getRedpList(String hongbao_id);

	}

}
