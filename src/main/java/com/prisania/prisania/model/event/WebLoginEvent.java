/*
 * Event object carrying one login flag, fixed at construction, read by isLogin.
 */
package com.prisania.prisania.model.event;

public class WebLoginEvent {
    public boolean login;
    public WebLoginEvent(boolean login){
        this.login=login;
    }

    public boolean isLogin() {
        return login;
    }
}
