package com.prisania.prisania.main.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.ChatDeleteEvent;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.model.event.GroupDeletedEvent;
import com.prisania.prisania.model.event.PinEvent;
import com.prisania.prisania.model.event.UpdateChatListEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.treehole.chat.TreeholeChatListActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists one kind of conversation, chosen by the "type" intent extra. The list is kept sorted with
 * pinned chats first, then newest last message first. chatMap and indexMap must always match
 * chats: one by uuid, one by adapter position.
 */
public class ChatListActivity extends BaseActivity implements ChannelContract.View {

    public TextView toolbarTitle;

    public RecyclerView recyclerView;

    public String type;
    /**
     * Holds Object so it can be passed to the adapter's setData. Every entry is still a ChatBase
     * and is cast on read.
     */
    public List<Object> chats;
    public HashMap<String, ChatBase> chatMap = new HashMap<>();
    /**
     * Maps a uuid to its position in chats. It goes stale after any insert, remove or move, so
     * each of those paths rewrites it.
     */
    public HashMap<String, Integer> indexMap = new HashMap<>();
    public User me;

    public CommonRVAdapter adapter;
    public final int color_divier, color_pin_divier;

    public ChannelContract.Presenter channelPresenter;

    public ChatListActivity() {
        me = DataCenter.getInstance().getUser();
        color_divier = Color.parseColor("#E5E5E5");
        color_pin_divier = Color.parseColor("#E0E0E0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (channelPresenter != null) {
            channelPresenter.onDetach();
        }
    }

    @Override
    public int getNavigationColor() {
        return Color.parseColor("#F2F2F2");
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);

