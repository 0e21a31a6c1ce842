package com.prisania.prisania.chat.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.group.CandyOpenDialog;
import com.prisania.prisania.chat.redpackage.RedpGroupInfoActivity;
import com.prisania.prisania.chat.redpackage.RedpInfoActivity;
import com.prisania.prisania.chat.redpackage.RedpOpenDialog;
import com.prisania.prisania.common.TextActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.event.SentMsgErrorEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.GroupMessage;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChat1Presenter;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    public CommonRVAdapter adapter;
    public Animatable animatable;
    public SimpleDraweeView animatingView;
    public ChatBase chat;
    public ChatFrameLayout content;
    public float duration;
    public ChatEditText inputText;
    public boolean linkifyFlag;
    public LinearLayoutManager llm;
    public ProgressBar loadingView;
    public User me;
    public int playTime;
    public TextView playingView;
    public int pos;
    public ChatContract.Presenter presenter;
    public Message redpMsg;
    public RedpOpenDialog redpOpenDialog;
    public int redpType;
    public User redpUser;
    public TextView toolbarSubtitle;
    public TreeholeChatContract.Presenter treeholePresenter;
    public int type;
    public int spanColor = Color.parseColor("#888888");
    public long oldestMsgId = 0L;
    public long jumpingMsgId = 0L;
    public boolean online = false;
    public boolean loadFinish = false;
    public boolean isMessageLoading = false;
    public Message replyMsg = null;
    public User replyUser = null;
    public HashMap<ForegroundColorSpan, String> atMap = new HashMap<>();
    public List<Message> holdMessage = new ArrayList<>();
    public boolean recording = false;

    public final void showDeleteConfirmDialog() {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.treehole_delete_chat_confirm)
                , getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                if (treeholePresenter == null) {
                    treeholePresenter = new TreeholeChat1Presenter(ChatActivity.this);
                }
                treeholePresenter.deleteChat(chat.getChat_id());
                showProgress(null);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showChatInfo(TreeholeChatResponse response) {
        adapter.append(new Object[]{response}, false);
    }

    @Override
    public void onDeleteSuccess() {
        dismissProgress();
        finish();
    }

    @Override
    public void onDeleteError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    public void onInputVoiceClicked() {
        toggleVoicePanel();
    }

    public void onInputSendClicked() {
        String text = inputText.getText().toString();
        if (text.length() > 0) {
            // Mentions are encoded only for type 1 chats, and only when at least one mention was
            // inserted. Otherwise the raw text is sent unchanged.
            if (atMap.size() > 0 && type == 1) {
                StringBuilder sb = new StringBuilder();
                Editable mEditable = inputText.getText();
                ForegroundColorSpan[] spans = mEditable.getSpans(0, mEditable.length(), ForegroundColorSpan.class);
                // Spans are sorted by their start offset because getSpans gives no guaranteed
                // order, and the rebuild loop below walks the text left to right. Out-of-order
                // spans would fail the editSelectStart < spanStart check and be left out.
                Arrays.sort(spans, (o1, o2) ->
                        mEditable.getSpanStart(o1) - mEditable.getSpanStart(o2));
                int editSelectStart = 0;
                for (ForegroundColorSpan span : spans) {
                    int spanStart = mEditable.getSpanStart(span);
                    int spanEnd = mEditable.getSpanEnd(span);
                    // A mention span must start after the text already copied and cover at least
                    // two characters, the "@" plus one of the name. Spans that were cut down or
                    // removed by editing are skipped and stay as plain text.
                    if (spanStart >= 0 && spanEnd >= 0 && editSelectStart < spanStart && spanStart + 1 < spanEnd && spanEnd <= mEditable.length()) {
                        sb.append(mEditable.subSequence(editSelectStart, spanStart));
                        // The leading "@" is dropped, and the rest of the span is sent as the
                        // display name, wrapped in brackets with the user id. For example, a span
                        // over "@bob" gives "[" + buildAtString(id, "bob") + "]".
                        sb.append("[").append(buildAtString(atMap.get(span), mEditable.subSequence(spanStart + 1, spanEnd).toString())).append("]");
                        editSelectStart = spanEnd;
                    }
                }
                if (editSelectStart < mEditable.length()) {
                    sb.append(mEditable.subSequence(editSelectStart, mEditable.length()));
                }
                text = sb.toString();
                // The mention map is cleared only on this path. Spans created in a chat whose type
                // is not 1 stay in the map.
                atMap.clear();
            }
            // The text is trimmed only after the mentions are rebuilt, because every span offset
            // above refers to the untrimmed Editable.
            Message msg = presenter.sendTextMsg(text.trim(), replyMsg, replyUser);
            appendNewMessage(msg);
            stopTyping();
            inputText.setText(null);
            dismissReplyView();
        }
    }

    /**
     * This builds a JSON object of type, to_user_id and display_name, then Base64-encodes it with
     * NO_WRAP. NO_WRAP keeps the token on one line inside the message text.
     */
    public final String buildAtString(String id, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "at");
        params.put("to_user_id", id);
        params.put("display_name", name);
        JSONObject object = new JSONObject(params);
        String stringMsg = object.toString();
        return Base64.encodeToString(stringMsg.getBytes(), Base64.NO_WRAP);
    }

    public void appendAtString(String id, String name, boolean deleteAt) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            SpannableString spannableString = new SpannableString(String.format("@%s ", name));
            ForegroundColorSpan span = new ForegroundColorSpan(spanColor);
            // The span stops one character short, so the trailing space is not coloured. Text
            // typed after the mention therefore does not take on the span.
            spannableString.setSpan(span, 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Editable mEditable = inputText.getText();
            int selectStart = inputText.getSelectionStart();
            // A selection start of -1 means the field has no cursor, so the mention is appended at
            // the end.
            if (selectStart == -1) {
                mEditable.append(spannableString);
            } else {
                // When deleteAt is set, the "@" just before the cursor is removed and the mention
                // is inserted in its place, so the name does not show two "@" signs.
                if (deleteAt) {
                    selectStart--;
                    mEditable.delete(selectStart, selectStart + 1);
                    mEditable.insert(selectStart, spannableString);
                } else {
                    mEditable.insert(selectStart, spannableString);
                }
            }
            inputText.requestFocus();
            // The span object itself is the map key. This lets onInputSendClicked match each span
            // still in the text back to the user id it belongs to.
            atMap.put(span, id);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onError(int errorNo, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Error -1000 also shows a dialog, in addition to the toast.
        if (errorNo == -1000) {
            CommonAlertDialog.getInstance(null, getString(R.string.free_call_over), getString(R.string.ok_ok), null)
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onError(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordResult(File file, float duration) {
        // Recordings shorter than one second are dropped and never sent.
        if (duration >= 1) {
            appendNewMessage(presenter.sendVoiceMsg(file, duration));
        }
        if (recording) {
            dismissRecordingProcess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onSendSuccess(SentMsgEvent event) {
        Message localMessage = event.getLocalMessage();
        Message actualMessage = event.getMessage();
        // The event bus sends every sent-message event to this screen, so messages from other
        // chats are ignored here.
        if (!isMessageBelongChat(actualMessage)) {
            return;
        }
        // With no local message, the message was not sent from this screen. It is appended as new,
        // and for types 0, 1 and 4 it is also passed to the presenter first.
        if (localMessage == null) {
            if (type == 0 || type == 1 || type == 4) {
                presenter.sentMsg(actualMessage);
                appendNewMessage(actualMessage);
            } else if (type == 3) {
                dismissProgress();
                appendNewMessage(actualMessage);
            }
        } else {
            String uuid = localMessage.getUuid();
            List<Object> data = adapter.getData();
            // A local echo is found by uuid and updated in place with the server id, and its
            // status is set to 0.
            int position = findMessage(data, uuid);
            if (position >= 0) {
                Message msg = (Message) data.get(position);
                msg.setMessage_id(actualMessage.getMessage_id());
                msg.setStatus(0);
                adapter.notifyItemChanged(position, actualMessage.getStatus());
            }
            // While the history is still loading from the database, the confirmed message is held
            // back so that showHistoryMsg can merge it after the adapter is cleared.
            if (!online) {
                holdMessage.add(event.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onSendFailure(SentMsgErrorEvent event) {
        String uuid = event.getMessage().getUuid();
        List<Object> data = adapter.getData();
        int position = findMessage(data, uuid);
        if (position >= 0) {
            Message msg = (Message) data.get(position);
            msg.setStatus(-1);
            adapter.notifyItemChanged(position, msg.getStatus());
        }
    }

    @Override
    public void showSomeMsgFromDB(List<Message> list) {
        // Database results are shown only until the first online history arrives. After that they
        // would mix with server data.
        if (!online) {
            appendHistoryMsg(list);
        }
    }

    @Override
    public void showHistoryMsg(List<Message> data) {
        // The first online result replaces whatever was loaded from the database, and only that
        // first result does so.
        if (!online) {
            adapter.clear();
        }
        online = true;
        isMessageLoading = false;
        if (CCWebSocket.getInstance().isConnected()) {
            dismissTip();
        }

        if (adapter.size() == 0) {
            // An empty result counts as empty, and so does a single system message unless that
            // message is of the "candy" type.
            if (data == null || data.isEmpty() || (data.size() == 1 && !TextUtils.isEmpty(data.get(0).getSystem_message_type())
                    && !TextUtils.equals(data.get(0).getSystem_message_type(), "candy"))) {
                addEmptyView();
            } else {
                removeEmptyView();
            }
            if (holdMessage.size() > 0) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                // Held messages are added at index 0 unless their id is already present. Since the
                // list runs newest first, they end up at the newest end.
                for (Message msg : holdMessage) {
                    if (!containMessage(data, msg)) {
                        data.add(0, msg);
                    }
                }
                holdMessage.clear();
            }
        }

        appendHistoryMsg(data);

        // If the reply target being jumped to is not in the loaded page, the jump is dropped and
        // the user is told the message is too old.
        if (jumpingMsgId > 0) {
            int position = findMessageById(adapter.getData(), jumpingMsgId);
            if (position >= 0) {
                // The offset of half the content height puts the target message roughly in the
                // middle of the view.
                llm.scrollToPositionWithOffset(position, content.getHeight() / 2);
                adapter.notifyItemChanged(position);
            } else {
                jumpingMsgId = 0;
                Toast.makeText(this, "The reply message is too old", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final boolean containMessage(List<Message> data, Message message) {
        for (Message msg : data) {
            if (message.getMessage_id() == msg.getMessage_id()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The data list must run newest first. The last element is the oldest, and its id becomes the
     * cursor for the next page.
     */
    public final void appendHistoryMsg(List<Message> data) {
        loadFinish = false;
        if (data != null && data.size() > 0) {
            List<Object> temp = new ArrayList<>();
            Message lastMessage = data.get(data.size() - 1);
            oldestMsgId = lastMessage.getMessage_id();
            temp.add(lastMessage.getCreateTimeMillis());
            temp.add(lastMessage);

            for (int i = data.size() - 2; i >= 0; i--) {
                // A timestamp header is added whenever a message is more than five minutes (300000
                // ms) newer than the last header. For example, messages at 0, 2 and 7 minutes give
                // headers before the 0-minute and 7-minute messages.
                if (data.get(i).getCreateTimeMillis() - lastMessage.getCreateTimeMillis() > 5 * 60 * 1000) {
                    lastMessage = data.get(i);
                    temp.add(lastMessage.getCreateTimeMillis());
                }
                temp.add(data.get(i));
            }
            // temp is built oldest first with each header ahead of its group. It is then reversed,
            // so a header ends up after its messages in newest-first order.
            Collections.reverse(temp);
            // A page of fewer than 10 messages is taken as the end of the history, and the
            // load-more footer is turned off.
            if (data.size() < 10) {
                // no more message
                adapter.append(temp.toArray(), false);
                loadFinish = true;
            } else {
                adapter.append(temp.toArray(), true);
            }
        } else {
            // no more message
            adapter.append(null, false);
            loadFinish = true;
        }
        // Once a type 3 chat has no more online history, its chat info is fetched and added after
        // the messages.
        if (online && type == 3 && loadFinish) {
            if (treeholePresenter == null) {
                treeholePresenter = new TreeholeChat1Presenter(this);
            }
            treeholePresenter.getChatInfo(chat.getChat_id());
            adapter.showLoadingView();
        }
    }

    @Override
    public void getHistoryMsgFailure(String msg) {
        isMessageLoading = false;
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        if (CCWebSocket.getInstance().isConnected()) {
            dismissTip();
        }
        if (online) {
            jumpingMsgId = 0;
            adapter.showLoadingFailure(msg);
        }
    }

    @Override
    public void onPlayVoiceComplete() {
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
            // Setting the controller to itself resets the animated drawable back to its first
            // frame.
            animatingView.setController(animatingView.getController());
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView = null;
        }
        if (playingView != null) {
            playingView.removeCallbacks(playTimeRunnable);
            int time = Math.round(duration);
            // The seconds are formatted as mm:ss. For example, 75 seconds gives "01:15". Hours are
            // dropped by the % 3600.
            playingView.setText(String.format("%02d:%02d", (time % 3600) / 60, time % 60));
        }
    }

    @Override
    public void onStartLoadVoice() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadVoiceComplete() {
        if (animatable != null) {
            animatable.start();
            playTime = 0;
            playingView.setText(String.format("%02d:%02d", (playTime % 3600) / 60, playTime % 60));
            playingView.postDelayed(playTimeRunnable, 1000);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView = null;
        }
    }

    @Override
    public void onOpenCandySuccess() {
        dismissProgress();
        // Only candy messages, which have a cid, are marked opened here, and they are stored as
        // group messages.
        if (!TextUtils.isEmpty(redpMsg.getCid())) {
            CandyOpenDialog.getInstance(redpMsg.getCandy_title(), redpMsg.getAmount(), redpMsg.getCoin())
                    .show(getSupportFragmentManager(), null);
            redpMsg.setOpened(true);
            ChatClient.getInstance().putGroupMessage(new GroupMessage(redpMsg));
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onOpenRedpSuccess(RedpResponse data) {
        dismissProgress();
        RedpInfo hongbao = data.getHongbao();
        hongbao.setUser(redpUser);
        if (TextUtils.equals(hongbao.getType(), "user")) {
            Intent i = new Intent(this, RedpInfoActivity.class);
            i.putExtra("hongbao", hongbao);
            startActivity(i);
        } else {
            Intent i = new Intent(this, RedpGroupInfoActivity.class);
            i.putExtra("hongbao", hongbao);
            startActivity(i);
        }
        if (redpOpenDialog != null) {
            redpOpenDialog.dismissAllowingStateLoss();
            redpOpenDialog = null;
        }
        // The message is marked opened only if the response is for the same red packet as the
        // tapped message. pos must still point to that message.
        if (TextUtils.equals(redpMsg.getHongbao_id(), hongbao.getHongbao_id())) {
            redpMsg.setOpened(true);
            if (type == 0) {
                ChatClient.getInstance().putMessage(redpMsg);
            } else {
                ChatClient.getInstance().putGroupMessage(new GroupMessage(redpMsg));
            }
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onOpenRedpFailure(int errorCode, String msg) {
        dismissProgress();
        if (errorCode == 10 && redpOpenDialog != null) {
            redpOpenDialog.showOutView();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShowRedpInfo(RedpResponse data) {
        dismissProgress();
        RedpInfo redp = data.getHongbao();
        redpUser = redp.getUser();
        // expire_time is in seconds, so it is scaled to milliseconds before being compared.
        boolean expired = System.currentTimeMillis() > redp.getExpire_time() * 1000L;
        if (type == 0) {
            // In one-to-one chats, the sender also goes straight to the details instead of getting
            // the open dialog.
            if (redp.isIs_opened_by_me() || TextUtils.equals(me.getUser_id(), redp.getUser_id())) {
                Intent i = new Intent(this, RedpInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
                return;
            }
        } else {
            if (redp.isIs_opened_by_me()) {
                Intent i = new Intent(this, RedpGroupInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
                return;
            }
        }


        redpOpenDialog = new RedpOpenDialog();
        redpOpenDialog.setHongbaoId(redp.getHongbao_id());
        redpOpenDialog.setRedpType(redpType);
        if (type == 0) {
            redpOpenDialog.setTargetAvatr(redp.getUser().getAvatar_url());
            redpOpenDialog.setTargetName(redp.getUser().getDisplayName());
        } else {
            Uri uri = UriUtil.getUriForResourceId(R.mipmap.ic_redp_open_default);
            redpOpenDialog.setTargetAvatr(uri.toString());
            redpOpenDialog.setTargetName(redp.getUser().getDisplayName());
            redpOpenDialog.setTip(getString(R.string.redp_send_text));
        }
        // The packet can be opened only while it has not expired and fewer than quantity have
        // opened it. Otherwise the dialog shows it as out.
        if (!expired && redp.getOpen_num() < redp.getQuantity()) {
            redpOpenDialog.setText(redp.getRemark());
        } else {
            redpOpenDialog.setExpired(expired);
            redpOpenDialog.setOut(true);
        }
        redpOpenDialog.setOnShowClickListener(v -> {
            if (type == 0) {
                Intent i = new Intent(this, RedpInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
            } else {
                Intent i = new Intent(this, RedpGroupInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
            }
        });
        redpOpenDialog.setOnOpenClickListener(v -> {
            showProgress(getString(R.string.loading));
            presenter.openRedp(redp.getHongbao_id());
        });
        redpOpenDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onRedpInfoError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void showGroupInfo(Group group) {
        // This is also an event bus subscriber, so updates for other groups or for non-group chats
        // are ignored.
        if (type == 1 && TextUtils.equals(chat.getGroup_id(), group.getGroup_id())) {
            View pinedMessageLayout = findViewById(R.id.pined_message_layout);
            TextView pinedMessageTV = findViewById(R.id.pined_message);
            boolean refresh = false;
            chat.setMember_count(group.getMember_count());
            chat.setClick_url_in_big_group(TextUtils.equals("1", group.getClick_url_in_big_group()) ? 1 : 0);
            toolbarSubtitle.setText(getString(R.string.group_member_count, group.getMember_count()));
            if (!TextUtils.isEmpty(group.getIntro())) {
                pinedMessageLayout.setVisibility(View.VISIBLE);
                pinedMessageTV.setText(group.getIntro());
                pinedMessageLayout.findViewById(R.id.close).setOnClickListener((v) -> pinedMessageLayout.setVisibility(View.GONE));
                pinedMessageLayout.setOnClickListener((v) -> {
                    Intent i = new Intent(ChatActivity.this, TextActivity.class);
                    i.putExtra("text", group.getIntro());
                    i.putExtra("type", 1);
                    startActivity(i);
                });
            }
            if (group.getAdmin_user() != null && !TextUtils.equals(chat.getAdmin_user_id(), group.getAdmin_user().getUser_id())) {
                chat.setAdmin_user_id(group.getAdmin_user().getUser_id());
                refresh = true;
            }
            // Link clicking is switched only for groups with more than 50 members. The whole list
            // is redrawn only when the admin or this flag actually changes.
            if (chat.getMember_count() > 50 && linkifyFlag != (TextUtils.equals("1", group.getClick_url_in_big_group()))) {
                linkifyFlag = !linkifyFlag;
                refresh = true;
            }
            if (refresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
