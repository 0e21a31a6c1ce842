package com.prisania.prisania.wallet.history;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.InOutRecord;
import com.prisania.prisania.model.api.bean.TransferRecord;
import java.util.List;

public interface TransferHistoryContract {

	/*
	 * View contract that receives either a list of TransferRecord or a list of InOutRecord, with error
	 * reporting inherited from BaseView.
	 */



	interface View extends BaseView {

	    void showTransferHistory(List<TransferRecord> recordList);

	    void showInOutHistory(List<InOutRecord> recordList);

	}

	/*
	 * Presenter contract for transfer and in-out history lists; resetUsec returns paging to its
	 * starting state.
	 */


	interface Presenter extends BasePresenter<TransferHistoryContract.View> {

	    void getTransferHistory(String token, String address);

	    void getInOutHistory(String address);

	    void resetUsec();

	}

}
