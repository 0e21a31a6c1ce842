/*
 * View side of the three feeds; the presenter passes forceClear true only for the first page after
 * a refresh.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Timeline;

import java.util.List;

public interface TimelineListContract$View extends BaseView {
  void showAllTimeline(List<Timeline> timelines, boolean forceClear);

  void showTopicTimeline(List<Timeline> timelines, boolean forceClear);

  void showMomentTimeline(List<Timeline> timelines, boolean forceClear);
}
