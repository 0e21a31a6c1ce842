package com.prisania.prisania.main.discovery;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter side of the discovery screen, which loads the list for its view.
 */
public interface DiscoveryContract$Presenter extends BasePresenter<DiscoveryContract$View> {
    void getDiscoveryList();
}
