/*
 * Presenter for mood notifications: recent and past lists keyed by the same timestamp, plus a
 * count query.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;

public interface TimelineNewsContract$Presenter extends BasePresenter<TimelineNewsContract$View> {
  void getNewsList(long timestamp);

  void getPastNewsList(long timestamp);

  void getNewsCount();
}
