/*
 * Runs wallet requests on the io scheduler and hands results to the view on the main thread,
 * keeping every subscription in one CompositeDisposable. Each callback checks view for null, so
 * responses arriving after onDetach are dropped. Errors reach the view as code 0 with the
 * throwable's message.
 */
package com.prisania.prisania.wallet;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.CoinGasResponse;
import com.prisania.prisania.model.api.service.WalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WalletPresenter implements WalletContract.Presenter {

  public WalletContract.View view;
  public WalletService service;
  /**
   * clear() disposes the current subscriptions but leaves the container usable for later requests.
   */
  public CompositeDisposable cd = new CompositeDisposable();

  public WalletPresenter(WalletContract.View view) {
    this.view = view;
    service = APIClient.getInstance().createService(WalletService.class);
  }

  /**
   * ignoreZero is passed to the service unchanged.
   */
  @Override public void getWalletAccounts(String ignoreZero) {
    final Disposable subscribe = service.getWalletAccounts(ignoreZero)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          if (view != null) view.showWalletAccounts(base.getData());
        }, throwable -> {
          if (view != null) view.onError(0, throwable.getMessage());
        });
    cd.add(subscribe);
  }

  @Override public void getSupportCoin() {
    // The response is mapped through WrapFunction, and its data is then cast to CoinGasResponse.
    cd.add(service.getSupportChargeCoins()
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          if (view != null) view.onSupportCoin(((CoinGasResponse) base.getData()).getCoins());
        }, throwable -> {
          if (view != null) view.onError(0, throwable.getMessage());
        }));
  }

  @Override public void onAttach(WalletContract.View view) {
    this.view = view;
  }

  @Override public void onDetach() {
    // Disposing cancels requests still in flight before the view reference is dropped.
    cd.clear();
    view = null;
  }
}
