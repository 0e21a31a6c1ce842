/*
 * Presenter that fetches the current user's blacklist from UserService and passes it to a
 * BlacklistContract.View. The request runs on the io scheduler and its result returns on the main
 * thread. The view reference, set by the constructor or onAttach and cleared by onDetach, is
 * checked before each callback, so responses that arrive after detaching are ignored.
 */
package com.prisania.prisania.user.blacklist;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlacklistPresenter implements BlacklistContract.Presenter {
   public BlacklistContract.View view;
   public UserService service;

   public BlacklistPresenter(BlacklistContract.View view) {
      this.view = view;
      this.service = APIClient.getInstance().createService(UserService.class);
   }

   public void getBlacklist() {
      this.service.getBlacklist().map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((blacklistBase) -> {
         if (this.view != null) {
            this.view.showBlacklist(blacklistBase.getData());
         }

      }, (throwable) -> {
         if (this.view != null) {
            this.view.onError(0, throwable.getMessage());
         }

      });
   }

   @Override
   public void onAttach(BlacklistContract.View view) {
      this.view = view;
   }

   public void onDetach() {
      this.view = null;
   }
}
