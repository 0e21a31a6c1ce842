package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Timeline;
import java.util.List;

public interface TimelineListContract {

	/*
	 * View side of the three feeds; the presenter passes forceClear true only for the first page after
	 * a refresh.
	 */



	interface View extends BaseView {
	  void showAllTimeline(List<Timeline> timelines, boolean forceClear);

	  void showTopicTimeline(List<Timeline> timelines, boolean forceClear);

	  void showMomentTimeline(List<Timeline> timelines, boolean forceClear);
	}

	/*
	 * Presenter for three timeline feeds, each with a next-page load and a reload from the first page.
	 */


	interface Presenter extends BasePresenter<TimelineListContract.View> {
	  void getAllTimeline();

	  void getTopicTimeline();

	  void getMomentTimeline();

	  void refreshAllTL();

	  void refreshTopicTL();

	  void refreshMomentTL();
	}

}
