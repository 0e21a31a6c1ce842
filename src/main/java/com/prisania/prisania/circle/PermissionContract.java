/*
 * Pairs each presenter request for reading or saving circle permissions with the view callback
 * that receives its result: getPermissionList answers through showPermission, getPermissionSetList
 * through showPermissionSetList, and setPermission through onSetSuccess.
 */
package com.prisania.prisania.circle;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.PermissionResponse;
import com.prisania.prisania.model.api.bean.PermissoinList;

import java.util.HashMap;

public interface PermissionContract {
    interface Presenter extends BasePresenter<View> {
        void getPermissionList(String circle_id, String type, String member_id, String role_id);

        void setPermission(HashMap<String, String> params);

        void getPermissionSetList(String circle_id, String channelId);
    }

    interface View extends BaseView {
        void showPermission(PermissionResponse permission);

        void showPermissionSetList(PermissoinList data);

        void onSetSuccess(PermissionResponse data);
    }
}
