package com.prisania.prisania.treehole.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeChatUpdateEvent;
import com.prisania.prisania.model.event.TreeholeDeleteChatEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.treehole.notify.TreeholeNotifyActivity;
import com.prisania.prisania.treehole.settings.UserInfoContract;
import com.prisania.prisania.treehole.settings.UserInfoPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 树洞列表 */
public class TreeholeChatListActivity extends BaseActivity
    implements TreeholeChatListContract.View, UserInfoContract.View {

  /**
   * Bound by the generated view binding in onCreate; a click on it finishes the activity.
   */
  public TextView toolbarBack;

  public TextView toolbarTitle;

  public RecyclerView recyclerView;

  public LinearLayout container;

  /**
   * Every element is a TreeholeChat, sorted by last message time, newest first, and each chat's
   * index must equal its position here.
   */
  public List<Object> chats;
  public CommonRVAdapter adapter;
  public int dp6;
  public TreeholeChatListContract.Presenter presenter;
  public UserInfoContract.Presenter userInfoPresenter;
  /**
   * The chat the user last tapped; it is opened once the treehole user info arrives, and refreshed
   * in onResume.
   */
  public TreeholeChat holdChat;

  public TreeholeChatListActivity() {
    // Created in the constructor, so onDestroy can always detach it without a null check.
    presenter = new TreeholeChatListPresenter(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
    if (userInfoPresenter != null) {
      userInfoPresenter.onDetach();
    }
    // The activity registers at the end of onCreate, so this unregister matches that call.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_treehole_chat_list);
    ButterKnife.bind(this);
    int padding = (int) Utils.dp2Pixels(this, 8);
    dp6 = (int) Utils.dp2Pixels(this, 6);
    toolbarBack.setPadding(padding, 0, padding, 0);
    toolbarBack.setText(null);
    toolbarTitle.setText(getString(R.string.treehole_chat_title));
    chats = new ArrayList<>();
    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    builder.addItemType(TreeholeChat.class, R.layout.item_chat, TreeholeChatVH::new);
    builder.setEmptyViewEnabled(true);
    builder.setEmptyView(R.layout.item_treehole_empty, EmptyVH::new);
    builder.setLoadingViewEnabled(true);
    builder.setData(chats);
    adapter = builder.build();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    // The cached list shows first (showChatList), then the presenter merges the server's chats in.
    presenter.getChatListFromCache();

    // Without a treehole user, opening a chat has to wait for the info, so it is fetched early
    // here.
    if (DataCenter.getInstance().getTreeholeUser() == null) {
      if (userInfoPresenter == null) {
        userInfoPresenter = new UserInfoPresenter(this);
      }
      userInfoPresenter.getTreeholeUserInfo();
    }

    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (holdChat != null) {
      // The payload makes the holder rebind only time, preview and unread count, not the whole
      // row.
      adapter.notifyItemChanged(holdChat.getIndex(), holdChat);
    }
  }

  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void onSendSuccess(SentMsgEvent event) {
    presenter.onMessageSent(event);
  }

  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void onTreeholeMessageReceived(TreeholeMsgEvent event) {
    presenter.onTreeholeMessageReceived(event);
  }

  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void onTreeholeChatDelete(TreeholeDeleteChatEvent event) {
    for (int i = 0; i < chats.size(); i++) {
      // This cast assumes every entry is a TreeholeChat.
      TreeholeChat chat = (TreeholeChat) chats.get(i);
      if (TextUtils.equals(event.getChatId(), chat.getChat_id())) {
        chats.remove(i);
        adapter.notifyItemRemoved(i);
        // Rows after the removed one shift up by one, so their stored indexes are recomputed.
        updateChatRecordIndex();
        return;
      }
    }
  }

  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void onTreeholeChatUpdate(TreeholeChatUpdateEvent event) {
    for (int i = 0; i < chats.size(); i++) {
      TreeholeChat chat = (TreeholeChat) chats.get(i);
      if (TextUtils.equals(event.getChatId(), chat.getChat_id())) {
        // This uses the stored index rather than i; the two agree only while the index invariant
        // holds.
        adapter.notifyItemChanged(chat.getIndex(), chat);
        return;
      }
    }
  }

  public void onViewClicked() {
    finish();
  }

  @Override
  public void onUpdatedUserInfo(TreeholeUser user) {
  }

  @Override
  public void showTreeholeUserInfo(TreeholeUser user) {
    // This also completes the fetch started by a row click, which showed a progress dialog and set
    // holdChat.
    dismissProgress();
    DataCenter.getInstance().setTreeholeUser(user);
    if (holdChat != null) {
      Intent intent = new Intent(this, ChatActivity.class);
      intent.putExtra("chat_id", holdChat.getChat_id());
      intent.putExtra("treehole_user", holdChat.getTo_th_user());
      startActivity(intent);
    }
  }

  @Override
  public int getNavigationColor() {
    return Color.WHITE;
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }

  @Override
  public void showChatList(List<TreeholeChat> chats) {
    this.chats.clear();
    this.chats.addAll(chats);

    updateChatRecordIndex();
    // After replacing everything, indexes are renumbered before the adapter is told to refresh.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showSupportLanguages(List<Country> list) {

  }

  @Override
  public void onChatUpdate(TreeholeChat chat) {
    if (chat == null) return;
    // The chat's stored index is taken as its current position in the list.
    int oldIndex = chat.getIndex();  // 旧位置
    int newIndex = findNewIndex(chat);  // 新位置
    // A result equal to size means no chat is older than this one.
    if (newIndex >= chats.size()) {
      // 如果新位置在末尾，则作为新的话插入末尾
      onNewChat(chat);
      return;
    }
    notifyItemMoved(chat, oldIndex, newIndex);
  }

  @Override
  public void onNewChat(TreeholeChat chat) {
    // With an empty list the empty view is showing, so the whole set is refreshed instead of
    // animating one insert.
    boolean needAnim = !chats.isEmpty();
    int index = findNewIndex(chat);
    chats.add(index, chat);
    if (!needAnim) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyItemInserted(index);
    }
    updateChatRecordIndex();
  }

  @Override
  public void onError(int code, String msg) {
    dismissProgress();
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  // 找到新的index
  public final int findNewIndex(TreeholeChat newChat) {
    int index;
    long time = newChat.getLast_message_time();
    for (index = 0; index < chats.size(); index++) {
      TreeholeChat localChat = (TreeholeChat) this.chats.get(index);
      if (time >= localChat.getLast_message_time()) {
        break;
      }
    }
    return index;
  }

  /**
   * 移动数据
   *
   * @param chat    数据
   * @param oldPos  旧位置
   * @param newPost 新位置
   */
  public final void notifyItemMoved(TreeholeChat chat, int oldPos, int newPost) {
    adapter.notifyItemChanged(oldPos, chat);
    if (oldPos == newPost) return;
    if (oldPos > newPost) {
      // 往前移动
      Collections.rotate(chats.subList(newPost, oldPos + 1), 1);
      for (int i = newPost; i <= oldPos; i++) {
        ((TreeholeChat) chats.get(i)).setIndex(i);
      }
    } else {
      // 往后移动
      Collections.rotate(chats.subList(oldPos, newPost + 1), -1);
      for (int i = oldPos; i <= newPost; i++) {
        ((TreeholeChat) chats.get(i)).setIndex(i);
      }
    }

    adapter.notifyItemMoved(oldPos, newPost);
  }

  /** 更新index */
  public final void updateChatRecordIndex() {
    for (int i = 0; i < chats.size(); i++) {
      ((TreeholeChat) chats.get(i)).setIndex(i);
    }
  }

  /**
   * Row for either a private chat, or, when a notification id is set, the notifications entry.
   */
  public class TreeholeChatVH extends CommonViewHolder<TreeholeChat> {

    public SimpleDraweeView avatar;
    public TextView name;
    public TextView time;
    public TextView message;
    public TextView unreadCount;

    public TreeholeChat chat;

    public TreeholeChatVH(View itemView) {
      super(itemView);

      avatar = itemView.findViewById(R.id.chat_avatar);
      name = itemView.findViewById(R.id.chat_name);
      name.setCompoundDrawablePadding((int) Utils.dp2Pixels(itemView.getContext(), 8));
      message = itemView.findViewById(R.id.chat_message);
      time = itemView.findViewById(R.id.chat_time);
      unreadCount = itemView.findViewById(R.id.chat_unread_count);
      unreadCount.setBackgroundResource(R.drawable.chat_unread_dot);
      unreadCount.setPadding(dp6, 0, dp6, 0);
      View unread = itemView.findViewById(R.id.chat_unread);
      ImageView officialTag = itemView.findViewById(R.id.chat_official_tag);

      // The listener reads the chat from the latest bindView, not the one present at construction.
      itemView.setOnClickListener(view -> {
        if (TextUtils.isEmpty(chat.getNotification_id())) {
          // Remembered so showTreeholeUserInfo can open it after the user info loads.
          holdChat = chat;
          if (DataCenter.getInstance().getTreeholeUser() == null) {
            if (userInfoPresenter == null) {
              userInfoPresenter = new UserInfoPresenter(TreeholeChatListActivity.this);
            }
            userInfoPresenter.getTreeholeUserInfo();
            showProgress(null);
          } else {
            Intent intent = new Intent(TreeholeChatListActivity.this, ChatActivity.class);
            intent.putExtra("chat_id", chat.getChat_id());
            intent.putExtra("treehole_user", chat.getTo_th_user());
            startActivity(intent);
          }
        } else {
          Intent intent = new Intent(TreeholeChatListActivity.this, TreeholeNotifyActivity.class);
          startActivity(intent);
        }

        // Unread is cleared only on this local object; the badge is hidden at once.
        chat.setUnread_count(0);
        unreadCount.setVisibility(View.GONE);
      });
    }

    @Override
    public void bindView(TreeholeChat chat) {
      this.chat = chat;
      if (TextUtils.isEmpty(chat.getNotification_id())) {
        avatar.setImageURI(chat.getTo_th_avatar_url());
        name.setText(chat.getTo_th_name());
        if (TextUtils.equals(chat.getTo_th_sex(), "male")) {
          name.setCompoundDrawablesWithIntrinsicBounds(
              R.mipmap.ic_tree_gender_m,
              0,
              0,
              0);
        } else {
          name.setCompoundDrawablesWithIntrinsicBounds(
              R.mipmap.ic_tree_gender_f,
              0,
              0,
              0);
        }
        updateChat();
      } else {
        avatar.setImageResource(R.mipmap.ic_tree_avatar_notice_large);
        name.setText(R.string.treehole_notify_title);
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        updateNotify();
      }
    }

    @Override
    public void bindView(TreeholeChat chat, List<Object> payloads) {
      if (TextUtils.isEmpty(chat.getNotification_id())) {
        updateChat();
      } else {
        updateNotify();
      }
    }

    public final void updateChat() {
      // The stored time is divided by 1000 before formatting.
      time.setText(Utils.formatTime(itemView.getContext(), chat.getLast_message_time() / 1000));
      String description =
          Utils.formatMessageDescription(
              itemView.getContext(), chat.getLast_message_type(), chat.getLast_message_des());
      message.setText(Utils.formatMessageText(itemView.getContext(), description));
      if (chat.getUnread_count() > 0) {
        unreadCount.setVisibility(View.VISIBLE);
        unreadCount.setText(String.valueOf(chat.getUnread_count()));
      } else {
        unreadCount.setVisibility(View.GONE);
      }
    }

    public final void updateNotify() {

      time.setText(Utils.formatTime(itemView.getContext(), chat.getCreate_time_usec() / 1000));
      if (TextUtils.equals(chat.getItem_type(), "like")) {
        String desc = getString(R.string.notify_like_post, chat.getFrom_user_name());
        int start = desc.indexOf(chat.getFrom_user_name());
        int end = start + chat.getFrom_user_name().length();
        SpannableString spannableString = new SpannableString(desc);
        // A span is only set when the name is found in the formatted string; end must not pass
        // the string's end.
        if (start >= 0 && end <= spannableString.length()) {
          spannableString.setSpan(
              new ForegroundColorSpan(Color.parseColor("#6B79C8")),
              start,
              end,
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        message.setText(spannableString);
      } else if (TextUtils.equals(chat.getItem_type(), "reply_comment")) {
        String desc = getString(R.string.notify_reply_comment, chat.getFrom_user_name());
        int start = desc.indexOf(chat.getFrom_user_name());
        int end = start + chat.getFrom_user_name().length();
        SpannableString spannableString = new SpannableString(desc);
        if (start >= 0 && end <= spannableString.length()) {
          spannableString.setSpan(
              new ForegroundColorSpan(Color.parseColor("#6B79C8")),
              start,
              end,
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        message.setText(spannableString);
      } else {
        String desc = getString(R.string.notify_comment_post, chat.getFrom_user_name());
        int start = desc.indexOf(chat.getFrom_user_name());
        int end = start + chat.getFrom_user_name().length();

        SpannableString spannableString = new SpannableString(desc);
        if (start >= 0 && end <= spannableString.length()) {
          spannableString.setSpan(
              new ForegroundColorSpan(Color.parseColor("#6B79C8")),
              start,
              end,
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        message.setText(spannableString);
      }

      if (chat.getUnread_count() > 0) {
        unreadCount.setVisibility(View.VISIBLE);
        unreadCount.setText(String.valueOf(chat.getUnread_count()));
      } else {
        unreadCount.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Placeholder shown by the adapter while the list is empty.
   */
  public class EmptyVH extends CommonViewHolder<String> {

    public TextView textView;

    public EmptyVH(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.empty_view);
      textView.setText(getString(R.string.treehole_chat_empty));
      textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_tree_none_talk, 0, 0);
    }
  }
}
