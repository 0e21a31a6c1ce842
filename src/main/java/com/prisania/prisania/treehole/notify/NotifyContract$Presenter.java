/*
 * Presenter contract with one request that loads the next notification page.
 */
package com.prisania.prisania.treehole.notify;

import com.prisania.prisania.application.BasePresenter;

public interface NotifyContract$Presenter extends BasePresenter<NotifyContract$View> {
    void getNotifyList();
}
