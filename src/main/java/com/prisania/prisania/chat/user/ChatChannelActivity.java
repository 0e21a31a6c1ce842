/*
 * Extends the chat screen with a drawer for moving between the user's circles and between the open
 * circle's channels. onCreate builds the two adapters and then calls onCircleOpened. That method
 * fills the drawer from ChatClient's cached channels, asks ChannelPresenter for fresh ones and
 * fetches the user's permission through ChannelService. onNewIntent repeats this when another
 * circle is opened on the same instance. Cached and server channel lists both pass through
 * showChannelList, which ignores any list for a circle other than circleId. The permission field
 * controls what the settings sheet, the member dialog and message management allow.
 */
package com.prisania.prisania.chat.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.circle.CircleSettingBottomDialog;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.circle.member.CircleMemberDialog;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CirclePermission;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The chat screen of a circle (ChatActivity in mode 4) with a drawer: the user's circles on the
 * left, the open circle's channels grouped by category on the right. Started with "chat_uuid" of
 * the circle's chat; the toolbar's back button opens the drawer and its more button opens the
 * circle's settings sheet.
 */
public class ChatChannelActivity extends ChatActivity implements ChannelContract.View {

    public DrawerLayout drawerLayout;
    public RecyclerView circleList;
    public RecyclerView channelList;
    public TextView drawerCircleName;
    public CommonRVAdapter circleAdapter;
    /**
     * Holds Category headers and CircleChannel rows in one list; the builder picks the row layout
     * from each item's class.
     */
    public CommonRVAdapter channelAdapter;

    /**
     * Created in onCreate. It stays null if the parent already finished the screen, which is why
     * several callbacks check it.
     */
    public ChannelContract.Presenter channelPresenter;
    /**
     * The user's permissions in the open circle, from the circle info; null until loaded.
     */
    public CirclePermission permission;
    /**
     * Holds only the latest circle-info request, so loadPermission can cancel an older one before
     * starting a new one.
     */
    public Disposable circleDisposable;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_chat_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's onCreate may already have finished the screen. The drawer is then never
        // built, which leaves the adapters and channelPresenter null.
        if (isFinishing()) {
            return;
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        circleList = findViewById(R.id.drawer_circle_list);
        channelList = findViewById(R.id.drawer_channel_list);
        drawerCircleName = findViewById(R.id.drawer_circle_name);

        CommonRVAdapter.Builder circleBuilder = CommonRVAdapter.newBuilder();
        circleBuilder.addItemType(ChatBase.class, R.layout.item_chat_channel_circle, CircleVH::new);
        circleAdapter = circleBuilder.build();
        circleList.setLayoutManager(new LinearLayoutManager(this));
        circleList.setAdapter(circleAdapter);

        CommonRVAdapter.Builder channelBuilder = CommonRVAdapter.newBuilder();
        channelBuilder.addItemType(Category.class, R.layout.item_chat_channel_category, CategoryVH::new);
        channelBuilder.addItemType(CircleChannel.class, R.layout.item_chat_channel_channel, ChannelVH::new);
        channelAdapter = channelBuilder.build();
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelList.setAdapter(channelAdapter);

        channelPresenter = new ChannelPresenter(this);
        // Runs last, because it fills the adapters created above.
        onCircleOpened();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // CircleVH relaunches this class with FLAG_ACTIVITY_SINGLE_TOP, so picking another circle
        // arrives here. onCircleOpened then reads chat and circleId as the parent now holds them.
        if (drawerLayout != null && !isFinishing()) {
            drawerLayout.closeDrawer(GravityCompat.START);
            onCircleOpened();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channelPresenter != null) {
            channelPresenter.onDetach();
        }
        if (circleDisposable != null) {
            // Disposing the request keeps its callback from setting permission after the screen is
            // destroyed.
            circleDisposable.dispose();
        }
    }

    /**
     * Fills the drawer for the circle init has just opened and fetches its channels and the
     * user's permissions in it.
     */
    public final void onCircleOpened() {
        // Cleared first so the previous circle's permissions are never used while the new ones
        // load.
        permission = null;
        drawerCircleName.setText(chat.getName());
        updateCircleDrawer();
        // Cached channels appear at once; getChannelList replaces them when the server answers.
        showChannelList(circleId, ChatClient.getInstance().getCircleChannels(circleId));
        channelPresenter.getChannelList(circleId);
        loadPermission();
    }

