package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TimelineCountResponse;
import com.prisania.prisania.model.api.bean.TimelineNews;
import java.util.List;

public interface TimelineNewsContract {

	/*
	 * View side: recent and past notification lists arrive through separate calls, and count results
	 * arrive through onNewsCount.
	 */



	interface View extends BaseView {
	  void showNewsList(List<TimelineNews> newsList);

	  void showPastNewsList(List<TimelineNews> newsList);

	  void onNewsCount(TimelineCountResponse response);
	}

	/*
	 * Presenter for mood notifications: recent and past lists keyed by the same timestamp, plus a
	 * count query.
	 */


	interface Presenter extends BasePresenter<TimelineNewsContract.View> {
	  void getNewsList(long timestamp);

	  void getPastNewsList(long timestamp);

	  void getNewsCount();
	}

}
