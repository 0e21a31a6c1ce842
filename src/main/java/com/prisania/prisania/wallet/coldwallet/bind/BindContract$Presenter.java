package com.prisania.prisania.wallet.coldwallet.bind;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.model.api.bean.ColdWalletKey;

import java.util.List;

/**
 * Presenter for binding, listing and unbinding cold wallet keys, attached to one
 * BindContract$View.
 */
public interface BindContract$Presenter extends BasePresenter<BindContract$View> {

  void bind(String signedData);

  List<ColdWalletKey> getBindKeys();

  void unbind(String keyId);
}
