package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.UserPropertiesResponse;

/**
 * Callbacks for admin actions; messages come from the server response.
 */
public interface AdminContract$View extends BaseView {
    void onBanSuccess(String message);

    void onDeleteGroupMessageSuccess(String message);

    void onUnbanSuccess(String message);

    void showUserState(UserPropertiesResponse data);
}
