/*
 * View contract that receives each loaded notification page and whether the server reports more
 * items remaining.
 */
package com.prisania.prisania.treehole.notify;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeNotify;

import java.util.List;

public interface NotifyContract$View extends BaseView {

    void showNotifyList(List<TreeholeNotify> notifies, boolean hasMore);
}
