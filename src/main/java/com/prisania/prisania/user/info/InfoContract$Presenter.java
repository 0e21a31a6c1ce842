package com.prisania.prisania.user.info;

import com.prisania.prisania.application.BasePresenter;

import java.io.File;

/**
 * Contract for the user profile screen: profile, mood timeline, circles and friend-request
 * handling.
 */
public interface InfoContract$Presenter extends BasePresenter<InfoContract$View> {
    void getUserInfo(String id);

    void getMoodList(String userId);

    /**
     * Pagination restarts from the first page of moods.
     */
    void refresh(String userId);

    void deleteMood(String moodId);

    void setUserBg(File file);

    void replyRequestMessage(String id, String message);

    void accept(String id);

    void getUserCircleList(String userId);
}
