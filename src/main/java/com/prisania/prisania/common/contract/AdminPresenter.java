/*
 * Sends moderation requests about a user id (ban, unban, deleting that user's group messages and
 * reading the user's state) and reports each outcome to the attached view. Each request runs on
 * the io scheduler, passes through WrapFunction and delivers on the Android main thread; onAttach
 * and onDetach swap the view that the callbacks reach.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.AdminService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdminPresenter implements AdminContract.Presenter {
    public AdminService adminService;
    public AdminContract.View view;

    public AdminPresenter(AdminContract.View view) {
        this.view = view;
        this.adminService = APIClient.getInstance().createService(AdminService.class);
    }

    public void banUser(String id) {
        // The returned subscription is not kept, so onDetach cannot cancel the request; the null
        // check instead drops results that arrive after the view has gone.
        this.adminService.banUser(id).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                this.view.onBanSuccess(base.getMessage());
            }
        }, e -> {
            if (this.view != null) {
                // All four operations report failure through onError with the same first argument
                // 0, so the arguments do not say which operation failed.
                this.view.onError(0, e.getMessage());
            }
        });
    }

    public void unbanUser(String id) {
        this.adminService.unbanUser(id).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                this.view.onUnbanSuccess(base.getMessage());
            }
        }, e -> {
            if (this.view != null) {
                this.view.onError(0, e.getMessage());
            }
        });
    }

    public void deleteUserGroupMessage(String id) {
        this.adminService.deleteUserGroupMessage(id).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                this.view.onDeleteGroupMessageSuccess(base.getMessage());
            }
        }, e -> {
            if (this.view != null) {
                this.view.onError(0, e.getMessage());
            }
        });
    }

    public void getUserState(String id) {
        this.adminService.getUserState(id).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                // Unlike the other three operations, this one hands the view the response's data
                // rather than its message.
                this.view.showUserState(base.getData());
            }
        }, e -> {
            if (this.view != null) {
                this.view.onError(0, e.getMessage());
            }
        });
    }

    public void onAttach(AdminContract.View view) {
        this.view = view;
    }

    public void onDetach() {
        this.view = null;
    }
}
