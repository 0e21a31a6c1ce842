package com.prisania.prisania.chat.user;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.chat.ChatRVAdapter;
import com.prisania.prisania.chat.emoji.GifViewPagerAdapter;
import com.prisania.prisania.chat.group.GroupSettingActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.TreeholeChatUpdateEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChat1Presenter;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.treehole.list.TreeholeMoreDialog;
import com.prisania.prisania.treehole.report.TreeholeReportActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.SuccessDialog;
import com.prisania.prisania.view.kpswitch.util.KPSwitchConflictUtil;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View,
        TreeholeChatContract.View {
    public CommonRVAdapter adapter;
    public AdminContract.Presenter adminPresenter;
    public ChatBase chat;
    public String circleId;
    public ChatFrameLayout content;
    public GifViewPagerAdapter gifAdapter;
    public ImageView inputEmoji;
    public ImageView inputOther;
    public ChatEditText inputText;
    public ImageView inputVoice;
    public FrameLayout inputVoiceLayout;
    public TextView inputVoiceText;
    public LinearLayoutManager llm;
    public User me;
    public KPSwitchPanelFrameLayout panelRoot;
    public ChatContract.Presenter presenter;
    public RecyclerView recyclerView;
    public String targetId;
    public TextView toolbarTitle;
    public TreeholeChatContract.Presenter treeholePresenter;
    public int type;
    public boolean voicePanelOpen = false;
    public boolean recordPermission = false;
    public long oldestMsgId = 0L;
    public boolean online = false;
    public boolean inMultiChoice = false;
    public View emptyView = null;

    public class TimeVH extends CommonViewHolder<Long> {
        public TextView time;

        public TimeVH(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.chat_time);
        }

        @Override
        public void bindView(Long bean) {
            time.setText(Utils.formatChatTime(itemView.getContext(), bean));
        }
    }

    public class OTCEmptyVH extends CommonViewHolder<Object> {

        public OTCEmptyVH(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.chat_system_message);
            textView.setText(R.string.otc_empty_chat);
            textView.setTextColor(Color.parseColor("#AAAAAA"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.topMargin = (int) Utils.dp2Pixels(itemView.getContext(), 30);
            itemView.setLayoutParams(params);
        }
    }

    public class FriendRequestRightVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView avatar;

        public FriendRequestRightVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(),
                    message.getFrom_user_name(), message.getFrom_user_avatar()));
            itemView.findViewById(R.id.message_content).setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", message.getItem_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
        }
    }

    public class SystemTextVH extends CommonViewHolder<Message> {
        public TextView text;

        public SystemTextVH(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.chat_system_message);
        }

        @Override
        public void bindView(Message message) {
            if (TextUtils.isEmpty(message.getText())) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(message.getText());
            }
            if (!TextUtils.equals(message.getFrom_user_id(), me.getUser_id()) && message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(readMsgId);
                message.increaseReadTime();
            }
        }
    }

    public class NoneVH extends CommonViewHolder<Message> {

        public TextView textView;

        public NoneVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.chat_message_not_support);
            textView.setText("Unsupported message, please update your app");
        }
    }

    public final void setupChatContent() {
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Long.class, R.layout.item_message_time, TimeVH::new);
        builder.addItemType(TreeholeChatResponse.class, R.layout.item_message_treehole_post, TreeholePostVH::new);
        builder.addItemType("system", R.layout.item_message_system, SystemTextVH::new);
        builder.addItemType("text_l", R.layout.item_message_text_left, TextLeftVH::new);
        builder.addItemType("text_r", R.layout.item_message_text_right, TextRightVH::new);
        builder.addItemType("image_l", R.layout.item_message_image_left, ImageLeftVH::new);
        builder.addItemType("image_r", R.layout.item_message_image_right, ImageRightVH::new);
        builder.addItemType("voice_l", R.layout.item_message_voice_left, VoiceLeftVH::new);
        builder.addItemType("voice_r", R.layout.item_message_voice_right, VoiceRightVH::new);
        builder.addItemType("redp_l", R.layout.item_message_redp_left, RedpVH::new);
        builder.addItemType("redp_r", R.layout.item_message_redp_right, RedpVH::new);
        builder.addItemType("redp_candy", R.layout.item_message_redp_group, RedpCandyVH::new);
        builder.addItemType("transfer_l", R.layout.item_message_transfer_left, TransferVH::new);
        builder.addItemType("transfer_r", R.layout.item_message_transfer_right, TransferVH::new);
        builder.addItemType("card_item", R.layout.item_message_item_card, CardItemVH::new);
        builder.addItemType("blog_reminder", R.layout.item_message_blog_card, BlogReminderVH::new);
        builder.addItemType("not_support", R.layout.item_message_not_support, NoneVH::new);
        builder.addItemType("file_l", R.layout.item_message_file_left, FileLeftVH::new);
        builder.addItemType("file_r", R.layout.item_message_file_right, FileRightVH::new);
        builder.addItemType("link_l", R.layout.item_message_link_left, LinkLeftVH::new);
        builder.addItemType("link_r", R.layout.item_message_link_right, LinkRightVH::new);
        builder.addItemType("invite_l", R.layout.item_message_invitation_left, InvitationLeftVH::new);
        builder.addItemType("invite_r", R.layout.item_message_invitation_right, InvitationRightVH::new);
        builder.addItemType("FR_l", R.layout.item_message_friend_request_left, FriendRequestLeftVH::new);
        builder.addItemType("FR_r", R.layout.item_message_friend_request_right, FriendRequestRightVH::new);
        builder.addItemType("namecard_l", R.layout.item_message_namecard_left, NameCardLeftVH::new);
        builder.addItemType("namecard_r", R.layout.item_message_namecard_right, NameCardRightVH::new);
        builder.addItemType("record_l", R.layout.item_message_record_left, MessagesRecordLeftVH::new);
        builder.addItemType("record_r", R.layout.item_message_record_right, MessagesRecordRightVH::new);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                if (online) {
                    presenter.getHistoryMsg(oldestMsgId);
                } else {
                    presenter.getSomeMsgFromDB(oldestMsgId);
                }
            }

            @Override
            public void loadNextPage() {
                if (online) {
                    presenter.getHistoryMsg(oldestMsgId);
                } else {
                    presenter.getSomeMsgFromDB(oldestMsgId);
                }
            }
        });
        builder.setFinishView(R.layout.item_margin_view, CommonViewHolder::new);
        builder.setFinishViewEnabled(true);
        builder.addStateType();
        if (type == 8) {
            builder.setEmptyViewEnabled(true);
            builder.setEmptyView(R.layout.item_message_system, OTCEmptyVH::new);
            builder.addStateType();
        }
        adapter = new ChatRVAdapter(builder, me.getUser_id());
        llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    public final void toggleVoicePanel() {
        voicePanelOpen = !voicePanelOpen;
        if (voicePanelOpen) {
            inputEmoji.setVisibility(View.GONE);
            inputOther.setVisibility(View.GONE);
            inputText.setVisibility(View.GONE);
            inputVoiceLayout.setVisibility(View.VISIBLE);
            inputVoiceText.setVisibility(View.VISIBLE);
            inputVoice.setImageResource(R.mipmap.ic_voice_back);
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
            if (!recordPermission) {
                RxPermissions permissions = new RxPermissions(ChatActivity.this);
                recordPermission = permissions.isGranted(Manifest.permission.RECORD_AUDIO);
                if (!recordPermission) {
                    permissions.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(granted -> recordPermission = granted);
                }
            }
        } else {
            inputEmoji.setVisibility(View.VISIBLE);
            inputOther.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);
            inputVoiceLayout.setVisibility(View.GONE);
            inputVoiceText.setVisibility(View.GONE);
            inputVoice.setImageResource(R.mipmap.ic_chat_voice);
        }
    }

    public final void addEmptyView() {
        if (type != 3 && type != 8 && emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.item_chat_empty, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.leftMargin = (int) Utils.dp2Pixels(this, 56);
            params.rightMargin = params.leftMargin;
            content.addView(emptyView, params);
            content.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    public final void removeEmptyView() {
        if (emptyView != null) {
            content.removeView(emptyView);
            content.removeOnLayoutChangeListener(layoutChangeListener);
            emptyView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTyping();
        if (this.isFinishing()) {
            dismissTip();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (type != 0 || !TextUtils.isEmpty(chat.getChat_id())) {
            if (type != 3 && type != 8 && DataCenter.getInstance().isLogin()) {
                ChatClient.getInstance().saveChat(chat);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Glide.get(PrisaniaApplication.getContext()).clearMemory();
        if (presenter != null) {
            presenter.onDetach();
        }
        if (adminPresenter != null) {
            adminPresenter.onDetach();
        }
        if (treeholePresenter != null) {
            treeholePresenter.onDetach();
        }
        //处理chat内的unread_count
        if (chat != null) {
            if (type == 3) {
                //重置为0
                TreeholeChat treeholeChat = ChatClient.getInstance().getTreeholeChat(chat.getChat_id());
                if (treeholeChat != null) {
                    treeholeChat.setUnread_count(0);
                }
                EventBus.getDefault().post(new TreeholeChatUpdateEvent(chat.getChat_id()));
            } else {
                //清空未读消息数
                if (ChatClient.getInstance().getChat(chat.getUuid()) != null) {
                    if (type == 4) {
                        List<CircleChannelResponse> circleChannels =
                                ChatClient.getInstance().getCircleChannels(circleId);
                        int count = 0;
                        if (circleChannels != null) {
                            for (CircleChannelResponse response : circleChannels) {
                                for (CircleChannel channel : response.getChannels()) {
                                    count += channel.getUnread_count();
                                }
                            }
                        }
                        chat.setUnread_count(count);
                        EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
                        ChatClient.getInstance().saveCircleChannels(circleId);
                    } else {
                        chat.setUnread_count(0);
                        List<Object> data = adapter.getData();
                        if (data.size() > 0 && data.get(0) instanceof Message) {
                            chat.setMessage((Message) data.get(0));
                        }
                        EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (panelRoot.getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onToolbarMoreClicked();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            } else if (requestCode == 13) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            } else if (requestCode == 10) {
                Uri uri = data.getData();
                if (uri != null) {
                    File file = new File(uri.getPath());
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    Message message = presenter.sendImageMsg(file);
                    appendNewMessage(message);
                }
            } else if (requestCode == 11) {  //send pictures or file
                Uri uri = data.getData();
                String mime = data.getStringExtra("file_mime");
                if (uri != null) {
                    File file = new File(uri.getPath());
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    Message message;
                    if (mime != null && mime.startsWith("image/")) {
                        message = presenter.sendImageMsg(file);
                    } else {
                        message = presenter.sendFileMsg(file);
                        message.setFile_mime(mime); //设置文件的mime
                    }
                    appendNewMessage(message);
                }
            } else if (requestCode == 1) {
                finish();
            } else if (requestCode == 12) { // user picked for an "@" mention
                appendAtString(data.getStringExtra("user_id"),
                        data.getStringExtra("user_name"), true);
            } else if (requestCode == 2) {
                SuccessDialog dialog = SuccessDialog.showDialog(getSupportFragmentManager(),
                        getString(R.string.treehole_report_success));
                toolbarTitle.postDelayed(dialog::dismissAllowingStateLoss, 3000);
            } else if (requestCode == 3) {
                if (inMultiChoice) {
                    endMultiChoice();
                }
            } else if (requestCode == 4) {
                gifAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (inMultiChoice) {
            endMultiChoice();
        } else {
            super.onBackPressed();
        }
    }

    public void onToolbarBackClicked(View view) {
        if (inMultiChoice) {
            endMultiChoice();
        } else if (type == 4) {
            onDrawerMenuClick();
        } else {
            finish();
        }
    }

    public void onToolbarMoreClicked() {
        if (type == 3) {
            TreeholeMoreDialog dialog = new TreeholeMoreDialog();
            dialog.setListener(new TreeholeMoreDialog.OnTreeholeChatMoreListener() {
                @Override
                public void onAddFriend() {
                    if (treeholePresenter == null) {
                        treeholePresenter = new TreeholeChat1Presenter(ChatActivity.this);
                    }
                    treeholePresenter.addPrisaniaFriend(chat.getChat_id());
                    showProgress(null);
                }

                @Override
                public void onDelete() {
                    showDeleteConfirmDialog();
                }

                @Override
                public void onReport() {
                    Intent intent = new Intent(ChatActivity.this, TreeholeReportActivity.class);
                    intent.putExtra("item_type", "chat");
                    intent.putExtra("item_id", chat.getChat_id());
                    startActivityForResult(intent, 2);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else if (type == 0) {
            onAvatarClick(targetId, null, null);
        } else if (type == 4) {
            onChannelMoreClicked();
        } else {
            Intent intent = new Intent(this,
                    GroupSettingActivity.class);
            intent.putExtra("gid", chat.getGroup_id());
            startActivityForResult(intent, 1);
        }
    }

}
