/*
 * View contract for the add-friend screen, which receives the users that a search returned.
 */
package com.prisania.prisania.main.contact.add;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.User;

import java.util.List;

public interface AddContract$View extends BaseView {
    void showUserList(List<User> list);
}
