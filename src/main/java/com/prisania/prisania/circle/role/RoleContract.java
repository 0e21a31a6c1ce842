package com.prisania.prisania.circle.role;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CircleRole;

import java.util.List;

public interface RoleContract {

    /**
     * Results of the circle role actions. Errors carry a tag telling the action apart: 1 list
     * loads, 2 create/update, 3 delete, 5 member role changes.
     */
    interface View extends BaseView {
        void showRoleList(List<CircleRole> roles);

        void showUserRoleList(List<CircleRole> roles);

        void onRoleCreate(CircleRole role);

        void onRoleUpdate(CircleRole role);

        void onRoleDelete(String roleId);

        void onMemberRoleUpdated();
    }

    interface Presenter extends BasePresenter<RoleContract.View> {
        void getRoleList(String circleId);

        void getUserRoleList(String circleId, String userId);

        void createRole(String circleId, String roleName, String color, boolean showHoisted, boolean enableMentioned);

        void updateRole(String circleId, String roleId, String roleName, String color, String permission);

        void deleteRole(String circleId, String roleId);

        /**
         * roleIds is the member's full role list, comma separated.
         */
        void setMemberRole(String circleId, String userId, String roleIds);
    }

}
