package com.prisania.prisania.chat.redpackage;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.RedpInfo;

import java.util.List;

public interface RedpListContract$View extends BaseView {
    /**
     * Receives one page; the list may be null or empty.
     */
    public abstract void showRedpList(List<RedpInfo> data);
}
