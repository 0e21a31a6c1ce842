/*
 * Presenter for three timeline feeds, each with a next-page load and a reload from the first page.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;

public interface TimelineListContract$Presenter extends BasePresenter<TimelineListContract$View> {
  void getAllTimeline();

  void getTopicTimeline();

  void getMomentTimeline();

  void refreshAllTL();

  void refreshTopicTL();

  void refreshMomentTL();
}
