/*
 * Pairs a view and presenter for binding, listing and unbinding cold wallet keys.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ColdWalletKey;
import java.util.List;

public interface BindContract {

	interface View extends BaseView {

	  void onBindSuccess(ColdWalletKey key);

	  void showBindKeys(List<ColdWalletKey> keys);

	  void onUnbindSuccess();

	  /**
	   * Unbinding has this failure callback with a message; binding has none in this view.
	   */
	  void onUnbindError(String error);
	}

	/**
	 * Presenter for binding, listing and unbinding cold wallet keys, attached to one
	 * BindContract.View.
	 */
	interface Presenter extends BasePresenter<BindContract.View> {

	  void bind(String signedData);

	  /**
	   * Returns the keys as a list, while bind and unbind return nothing.
	   */
	  List<ColdWalletKey> getBindKeys();

	  void unbind(String keyId);
	}

}
