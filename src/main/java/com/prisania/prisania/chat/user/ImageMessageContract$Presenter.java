/*
 * Request side of the image-message screen: fetches one page of image messages before a message
 * id.
 */
package com.prisania.prisania.chat.user;

import com.prisania.prisania.application.BasePresenter;

public interface ImageMessageContract$Presenter extends BasePresenter<ImageMessageContract$View> {
    void getImageMessages(int type, String id, long lastId);
}
