/*
 * Presenter for binding and unbinding an offline cold wallet. Each call makes a ColdWalletService
 * request on the io scheduler and maps the response through WrapFunction, then delivers the result
 * on the main thread to the attached view. Bound public keys are cached in local storage under a
 * per-user file name: getBindKeys answers from that cache, bind overwrites it with the new key,
 * and unbind replaces it. onAttach can swap the view and onDetach clears it, so every callback
 * checks the view for null first.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ColdWalletKey;
import com.prisania.prisania.model.api.service.ColdWalletService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.StorageUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class BindPresenter implements BindContract.Presenter {

  public ColdWalletService service;
  public BindContract.View view;
  public String storeName;

  public BindPresenter(BindContract.View view) {
    this.view = view;
    this.service = APIClient.getInstance().createService(ColdWalletService.class);
    // The cache name is per user, so user id 42 gives "42_public_keys.json" and one account never
    // reads another's keys. A user must already be set in DataCenter when this runs.
    this.storeName = DataCenter.getInstance().getUser().getUser_id() + "_public_keys.json";
  }

  @Override
  public void bind(String coldWalletBindData) {
    service.bindOfflineColdWallet(coldWalletBindData)
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          // The cache is replaced with a one-element list holding only the new key, before the
          // view is told.
          StorageUtils.store(storeName, Collections.singletonList(base.getData()));
          if (view != null) {
            view.onBindSuccess(base.getData());
          }
        }, throwable -> {
          if (view != null) {
            // Every failure is reported with code 0 and the throwable's message.
            view.onError(0, throwable.getMessage());
          }
        });
  }

  @Override
  public List<ColdWalletKey> getBindKeys() {
    // A cached list is returned at once, and a null read means nothing usable is stored, which
    // triggers a server fetch.
    List<ColdWalletKey> keys = StorageUtils.read(this.storeName, new TypeToken<List<ColdWalletKey>>() {}.getType());
    if (keys != null) {
      return keys;
    }
    service.getBindKeyDetails()
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          List<ColdWalletKey> keyList = base.getData().getPublic_keys();
          StorageUtils.store(this.storeName, keyList);
          if (view != null) {
            view.showBindKeys(keyList);
          }
        }, throwable -> {
          if (view != null) {
            view.onError(0, throwable.getMessage());
          }
        });
    // With no cache, the keys arrive later through showBindKeys, so a caller must treat null as
    // pending, not as empty.
    return null;
  }

  @Override
  public void unbind(String keyId) {
    service.deleteOfflineColdWallet(keyId)
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          // After a successful delete, the stored key list is overwritten with null.
          StorageUtils.store(this.storeName, null);
          if (view != null) {
            view.onUnbindSuccess();
          }
        }, throwable -> {
          if (view != null) {
            view.onUnbindError(throwable.getMessage());
          }
        });
  }

  @Override
  public void onAttach(BindContract.View baseView) {
    this.view = baseView;
  }

  @Override
  public void onDetach() {
    this.view = null;
  }
}
