/*
 * Defines the chat screen's view and presenter pair. The Presenter covers sending, history, voice
 * recording and playback, red packets, candy, moderation and forwarding, and the View receives
 * their outcomes. The send methods return a Message at once, while the void methods can report
 * back only through View callbacks such as showHistoryMsg or onOpenRedpFailure.
 */
package com.prisania.prisania.chat.user;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.Message;
import java.io.File;
import java.util.List;

public interface ChatContract {

	interface View extends BaseView {
	    void showHistoryMsg(List<Message> msgs);

	    void showSomeMsgFromDB(List<Message> msgs);

	    void getHistoryMsgFailure(String message);

	    void onError(int code);

	    void showDisplayName(Message message);

	    void showGroupInfo(Group group);

	    /**
	     * Hands back a File with a float duration, the same pair of types that sendVoiceMsg takes.
	     */
	    void onRecordResult(File file, float duration);

	    void onStartLoadVoice();

	    void onLoadVoiceComplete();

	    void onPlayVoiceComplete();

	    void onReadMessage();

	    void onShowRedpInfo(RedpResponse response);

	    void onOpenCandySuccess();

	    void onOpenRedpSuccess(RedpResponse response);

	    void onRedpInfoError(String message);

	    /**
	     * Unlike onRedpInfoError, a failed open carries an int code as well as the message.
	     */
	    void onOpenRedpFailure(int code, String message);

	    void showGifEmotion(List<EmotionPackage> result);

	    void onMessageFeatured(long id, boolean isFeatured);

	    /**
	     * There are two overloads, one taking a long messageId and one taking a String message, so the
	     * right one is chosen by the argument type.
	     */
	    void onDeleteMessageSuccess(long messageId);

	    void onDeleteMessageSuccess(String message);

	    void onDeleteMemberSuccess();

	    /**
	     * removed is true when the server deleted the reported message, so the view can take it off
	     * the list.
	     */
	    void onReportSuccess(Message message,boolean removed);
	}

	interface Presenter extends BasePresenter<ChatContract.View> {
	    void getGroupInfo(String groupId);

	    void getDisplayName(Message message);

	    Message sendTextMsg(String content, Message replyMessage, User mention);

	    Message sendImageMsg(File image);

	    Message sendFileMsg(File file);

	    Message resendMsg(Message failedMsg);

	    Message sendVoiceMsg(File voice, float duration);

	    void startRecord();

	    void cancelRecord();

	    void stopRecord();

	    void playVoice(String path);

	    void cancelSendMsg(Message message);

	    /**
	     * Both history loads start from a long offset, and getHistoryMsgWithLimit adds an int
	     * limit.
	     */
	    void getHistoryMsg(long offset);

	    void getHistoryMsgWithLimit(long offset,int limit);

	    void getSomeMsgFromDB(long offset);

	    void sentMsg(Message message);

	    void haveRead(long id);

	    void getRedPInfo(String redpId);

	    void openRedp(String redpId);

	    void openCandy(String candyId);

	    Message sendEmotionImageMsg(EmotionResource resource);

	    /**
	     * Takes the same id and flag pair that onMessageFeatured receives.
	     */
	    void setMessageFeatured(long id, boolean isFeatured);

	    void deleteMember(String groupId,String id);

	    /**
	     * Unlike the other deletes, this one is keyed by a circle and takes duration as a String.
	     */
	    void deleteMemberMessage(String circleId, String userId, String duration);

	    void deleteChannelMessage(long messageId);

	    void deleteMember24hMessage(String groupId,String id);

	    void forwardingFileMsg(String filePath);

	    void sendShareMsg(String shareId, String shareTitle, String shareUrl,String shareSummary,String sharePictureUrl);

	    void reportMessage(int type, Message message);

	    void getGifEmotion();

	    void sendTypingStatus(boolean isTyping);

	    /**
	     * Forwards several messages at once by their long ids, the same id type that haveRead and
	     * deleteChannelMessage use.
	     */
	    void sendForwardMessage(int type, long[] messageIds);
	}

}
