package com.prisania.prisania.user.blacklist;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.User;

import java.util.List;

/**
 * Receives the whole blacklist in one call, with no paging.
 */
public interface BlacklistContract$View extends BaseView {
    void showBlacklist(List<User> blacklist);
}
