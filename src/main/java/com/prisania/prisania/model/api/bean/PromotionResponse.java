/*
 * Response carrying a url, a code and a PromotionVhongbao object, each read through a getter and
 * null until set.
 */
package com.prisania.prisania.model.api.bean;

public class PromotionResponse {

    public String url;
    public String code;
    public PromotionVhongbao vhongbao;

    public String getCode() {
        return code;
    }

    public PromotionVhongbao getVhongbao() {
        return vhongbao;
    }

    public String getUrl() {
        return url;
    }
}
