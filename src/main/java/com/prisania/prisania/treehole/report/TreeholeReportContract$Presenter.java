package com.prisania.prisania.treehole.report;

import com.prisania.prisania.application.BasePresenter;

import java.io.File;
import java.util.List;

/**
 * reportType is an int for items but a string for users.
 */
public interface TreeholeReportContract$Presenter extends BasePresenter<TreeholeReportContract$View> {
    void report(String itemType, String itemId, int reportType);
    void reportUser(String uid, String reportType, String reason, List<File> picFiles);
}
