/*
 * Chat presenter for a channel's featured messages. It replaces ChatPresenter's history loading
 * with a paged network request and leaves most other chat actions inert. getHistoryMsg and
 * getHistoryMsgWithLimit both go through getMessagesFromNet_2, which parses messages on the io
 * thread and hands the page to showHistoryMsg or getHistoryMsgFailure on the main thread. The
 * send, record, typing, forwarding, member and read-state overrides do nothing or return null.
 * playVoice, openRedp, getRedPInfo, setMessageFeatured and onDetach defer to the superclass.
 */
package com.prisania.prisania.circle.channel;

import com.prisania.prisania.chat.user.ChatContract;
import com.prisania.prisania.chat.user.ChatPresenter;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class FeaturedChatPresenter extends ChatPresenter {
  /**
   * Sent as the first argument of every featured-message request.
   */
  public String circleId;
  /**
   * True from the moment a history request is sent until its success or error callback runs on the
   * main thread.
   */
  private boolean loadingHistory;

  public FeaturedChatPresenter(ChatContract.View view, ChatBase user, String circleId) {
    super(view, user);
    this.circleId = circleId;
  }

  @Override
  public void getHistoryMsg(long firstMessageTime) {
    // Uses a page size of 20 when no limit is given.
    getMessagesFromNet_2(firstMessageTime, 20);
  }

  @Override
  public void getHistoryMsgWithLimit(long firstMessageTime, int limit) {
    getMessagesFromNet_2(firstMessageTime, limit);
  }

  private void getMessagesFromNet_2(long firstMessageTime, int limit) {
    // Skips the request while the inherited observable field is set or a history request is
    // still running; this method only ever sets the observable field to null.
    if (observable != null || loadingHistory) {
      return;
    }
    loadingHistory = true;

    // A non-positive time sends no cursor: 0 gives null, while 42 becomes the string "42".
    String first = firstMessageTime > 0 ? String.valueOf(firstMessageTime) : null;
    service.getChannelFeaturedMessages(circleId, first, limit)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .doOnNext(result -> {
              // This runs in doOnNext before observeOn, so parseItems executes on the io thread
              // and the view gets already-parsed messages; a null or empty list skips the loop.
              List<Message> messages = result.getData().getMessages();
              if (messages != null && messages.size() > 0) {
                for (Message msg : messages) {
                  msg.parseItems();
                }
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
              // Both flags are reset in the success and error branches; leaving loadingHistory set
              // would block every later history load.
              observable = null;
              loadingHistory = false;
              if (null != view) {
                // The list is passed on as returned, so the view may receive null when the
                // response holds no messages.
                view.showHistoryMsg(result.getData().getMessages());
              }
            }, e -> {
              observable = null;
              loadingHistory = false;
              if (null != view) {
                view.getHistoryMsgFailure(e.getMessage());
              }
            });
  }

  @Override
  public void cancelSendMsg(Message message) {

  }

  @Override
  public Message sendTextMsg(final String text, Message replyMsg, User toUser) {
    return null;
  }

  @Override
  public Message sendImageMsg(File imageFile) {
    return null;
  }

  @Override
  public Message sendVoiceMsg(File voiceFile, float duration) {
    return null;
  }

  @Override
  public Message sendFileMsg(File file) {
    return null;
  }

  @Override
  public void playVoice(String voiceUrl) {
    super.playVoice(voiceUrl);
  }

  @Override
  public void startRecord() {

  }

  @Override
  public void cancelRecord() {

  }

  @Override
  public void stopRecord() {

  }

  @Override
  public void getGifEmotion() {

  }

  @Override
  public Message sendEmotionImageMsg(EmotionResource emotion) {
    return null;
  }

  @Override
  public void openRedp(String redpId) {
    super.openRedp(redpId);
  }

  @Override
  public void openCandy(String candyId) {
  }

  @Override
  public void getRedPInfo(String redpId) {
    super.getRedPInfo(redpId);
  }

  @Override
  public void setMessageFeatured(long messageId, boolean featured) {
    super.setMessageFeatured(messageId, featured);
  }

  @Override
  public void sendTypingStatus(boolean typing) {

  }

  @Override
  public Message resendMsg(Message message) {
    return null;
  }

  @Override
  public void forwardingFileMsg(String fileUrl) {

  }

  @Override
  public void sendShareMsg(String shareId, String shareTitle, String shareUrl, String shareSummary, String sharePictureUrl) {

  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void getGroupInfo(String groupId) {

  }

  @Override
  public void deleteMember(final String circleId, String userId) {

  }

  @Override
  public void deleteMember24hMessage(final String circleId, final String userId) {

  }

  @Override
  public void sendForwardMessage(int type, long[] messagesIds) {

  }

  @Override
  public void getSomeMsgFromDB(long messageIds) {

  }

  @Override
  public void sentMsg(Message sendingMessage) {

  }

  @Override
  public void haveRead(long messageId) {

  }
}
