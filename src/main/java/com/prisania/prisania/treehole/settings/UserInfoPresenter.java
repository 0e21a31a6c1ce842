/*
 * Presenter that loads and edits the treehole user profile through TreeholeService and passes the
 * results to a UserInfoContract.View. Each request is mapped through WrapFunction, runs on the io
 * scheduler and is delivered on the Android main thread, where either the wrapped data or the
 * failure message reaches the view. The only shared state is the view reference: onAttach sets it,
 * onDetach clears it, and every callback checks it, so results that arrive after detaching are
 * dropped.
 */
package com.prisania.prisania.treehole.settings;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.data.loader.RxUpload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UserInfoPresenter implements UserInfoContract.Presenter {
   public TreeholeService service;
   public UserInfoContract.View view;

   public UserInfoPresenter(UserInfoContract.View view) {
      this.view = view;
      // The service is built once per presenter from the shared APIClient instance, and every
      // request reuses it.
      this.service = APIClient.getInstance().createService(TreeholeService.class);
   }

   public void getTreeholeUserInfo() {
      this.service.getTreeholeUserInfo().map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((treeholeUserBase) -> {
         if (this.view != null) {
            this.view.showTreeholeUserInfo(treeholeUserBase.getData());
         }

      }, (throwable) -> {
         if (this.view != null) {
            // Failures are reported with code 0 here and in every other callback, so the view can
            // tell errors apart only by their message.
            this.view.onError(0, throwable.getMessage());
         }

      });
   }

   public void updateUserInfo(String nickname, String avatar, String gender, String country, String language) {
      this.service.updateTreeholeUserInfo(nickname, avatar, gender, country, language).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((base) -> {
         if (this.view != null) {
            this.view.onUpdatedUserInfo(base.getData());
         }

      }, (throwable) -> {
         if (this.view != null) {
            this.view.onError(0, throwable.getMessage());
         }

      });
   }

   public void updateUserAvatar(File file) {
      // The two steps run in order: the file is uploaded first, and only a successful upload
      // triggers updateUserInfo. The view therefore ends with either onUpdatedUserInfo or a single
      // onError.
      RxUpload.getInstance().uploadAvatar(file, new RxUpload.OnUploadEvent() {
         public void onUploadFinished(UploadResponse response) {
            if (UserInfoPresenter.this.view != null) {
               // Only the avatar is changed, using the hash of the uploaded file
               UserInfoPresenter.this.updateUserInfo(null, response.getHash(), null, null, null);
            }

         }

         public void onUploadError(String message) {
            if (UserInfoPresenter.this.view != null) {
               UserInfoPresenter.this.view.onError(0, message);
            }

         }
      });
   }

   public void getSupportLanguages() {
      this.service.getSupportLanguages().map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((countryBase) -> {
         if (this.view != null) {
            this.view.showSupportLanguages(countryBase.getData());
         }

      }, (throwable) -> {
         if (this.view != null) {
            this.view.onError(0, throwable.getMessage());
         }

      });
   }

   @Override
   public void onAttach(UserInfoContract.View view) {
      this.view = view;
   }

   public void onDetach() {
      this.view = null;
   }
}
