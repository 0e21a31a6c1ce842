package com.prisania.prisania.wallet.history;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.RedpHistoryRecord;
import java.util.List;

public interface RedpHistoryContract {

	/*
	 * View contract that receives each loaded list of RedpHistoryRecord, plus the error reporting
	 * inherited from BaseView.
	 */



	interface View extends BaseView {

	    void showHistory(List<RedpHistoryRecord> recordList);

	}

	/*
	 * Presenter contract for the Redp history screen, which requests the next list of history.
	 */


	interface Presenter extends BasePresenter<RedpHistoryContract.View> {
	    void getRedpHistory();
	}

}
