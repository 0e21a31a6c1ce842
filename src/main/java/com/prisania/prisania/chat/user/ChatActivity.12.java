package com.prisania.prisania.chat.user;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.StateLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    public int type;
    public ChatFrameLayout content;
    public LinearLayoutManager llm;

    public ChatBase chat;

    public ChatContract.Presenter presenter;

    public String myAvatar;
    public int triTopMargin;

    public Animatable animatable;
    public SimpleDraweeView animatingView;
    public ProgressBar loadingView;
    public TextView playingView;
    public float duration;

    public String targetAvatar;
    public CommonRVAdapter adapter;

    public int size;

    public final int default_name_color = Color.parseColor("#333333");

    public long oldestMsgId = 0;
    public long readMsgId;
    public long lastestReadMsgId;
    public long jumpingMsgId = 0;

    public boolean online = false;

    public boolean linkifyFlag;

    public boolean inMultiChoice = false;
    public LongSparseArray<Message> selectedMessage = new LongSparseArray<>();

    public class TextLeftVH extends BaseMessageVH implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public SimpleDraweeView avatar;
        public TextView text;
        public ImageView tri;
        public StateLinearLayout layout;

        public TextView replyLName;
        public TextView replyLText;
        public View replyLLayout;

        public TextLeftVH(View itemView) {
            super(itemView);
            replyLName = itemView.findViewById(R.id.reply_name_left);
            replyLName.setOnClickListener(this);
            replyLText = itemView.findViewById(R.id.reply_text_left);
            replyLLayout = itemView.findViewById(R.id.reply_layout_left);
            replyLText.setOnClickListener(this);
            replyLLayout.setOnClickListener(this);

            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            name = itemView.findViewById(R.id.user_name);
            text = itemView.findViewById(R.id.message_text);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setOnLongClickListener(this);
            tri = itemView.findViewById(R.id.message_tri);

            layout = itemView.findViewById(R.id.message_text_layout);
            layout.setOnLongClickListener(this);
            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });

            // Types 1, 4 and 8 show the sender name and set avatars per message, with the triangle
            // moved down to sit beside the text below the name. Other types have a single other
            // party, so its avatar is set once here.
            if (type == 1 || type == 4 || type == 8) {
                name.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_avatar:
                    onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
                    break;
                case R.id.reply_name_left:
                    onAvatarClick(message.getReply_user_id(), null, null);
                    break;
                case R.id.reply_layout_left:
                case R.id.reply_text_left:
                    int position = findMessageById(adapter.getData(), message.getReply_message_id());
                    // The id is stored before the lookup result is acted on. If the target is not
                    // loaded yet, it gets highlighted when it is bound after the history arrives.
                    jumpingMsgId = message.getReply_message_id();
                    if (position >= 0) {
                        // The offset of half the list height places the target near the middle
                        // instead of at the top.
                        llm.scrollToPositionWithOffset(position, content.getHeight() / 2);
                        adapter.notifyItemChanged(position);
                    } else if (online) {
                        presenter.getHistoryMsgWithLimit(oldestMsgId, 100);
                    }
                    break;
                default:
                    break;
            }
        }


        @Override
        public boolean onLongClick(View v) {
            // The text view is tagged when the long press comes from it. The popup is always
            // anchored to the bubble layout either way.
            if (v.getId() == text.getId()) {
                v.setTag("onLongClick");
            }
            showLongItemClickPopup(layout, message, 0, text.getText().toString());
            return true;
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            // Linkifying is enabled by the flag, or for the admin sender in types 1 and 4. Type 8
            // relies on the flag alone.
            boolean showLink = false;
            if (type == 1) {
                name.setText(message.getFrom_user_name());

                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    // The compound drawable is cleared in the other branch so recycled holders do
                    // not keep the admin tag.
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                    showLink = true;
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    showLink = false;
                }

                avatar.setImageURI(message.getFrom_user_avatar());
            } else if (type == 4) {
                // An empty colour falls back to the default. Setting it on every bind keeps a
                // recycled holder from keeping the previous sender's colour.
                if (TextUtils.isEmpty(message.getUser_color())) {
                    name.setTextColor(default_name_color);
                } else {
                    // The stored colour has no leading '#'. Color.parseColor throws
                    // IllegalArgumentException if the value is not a valid hex colour.
                    name.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
                name.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                    showLink = true;
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    showLink = false;
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            } else if (type == 8) {
                name.setText(message.getFrom_user_name());
                if (message.isIs_featured()) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_blog_offical_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }
            // The text is formatted again on every bind, and links are added only when allowed.
            SpannableString str = Utils.formatMessageText(itemView.getContext(), message.getText());
            if (linkifyFlag || showLink) {
                Utils.linkify(str);
            }
            text.setText(str);
            // A reply id above zero marks a quoted message. Otherwise the quote block is hidden so
            // a recycled view does not show stale content.
            if (message.getReply_message_id() > 0) {
                replyLLayout.setVisibility(View.VISIBLE);
                replyLName.setText(message.getReply_user_name());
                replyLText.setText(Utils.formatMessageText(itemView.getContext(), message.getReply_message_text()));
            } else {
                replyLLayout.setVisibility(View.GONE);
            }
            // A read report is sent only for a message newer than any already reported and not yet
            // read. Raising readMsgId and the read time locally keeps rebinding or scrolling back
            // from sending the same report again.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
            // The reply target is highlighted once. jumpingMsgId is cleared so a later rebind does
            // not highlight it again, and the background is reset after 1500 ms.
            if (message.getMessage_id() == jumpingMsgId) {
                jumpingMsgId = 0;
                itemView.setBackgroundColor(getResources().getColor(R.color.colorDivider));
                itemView.postDelayed(() -> {
                    itemView.setBackgroundColor(0);
                }, 1500);
            }
        }
    }

    public class BaseMessageVH extends CommonViewHolder<Message> {

        public Message message;

        public ImageView selectIcon;

        public BaseMessageVH(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select_icon);
            selectIcon.setOnClickListener(v -> {

                // At most 50 messages can be selected. Deselecting is always allowed, even at the
                // limit.
                if (!message.isSelected() && selectedMessage.size() >= 50) {
                    Toast.makeText(ChatActivity.this, getString(R.string.forward_max_warn), Toast.LENGTH_LONG).show();
                    return;
                }

                message.setSelected(!message.isSelected());
                onMessageSelected(message);

                if (message.isSelected()) {
                    selectIcon.setImageResource(R.mipmap.ic_selected);
                } else {
                    selectIcon.setImageResource(R.mipmap.ic_unselected_1);
                }
            });
        }

        public void bindView(Message message) {
            this.message = message;
            // Only messages with status 0 can be selected in multi-choice mode. Other statuses
            // hide the select icon.
            if (inMultiChoice && message.getStatus() == 0) {
                selectIcon.setVisibility(View.VISIBLE);
                if (message.isSelected()) {
                    selectIcon.setImageResource(R.mipmap.ic_selected);
                } else {
                    selectIcon.setImageResource(R.mipmap.ic_unselected_1);
                }
            } else {
                selectIcon.setVisibility(View.GONE);
            }
        }
    }

    public class VoiceLeftVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public TextView name;
        public ImageView tri;
        public SimpleDraweeView wave;
        public TextView time;
        public ProgressBar processing;
        public StateLinearLayout layout;

        public Message message;

        public VoiceLeftVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            name = itemView.findViewById(R.id.user_name);
            tri = itemView.findViewById(R.id.message_tri);
            layout = itemView.findViewById(R.id.message_voice_layout);
            layout.setOnClickListener(this);
            // Voice items get a long-press popup only in type 4, using mode 2 with no text.
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 2, null);
                    return true;
                });
            }
            wave = itemView.findViewById(R.id.message_voice_wave);
            time = itemView.findViewById(R.id.message_voice_time);
            processing = itemView.findViewById(R.id.processing);

            ImageView error = itemView.findViewById(R.id.error);

            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    VoiceLeftVH.this.tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    VoiceLeftVH.this.tri.setSelected(selected);
                }
            });

            // Unlike the text holder, type 8 is not in this list, so voice items in that type use
            // targetAvatar and show no name.
            if (type == 1 || type == 4) {
                name.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            // The duration is rounded to whole seconds before formatting, so 4.6 shows as 00:05.
            int duration = Math.round(message.getVoice_duration());
            // Seconds are shown as mm:ss, and whole hours are dropped by the modulo 3600. For
            // example, 125 becomes "02:05" and 3725 also becomes "02:05".
            time.setText(String.format("%02d:%02d", (duration % 3600 / 60), duration % 60));
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    name.setTextColor(default_name_color);
                } else {
                    name.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
            }

            if (type == 1 || type == 4) {
                name.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                onVoiceClick();
            }
        }

        public void onVoiceClick() {
            //先停掉其他的
            onPlayVoiceComplete();
            // The playing views and duration are kept in activity fields so the playback callbacks
            // can update and later reset them. They are reassigned only after the previous
            // playback has been stopped.
            animatable = wave.getController().getAnimatable();
            animatingView = wave;
            playingView = time;
            duration = message.getVoice_duration();
            loadingView = processing;
            // With an empty URL, the fields are still replaced but nothing is played.
            if (!TextUtils.isEmpty(message.getVoice_url())) {
                presenter.playVoice(message.getVoice_url());
            }
        }
    }

    public class TextRightVH extends BaseMessageVH implements View.OnLongClickListener, View.OnClickListener {

        public SimpleDraweeView avatar;
        public TextView text;
        public ImageView tri;
        public ImageView readState;
        public ProgressBar processing;
        public ImageView error;
        public StateLinearLayout layout;

        public TextView replyRName;
        public TextView replyRText;
        public View replyRLayout;

        public TextRightVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            // The sender is always the local user here, so the avatar is set once when the holder
            // is created rather than on each bind.
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(this);
            text = itemView.findViewById(R.id.message_text);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setOnLongClickListener(this);
            tri = itemView.findViewById(R.id.message_tri);
            readState = itemView.findViewById(R.id.sender_read_state);
            processing = itemView.findViewById(R.id.processing);
            error = itemView.findViewById(R.id.error);
            error.setOnClickListener(this);

            replyRName = itemView.findViewById(R.id.reply_name_right);
            replyRName.setOnClickListener(this);
            replyRText = itemView.findViewById(R.id.reply_text_right);
            replyRLayout = itemView.findViewById(R.id.reply_layout_right);
            replyRText.setOnClickListener(this);
            replyRLayout.setOnClickListener(this);

            layout = itemView.findViewById(R.id.message_text_layout);
            layout.setOnLongClickListener(this);
            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.error:
                    // Tapping the error icon offers a resend for the message at this adapter
                    // position.
                    showResendConfirm(getAdapterPosition(), message);
                    break;
                case R.id.user_avatar:
                    onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
                    break;
                case R.id.reply_name_right:
                    onAvatarClick(message.getReply_user_id(), null, null);
                    break;
                case R.id.reply_layout_right:
                case R.id.reply_text_right:
                    int position = findMessageById(adapter.getData(), message.getReply_message_id());
                    jumpingMsgId = message.getReply_message_id();
                    if (position >= 0) {
                        llm.scrollToPositionWithOffset(position, content.getHeight() / 2);
                        adapter.notifyItemChanged(position);
                    } else if (online) {
                        presenter.getHistoryMsgWithLimit(oldestMsgId, 100);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == text.getId()) {
                v.setTag("onLongClick");
            }
            showLongItemClickPopup(layout, message, 0, text.getText().toString());
            return true;
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);

            SpannableString str = Utils.formatMessageText(itemView.getContext(), message.getText());
            // Own messages are linkified by the flag, or in type 1 when the local user is the
            // admin.
            if (linkifyFlag || (type == 1
                    && TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id()))) {
                Utils.linkify(str);
            }
            text.setText(str);
            if (message.getReply_message_id() > 0) {
                replyRLayout.setVisibility(View.VISIBLE);
                replyRName.setText(message.getReply_user_name());
                replyRText.setText(Utils.formatMessageText(itemView.getContext(), message.getReply_message_text()));
            } else {
                replyRLayout.setVisibility(View.GONE);
            }

            updateMessageState();

            if (message.getMessage_id() == jumpingMsgId) {
                jumpingMsgId = 0;
                itemView.setBackgroundColor(getResources().getColor(R.color.colorDivider));
                itemView.postDelayed(() -> {
                    itemView.setBackgroundColor(0);
                }, 1500);
            }
        }

        @Override
        public void bindView(Message message, List<Object> payloads) {
            // A bind with payloads refreshes only the send and read state, leaving text and quote
            // untouched.
            this.message = message;
            updateMessageState();
        }

        // Shows the progress indicator once a message has been sending for more than 10 seconds
        public Runnable runnable = () -> {
            // The status is checked again because the message may have been sent or failed between
            // posting and running.
            if (message.getStatus() == 1) {
                if (System.currentTimeMillis() - message.getCreateTimeMillis() > 10_000L) {
                    processing.setVisibility(View.VISIBLE);
                }
            }
        };

        public final void updateMessageState() {
            // Holders are recycled, so a callback posted for an earlier message must be dropped
            // before this bind posts its own. Otherwise it could show the spinner for the wrong
            // message.
            processing.removeCallbacks(runnable);
            if (message.getStatus() == 1) {
                // Milliseconds left until the 10 second mark after creation. For example, a
                // message created 4000 ms ago gives a delay of 6000. A zero or negative delay
                // means the mark has already passed, so the indicator is shown at once.
                long delay = message.getCreateTimeMillis() + 10_000L - System.currentTimeMillis();
                if (delay <= 0) {
                    processing.setVisibility(View.VISIBLE);
                } else {
                    processing.postDelayed(runnable, delay);
                }

                // While sending, the error and read icons are hidden. The spinner appears only
                // after the delay computed above.
                error.setVisibility(View.GONE);
                readState.setVisibility(View.GONE);
            } else if (message.getStatus() == -1) {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);

                readState.setVisibility(View.GONE);
            } else {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.GONE);

                // Read ticks appear only in types 0 and 3, and only on messages at or after the
                // newest one known to be read. Once a read message is bound, lastestReadMsgId
                // moves up to it, so older messages bound later hide their tick.
                if ((type == 0 || type == 3) && message.getMessage_id() >= lastestReadMsgId) {
                    readState.setVisibility(View.VISIBLE);
                    if (message.getRead_time() > 0) {
                        lastestReadMsgId = message.getMessage_id();
                        readState.setImageResource(R.mipmap.ic_check_read);
                    } else {
                        readState.setImageResource(R.mipmap.ic_check_sent);
                    }
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
        }
    }
}
