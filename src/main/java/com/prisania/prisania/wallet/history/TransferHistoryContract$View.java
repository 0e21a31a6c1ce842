/*
 * View contract that receives either a list of TransferRecord or a list of InOutRecord, with error
 * reporting inherited from BaseView.
 */
package com.prisania.prisania.wallet.history;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.InOutRecord;
import com.prisania.prisania.model.api.bean.TransferRecord;

import java.util.List;

public interface TransferHistoryContract$View extends BaseView {

    void showTransferHistory(List<TransferRecord> recordList);

    void showInOutHistory(List<InOutRecord> recordList);

}
