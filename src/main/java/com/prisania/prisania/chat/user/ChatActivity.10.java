package com.prisania.prisania.chat.user;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.group.CandyOpenDialog;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    /**
     * Set together with redpMsg just before openCandy is requested, so the result can refresh that
     * one row.
     */
    public int pos;//待更新的position
    public Message redpMsg;//待更新的消息

    public ChatBase chat;
    public ChatFrameLayout content;
    public User me;
    /**
     * Highest message id already reported as read. Every view holder only calls haveRead for
     * larger ids, so scrolling back never reports an older message again.
     */
    public long readMsgId;
    public ChatContract.Presenter presenter;

    public String title;
    public String myAvatar;
    public String targetAvatar;

    public int redpType;
    public int type;
    public int triTopMargin;
    public final int default_name_color = Color.parseColor("#333333");

    public class TimeVH extends CommonViewHolder<Long> {

        public TextView time;

        public TimeVH(View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.chat_time);
        }

        @Override
        public void bindView(Long t) {
            time.setText(Utils.formatChatTime(itemView.getContext(), t));
        }
    }

    public class SystemTextVH extends CommonViewHolder<Message> {

        public TextView text;

        public SystemTextVH(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.chat_system_message);
        }

        @Override
        public void bindView(Message t) {
            if (TextUtils.isEmpty(t.getText()))
                text.setVisibility(View.GONE);
            else {
                text.setVisibility(View.VISIBLE);
                text.setText(t.getText());
            }

            // Only incoming unread messages newer than readMsgId are reported. increaseReadTime
            // marks the message locally so a later rebind of the same item does not send it twice.
            if (!TextUtils.equals(t.getFrom_user_id(), me.getUser_id()) && t.getRead_time() == 0
                    && t.getMessage_id() > readMsgId) {
                readMsgId = t.getMessage_id();
                presenter.haveRead(t.getMessage_id());
                t.increaseReadTime();
            }
        }
    }

    public class RedpVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public RoundedImageView stripeBg;
        public RoundedImageView giftBox;
        public TextView name;
        public ImageView tri;
        public ImageView icon;
        public TextView text;
        public TextView state;
        public RelativeLayout content;

        public Message message;

        public int lightColor1;
        public int lightColor2;

        public RedpVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.redp_avatar);
            avatar.setOnClickListener(this);
            stripeBg = itemView.findViewById(R.id.stripe_bg);
            giftBox = itemView.findViewById(R.id.gift_box);
            name = itemView.findViewById(R.id.user_name);
            tri = itemView.findViewById(R.id.redp_tri);
            icon = itemView.findViewById(R.id.redp_icon);
            text = itemView.findViewById(R.id.redp_text);
            state = itemView.findViewById(R.id.redp_state);
            content = itemView.findViewById(R.id.redp_content);
            content.setOnClickListener(this);
            // The long-press popup is attached only when type is 4. It reads the message field
            // when the press happens, so it follows whatever message the holder was last bound to.
            if (type == 4) {
                content.setOnLongClickListener(view -> {
                    showLongItemClickPopup(view, message, 2, null);
                    return true;
                });
            }

            // 0x80 alpha is 128/255, about 50% white. 0x4D is 77/255, about 30% white. Unopened
            // cards use the first for the state text; opened cards use the first for the body text
            // and the second for the state text.
            lightColor1 = Color.parseColor("#80FFFFFF");
            lightColor2 = Color.parseColor("#4DFFFFFF");

            // group chats show the sender's name; otherwise the avatar is always the chat partner's
            if (type == 1 || type == 4) {
                if (name != null) {
                    name.setVisibility(View.VISIBLE);
                    // The name row only exists in layouts that have it. Moving the triangle down
                    // by triTopMargin keeps it level with the bubble below the name.
                    if (tri.getLayoutParams() != null) {
                        ((RelativeLayout.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                    }
                    // The listener reads the message field when the press happens, not at
                    // construction, so it always acts on the currently bound message.
                    avatar.setOnLongClickListener(v -> {
                        onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                        return true;
                    });
                } else
                    avatar.setImageURI(targetAvatar);
            } else
                avatar.setImageURI(targetAvatar);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            // Outgoing cards use my avatar and the "right" styling. Incoming cards use the
            // sender's data and the "left" styling.
            if (TextUtils.equals(t.getFrom_user_id(), me.getUser_id())) {

                avatar.setImageURI(myAvatar);

                if (t.isOpened()) {
                    state.setText(R.string.redp_had_opened);
                    setRightOpenedState();
                } else if (System.currentTimeMillis() > 1000L * t.getExpire_time()) {
                    state.setText(R.string.redp_expired);
                    setRightOpenedState();
                } else {
                    // Only when type is 0 does the sender see "opened by" after someone has opened
                    // the card. Other types keep showing the plain prompt until it is opened by me
                    // or it expires.
                    if (type == 0) {
                        if (t.getOpen_num() > 0) {
                            state.setText(R.string.redp_had_opened_by);
                            setRightOpenedState();
                        } else {
                            state.setText(R.string.redp_view);
                            setRightNormalState();
                        }
                    } else {
                        state.setText(R.string.redp_get_text);
                        setRightNormalState();
                    }
                }

            } else {

                if (type == 4) {
                    // When getUser_color is set, it is taken without a leading '#', for example
                    // "FF8800" becomes "#FF8800". Color.parseColor throws IllegalArgumentException
                    // if the value is malformed.
                    if (TextUtils.isEmpty(t.getUser_color()))
                        name.setTextColor(default_name_color);
                    else
                        name.setTextColor(Color.parseColor("#" + t.getUser_color()));
                }

                if (type == 1 || type == 4) {
                    name.setText(t.getFrom_user_name());
                    // The admin tag must be cleared explicitly in the else branch. Otherwise a
                    // recycled holder would keep the drawable from a previous admin row.
                    if (TextUtils.equals(t.getFrom_user_id(), chat.getAdmin_user_id()))
                        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                    else
                        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    avatar.setImageURI(t.getFrom_user_avatar());
                }

                if (t.isOpened()) {
                    state.setText(R.string.redp_had_opened);
                    setLeftOpenedState();
                } else if (System.currentTimeMillis() > 1000L * t.getExpire_time()) {
                    state.setText(R.string.redp_expired);
                    setLeftOpenedState();
                } else {
                    state.setText(R.string.redp_get_text);
                    setLeftNormalState();
                }

                // Incoming cards are reported as read here even when already opened. The same
                // readMsgId guard as the other holders applies.
                if (t.getRead_time() == 0 && t.getMessage_id() > readMsgId) {
                    readMsgId = t.getMessage_id();
                    presenter.haveRead(t.getMessage_id());
                    t.increaseReadTime();
                }

            }


            // An empty remark falls back to the default greeting text, so the bubble is never
            // blank.
            if (TextUtils.isEmpty(t.getRemark()))
                text.setText(R.string.redp_message_default);
            else
                text.setText(t.getRemark());


        }

        /**
         * A payload rebind only swaps the message reference and leaves all views as they are. Any
         * visual change must come through the full bindView.
         */
        @Override
        public void bindView(Message t, List<Object> payloads) {
            message = t;
        }

        /**
         * Every branch sets every themed view, including giftBox visibility, so a recycled holder
         * never keeps artwork from another redpType. Any value other than 1, 2 or 3 falls through
         * to the default theme.
         */
        public final void setLeftNormalState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_xmas);
                content.setBackgroundResource(R.drawable.message_redp_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline);
            } else {
                tri.setImageResource(R.mipmap.redp_newyear_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(0xffffffff);
            state.setTextColor(lightColor1);
        }

        /**
         * This mirrors setLeftNormalState with the faded assets. Expired cards use it too, so
         * expired and opened cards look the same apart from the state text.
         */
        public final void setLeftOpenedState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_xmas_s);
                content.setBackgroundResource(R.drawable.message_redp_opened_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern_fade);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box_fade);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon_fade);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline_fade);
            } else {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(lightColor1);
            state.setTextColor(lightColor2);
        }

    }

    public class RedpCandyVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public View container;
        public ImageView candyLogo;
        public TextView title;
        public TextView fromWho;
        public TextView state;

        public Message message;

        public RedpCandyVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            title = itemView.findViewById(R.id.candy_title);
            fromWho = itemView.findViewById(R.id.candy_from_who);
            state = itemView.findViewById(R.id.candy_state);
            container = itemView.findViewById(R.id.candy_container);
            candyLogo = itemView.findViewById(R.id.candy_logo);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            setMessage();

            if (!TextUtils.equals(t.getFrom_user_id(), me.getUser_id()) && t.getRead_time() == 0
                    && t.getMessage_id() > readMsgId) {
                readMsgId = t.getMessage_id();
                presenter.haveRead(t.getMessage_id());
                t.increaseReadTime();
            }
        }

        @Override
        public void bindView(Message t, List<Object> payloads) {
            message = t;
            setMessage();
        }

        /**
         * Shared by the full and payload binds, so an opened-state change delivered as a payload
         * still restyles the card. The "from" label always names the group, never the sender.
         */
        public final void setMessage() {
            title.setText(message.getCandy_title());
            String groupName = getString(R.string.group);
            fromWho.setText(getString(R.string.redp_info_from_who, groupName));
            if (message.isOpened()) {
                title.setTextColor(Color.parseColor("#F3BBB4"));
                state.setTextColor(Color.parseColor("#EC958B"));
                state.setText(R.string.redp_had_opened);
                fromWho.setTextColor(Color.parseColor("#F2B5AE"));
                fromWho.setBackgroundResource(R.drawable.message_redp_group_bg1);
                container.setBackgroundResource(R.drawable.message_redp_candy_opened);
                candyLogo.setImageResource(R.mipmap.ic_candy_fade);
            } else {
                title.setTextColor(Color.WHITE);
                state.setTextColor(Color.parseColor("#EFA096"));
                state.setText(R.string.candy_click_open);
                fromWho.setTextColor(Color.WHITE);
                fromWho.setBackgroundResource(R.drawable.message_redp_group_bg);
                container.setBackgroundResource(R.drawable.message_redp_candy);
                candyLogo.setImageResource(R.mipmap.ic_candy_logo);
            }
        }

        @Override
        public void onClick(View view) {
            // Opened candy only shows the stored amount again. Unopened candy asks the presenter
            // to open it, and the outcome arrives later through the View callbacks.
            if (message.isOpened()) {
                CandyOpenDialog.getInstance(message.getCandy_title(), message.getAmount(), message.getCoin()).show(getSupportFragmentManager(), null);
            } else {
                presenter.openCandy(message.getCid());
                showProgress(getString(R.string.loading));
                // Saved so the async result can update this message and notify only this adapter
                // position. A second tap before the reply arrives overwrites both fields.
                redpMsg = message;
                pos = getAdapterPosition();
            }
        }
    }

    public class CardItemVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public View divider;
        public View viewDetails;
        public TextView title;
        public TextView headline;
        public TextView body;
        public TextView time;

        public Message message;

        public CardItemVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_title);

            headline = itemView.findViewById(R.id.card_headline);
            FontUtils.setDINCondensedBoldFont(headline);

            body = itemView.findViewById(R.id.card_body);
            time = itemView.findViewById(R.id.card_time);
            divider = itemView.findViewById(R.id.view_divider);
            viewDetails = itemView.findViewById(R.id.view_details);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            title.setText(t.getTitle());
            time.setText(Utils.formatRedpTime(ChatActivity.this, t.getCreateTimeMillis()));
            body.setText(t.getContent());

            if (TextUtils.isEmpty(t.getHeadline())) {
                headline.setVisibility(View.GONE);
            } else {
                headline.setVisibility(View.VISIBLE);
                headline.setText(t.getHeadline());
            }
            // The divider and the "view details" row are shown only when there is a URL. The click
            // handler checks the same condition, so cards without a link do nothing when tapped.
            if (TextUtils.isEmpty(t.getUrl())) {
                viewDetails.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                viewDetails.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.equals(t.getFrom_user_id(), me.getUser_id()) && t.getRead_time() == 0
                    && t.getMessage_id() > readMsgId) {
                readMsgId = t.getMessage_id();
                presenter.haveRead(t.getMessage_id());
                t.increaseReadTime();
            }
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(message.getUrl()))
                new ActivityAction(message.getUrl(), false).startActivity(ChatActivity.this);
        }
    }

    public class TransferVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public TextView text;
        public TextView value;
        public SimpleDraweeView avatar;

        public Message message;

        public TransferVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.transfer_avatar);
            text = itemView.findViewById(R.id.transfer_text);
            value = itemView.findViewById(R.id.transfer_value);

            avatar.setOnClickListener(this);
            itemView.findViewById(R.id.transfer_content).setOnClickListener(this);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            if (TextUtils.equals(t.getFrom_user_id(), me.getUser_id())) {

                avatar.setImageURI(myAvatar);
                // For outgoing transfers the chat title stands in as the recipient's name. This
                // relies on single-chat layout, where title is the other user.
                text.setText(getString(R.string.transfered_to_user, title));

            } else {

                avatar.setImageURI(targetAvatar);

                text.setText(R.string.transfered_to_me);

                if (t.getRead_time() == 0 && t.getMessage_id() > readMsgId) {
                    readMsgId = t.getMessage_id();
                    presenter.haveRead(t.getMessage_id());
                    t.increaseReadTime();
                }
            }

            // Example: amount "2" with coin "eth" shows "2 ETH". With no coin, only the amount is
            // shown.
            if (t.getCoin() != null)
                value.setText(t.getAmount() + " " + t.getCoin().toUpperCase());
            else
                value.setText(t.getAmount());
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.transfer_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());

            } else if (i == R.id.transfer_content) {
                Intent intent = new Intent(ChatActivity.this, TransferInfoActivity.class);
                if (TextUtils.equals(message.getFrom_user_id(), me.getUser_id())) {
                    intent.putExtra("target_name", title);
                }
                intent.putExtra("coin_count", message.getAmount());
                intent.putExtra("coin_name", message.getCoin());
                intent.putExtra("transfer_time", message.getCreateTimeMillis());

                startActivity(intent);
            }
        }
    }
}
