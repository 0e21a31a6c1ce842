/*
 * View contract that receives each loaded list of RedpHistoryRecord, plus the error reporting
 * inherited from BaseView.
 */
package com.prisania.prisania.wallet.history;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.RedpHistoryRecord;

import java.util.List;

public interface RedpHistoryContract$View extends BaseView {

    void showHistory(List<RedpHistoryRecord> recordList);

}
