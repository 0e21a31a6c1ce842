package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeDeleteChatEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.TreeholeMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for one treehole chat; results go to the view only while it is attached.
 */
public class TreeholeChatInfoPresenter implements TreeholeChatContract.Presenter {
  public TreeholeChatContract.View view;
  public TreeholeService service;

  public TreeholeChatInfoPresenter(TreeholeChatContract.View view) {
    this.view = view;
    this.service = APIClient.getInstance().createService(TreeholeService.class);
  }

  @Override
  public void getChatInfo(String chatId) {
    service.getChatPostInfo(chatId)
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          if (view != null) {
            view.showChatInfo(base.getData());
          }
        }, throwable -> {
          if (view != null) {
            view.onError(0, throwable.getMessage());
          }
        });
  }

  @Override
  public void deleteChat(String chatId) {
    service.deleteChat(chatId)
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          if (view != null) {
            view.onDeleteSuccess();
          }
          // Local cleanup and the event run even when the view is already detached, so other
          // screens, such as the chat list, still drop the chat.
          ChatClient.getInstance().removeAllTreehole(chatId);
          // The list activity listens for this event and removes the matching row.
          EventBus.getDefault().post(new TreeholeDeleteChatEvent(chatId));
        }, throwable -> {
          if (view != null) {
            view.onDeleteError(throwable.getMessage());
          }
        });
  }

  @Override
  public void addPrisaniaFriend(String chatId) {
    service.addPrisaniaFriend(chatId, "add_friend_request")
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {

          // Runs without a view check, because nothing here touches the view; the message is
          // posted as a sent-message event and stored locally.
          Message message = base.getData();
          // The items are parsed before posting, so subscribers receive a message that is already
          // parsed.
          message.parseItems();
          // Type 3 is passed as it stands.
          EventBus.getDefault().post(new SentMsgEvent(3, message, null));
          ChatClient.getInstance().putTreeholeMessage(new TreeholeMessage(message));
        }, throwable -> {
          if (view != null) {
            view.onError(0, throwable.getMessage());
          }
        });
  }

  @Override
  public void onAttach(TreeholeChatContract.View view) {
    this.view = view;
  }

  @Override
  public void onDetach() {
    view = null;
  }
}
