package com.prisania.prisania.wallet.coldwallet.bind;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ColdWalletKey;

import java.util.List;

/**
 * Callbacks from BindPresenter; all are delivered on the main thread.
 */
public interface BindContract$View extends BaseView {

  void onBindSuccess(ColdWalletKey key);

  void showBindKeys(List<ColdWalletKey> keys);

  void onUnbindSuccess();

  void onUnbindError(String error);
}
