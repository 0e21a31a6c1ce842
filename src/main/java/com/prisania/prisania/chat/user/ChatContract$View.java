package com.prisania.prisania.chat.user;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.im.bean.Message;

import java.io.File;
import java.util.List;

/**
 * View side of the chat screen; the presenter reports results and failures here.
 */
public interface ChatContract$View extends BaseView {
    void showHistoryMsg(List<Message> msgs);

    void showSomeMsgFromDB(List<Message> msgs);

    void getHistoryMsgFailure(String message);

    void onError(int code);

    void showDisplayName(Message message);

    void showGroupInfo(Group group);

    void onRecordResult(File file, float duration);

    void onStartLoadVoice();

    void onLoadVoiceComplete();

    void onPlayVoiceComplete();

    void onReadMessage();

    void onShowRedpInfo(RedpResponse response);

    void onOpenCandySuccess();

    void onOpenRedpSuccess(RedpResponse response);

    void onRedpInfoError(String message);

    void onOpenRedpFailure(int code, String message);

    void showGifEmotion(List<EmotionPackage> result);

    void onMessageFeatured(long id, boolean isFeatured);

    /**
     * There are two overloads, one taking a long index and one taking a String id, so the right
     * one is chosen by the argument type.
     */
    void onDeleteMessageSuccess(long index);

    void onDeleteMessageSuccess(String id);

    void onDeleteMemberSuccess();

    /**
     * isShowDilog lets the caller decide whether a confirmation dialog should be shown after a
     * report.
     */
    void onReportSuccess(Message repportMessage,boolean isShowDilog);
}
