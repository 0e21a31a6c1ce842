package com.prisania.prisania.chat.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.chat.group.GroupInfo2Activity;
import com.prisania.prisania.circle.join.CircleJoinInfoActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.treehole.list.TreeholeDetailsActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.StateLinearLayout;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Chat screen that also serves as the view for the admin and treehole chat contracts. The inner
 * view holders below read its fields (type, chat, me, avatars, readMsgId), so those must be set
 * before any holder is created or bound.
 */
public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {
    public ChatContract.Presenter presenter;

    public String targetId;
    public String targetAvatar;
    public String myAvatar;

    public User me;
    /**
     * Highest message id already reported as read. It only ever grows, so each message id is sent
     * to the presenter at most once per screen.
     */
    public long readMsgId;

    /**
     * Selects holder behaviour: 1 and 4 show per-message sender name and avatar, only 4 adds
     * long-press popups and name colours. Read once in constructors, so changing it after holders
     * exist leaves old holders unchanged.
     */
    public int type;
    /**
     * Applied to the left-side bubble triangle when a sender name row is shown, so the triangle
     * lines up below the name.
     */
    public int triTopMargin;
    public final int default_name_color = Color.parseColor("#333333");
    public ChatBase chat;

    /**
     * Outgoing friend-request bubble. The avatar is fixed to myAvatar at construction, since every
     * right-side message is the current user's.
     */
    public class FriendRequestRightVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView avatar;

        public FriendRequestRightVH(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            // Listeners read the message field at click time, so they follow whichever message was
            // last bound to this recycled holder.
            avatar.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
                // Opens the profile of the item id carried by the request, not of the sender.
                intent.putExtra("uid", message.getItem_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
        }
    }

    /**
     * Incoming friend-request bubble; binding it also reports it as read.
     */
    public class FriendRequestLeftVH extends CommonViewHolder<Message>{
        public Message message;
        public SimpleDraweeView avatar;

        public FriendRequestLeftVH(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            avatar.setImageURI(targetAvatar);
            avatar.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", message.getItem_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            // Report only messages not yet read and newer than the last reported id. Example: with
            // readMsgId 120, binding message 125 sends 125 and raises readMsgId to 125; a later
            // bind of 122 sends nothing.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                // Marks the local copy so rebinding the same message, such as after scrolling
                // back, does not report it again.
                message.increaseReadTime();
            }
        }
    }

    /**
     * Outgoing card bubble. The same layout shows either a user card or a blog card, chosen by
     * item type.
     */
    public class NameCardRightVH extends CommonViewHolder<Message>{
        public Message message;
        public SimpleDraweeView userAvatarView;
        public SimpleDraweeView cardAvatarView;
        public TextView cardNameView;
        public TextView cardTypeView;

        public NameCardRightVH(View view) {
            super(view);
            userAvatarView = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userAvatarView.setImageURI(me.getAvatar_url());
            userAvatarView.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            cardAvatarView = (SimpleDraweeView) view.findViewById(R.id.card_avatar);
            cardNameView = (TextView) view.findViewById(R.id.card_name);
            cardTypeView = (TextView) view.findViewById(R.id.card_type);
            // Long-press popups exist only for type 4; other types leave the bubble without a
            // long-click listener.
            if (type == 4) {
                view.findViewById(R.id.message_content).setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 10, null);
                    return true;
                });
            }
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                // Both card kinds keep their target id in the blog id field: a "name_card" opens
                // it as a user id, anything else as a blog id.
                if (TextUtils.equals(message.getItem_type(), "name_card")) {
                    Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
                    intent.putExtra("uid", message.getBlog_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), BlogHomepageActivity.class);
                    intent.putExtra("blog_id", message.getBlog_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            cardAvatarView.setImageURI(message.getBlog_avatar());
            cardNameView.setText(message.getBlog_name());
            if (TextUtils.equals(message.getItem_type(), "name_card")) {
                cardTypeView.setText(getString(R.string.user_namecard));
            } else {
                cardTypeView.setText(getString(R.string.blog_namecard));
            }
        }
    }

    /**
     * Incoming card bubble. For types 1 and 4 the sender varies per message, so name and avatar
     * come from each message; otherwise the fixed target avatar is used.
     */
    public class NameCardLeftVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView userAvatarView;
        public TextView userNameView;
        public ImageView tri;
        public SimpleDraweeView cardAvatarView;
        public TextView cardNameView;
        public TextView cardTypeView;

        public NameCardLeftVH(View view) {
            super(view);
            userAvatarView = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userNameView = (TextView) view.findViewById(R.id.user_name);
            tri = (ImageView) view.findViewById(R.id.message_tri);
            if (type == 4) {
                view.findViewById(R.id.message_content).setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 10, null);
                    return true;
                });
            }
            // Avatar long-press and the visible name row are set up only when senders vary,
            // because a one-to-one chat has a single known sender.
            if (type != 1 && type != 4){
                userAvatarView.setImageURI(targetAvatar);
            } else {
                userNameView.setVisibility(View.VISIBLE);
                // Layout params may be absent before the view is attached, so the margin is only
                // adjusted when they exist.
                if (tri.getLayoutParams() != null)
                    ((ViewGroup.MarginLayoutParams)tri.getLayoutParams()).topMargin = triTopMargin;
                userAvatarView.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            }
            userAvatarView.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            cardAvatarView = (SimpleDraweeView) view.findViewById(R.id.card_avatar);
            cardNameView = (TextView) view.findViewById(R.id.card_name);
            cardTypeView = (TextView) view.findViewById(R.id.card_type);
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                if (TextUtils.equals(message.getItem_type(), "name_card")) {
                    Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
                    intent.putExtra("uid", message.getBlog_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), BlogHomepageActivity.class);
                    intent.putExtra("blog_id", message.getBlog_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            if (type == 4) {
                // An empty user colour falls back to the default name colour. A non-empty value is
                // used as hex digits after a '#', so it must be a colour string that
                // Color.parseColor accepts or it throws.
                if (TextUtils.isEmpty(message.getUser_color())) {
                    userNameView.setTextColor(default_name_color);
                } else {
                    userNameView.setTextColor(Color.parseColor("#"+message.getUser_color()));
                }
            }

            if (type == 1 || type == 4) {
                userAvatarView.setImageURI(message.getFrom_user_avatar());
                userNameView.setText(message.getFrom_user_name());
                // The admin tag is cleared explicitly in the other branch because recycled holders
                // keep the drawable from their previous message.
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            cardAvatarView.setImageURI(message.getBlog_avatar());
            cardNameView.setText(message.getBlog_name());
            if (TextUtils.equals(message.getItem_type(), "name_card")) {
                cardTypeView.setText(getString(R.string.user_namecard));
            } else {
                cardTypeView.setText(getString(R.string.blog_namecard));
            }

            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    /**
     * Treehole post bubble. Its item type differs from the other holders because it binds a whole
     * chat response rather than a Message.
     */
    public class TreeholePostVH extends CommonViewHolder<TreeholeChatResponse> {
        public TreeholePost post;
        public TextView titleView;
        public TextView postTextView;
        public TextView postTimeView;

        public TreeholePostVH(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.treehole_title);
            postTextView = (TextView) view.findViewById(R.id.treehole_post_text);
            postTimeView = (TextView) view.findViewById(R.id.treehole_post_time);
            view.findViewById(R.id.treeholepost_container).setOnClickListener(v -> {
                // A positive delete time means the post was removed, so a dialog is shown instead
                // of opening details.
                if (post.getDelete_time() > 0) {
                    showPostGoneDialog(getString(R.string.treehole_post_gone));
                } else {
                    // The details screen takes the post from DataCenter rather than from intent
                    // extras, so it must be stored before starting that screen.
                    DataCenter.getInstance().setTreeholePost(post);
                    Intent intent = new Intent(ChatActivity.this, TreeholeDetailsActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(TreeholeChatResponse response) {
            this.post = response.getPost();
            // The title embeds both participant names. Their positions are found by text search so
            // the names can be coloured.
            String content =getString(R.string.treehole_message_title, response.getFrom_th_user().getName(), response.getTo_th_user().getName());
            // indexOf finds the first occurrence only. If both names are equal, or one appears
            // inside the other, both spans can land on the same text. Example: title "A to B" with
            // names "A" and "B" gives spans 0 to 1 and 5 to 6.
            int start1 = content.indexOf(response.getFrom_th_user().getName());
            int end1 = start1 + response.getFrom_th_user().getName().length();
            int start2 = content.indexOf(response.getTo_th_user().getName());
            int end2 = start2 + response.getTo_th_user().getName().length();
            SpannableString spannableString = new SpannableString(content);
            // A name not found yields start -1 and is skipped. The strict end check also skips a
            // name whose end is the last character of the title.
            if (start1 >= 0 && end1 < spannableString.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6B79C8"));
                spannableString.setSpan(colorSpan, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (start2 >= 0 && end2 < spannableString.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6B79C8"));
                spannableString.setSpan(colorSpan, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            titleView.setText(spannableString);
            postTextView.setText(response.getPost().getText());
            // Create time is in seconds and is multiplied by 1000L to get milliseconds as a long,
            // so large values do not overflow an int.
            postTimeView.setText(Utils.formatTime1(response.getPost().getCreate_time() * 1000L));
        }
    }

    /**
     * Outgoing link-share bubble. One click listener serves both the avatar and the content, split
     * by view id.
     */
    public class LinkRightVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public Message message;
        public SimpleDraweeView avatar;
        public TextView title;
        public TextView summary;
        public SimpleDraweeView icon;
        public ImageView tri;
        public StateLinearLayout content;

        public LinkRightVH(View view){
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.message_share_title);
            summary = (TextView) view.findViewById(R.id.message_share_summary);
            icon = (SimpleDraweeView) view.findViewById(R.id.message_share_icon);
            tri = (ImageView) view.findViewById(R.id.message_tri);
            content = (StateLinearLayout) view.findViewById(R.id.message_content);
            content.setOnClickListener(this);
            // Forwards the bubble's pressed and selected state to the triangle so both highlight
            // together.
            content.setState(new StateLinearLayout.PressState() {
                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });

            if (type == 4) {
                content.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 7, null);
                    return true;
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                WebActivity.start(itemView.getContext(), message.getShare_url());
            }
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            title.setText(message.getShare_title());
            // With no summary, the URL is shown in its place.
            if (TextUtils.isEmpty(message.getShare_summary())) {
                summary.setText(message.getShare_url());
            } else {
                summary.setText(message.getShare_summary());
            }
            icon.setImageURI(message.getShare_picture_url());
        }
    }

    /**
     * Outgoing group or circle invitation. Passing from_me true tells the group info screen that
     * the invitation was sent by the current user.
     */
    public class InvitationRightVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView userAvatar;
        public SimpleDraweeView groupAvatar;
        public TextView titleView;
        public TextView textView;

        public InvitationRightVH(View view) {
            super(view);
            userAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userAvatar.setImageURI(myAvatar);
            groupAvatar = (SimpleDraweeView) view.findViewById(R.id.message_group_avatar);
            titleView = (TextView) view.findViewById(R.id.message_title);
            textView = (TextView) view.findViewById(R.id.message_text);
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                // "circle_invitation" opens circle joining with the item id as circle id; every
                // other item type is treated as a group invitation.
                if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                    Intent intent = new Intent(ChatActivity.this, CircleJoinInfoActivity.class);
                    intent.putExtra("circle_id", message.getItem_id());
                    intent.putExtra("user_id", message.getFrom_user_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChatActivity.this, GroupInfo2Activity.class);
                    intent.putExtra("invitation_id", message.getInvitation_id());
                    intent.putExtra("uid", message.getGroup_unique_id());
                    intent.putExtra("from_me", true);
                    startActivity(intent);
                }
            });
            // Always opens the current user's profile, whatever message is bound, since this
            // bubble is always the user's own.
            userAvatar.setOnClickListener(v -> onAvatarClick(me.getUser_id(), null, null));
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                titleView.setText(R.string.invite_to_circle);
                // Circle invitations use a round user placeholder, group invitations a square
                // group placeholder. Rounding is reset in both branches because recycled holders
                // keep the previous message's hierarchy settings.
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null) {
                    groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(true);
                } else {
                    // When no rounding params exist yet, new circle params are created; the group
                    // branch has nothing to undo in that case.
                    groupAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                }
            } else {
                titleView.setText(R.string.invite_to_group);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null)
                    groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(false);
            }
            groupAvatar.setImageURI(message.getGroup_avatar());
            textView.setText(message.getText());
        }
    }

    /**
     * Incoming invitation. Matches the outgoing one except that the avatar opens the chat target
     * and from_me is false; binding also reports the message as read.
     */
    public class InvitationLeftVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView userAvatar;
        public SimpleDraweeView groupAvatar;
        public TextView titleView;
        public TextView textView;

        public InvitationLeftVH(View view) {
            super(view);
            userAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            userAvatar.setImageURI(targetAvatar);
            groupAvatar = (SimpleDraweeView) view.findViewById(R.id.message_group_avatar);
            titleView = (TextView) view.findViewById(R.id.message_title);
            textView = (TextView) view.findViewById(R.id.message_text);
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                    Intent intent = new Intent(ChatActivity.this, CircleJoinInfoActivity.class);
                    intent.putExtra("circle_id", message.getItem_id());
                    intent.putExtra("user_id", message.getFrom_user_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChatActivity.this, GroupInfo2Activity.class);
                    intent.putExtra("invitation_id", message.getInvitation_id());
                    intent.putExtra("uid", message.getGroup_unique_id());
                    intent.putExtra("from_me", false);
                    startActivity(intent);
                }
            });
            userAvatar.setOnClickListener(v -> onAvatarClick(targetId, null, null));
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                titleView.setText(R.string.invite_to_circle);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null) {
                    groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(true);
                } else {
                    groupAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                }
            } else {
                titleView.setText(R.string.invite_to_group);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null)
                    groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(false);
            }
            groupAvatar.setImageURI(message.getGroup_avatar());
            textView.setText(message.getText());

            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    /**
     * Fallback for message kinds with no dedicated layout. It binds nothing, so every message of
     * an unknown kind shows the same fixed notice.
     */
    public class NoneVH extends CommonViewHolder<Message> {
        public TextView textView;

        public NoneVH(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.chat_message_not_support);
            textView.setText("Unsupported message, please update your app");
        }
    }
}
