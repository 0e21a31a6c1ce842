package com.prisania.prisania.main.me;

import com.prisania.prisania.application.BaseView;

/**
 * Receives the outcome of a status change, true meaning online.
 */
public interface UserStatusContract$View extends BaseView {
    void onSetStatus(boolean status);
}
