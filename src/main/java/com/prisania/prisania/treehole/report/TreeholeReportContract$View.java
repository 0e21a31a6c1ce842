package com.prisania.prisania.treehole.report;

import com.prisania.prisania.application.BaseView;

/**
 * Called once a report is accepted.
 */
public interface TreeholeReportContract$View extends BaseView {
    void onSuccess();
}
