/*
 * Display side: receives one page of image messages and whether another page may follow.
 */
package com.prisania.prisania.chat.user;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.im.bean.Message;

import java.util.List;

public interface ImageMessageContract$View extends BaseView {
    void showImageMessages(List<Message> data, boolean nextPage);
}
