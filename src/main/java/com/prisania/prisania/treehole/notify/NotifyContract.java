package com.prisania.prisania.treehole.notify;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeNotify;
import java.util.List;

public interface NotifyContract {

	/*
	 * View contract that receives each loaded notification page and whether the server reports more
	 * items remaining.
	 */



	interface View extends BaseView {

	    void showNotifyList(List<TreeholeNotify> notifies, boolean hasMore);
	}

	/*
	 * Presenter contract with one request that loads the next notification page.
	 */


	interface Presenter extends BasePresenter<NotifyContract.View> {
	    void getNotifyList();
	}

}
