package com.prisania.prisania.main.discovery;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.DiscoverResponse;

/**
 * The discovery screen's view receives either the loaded list or an error message.
 */
public interface DiscoveryContract$View extends BaseView{
    void showDiscoveryList(DiscoverResponse response);
    void onLoadDiscoveryError(String message);
}
