package com.prisania.prisania.chat.namecard;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.im.bean.Message;

public interface CardChatContract {

	/*
	 * View callbacks for name-card sending, adding a success notice to the base view.
	 */


	interface View extends BaseView {

	    void onSentSuccess();
	}

	/*
	 * Presenter side of the name-card contract: sends a card of a given type to a chat target.
	 */


	interface Presenter extends BasePresenter<CardChatContract.View> {

	    Message sendCardMsg(int type, String targetId, String cardType, String cardId);
	}

}
