/*
 * Defines how the phone-contact screen and its presenter talk: the presenter sends a friend
 * request and reports back the user id on success or an error message on failure.
 */
package com.prisania.prisania.main.contact.phone;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;

public interface PhoneContract {
    interface View extends BaseView {
        void addSuccess(String userId);
        void addFailure(String error);
    }

    interface Presenter extends BasePresenter<View> {
        void addFriend(String userId, String phone);
    }
}
