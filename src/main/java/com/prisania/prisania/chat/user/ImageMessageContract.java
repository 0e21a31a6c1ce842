package com.prisania.prisania.chat.user;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.im.bean.Message;
import java.util.List;

public interface ImageMessageContract {

	/*
	 * Display side: receives one page of image messages and whether another page may follow.
	 */



	interface View extends BaseView {
	    void showImageMessages(List<Message> data, boolean nextPage);
	}

	/*
	 * Request side of the image-message screen: fetches one page of image messages before a message
	 * id.
	 */


	interface Presenter extends BasePresenter<ImageMessageContract.View> {
	    void getImageMessages(int type, String id, long lastId);
	}

}
