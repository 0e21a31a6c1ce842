/*
 * Presenter side of the name-card contract: sends a card of a given type to a chat target.
 */
package com.prisania.prisania.chat.namecard;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.model.im.bean.Message;

public interface CardChatContract$Presenter extends BasePresenter<CardChatContract$View> {

    Message sendCardMsg(int type, String targetId, String cardType, String cardId);
}
