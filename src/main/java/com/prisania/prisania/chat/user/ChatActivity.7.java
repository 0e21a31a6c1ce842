package com.prisania.prisania.chat.user;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.emoji.EmojiViewPagerAdapter;
import com.prisania.prisania.chat.emoji.EmotionViewPagerAdapter;
import com.prisania.prisania.chat.emoji.GifViewPagerAdapter;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.common.contract.AdminPresenter;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserPropertiesResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.ConfirmDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {


    public RelativeLayout replyLayout;
    public TextView replyName;

    public TextView replyContent;

    public ChatEditText inputText;

    public AdminContract.Presenter adminPresenter;
    public String targetId;
    public String targetAvatar;

    public ChatBase chat;
    public User me;
    public RelativeLayout inputLayout;
    public boolean online = false;
    // 频道已经读最新消息了么
    public boolean loadFinish = false;
    public int type; // type == 1: group

    public Message replyMsg = null;
    public User replyUser = null;
    public int triTopMargin;
    public final int default_name_color = Color.parseColor("#333333");

    public long readMsgId = 0;

    /**
     * selected tab position, '0' is always the default emoji tab
     */
    public int selectedPos = 0;
    public EmojiViewPagerAdapter emojiAdapter;
    public ViewPager viewPager;
    public EmotionViewPagerAdapter emotionAdapter;
    public GifViewPagerAdapter gifAdapter;
    public View selectedTab;
    public List<EmotionPackage> emotionPackageList;
    public boolean gifDataChanged;
    public ChatContract.Presenter presenter;
    public CommonRVAdapter adapter;
    public ConfirmDialog resendDialog;

    @Override
    public void onMessageFeatured(long messageId, boolean featured) {
        dismissProgress();
        List<Object> data = adapter.getData();
        int index = findMessageById(data, messageId);
        if (index >= 0) {
            ((Message)data.get(index)).setIs_featured(featured);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onReportSuccess(Message message, boolean needRemove) {
        dismissProgress();
        Toast.makeText(this, R.string.treehole_report_success, Toast.LENGTH_LONG).show();
        if (needRemove) {
            List<Object> data = adapter.getData();
            int index = findMessageById(data, message.getMessage_id());
            if (index >= 0) {
                adapter.remove(index);
            }
        }
    }

    public void dismissReplyView() {
        replyLayout.setVisibility(View.GONE);
        replyMsg = null;
        replyUser = null;
        inputText.setHint(null);
    }

    public final void replySomeOne(Message message) {
        replyLayout.setVisibility(View.VISIBLE);
        replyContent.setText(Utils.formatMessageText(this, message.getText()));
        replyName.setText(message.getFrom_user_name());
        inputText.setHint(getString(R.string.chat_reply_hint, message.getFrom_user_name()));
        replyMsg = message;
        replyUser = new User(message.getFrom_user_id(), message.getFrom_user_name());
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showResendConfirm(int position, Message msg) {
        if (position < 0) {
            return;
        }
        resendDialog = ConfirmDialog.getInstance(null, getString(R.string.confirm_resend_msg),
                getString(R.string.OK), getString(R.string.cancel));
        resendDialog.setListener(isConfirm -> resendMessage(position, msg));
        resendDialog.setDismissListener(dialog -> resendDialog = null);
        resendDialog.show(getSupportFragmentManager(), "");
    }

    public final void resendMessage(int pos, Message msg) {
        List<Object> data = adapter.getData();
        // The list mixes Message items with Long timestamp headers; a Long right after pos is the
        // time header of the following message, not of this one.
        int timePos = pos + 1;
        // 如果item是Long类型，移除
        if (timePos < data.size() && data.get(timePos) instanceof Long) {
            /**
             * pos + 1 为Long类型 pos 0或者pos - 1也为Long类型，把时间删除
             */
            if (pos == 0) {
                adapter.remove(timePos);
            } else {
                if (pos - 1 >= 0 && data.get(pos - 1) instanceof Long) {
                    adapter.remove(timePos);
                }
            }
        }
        // The failed message is taken out of its old slot and, if the presenter returns a message,
        // appended again as the newest entry.
        adapter.remove(pos);
        Message message = presenter.resendMsg(msg);
        if (message != null) {
            appendNewMessage(message);
        }
    }

    public void onAvatarClick(String uid, String name, String avatar) {
        if (type == 3) {
            return;
        }
        if (type == 4 && !TextUtils.isEmpty(name)) {
            User user = new User(uid, name, avatar);
            CircleMember member = new CircleMember(null, null, user);
            showMemberDialog(member);
        } else {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

    public void onImageClick(SimpleDraweeView thumbnailView, Message message) {
        thumbnailView.setLegacyVisibilityHandlingEnabled(true);
        int width = message.getImage_width();
        int height = message.getImage_height();
        boolean isVertical = false;
        // Marks the image as vertical when height exceeds 2.1 times width, e.g. 300x700 gives
        // 2.33; a zero width skips the division and leaves it false.
        if (width != 0 && height * 1.0f / width > 2.1) {
            isVertical = true;
        }
        // 保存所有图片的url
        ArrayList<String> imageUrls = new ArrayList<>();
        // 保存所有略缩图的url
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        // 当前图片的索引
        int currentIndex = 0;
        // 把RVAdapter中的image url地址保存到imageUrls和thumbnailUrls列表中
        List<Object> data = adapter.getData();
        long messageId = 0;
        // The list runs in the opposite order to the viewer, so indexes collected here are flipped
        // after the reverse below.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Message) {
                Message msg = (Message) data.get(i);
                if (TextUtils.equals(msg.getItem_type(), "image")) {
                    // Matched by identity, so only the exact object that was tapped sets the
                    // index; if none matches the index stays 0.
                    if (msg == message) {
                        currentIndex = imageUrls.size();
                    }
                    imageUrls.add(msg.getImage_url());
                    thumbnailUrls.add(msg.getThumbnail_url());
                }
                // Long.MAX_VALUE is skipped so that messageId ends as the id of the last message
                // in the list that carries a real id; it stays 0 if there is none.
                if(msg.getMessage_id()!=Long.MAX_VALUE){
                    messageId = msg.getMessage_id();
                }
            }
        }
        // the viewer gets the images in reverse order
        Collections.reverse(imageUrls);
        Collections.reverse(thumbnailUrls);
        /**
         * 点击msg的索引
         */
        currentIndex = imageUrls.size() - currentIndex - 1;
        // The transition name must equal the one the viewer builds; when the channel is not both
        // online and fully loaded the suffix is shifted by one and targetId is passed so the
        // viewer can load more.
        if (online && loadFinish) {
            thumbnailView.setTransitionName(message.getImage_url() + currentIndex);
        } else {
            thumbnailView.setTransitionName(message.getImage_url() + (currentIndex + 1));
        }
        // 启动ImageViewerActivity
        ImageViewerActivity.startActivity(this, thumbnailView, imageUrls, thumbnailUrls,
                currentIndex, isVertical, type, online && loadFinish ? null : targetId, messageId);
    }

    public final void onAvatarLongClick(String uid, String name) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
            return;
        }
        // The management sheet appears only in group chats (type 1) for a chat admin or a global
        // admin; everyone else just gets the mention inserted.
        if (type == 1
                && (chat.isIs_admin() || DataCenter.getInstance().getUser().isIs_admin())) {
            ManagerBottomDialog bottomDialog = new ManagerBottomDialog();
            bottomDialog.setUserName(name);
            bottomDialog.setItemClick(new ManagerBottomDialog.OnItemClick() {

                @Override
                public void atGroupMember() {
                    appendAtString(uid, name, false);
                }

                @Override
                public void deleteMemberMessage() {
                    showConfirmDialog(getString(R.string.delete_group_member_msg_confirm),
                            new CommonAlertDialog.OnCommonAlertDialogListener() {
                                @Override
                                public void onYes() {
                                    // Created lazily because it is only needed for this admin
                                    // action.
                                    if (adminPresenter == null) {
                                        adminPresenter = new AdminPresenter(ChatActivity.this);
                                    }
                                    /**
                                     * 以admin身份删除的消息
                                     * 以member身份删除的消息
                                     */
                                    if (DataCenter.getInstance().getUser().isIs_admin()) {
                                        adminPresenter.deleteUserGroupMessage(uid);
                                    } else {
                                        presenter.deleteMember24hMessage(targetId, uid);
                                    }
                                    // The progress shown here is dismissed by the presenter's
                                    // result callback.
                                    showProgress(null);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                }

                @Override
                public void deleteMember() {
                    showConfirmDialog(getString(R.string.delete_group_member_confirm),
                            new CommonAlertDialog.OnCommonAlertDialogListener() {
                                @Override
                                public void onYes() {
                                    presenter.deleteMember(targetId, uid);
                                    showProgress(null);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                }
            });
            bottomDialog.show(getSupportFragmentManager(), null);
        } else {
            // Mentions are only added while the input bar is visible, so a read-only view cannot
            // gain text.
            if (inputLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            appendAtString(uid, name, false);
        }
    }

    public void showConfirmDialog(String message, CommonAlertDialog.OnCommonAlertDialogListener listener) {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, message,
                getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    public void showMemberDialog(CircleMember member) {
    }

    public final void showPostGoneDialog(String text) {
        CommonAlertDialog alertDialog = CommonAlertDialog.getInstance(null, text,
                getString(R.string.confirm_text), null);
        alertDialog.show(getSupportFragmentManager(), null);
    }

    public class MessagesRecordLeftVH extends CommonViewHolder<Message> {
        public SimpleDraweeView userAvatarView;
        public TextView userNameView;
        public ImageView tri;
        public TextView recordTitle;
        public TextView recordContent;
        public Message message;

        public MessagesRecordLeftVH(View itemView) {
            super(itemView);
            userAvatarView = itemView.findViewById(R.id.user_avatar);
            userNameView = itemView.findViewById(R.id.user_name);
            tri = itemView.findViewById(R.id.message_tri);
            // Outside group (1) and type 4 chats the left side is always the chat partner, so the
            // avatar is set once here instead of on every bind.
            if (type != 1 && type != 4) {
                userAvatarView.setImageURI(targetAvatar);
            } else {
                userNameView.setVisibility(View.VISIBLE);
                // Groups show a name line above the bubble, so the pointer is moved down by
                // triTopMargin to line up with the bubble.
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                // The listeners read the field message, which bindView replaces, so they always
                // act on the currently bound item.
                userAvatarView.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            }
            userAvatarView.setOnClickListener(v -> {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(),
                        message.getFrom_user_avatar());
            });
            recordTitle = itemView.findViewById(R.id.messages_record_title);
            recordContent = itemView.findViewById(R.id.messages_record_content);
            itemView.findViewById(R.id.message_content).setOnClickListener(v -> {
                DataCenter.getInstance().setMessage_log(message.getMessage_log());
                Intent intent = new Intent(ChatActivity.this, MessagesRecordActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("target_id", targetId);
                intent.putExtra("message_id", message.getMessage_id());
                intent.putExtra("chat_name", message.getTitle());
                intent.putExtra("item_type", message.getItem_type());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    userNameView.setTextColor(default_name_color);
                } else {
                    // User_color is stored without the leading '#', which is added before parsing.
                    userNameView.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
            }
            if (type == 1 || type == 4) {
                userAvatarView.setImageURI(message.getFrom_user_avatar());
                userNameView.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            if (TextUtils.equals(message.getItem_type(),
                    "group_message_log")) {
                recordTitle.setText(R.string.group_messages_record);
            } else {
                recordTitle.setText(getString(R.string.user_messges_record, message.getTitle()));
            }
            recordContent.setText(Utils.formatMessageText(itemView.getContext(), message.getContent()));
            // Reports reading only for unread messages newer than any already reported, so
            // scrolling back over older items sends nothing; increaseReadTime keeps a rebind of
            // the same item from reporting again.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    public class MessagesRecordRightVH extends CommonViewHolder<Message> {
        public SimpleDraweeView userAvatarView;
        public TextView recordTitle;
        public TextView recordContent;
        public Message message;

        public MessagesRecordRightVH(View itemView) {
            super(itemView);
            userAvatarView = itemView.findViewById(R.id.user_avatar);
            // Right-side items are always the current user's own, so the avatar comes from me
            // rather than from the message.
            userAvatarView.setImageURI(me.getAvatar_url());
            userAvatarView.setOnClickListener(v -> {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(),
                        message.getFrom_user_avatar());
            });
            recordTitle = itemView.findViewById(R.id.messages_record_title);
            recordContent = itemView.findViewById(R.id.messages_record_content);
            itemView.findViewById(R.id.message_content).setOnClickListener(v -> {
                DataCenter.getInstance().setMessage_log(message.getMessage_log());
                Intent intent = new Intent(ChatActivity.this, MessagesRecordActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("target_id", targetId);
                intent.putExtra("message_id", message.getMessage_id());
                intent.putExtra("chat_name", message.getTitle());
                intent.putExtra("item_type", message.getItem_type());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            if (TextUtils.equals(message.getItem_type(),
                    "group_message_log")) {
                recordTitle.setText(R.string.group_messages_record);
            } else {
                recordTitle.setText(getString(R.string.user_messges_record, message.getTitle()));
            }
            recordContent.setText(Utils.formatMessageText(itemView.getContext(), message.getContent()));
        }
    }

    public class EmojiTabVH extends CommonViewHolder<EmotionPackage> {
        public SimpleDraweeView simpleDraweeView;

        public EmojiTabVH(View itemV) {
            super(itemV);
            simpleDraweeView = itemV.findViewById(R.id.emoji_tab);
            itemV.setOnClickListener(v -> {
                // Tapping the tab that is already selected does nothing, so the pager is not
                // reset.
                if (selectedTab == itemV) {
                    return;
                }
                // 获取Adapter中的位置
                int position = getAdapterPosition();
                // 判断ViewPager当前应该设置哪个Adapter
                if (position == 0) {
                    // position = 0: 设置EmojiViewPagerAdapter适配器
                    viewPager.setAdapter(emojiAdapter);
                } else if (position == 1) {
                    // position = 1: 设置GifViewPagerAdapter适配器
                    viewPager.setAdapter(gifAdapter);
                    // The gif adapter is refreshed only when its data changed while another tab
                    // was shown.
                    if (gifDataChanged) {
                        gifAdapter.notifyDataSetChanged();
                    }
                } else {
                    // position = 其他: 设置EmotionViewPagerAdapter适配器
                    emotionAdapter.setEmotionList(emotionPackageList.get(position - 2).getList());
                    emotionAdapter.setPos(position);
                    viewPager.setAdapter(emotionAdapter);
                    emotionAdapter.notifyDataSetChanged();
                }
                // 设置在适配器中位置
                viewPager.setCurrentItem(0);
                // selectedTab must already hold a view from bindView before the first click, or
                // this dereference fails.
                selectedTab.setSelected(false);
                selectedTab = itemV;
                selectedTab.setSelected(true);
                selectedPos = position;
            });
        }

        @Override
        public void bindView(EmotionPackage emotion) {
            int position = getAdapterPosition();
            if (position == 0) {
                simpleDraweeView.setImageResource(R.mipmap.ic_emo_emoji);
            } else if (position == 1) {
                simpleDraweeView.setImageResource(R.mipmap.ic_emo_fav);
            } else {
                simpleDraweeView.setImageURI(emotion.getIcon());
            }
            // Recycled tab views are reselected from selectedPos so the highlight follows the
            // position and not the view.
            if (position == selectedPos) {
                itemView.setSelected(true);
                selectedTab = itemView;
            } else {
                itemView.setSelected(false);
            }
        }
    }



    public boolean hasManageMessagePermission() {
        return false;
    }

    public int getContentViewRes() {
        return R.layout.activity_chat;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    public void onDrawerMenuClick() {
    }

    public void updateDrawer() {
    }

    public void updateCircleDrawer() {
    }

    @Override
    public void onBanSuccess(String userId) {

    }

    @Override
    public void onUnbanSuccess(String userId) {

    }

    public void onChannelMoreClicked() {
    }

    public void onCircleUpdate() {

    }

    @Override
    public void showUserState(UserPropertiesResponse properties) {
    }

    @Override
    public void onReadMessage() {

    }

    public class OTCEmptyVH extends CommonViewHolder<Object> {

        public OTCEmptyVH(View itemView) {
            super(itemView);
            TextView txView = itemView.findViewById(R.id.chat_system_message);
            txView.setText(R.string.otc_empty_chat);
            txView.setTextColor(Color.parseColor("#AAAAAA"));
            txView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // The item's layout params must already be MarginLayoutParams when this holder is
            // built, or the cast fails.
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            param.topMargin = (int) Utils.dp2Pixels(itemView.getContext(), 30);
            itemView.setLayoutParams(param);
        }
    }

    public void newChannelCreated(){

    }
}
