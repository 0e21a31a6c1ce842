package com.prisania.prisania.chat.user;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.event.BindRoomEvent;
import com.prisania.prisania.model.event.ChannelDeleteEvent;
import com.prisania.prisania.model.event.ChannelMsgEvent;
import com.prisania.prisania.model.event.ChannelUpdateEvent;
import com.prisania.prisania.model.event.ChatListEvent;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.event.CircleUpdateEvent;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.model.event.GroupMemberEvent;
import com.prisania.prisania.model.event.GroupMsgEvent;
import com.prisania.prisania.model.event.OTCMsgEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.event.TreeholeReadEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.event.UserMsgEvent;
import com.prisania.prisania.model.event.UserReadEvent;
import com.prisania.prisania.model.event.UserTypingEvent;
import com.prisania.prisania.model.event.WebsocketConnectEvent;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    // 聊天对象ID
    public String targetId;
    // 圈子ID
    public String circleId;
    // 聊天类型：0 用户，1 群聊，3 私密聊天，4 圈子频道，8 OTC订单
    public int type;
    public ChatContract.Presenter presenter;
    public User me;

    public TextView toolbarTitle;
    public TextView toolbarSubtitle;
    public TextView toolbarBack;
    public RelativeLayout toolbarContent;
    public CommonRVAdapter adapter;

    public String title;
    public long oldestMsgId = 0;
    public boolean isTyping = false;

    public long lastestReadMsgId;
    public ChatBase chat;
    public PopupWindow wssPopupWindow;
    public boolean online = false;

    public boolean activityReady = false;
    public boolean inMultiChoice = false;
    public int unreadCount;

    /**
     * Held as one field so the same instance can be passed to both postDelayed and
     * removeCallbacks; a new lambda each time could not be cancelled.
     */
    public Runnable delayStopTyping = this::stopTyping;

    public final void showWssTip(int status) {
        // activityReady guards showAtLocation from being called before the window is ready to show
        // a popup.
        if (!isFinishing() && activityReady) {
            View contentView;
            // One popup is reused between calls. dismissTip nulls it, so the next call builds a
            // new one.
            if (wssPopupWindow == null) {
                contentView = LayoutInflater.from(this).inflate(R.layout.popup_chat_wss, null);
                contentView.setBackground(ShapeDrawableUtils.createBorder(Color.WHITE, (int) Utils.dp2Pixels(this, 16)));
                wssPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) Utils.dp2Pixels(this, 32));
            } else {
                contentView = wssPopupWindow.getContentView();
            }

            TextView statusText = contentView.findViewById(R.id.status_text);
            ImageView statusIcon = contentView.findViewById(R.id.status_icon);
            ProgressBar progressBar = contentView.findViewById(R.id.processing);
            if (status == -1) { // 错误
                statusText.setTextColor(Color.parseColor("#EA4747"));
                statusText.setText(R.string.wss_connect_error);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_network_warn);
                progressBar.setVisibility(View.GONE);
            } else if (status == 1) { // 正在连接
                statusText.setTextColor(Color.parseColor("#444444"));
                statusText.setText(R.string.ws_connecting_text);
                statusIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else { // 连接成功
                statusText.setTextColor(Color.parseColor("#444444"));
                statusText.setText(R.string.wss_connected_text);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_network_tick);
                progressBar.setVisibility(View.GONE);
                // After a successful connection the tip stays up for 1 s. It is then dismissed if
                // the history has loaded (online), or switched to the loading tip while it is
                // still loading.
                toolbarTitle.postDelayed(() -> {
                    if (online) {
                        dismissTip();
                    } else {
                        showLoadingTip();
                    }
                }, 1000);
            }
            wssPopupWindow.setElevation(Utils.dp2Pixels(this, 10));
            // The offset depends on chat type: 46 dp for type 0 and 61 dp for all others, added
            // below the toolbar bottom.
            int y = (int) (type == 0 ? Utils.dp2Pixels(this, 46) : Utils.dp2Pixels(this, 61));
            wssPopupWindow.showAtLocation(toolbarContent, Gravity.TOP, 0, y + toolbarContent.getBottom());
        }
    }

    public final void dismissTip() {
        if (wssPopupWindow != null) {
            wssPopupWindow.dismiss();
            wssPopupWindow = null;
        }
    }

    public final void checkWss() {
        if (CCWebSocket.getInstance().isConnected()) {
            // While connected the tip is only dismissed once history has loaded. Otherwise the
            // loading tip stays visible.
            if (online) {
                dismissTip();
            }
        } else if (CCWebSocket.getInstance().isConnecting()) {
            showWssTip(1);
        } else {
            showWssTip(-1);
        }
    }

    public final void showLoadingTip() {
        if (!isFinishing() && !online && activityReady) {
            View contentView;
            if (wssPopupWindow == null) {
                contentView = LayoutInflater.from(this).inflate(R.layout.popup_chat_wss, null);
                contentView.setBackground(ShapeDrawableUtils.createBorder(Color.WHITE, (int) Utils.dp2Pixels(this, 16)));
                wssPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) Utils.dp2Pixels(this, 32));
            } else {
                contentView = wssPopupWindow.getContentView();
            }

            TextView statusText = contentView.findViewById(R.id.status_text);
            ImageView statusIcon = contentView.findViewById(R.id.status_icon);
            ProgressBar progressBar = contentView.findViewById(R.id.processing);
            statusText.setTextColor(Color.parseColor("#444444"));
            statusText.setText(R.string.updating_text);
            statusIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            wssPopupWindow.setElevation(Utils.dp2Pixels(this, 10));
            int y = (int) (type == 0 ? Utils.dp2Pixels(this, 46) : Utils.dp2Pixels(this, 61));
            wssPopupWindow.showAtLocation(toolbarContent, Gravity.TOP, 0, y + toolbarContent.getBottom());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketStateChanged(WebsocketConnectEvent event) {
        if (event.getStatus() == 1) {
            toolbarTitle.setText(R.string.ws_connecting_text);
            showWssTip(1);
        } else {
            toolbarTitle.setText(title);
            // Status 0 is connected. Unsent or missed messages may exist, so online is cleared and
            // history is reloaded from the newest page (id 0). The loading tip replaces the
            // success tip until online is set again.
            if (event.getStatus() == 0) {
                showWssTip(0);
                online = false;
                oldestMsgId = 0L;
                presenter.getHistoryMsg(0L);
            } else {
                showWssTip(-1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindRoomEvent(BindRoomEvent event) {
        if (type == 1) {
            presenter.getGroupInfo(chat.getGroup_id());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberDeleteEvent(GroupMemberEvent event) {
        if (type == 1) {
            toolbarSubtitle.setText(getString(R.string.group_member_count, chat.getMember_count()));
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onTreeholeMessageReceived(TreeholeMsgEvent event) {
        if (type != 3) return;
        Message message = event.getMessage();
        if (TextUtils.equals(message.getChat_id(), chat.getChat_id())) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            // Only item 0 is checked. A message already shown elsewhere in the list is not caught
            // here; only a repeat of item 0 is dropped. The instanceof check skips the Long time
            // headers.
            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);
        } else {
            // A message for another chat of this type only updates the unread badge. While
            // multi-choice mode is active the badge text is left unchanged and the count is still
            // kept.
            unreadCount++;
            if (!inMultiChoice) {
                toolbarBack.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onReadMessageReceived(TreeholeReadEvent event) {
        if (type != 3) return;
        Message message = event.getMessage();
        if (TextUtils.equals(message.getChat_id(), chat.getChat_id())) {
            List<Object> list = adapter.getData();

            int position = findMessageById(list, message.getMessage_id());
            int latestIndex = findMessageById(list, lastestReadMsgId);

            if (position >= 0) {
                Message msg = (Message) list.get(position);
                msg.setRead_time(message.getRead_time());

                lastestReadMsgId = msg.getMessage_id();

                // Only items between the newly read message and the previously latest read one are
                // refreshed, both ends included. Example: position 2 and latestIndex 5 give a
                // count of 4, so items 2 to 5. If the old read id is not found (-1) or sits at or
                // before position, every item from position to the end is refreshed.
                if (latestIndex > position) {
                    adapter.notifyItemRangeChanged(position, (latestIndex - position) + 1, message.getStatus());
                } else {
                    adapter.notifyItemRangeChanged(position, list.size() - position, message.getStatus());
                }
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onGroupMessageReceived(GroupMsgEvent event) {
        if (type != 1) return;

        Message message = event.getMessage();
        if (TextUtils.equals(message.getGroup_id(), targetId)) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);
        } else {
            unreadCount++;
            if (!inMultiChoice) {
                toolbarBack.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onChannelMessageReceived(ChannelMsgEvent event) {
        if (type != 4) return;

        Message message = event.getMessage();
        if (TextUtils.equals(message.getChannel_id(), targetId)) {
            event.setRead(true);

            List<Object> list = adapter.getData();
            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            // The display name is fetched asynchronously. showDisplayName later refreshes the row
            // by message id, because its position may have changed by then.
            presenter.getDisplayName(message);
            appendNewMessage(message);
        } else if (TextUtils.equals(message.getCircle_id(), circleId)) {
            event.setRead(true);
            chat.increaseUnreadCount();
            CircleChannel channel = ChatClient.getInstance().getCircleChannel(message.getChannel_id());
            if (channel != null) {
                channel.increaseUnreadCount();
            } else {
                newChannelCreated();
            }
            updateDrawer();
        } else {
            updateCircleDrawer();
        }
    }

    @Override
    public void showDisplayName(Message message) {
        List<Object> list = adapter.getData();
        int index = findMessageById(list, message.getMessage_id());
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onCircleDelete(CircleDeleteEvent event) {
        if (type == 4 && TextUtils.equals(event.getCircleId(), circleId)) {
            finish();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onChannelDelete(ChannelDeleteEvent event) {
        if (type != 4) return;

        // Runs for any deleted channel so the drawer reflects the removal, even when it is not the
        // open channel.
        onCircleUpdate();

        // When the open channel is deleted, the first non-empty channel group of the circle is
        // opened. If none is found, the screen closes.
        if (TextUtils.equals(event.getChannelId(), targetId)) {
            List<CircleChannelResponse> responses = ChatClient.getInstance().getCircleChannels(circleId);
            CircleChannel selectedChannel = null;
            for (CircleChannelResponse response : responses) {
                if (response.getChannels() != null && !response.getChannels().isEmpty()) {
                    selectedChannel = response.getChannels().get(0);
                    break;
                }
            }

            if (selectedChannel == null) {
                finish();
            } else {
                switchToChannel(selectedChannel);
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onCircleUpdate(CircleUpdateEvent event) {
        if (type == 4 && TextUtils.equals(event.getCircleId(), circleId)) {
            onCircleUpdate();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onChannelUpdated(ChannelUpdateEvent event) {
        if (type != 4) return;
        CircleChannel channel = event.getChannel();
        if (TextUtils.equals(channel.getCircle_id(), circleId)) {
            if (TextUtils.equals(channel.getChannel_id(), targetId)) {
                title = "# " + channel.getName();
                toolbarTitle.setText(title);
            }
            onCircleUpdate();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onOTCMessageReceived(OTCMsgEvent event) {
        if (type != 8) return;

        Message message = event.getMessage();
        if (TextUtils.equals(message.getOrder_no(), targetId) &&
                !TextUtils.equals(message.getUser_id(), me.getUser_id())) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onMessageReceived(UserMsgEvent event) {
        if (type != 0) return;

        Message message = event.getMessage();
        if (TextUtils.equals(message.getFrom_user_id(), targetId) || TextUtils.equals(message.getTo_user_id(), targetId)) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);

            // A new private chat may not have a chat id yet. It takes the one carried by the first
            // message received.
            if (TextUtils.isEmpty(chat.getChat_id())) {
                chat.setChat_id(message.getChat_id());
            }

            if (isTyping) {
                // Stops our typing status 3 s after a message arrives from the other side.
                // onUserTypingStatus cancels this with removeCallbacks when a typing update comes
                // in.
                toolbarTitle.postDelayed(delayStopTyping, 3000);
            }
        } else {
            unreadCount++;
            if (!inMultiChoice) {
                toolbarBack.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onReadMessageReceived(UserReadEvent event) {
        if (type != 0) return;

        Message message = event.getMessage();
        if (TextUtils.equals(message.getFrom_user_id(), targetId) || TextUtils.equals(message.getTo_user_id(), targetId)) {
            List<Object> list = adapter.getData();

            int position = findMessageById(list, message.getMessage_id());
            int latestIndex = findMessageById(list, lastestReadMsgId);

            if (position >= 0) {
                Message msg = (Message) list.get(position);
                msg.setRead_time(message.getRead_time());

                lastestReadMsgId = msg.getMessage_id();

                // Same range rule as the private-chat read handler: position 2 and latestIndex 5
                // refresh 4 items. A latestIndex of -1 or one at or before position refreshes from
                // position to the end of the list.
                if (latestIndex > position) {
                    adapter.notifyItemRangeChanged(position, (latestIndex - position) + 1, message.getStatus());
                } else {
                    adapter.notifyItemRangeChanged(position, list.size() - position, message.getStatus());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserTypingStatus(UserTypingEvent event) {
        if (type != 0) return;

        if (TextUtils.equals(event.getUid(), targetId)) {
            if (event.isTyping()) {
                toolbarTitle.setText(R.string.user_is_typing);
            } else {
                toolbarTitle.setText(title);
            }
            // A typing update from the other side cancels the pending delayed stop of our own
            // typing status.
            toolbarTitle.removeCallbacks(delayStopTyping);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChatEvent(UpdateChatEvent event) {
        if (type != 1) return;

        if (TextUtils.equals(chat.getUuid(), event.getChat().getUuid())) {
            toolbarSubtitle.setText(getString(R.string.group_member_count, chat.getMember_count()));
            if (!TextUtils.isEmpty(event.getChat().getName())) {
                title = event.getChat().getName();
                toolbarTitle.setText(title);
            }
        }
    }

    /**
     * Sticky, so a chat list posted before this activity registered is still delivered once. The
     * event is removed at the end so later subscribers do not receive this stale count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUnreadCount(ChatListEvent event) {
        // Type 3 keeps its own count from incoming messages. Types other than 0 and 1 fall through
        // with a total of 0.
        if (type == 3) return;

        int unreadCount = 0;

        if (type == 0) {
            for (ChatBase chat : event.getChats()) {
                // The current chat is left out, so the back button only counts unread messages
                // from other chats.
                if (!TextUtils.equals(chat.getChat_id(), this.chat.getChat_id())) {
                    unreadCount += chat.getUnread_count();
                }
            }
        } else if (type == 1) {
            for (ChatBase chat : event.getChats()) {
                if (!TextUtils.equals(chat.getGroup_id(), this.chat.getGroup_id())) {
                    unreadCount += chat.getUnread_count();
                }
            }
        }

        this.unreadCount = unreadCount;
        if (!inMultiChoice) {
            toolbarBack.setText(String.valueOf(unreadCount));
        }
        // Must stay after the count is applied. Otherwise this same event would be delivered again
        // when the next activity registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onUserDelete(FriendDeleteEvent event) {
        if (type == 0 && TextUtils.equals(event.getUid(), targetId)) {
            finish();
        }
    }

    public final void startTyping() {
        // Group chats (type 1) never send typing status. The flag keeps repeated calls from
        // resending it.
        if (!isTyping && type != 1) {
            isTyping = true;
            presenter.sendTypingStatus(true);
        }
    }

    public final void stopTyping() {
        if (isTyping) {
            isTyping = false;
            presenter.sendTypingStatus(false);
        }
    }

    @Override
    public void onDeleteMemberSuccess() {
        dismissProgress();
        Toast.makeText(this, getString(R.string.deleted_group_member), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDeleteMessageSuccess(String tip) {
        dismissProgress();
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();
        }

        // After a bulk delete, the history is reloaded from the start, but only if the socket is
        // connected. Otherwise the reload happens on reconnect.
        if (CCWebSocket.getInstance().isConnected()) {
            showLoadingTip();
            online = false;
            oldestMsgId = 0L;
            presenter.getHistoryMsg(0L);
        }
    }

    @Override
    public void onDeleteMessageSuccess(long messageId) {
        dismissProgress();
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();

        List<Object> list = adapter.getData();
        int index = findMessageById(list, messageId);
        if (index >= 0) {
            // The list mixes Message items with Long items used as time headers. A header directly
            // after the deleted message is removed only when the message also has a header (or the
            // list start) before it, so a header is never left with no messages under it. Example:
            // [Long, Msg(index 1), Long] with index 1 deleted removes index 2 first, then index 1.
            // The higher index goes first so that index still points at the message.
            int afterIndex = index + 1;
            // 判定前后是否都存在时间标题（时间格式）
            if (afterIndex < list.size() && list.get(afterIndex) instanceof Long) {
                if (index == 0 || list.get(index - 1) instanceof Long) {
                    adapter.remove(afterIndex);
                }
            }

            adapter.remove(index);
        }
    }

    @Override
    public void onDeleteGroupMessageSuccess(String tip) {
        dismissProgress();
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();

        // Same reload as onDeleteMessageSuccess(String), only when connected.
        if (CCWebSocket.getInstance().isConnected()) {
            showLoadingTip();
            online = false;
            oldestMsgId = 0L;
            presenter.getHistoryMsg(0L);
        }
    }
}
