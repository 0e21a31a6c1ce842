/*
 * Contract for reports: report flags a treehole item by type and id, and reportUser flags a user
 * with a reason and pictures; the view has only onSuccess.
 */
package com.prisania.prisania.treehole.report;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import java.io.File;
import java.util.List;

public interface TreeholeReportContract {

	interface View extends BaseView {
	    void onSuccess();
	}

	interface Presenter extends BasePresenter<TreeholeReportContract.View> {
	    void report(String itemType, String itemId, int reportType);
	    void reportUser(String uid, String reportType, String reason, List<File> picFiles);
	}

}
