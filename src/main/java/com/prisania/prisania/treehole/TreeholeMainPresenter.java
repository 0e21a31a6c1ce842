package com.prisania.prisania.treehole;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.TreeholeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the treehole main screen; it holds the view until onDetach clears it, so every
 * callback checks for null before touching it.
 */
public class TreeholeMainPresenter implements TreeholeMainContract.Presenter {
  public TreeholeMainContract.View view;
  public TreeholeService service;

  public TreeholeMainPresenter(TreeholeMainContract.View view) {
    this.view = view;
    service = APIClient.getInstance().createService(TreeholeService.class);
  }

  @Override
  public void getTagList() {
    // Fetched on the io scheduler and delivered on the main thread; an error shows through onError
    // with code 0 and the throwable's message.
    service.getTagList()
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          if (view != null) {
            view.showTagList(base.getData());
          }
        }, throwable -> {
          if (view != null) {
            view.onError(0, throwable.getMessage());
          }
        });
  }

  @Override
  public void onAttach(TreeholeMainContract.View view) {
    this.view = view;
  }

  @Override
  public void onDetach() {
    // Clearing the view makes late network results a no-op instead of touching a destroyed screen.
    view = null;
  }
}
