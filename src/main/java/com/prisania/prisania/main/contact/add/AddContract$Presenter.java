/*
 * Presenter contract for the add-friend screen, which looks up users by a prisania id.
 */
package com.prisania.prisania.main.contact.add;

import com.prisania.prisania.application.BasePresenter;

public interface AddContract$Presenter extends BasePresenter<AddContract$View> {
    void searchUser(String prisaniaId);
}
