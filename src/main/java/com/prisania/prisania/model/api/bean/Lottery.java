/*
 * Holds two URL strings that their getters return unchanged, with no validation.
 */
package com.prisania.prisania.model.api.bean;

public class Lottery {
    public String url; // 抽奖页面地址
    public String manage_url; // 后台地址

    public String getUrl() {
        return url;
    }

    public String getManage_url() {
        return manage_url;
    }
}
