package com.prisania.prisania.user.info;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.FriendRequestMessage;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserCircleResponse;

import java.util.List;

/**
 * Callbacks arrive on the main thread; the boolean passed to showMoodList marks the first page,
 * which replaces the list instead of appending.
 */
public interface InfoContract$View extends BaseView {
    void showUserInfo(User user);

    void showMoodList(List<Timeline> list, boolean header);

    void onDeleteMoodSuccess(String id);

    void onDeleteMoodError(String message);

    void setUserBgSuccess(String url);

    void setUserBgError(String msg);

    void onReplySuccess(FriendRequestMessage message);

    void onAcceptSuccess();

    void showUserCircleList(UserCircleResponse response);
}
