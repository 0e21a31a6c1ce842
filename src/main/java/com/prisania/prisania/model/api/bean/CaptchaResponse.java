package com.prisania.prisania.model.api.bean;

/**
 * Says whether a captcha is required; question and image URL only matter when is_need_captcha is
 * true.
 */
public class CaptchaResponse {
    public boolean is_need_captcha;
    public String captcha_question;
    public String img_url;

    public boolean is_need_captcha() {
        return is_need_captcha;
    }

    public String getCaptcha_question() {
        return captcha_question;
    }

    public String getImg_url() {
        return img_url;
    }
}
