/*
 * Sends the circle's role requests for a role view and passes the results back to it. Each method
 * calls ChannelService, which APIClient creates once in the constructor, unwraps the reply with
 * WrapFunction, does the work on the io scheduler and delivers on the Android main thread. Results
 * and errors reach the view only while it is attached. The onError codes are 1 for list loads, 2
 * for create and update, 3 for delete and 5 for member role changes. onDetach nulls the view, but
 * running requests are not cancelled and their results are then dropped.
 */
package com.prisania.prisania.circle.role;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ChannelService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RolePresenter implements RoleContract.Presenter {

    /**
     * Null after onDetach; every callback checks it before use, so a detached screen is never
     * touched.
     */
    public RoleContract.View view;
    public ChannelService service;

    public RolePresenter(RoleContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void getRoleList(String circleId) {
        // The subscription is not kept, so a request keeps running after onDetach and only its
        // delivery is skipped.
        service.getRoleList(circleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view != null) {
                        view.showRoleList(list.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void getUserRoleList(String circleId, String userId) {
        service.getUserRoleList(circleId, userId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view != null) {
                        view.showUserRoleList(list.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void createRole(String circleId, String role_name, String color, boolean showHoisted, boolean enableMentioned) {
        // The two flags are sent as the strings "1" for true and "0" for false.
        service.createRole(circleId, role_name, color, showHoisted ? "1" : "0", enableMentioned ? "1" : "0")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(role -> {
                    if (view != null) {
                        view.onRoleCreate(role.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    @Override
    public void updateRole(String circleId, String roleId, String role_name, String color, String permission) {
        // The permission argument is passed to the service as a single string, unchanged.
        service.updateRole(circleId, roleId, role_name, color, permission)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(role -> {
                    if (view != null) {
                        view.onRoleUpdate(role.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    @Override
    public void deleteRole(String circleId, String roleId) {
        service.deleteRole(circleId, roleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(role -> {
                    if (view != null) {
                        // Reports the roleId this call was given, not data from the reply, so the
                        // view can remove that role by id.
                        view.onRoleDelete(roleId);
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(3, e.getMessage());
                    }
                });
    }

    @Override
    public void setMemberRole(String circleId, String userId, String roleIds) {
        service.setMemberRole(circleId, userId, roleIds)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(role -> {
                    if (view != null) {
                        // The reply has no payload for the view; only the fact of success is
                        // reported.
                        view.onMemberRoleUpdated();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(5, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(RoleContract.View view) {
        // Replaces the view given in the constructor, for example to attach a new screen to this
        // presenter.
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