        // An extra of 1 means group and 5 means circle. Any other value, including a missing
        // extra, falls back to the user list.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            this.type = "group";
            toolbarTitle.setText(R.string.group_chat_title);
        } else if (type == 5) {
            this.type = "circle";
            toolbarTitle.setText(R.string.title_community);
        } else {
            this.type = "user";
            toolbarTitle.setText(R.string.title_chat);
        }

        chats = new ArrayList<>();
        List<ChatBase> list = new ArrayList<>(ChatClient.getInstance().getChats().values());
        for (ChatBase chat : list) {
            // Keeps only chats whose type string equals the chosen list type.
            if (!TextUtils.equals(chat.getType(), this.type)) continue;
            chats.add(chat);
            chatMap.put(chat.getUuid(), chat);
        }

        // Tests the raw extra, not this.type, so the treehole entry joins only when the extra is
        // 0. Other values that fall back to "user" do not get it.
        if (type == 0) {
            ChatBase treehole = ChatClient.getInstance().getChat("treehole");
            if (treehole != null) {
                chats.add(treehole);
                chatMap.put(treehole.getUuid(), treehole);
            }
        }

        // Pinned chats come before unpinned ones. Within each group, a larger last_message_time
        // sorts first. findNewIndex relies on this order.
        Collections.sort(chats, (o1, o2) -> {
            ChatBase chat1 = (ChatBase) o1;
            ChatBase chat2 = (ChatBase) o2;
            if (chat1.isIs_pin() && !chat2.isIs_pin()) return -1;
            if (!chat1.isIs_pin() && chat2.isIs_pin()) return 1;
            return Long.compare(chat2.getLast_message_time(), chat1.getLast_message_time());
        });
        // Builds indexMap only after sorting, so the positions are final.
        updateChatRecordIndex();

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(ChatBase.class, R.layout.item_chat, ChatVH::new);
        builder.setEmptyViewEnabled(true);
        // The empty view shows while chats is empty. onNewChat depends on this for its first
        // insert.
        builder.setEmptyView(R.layout.item_empty_chat, CommonViewHolder::new);
        builder.setData(chats);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Registers last, so no event arrives before chats, the maps and the adapter exist.
        EventBus.getDefault().register(this);
    }

    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUpdated(UpdateChatListEvent event) {
        ChatBase update = event.getChat();
        // Treehole updates pass only into the "user" list, because that is the only list that
        // holds the treehole entry. All other mismatched types are ignored.
        if (!TextUtils.equals(update.getType(), type) && !(TextUtils.equals(update.getType(), "treehole") && TextUtils.equals(type, "user")))
            return;

        if (event.isCancelPin()) {
            onCancelPinChat(update);
        } else if (chatMap.containsKey(update.getUuid())) {
            // findNewIndex scans the list while the chat is still in its old slot. It returns
            // chats.size() when no slot qualifies, which is sent to onNewChat.
            int oldIndex = indexMap.get(update.getUuid());
            int newIndex = findNewIndex(update);
            if (newIndex >= chats.size()) {
                onNewChat(update);
            } else {
                notifyItemMoved(update, oldIndex, newIndex);
            }
        } else {
            onNewChat(update);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDeleteEvent(GroupDeletedEvent event) {
        if (!TextUtils.equals(type, "group")) return;

        // The lookup builds its key as the list type plus the group id. It only finds chats whose
        // uuid has that form.
        if (chatMap.containsKey(type + event.getGid())) {
            int index = indexMap.get(type + event.getGid());
            // Passes an int, so List.remove(int) removes by position, not by object.
            chats.remove(index);
            chatMap.remove(type + event.getGid());
            adapter.notifyItemRemoved(index);
            // Removing an entry shifts every later position down by one, so the whole map is
            // rebuilt.
            updateChatRecordIndex();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDelete(FriendDeleteEvent event) {
        if (!TextUtils.equals(type, "user")) return;

        if (chatMap.containsKey(type + event.getUid())) {
            int index = indexMap.get(type + event.getUid());
            chats.remove(index);
            chatMap.remove(type + event.getUid());
            adapter.notifyItemRemoved(index);
            updateChatRecordIndex();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleDelete(CircleDeleteEvent event) {
        if (!TextUtils.equals(type, "circle")) return;

        if (chatMap.containsKey(type + event.getCircleId())) {
            int index = indexMap.get(type + event.getCircleId());
            chats.remove(index);
            chatMap.remove(type + event.getCircleId());
            adapter.notifyItemRemoved(index);
            updateChatRecordIndex();
        }
    }

    /**
     * Moves a chat that was just unpinned. It goes before the first unpinned chat, other than
     * itself, whose last message is not newer.
     */
    public final void onCancelPinChat(ChatBase chat) {
        long time = chat.getLast_message_time();
        int oldIndex = indexMap.get(chat.getUuid());
        int newIndex;
        for (newIndex = 0; newIndex < chats.size(); newIndex++) {
            ChatBase base = (ChatBase) chats.get(newIndex);
            if (!base.isIs_pin() && base != chat && time >= base.getLast_message_time()) {
                break;
            }
        }
        // the chat leaves its own slot, so the target sits one before the found position
        newIndex--;
        notifyItemMoved(chat, oldIndex, newIndex);
    }

    /**
     * Writes every current position. Keys for removed chats are left in the map, but lookups are
     * guarded by chatMap.
     */
    public final void updateChatRecordIndex() {
        for (int i = 0; i < chats.size(); i++) {
            indexMap.put(((ChatBase) chats.get(i)).getUuid(), i);
        }
    }

    /**
     * Returns the first position that keeps the sort order. For a pinned chat, that is the first
     * unpinned entry or the first pinned entry that is not newer. For an unpinned chat, pinned
     * entries are skipped. Equal times place the chat ahead of the entry already there.
     */
    public final int findNewIndex(ChatBase chat) {
        long time = chat.getLast_message_time();
        int i = 0;
        for (; i < chats.size(); i++) {
            ChatBase base = (ChatBase) chats.get(i);
            if (chat.isIs_pin() && !base.isIs_pin()) {
                break;
            }
            if (chat.isIs_pin() == base.isIs_pin() && time >= base.getLast_message_time()) {
                break;
            }
        }
        return i;
    }

    /**
     * Sends a change payload so the row takes the partial-bind path, then moves the data and the
     * row.
     */
    public final void notifyItemMoved(ChatBase chat, int oldIndex, int newIndex) {
        adapter.notifyItemChanged(oldIndex, chat);
        if (oldIndex != newIndex) {
            if (oldIndex > newIndex) {
                // Rotating the slice by 1 moves the item at oldIndex to newIndex and shifts the
                // items between down by one. For example, with [A,B,C,D], old 3 and new 1, the
                // slice [B,C,D] becomes [D,B,C], giving [A,D,B,C]. Only positions inside the slice
                // change, so only they are rewritten.
                Collections.rotate(chats.subList(newIndex, oldIndex + 1), 1);
                for (int i = newIndex; i <= oldIndex; i++) {
                    indexMap.put(((ChatBase) chats.get(i)).getUuid(), i);
                }
            } else {
                // Rotating by -1 is the reverse: the item at oldIndex goes to newIndex and the
                // items between shift up by one.
                Collections.rotate(chats.subList(oldIndex, newIndex + 1), -1);
                for (int i = oldIndex; i <= newIndex; i++) {
                    indexMap.put(((ChatBase) chats.get(i)).getUuid(), i);
                }
            }
            adapter.notifyItemMoved(oldIndex, newIndex);
        }
    }

    public final void onNewChat(ChatBase chat) {
        // Records this before the add. The first real row replaces the empty view, so an insert
        // notification alone would not update the display correctly.
        boolean empty = chats.isEmpty();
        int index = findNewIndex(chat);
        chats.add(index, chat);
        chatMap.put(chat.getUuid(), chat);
        if (empty) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemInserted(index);
        }
        // Rebuilt after the insert, because every later position shifted up by one.
        updateChatRecordIndex();
    }

    public void startChat(ChatBase chat) {
        // Passes the unread total of every other chat in this list to the chat screen. For
        // example, counts of 3, 5 and 2 where the tapped chat has 5 give 5.
        int unchecked = 0;
        for (Object object : chats) {
            if (!(object instanceof ChatBase)) continue;
            unchecked += ((ChatBase) object).getUnread_count();
        }
        unchecked -= chat.getUnread_count(); // 计算未读的提示数字

        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_uuid", chat.getUuid());
        intent.putExtra("unread_count", unchecked);
        startActivity(intent);
    }

    public final void startChannelChat(ChatBase base) {
        // When the circle's channels are not yet loaded, they are fetched first. showChannelList
        // then opens the screen.
        if (ChatClient.getInstance().getCircleChannels(base.getCircle_id()) == null) {
            getChannel(base);
        } else {
            gotoChatChannelActivity(base);
        }
    }

    public final void getChannel(ChatBase base) {
        // Hidden again in showChannelList or onError.
        showProgress(null);
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(this);
        }
        channelPresenter.prepareChannelList(base);
    }

    public final void gotoChatChannelActivity(ChatBase base) {
        Intent intent = new Intent(this, ChatChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_uuid", base.getUuid());
        startActivity(intent);
    }

    @Override
    public void showChannelList(ChatBase base, List<CircleChannelResponse> list) {
        dismissProgress();
        gotoChatChannelActivity(base);
    }

    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> list) {
    }

    @Override
    public void onCreatedChannel(CircleChannel channel) {
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void onItemLongClick(View view, float x, float y, ChatBase chat) {
        // These chat types get no pin or delete menu.
        if (TextUtils.equals(chat.getType(), "blog") || TextUtils.equals(chat.getType(), "treehole") || TextUtils.equals(chat.getType(), "recommend"))
            return;

        view.setSelected(true);
        PopupWindow pw = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popup = View.inflate(this, R.layout.popup_chat_item, null);
        // Measures with unspecified size so the popup's width and height are known before it is
        // shown. The placement below needs them.
        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView pin_top = popup.findViewById(R.id.chat_pin_top);
        TextView delete = popup.findViewById(R.id.chat_delete);
        if (chat.isIs_pin()) {
            pin_top.setText(R.string.chat_pin_cancel);
        } else {
            pin_top.setText(R.string.chat_pin_top);
        }
        delete.setOnClickListener(v -> {
            deleteChat(chat);
            pw.dismiss();
        });
        pin_top.setOnClickListener(v -> {
            // Only posts the request with false. Any reorder comes back later as an
            // UpdateChatListEvent.
            EventBus.getDefault().post(new PinEvent(chat, false));
            pw.dismiss();
        });
        pw.setContentView(popup);
        pw.setFocusable(true);
        // The popup is given a background so that a touch outside it dismisses it.
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(() -> view.setSelected(false));

        // Opens below the touch point when the popup fits above the list's bottom edge, otherwise
        // above the touch point. In both cases its right edge lines up with the touch x.
        if (popup.getMeasuredHeight() + y < recyclerView.getBottom()) {
            pw.showAtLocation(view, Gravity.TOP | Gravity.START, (int) x - popup.getMeasuredWidth(), (int) y);
        } else {
            pw.showAtLocation(view, Gravity.TOP | Gravity.START, (int) x - popup.getMeasuredWidth(), (int) y - popup.getMeasuredHeight());
        }
    }

    public final void deleteChat(ChatBase chat) {
        // Posted before the local removal, so the event goes out even if this list does not hold
        // the chat.
        EventBus.getDefault().post(new ChatDeleteEvent(chat));
        if (chatMap.containsKey(chat.getUuid())) {
            int index = indexMap.get(chat.getUuid());
            chats.remove(index);
            chatMap.remove(chat.getUuid());
            adapter.notifyItemRemoved(index);
            updateChatRecordIndex();
        }
    }

    /**
     * Row holder. It remembers the last name and avatar URL it showed, so partial binds can skip
     * unchanged views.
     */
    public class ChatVH extends CommonViewHolder<ChatBase> {

        public ChatBase chat;
        public String holdName, holdAvatarUrl;
        /**
         * Raw screen coordinates of the last touch-down, used to place the long-press popup.
         */
        public float x, y;

        public SimpleDraweeView avatar;
        public TextView name;
        public TextView message;
        public TextView time;
        public TextView unreadCount;
        public View unread;
        public ImageView officialTag;
        public View divider;

        public ChatVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.chat_avatar);
            name = itemView.findViewById(R.id.chat_name);
            message = itemView.findViewById(R.id.chat_message);
            time = itemView.findViewById(R.id.chat_time);
            unreadCount = itemView.findViewById(R.id.chat_unread_count);
            unread = itemView.findViewById(R.id.chat_unread);
            officialTag = itemView.findViewById(R.id.chat_official_tag);
            divider = itemView.findViewById(R.id.chat_divider);

            itemView.setOnClickListener(v -> {
                // Any type other than "circle" and "treehole" goes to the default branch. There
                // the chat's unread count and the badges are cleared at once, without waiting for
                // a rebind.
                switch (chat.getType()) {
                    default:
                        startChat(chat);
                        chat.setUnread_count(0);
                        unread.setVisibility(View.GONE);
                        unreadCount.setVisibility(View.GONE);
                        break;
                    case "circle":
                        startChannelChat(chat);
                        break;
                    case "treehole":
                        Intent intent = new Intent(v.getContext(), TreeholeChatListActivity.class);
                        startActivity(intent);
                        break;
                }
            });

            itemView.setOnLongClickListener(v -> {
                onItemLongClick(itemView, x, y, chat);
                return true;
            });

            itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                }
                // Returns false so the click and long-click listeners still receive the gesture.
                return false;
            });
        }

        @Override
        public void bindView(ChatBase data) {
            this.chat = data;
            RoundingParams params = avatar.getHierarchy().getRoundingParams();
            if (params == null) {
                params = RoundingParams.asCircle();
            }
            // Rows without a group id get a round avatar and the user placeholder. Group rows get
            // a square one.
            if (TextUtils.isEmpty(data.getGroup_id())) {
                params.setRoundAsCircle(true);
                avatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
            } else {
                params.setRoundAsCircle(false);
                avatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
            }
            avatar.getHierarchy().setRoundingParams(params);
            itemView.setBackgroundResource(data.isIs_pin() ? R.drawable.selector_chat_item_pin : R.drawable.selector_chat_item);
            divider.setBackgroundColor(data.isIs_pin() ? color_pin_divier : color_divier);

            if (TextUtils.equals(data.getType(), "treehole")) {
                name.setText(getString(R.string.treehole_message));
                avatar.setImageResource(R.mipmap.ic_treehole_msg_notice);
            } else {
                holdName = data.getName();
                holdAvatarUrl = data.getAvatar_url();
                name.setText(data.getName());
                avatar.setImageURI(data.getAvatar_url());
            }
            message.setText(getFormatText());
            time.setText(getFormatTime());
            setUnread();
            if (data.isIs_system()) {
                officialTag.setVisibility(View.VISIBLE);
            } else {
                officialTag.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindView(ChatBase data, List<Object> payloads) {
            this.chat = data;
            itemView.setBackgroundResource(data.isIs_pin() ? R.drawable.selector_chat_item_pin : R.drawable.selector_chat_item);
            divider.setBackgroundColor(data.isIs_pin() ? color_pin_divier : color_divier);
            if (!TextUtils.equals(data.getType(), "treehole")) {
                if (!TextUtils.equals(holdName, data.getName())) {
                    name.setText(data.getName());
                    holdName = data.getName();
                }
                if (!TextUtils.equals(holdAvatarUrl, data.getAvatar_url())) {
                    avatar.setImageURI(data.getAvatar_url());
                    holdAvatarUrl = data.getAvatar_url();
                }
            }
            message.setText(getFormatText());
            time.setText(getFormatTime());
            setUnread();
        }

        public final SpannableString getFormatText() {
            // A last_message_id of 0 means there is no preview, and the message line is set to
            // null.
            if (chat.getLast_message_id() == 0) return null;

            String text;
            if (TextUtils.equals(chat.getType(), "user")) {
                text = Utils.formatMessageDescription(itemView.getContext(), chat.getLast_message_type(), chat.getLast_message_des());
                // Preview text is limited to 512 characters.
                if (text != null && text.length() > 512) {
                    text = text.substring(0, 512);
                }
            } else {
                text = Utils.formatMessageDescription(itemView.getContext(), chat.getLast_message_type(), chat.getLast_message_des());
                if (text != null && text.length() > 512) {
                    text = text.substring(0, 512);
                }
                // A sender id of "0" gets the system formats. Messages from the current user, or
                // from a sender with no name, keep the bare text.
                if (TextUtils.equals(chat.getLast_message_user_id(), "0")) {
                    // In chats with more than 30 members, the unread count is put in the preview
                    // instead of a badge. This matches setUnread, which shows only a dot there.
                    if (chat.getMember_count() > 30 && chat.getUnread_count() > 0) {
                        if (chat.getUnread_count() == 1) {
                            text = getString(R.string.chat_group_des_sys_one, chat.getUnread_count(), text);
                        } else {
                            text = getString(R.string.chat_group_des_sys, chat.getUnread_count(), text);
                        }
                    }
                } else if (!TextUtils.equals(chat.getLast_message_user_id(), me.getUser_id())
                        && !TextUtils.isEmpty(chat.getLast_message_user_name())) {
                    if (chat.getMember_count() > 30 && chat.getUnread_count() > 0) {
                        if (chat.getUnread_count() == 1) {
                            text = getString(R.string.chat_group_des_unread_one, chat.getUnread_count(), chat.getLast_message_user_name(), text);
                        } else {
                            text = getString(R.string.chat_group_des_unread, chat.getUnread_count(), chat.getLast_message_user_name(), text);
                        }
                    } else {
                        text = getString(R.string.chat_group_des, chat.getLast_message_user_name(), text);
                    }
                }
            }
            // Only type 0 goes through formatMessageText. Every other type is shown as plain text.
            if (chat.getLast_message_type() == 0) {
                return Utils.formatMessageText(itemView.getContext(), text);
            } else {
                return new SpannableString(text);
            }
        }

        public final String getFormatTime() {
            // Converts milliseconds to seconds. For example, 1500000 ms becomes 1500.
            return Utils.formatTime(itemView.getContext(), chat.getLast_message_time() / 1000L);
        }

        public final void setUnread() {
            // When is_push is false, the row shows an alarm icon with no number, plus a dot while
            // anything is unread.
            if (!chat.isIs_push()) {
                unreadCount.setVisibility(View.VISIBLE);
                unreadCount.setBackgroundResource(R.mipmap.ic_tip_alarm);
                unreadCount.setText(null);
                if (chat.getUnread_count() > 0) {
                    unread.setVisibility(View.VISIBLE);
                } else {
                    unread.setVisibility(View.GONE);
                }
            } else {
                if (chat.getUnread_count() > 0) {
                    // Counts above 99, or any count in a chat with more than 30 members, show only
                    // the dot. Counts from 10 to 99 use the wider badge background, and 1 to 9 use
                    // the narrow one.
                    if (chat.getUnread_count() > 99 || chat.getMember_count() > 30) {
                        unreadCount.setVisibility(View.GONE);
                        unread.setVisibility(View.VISIBLE);
                    } else {
                        unread.setVisibility(View.GONE);
                        unreadCount.setVisibility(View.VISIBLE);
                        unreadCount.setText(String.valueOf(chat.getUnread_count()));
                        if (chat.getUnread_count() > 9) {
                            unreadCount.setBackgroundResource(R.mipmap.ic_count_b_bg);
                        } else {
                            unreadCount.setBackgroundResource(R.mipmap.ic_count_a_bg);
                        }
                    }
                } else {
                    // With nothing unread, a pinned chat shows the pin icon in the badge slot.
                    if (chat.isIs_pin()) {
                        unreadCount.setVisibility(View.VISIBLE);
                        unreadCount.setBackgroundResource(R.mipmap.ic_pin);
                        unreadCount.setText(null);
                    } else {
                        unreadCount.setVisibility(View.GONE);
                    }
                    unread.setVisibility(View.GONE);
                }
            }
        }
    }
}
