/*
 * Minimal view contract: an error is reported as a status code plus a message.
 */
package com.prisania.prisania.application;

public interface BaseView {
    void onError(int status,String msg);
}
