/*
 * View side: recent and past notification lists arrive through separate calls, and count results
 * arrive through onNewsCount.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TimelineCountResponse;
import com.prisania.prisania.model.api.bean.TimelineNews;

import java.util.List;

public interface TimelineNewsContract$View extends BaseView {
  void showNewsList(List<TimelineNews> newsList);

  void showPastNewsList(List<TimelineNews> newsList);

  void onNewsCount(TimelineCountResponse response);
}