    public final void loadPermission() {
        if (circleDisposable != null) {
            circleDisposable.dispose();
        }
        // The id is captured so that a late reply can be compared with the circleId current at
        // that moment. A reply for a circle the user has since left is ignored.
        String id = circleId;
        circleDisposable = APIClient.getInstance().createService(ChannelService.class)
                .getCircleInfo(id)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // A reply without data is also ignored, which leaves permission null.
                    if (TextUtils.equals(id, circleId) && base.getData() != null) {
                        permission = base.getData().getPermission();
                    }
                }, e -> {
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDrawerMenuClick() {
        // Null when onCreate returned early.
        if (drawerLayout == null) {
            return;
        }
        // Both columns are rebuilt before the drawer opens, so unread dots and counts are up to
        // date.
        updateCircleDrawer();
        updateDrawer();
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Redraws the channel rows, e.g. after unread counts changed.
     */
    @Override
    public void updateDrawer() {
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the circle column and the dot telling of unread messages in other circles.
     */
    @Override
    public void updateCircleDrawer() {
        if (circleAdapter == null) {
            return;
        }
        List<Object> circles = new ArrayList<>();
        boolean otherUnread = false;
        // Only chats of type "circle" are listed. For example, with the open circle A and circle B
        // holding 3 unread messages, both rows appear and the dot shows. If only A has unread
        // messages, the dot stays hidden, because the open circle never counts.
        for (ChatBase c : ChatClient.getInstance().getChats().values()) {
            if (TextUtils.equals(c.getType(), "circle")) {
                circles.add(c);
                if (!TextUtils.equals(c.getCircle_id(), circleId) && c.getUnread_count() > 0) {
                    otherUnread = true;
                }
            }
        }
        circleAdapter.resetData(circles.toArray(), false);
        circleUnreadDot.setVisibility(otherUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChannelMoreClicked() {
        CircleSettingBottomDialog dialog = new CircleSettingBottomDialog();
        dialog.setChat(chat);
        // permission may still be null if the circle info has not loaded yet; the sheet receives
        // it as it is.
        dialog.setPermission(permission);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The circle, its channels or categories changed on the server: reload them.
     */
    @Override
    public void onCircleUpdate() {
        // Events can still arrive while a screen that found no channel is finishing.
        if (channelPresenter == null) {
            return;
        }
        ChatBase circleChat = ChatClient.getInstance().getChatByCircle(circleId);
        if (circleChat != null) {
            toolbarSubtitle.setText(circleChat.getName());
            drawerCircleName.setText(circleChat.getName());
        }
        // Channels and categories are reloaded on every update, even when the cached chat is
        // missing.
        channelPresenter.getChannelList(circleId);
    }

    @Override
    public void newChannelCreated() {
        if (channelPresenter == null) {
            return;
        }
        channelPresenter.getChannelList(circleId);
    }

    @Override
    public boolean hasManageMessagePermission() {
        // A super admin qualifies without the manage_message flag. Before the permission loads the
        // answer is false.
        return permission != null && (permission.getSuper_admin() == 1 || permission.getManage_message() == 1);
    }

    @Override
    public void showMemberDialog(CircleMember member) {
        CircleMemberDialog dialog = new CircleMemberDialog();
        dialog.setCircleId(circleId);
        dialog.setCircleMember(member);
        // Each of these flags is false while permission is null.
        dialog.setSuperAdmin(permission != null && permission.getSuper_admin() == 1);
        dialog.setRemoveUser(permission != null && permission.getRemove_user() == 1);
        dialog.setBlockUser(permission != null && permission.getBlock_user() == 1);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Tells the server that every channel of the circle is read; onReadMessage then clears the
     * counts here.
     */
    public void realAllMessage() {
        presenter.haveRead(-1);
    }

    /**
     * Every channel of the circle was marked read on the server.
     */
    @Override
    public void onReadMessage() {
        // The cached lists are changed in place and then saved, so the drawer and later reads from
        // ChatClient both see zero counts.
        List<CircleChannelResponse> responses = ChatClient.getInstance().getCircleChannels(circleId);
        if (responses != null) {
            for (CircleChannelResponse response : responses) {
                if (response.getChannels() != null) {
                    for (CircleChannel channel : response.getChannels()) {
                        channel.setUnread_count(0);
                    }
                }
            }
        }
        chat.setUnread_count(0);
        ChatClient.getInstance().saveCircleChannels(circleId);
        // Other screens learn about the zeroed chat through this event; updateDrawer then clears
        // the badges here.
        EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
        updateDrawer();
    }

    /**
     * Lists the channels under their categories, then the featured messages. When the circle chat
     * asks to hide muted channels (the flag the settings sheet toggles), channels whose
     * notification type is "none" are left out, except the open one.
     */
    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> list) {
        // Ignores lists for another circle, such as a slow reply that arrives after the user
        // switched circles, and ignores calls made before onCreate built the adapter.
        if (channelAdapter == null || !TextUtils.equals(circleId, this.circleId)) {
            return;
        }
        // For example, with this flag on, a channel whose notification type is "none" is dropped,
        // unless it is the open channel targetId, so the user's current row never disappears.
        boolean hideMuted = chat.getClick_url_in_big_group() == 1;
        List<Object> data = new ArrayList<>();
        if (list != null) {
            for (CircleChannelResponse response : list) {
                if (response.getCategory() != null) {
                    // A response without a category still adds its channels, just with no header
                    // above them.
                    data.add(response.getCategory());
                }
                if (response.getChannels() == null) {
                    continue;
                }
                for (CircleChannel channel : response.getChannels()) {
                    if (hideMuted && TextUtils.equals(channel.getNotification_type(), "none")
                            && !TextUtils.equals(channel.getChannel_id(), targetId)) {
                        continue;
                    }
                    data.add(channel);
                }
            }
        }
        // The circle's featured messages open as channel "-1".
        data.add(new CircleChannel("-1", getString(R.string.featured_messages)));
        channelAdapter.resetData(data.toArray(), false);
    }

    @Override
    public void showChannelList(ChatBase circle, List<CircleChannelResponse> list) {
        // Uses the circle's id, so the same circle filter applies.
        showChannelList(circle.getCircle_id(), list);
    }

    @Override
    public void onCreatedChannel(CircleChannel circleChannel) {
        // Reloads the whole list instead of inserting the one channel, so order and categories
        // come from the server.
        channelPresenter.getChannelList(circleId);
    }

    /**
     * 100: a channel was created from the settings sheet; 101: the circle settings screen
     * changed the circle (its "delete" extra tells the circle is gone).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // A channel made from the settings sheet is picked up by reloading the list.
            channelPresenter.getChannelList(circleId);
        } else if (requestCode == 101) {
            if (data != null && data.getBooleanExtra("delete", false)) {
                finish();
            } else {
                onCircleUpdate();
                // Permissions are fetched again along with the circle and its channels.
                loadPermission();
            }
        }
    }

    /**
     * One row per circle chat. Tapping the open circle only closes the drawer. Tapping another
     * circle relaunches this class with CLEAR_TOP and SINGLE_TOP, so an existing instance receives
     * it in onNewIntent instead of a new screen being stacked.
     */
    public class CircleVH extends CommonViewHolder<ChatBase> {
        public SimpleDraweeView avatar;
        public ImageView unreadDot;
        public ChatBase circleChat;

        public CircleVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.circle_avatar);
            unreadDot = itemView.findViewById(R.id.circle_unread);
            itemView.setOnClickListener(v -> {
                if (TextUtils.equals(circleChat.getCircle_id(), circleId)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    return;
                }
                Intent intent = new Intent(ChatChannelActivity.this, ChatChannelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("chat_uuid", circleChat.getUuid());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(ChatBase circleChat) {
            this.circleChat = circleChat;
            avatar.setImageURI(circleChat.getAvatar_url());
            // Selection marks the open circle's row.
            itemView.setSelected(TextUtils.equals(circleChat.getCircle_id(), circleId));
            // A circle's dot shows when its chat has any unread message, including the open
            // circle.
            unreadDot.setVisibility(circleChat.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public class CategoryVH extends CommonViewHolder<Category> {
        public TextView name;

        public CategoryVH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }

        @Override
        public void bindView(Category category) {
            name.setText(category.getName());
        }
    }

    /**
     * Tapping a channel other than the open one switches to it in place, then redraws the list so
     * the highlight and unread badge move with it.
     */
    public class ChannelVH extends CommonViewHolder<CircleChannel> {
        public TextView name;
        public TextView unread;
        public CircleChannel channel;

        public ChannelVH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.channel_name);
            unread = itemView.findViewById(R.id.channel_unread);
            itemView.setOnClickListener(v -> {
                // The drawer closes on every channel tap, including a tap on the open channel.
                drawerLayout.closeDrawer(GravityCompat.START);
                if (!TextUtils.equals(channel.getChannel_id(), targetId)) {
                    switchToChannel(channel);
                    updateDrawer();
                }
            });
        }

        @Override
        public void bindView(CircleChannel channel) {
            this.channel = channel;
            // Names are shown with a "# " prefix. The featured-messages entry is built like a
            // channel, so it gets the prefix as well.
            name.setText("# " + channel.getName());
            boolean current = TextUtils.equals(channel.getChannel_id(), targetId);
            name.setTextColor(current ? Color.parseColor("#2A7BE4") : Color.parseColor("#333333"));
            // The open channel never shows a badge, even when it has unread messages.
            if (channel.getUnread_count() > 0 && !current) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(String.valueOf(channel.getUnread_count()));
            } else {
                unread.setVisibility(View.GONE);
            }
        }
    }
}
