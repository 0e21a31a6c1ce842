package com.prisania.prisania.main.chat;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ChatBase;

import java.util.List;

/**
 * Callbacks the presenter uses to push chat list state into the screen.
 */
public interface ChatMainContract$View extends BaseView {
    void onChatError(String error);

    void onChatHide(ChatBase chat);

    void onChatUpdate(ChatBase chat);

    /**
     * The list arrives as five separate groups, so the view decides how they are ordered and
     * sectioned on screen.
     */
    void showChatList(List<ChatBase> firstList, List<ChatBase> secondList, List<ChatBase> thirdList, List<ChatBase> fourthList, List<ChatBase> fifthList);
}
