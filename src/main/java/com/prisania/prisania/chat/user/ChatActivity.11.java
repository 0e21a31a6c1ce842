package com.prisania.prisania.chat.user;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.data.loader.ProgressRequestBody;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.StateLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class ChatActivity extends BaseActivity
        implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    public final int default_name_color = Color.parseColor("#333333");

    public ChatBase chat;
    public Message redpMsg;
    public int pos;
    public int type;
    public int redpType;
    public String myAvatar;
    public String targetAvatar;
    public ChatFrameLayout content;
    public long readMsgId;
    public long lastestReadMsgId;
    public Animatable animatable;
    public SimpleDraweeView animatingView;
    public TextView playingView;
    public ProgressBar loadingView;
    public float duration;

    public ChatContract.Presenter presenter;

    /**
     * This holder shows a voice message sent by the current user. Its avatar is set once here from
     * myAvatar, not on each bind.
     */
    public class VoiceRightVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public TextView time;
        public ProgressBar processing;
        public ImageView readState;
        public ImageView tri;
        public SimpleDraweeView wave;
        public StateLinearLayout layout;
        public ImageView error;

        public VoiceRightVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            time = view.findViewById(R.id.message_voice_time);
            wave = view.findViewById(R.id.message_voice_wave);
            processing = view.findViewById(R.id.processing);
            error = view.findViewById(R.id.error);
            readState = view.findViewById(R.id.sender_read_state);
            tri = view.findViewById(R.id.message_tri);
            layout = view.findViewById(R.id.message_voice_layout);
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
            // The long-press popup is only set up when the chat type is 4.
            if (type == 4) {
                layout.setOnLongClickListener(view12 -> {
                    showLongItemClickPopup(view12, message, 2, null);
                    return true;
                });
            }
            layout.setOnClickListener(this);
            avatar.setOnClickListener(this);
            error.setOnClickListener(this);
        }

        public Message message;

        // Shows the spinner only once sending has taken longer than 10 seconds
        public Runnable runnable = () -> {
            // The status is read again when the timer fires, because the message may have been
            // sent or may have failed during the wait.
            if (message.getStatus() == 1) {
                if (System.currentTimeMillis() - message.getCreateTimeMillis() > 10 * 1000) {
                    processing.setVisibility(View.VISIBLE);
                }
            }
        };

        @Override
        public void bindView(Message message) {
            this.message = message;
            int duration = Math.round(message.getVoice_duration());
            // This formats whole seconds as mm:ss, and hours are dropped by the % 3600. For
            // example, 75.4 s rounds to 75 and shows 01:15, and 3675 s shows 01:15 as well.
            time.setText(String.format("%02d:%02d", duration % 3600 / 60, duration % 60));
            updateState();
        }

        /**
         * Payload rebinds only refresh the status views. The duration text is assumed to be
         * unchanged since the full bind.
         */
        @Override
        public void bindView(Message message, List<Object> payloads) {
            this.message = message;
            updateState();
        }

        public final void updateState() {
            // A recycled holder may still have a pending check queued for its previous message, so
            // that check is cancelled before a new one is scheduled.
            processing.removeCallbacks(runnable);
            if (message.getStatus() == 1) {
                // A status of 1 means the message is still sending. The delay is measured from the
                // creation time, not from this bind, so a rebound holder keeps the original
                // 10-second deadline. For example, a message created 7 s ago gets a 3 s delay, and
                // one created 12 s ago gets a negative delay and shows the spinner at once.
                long delay = message.getCreateTimeMillis() + 10 * 1000 - System.currentTimeMillis();
                if (delay > 0) {
                    processing.postDelayed(runnable, delay);
                } else {
                    processing.setVisibility(View.VISIBLE);
                }
                error.setVisibility(View.GONE);
                readState.setVisibility(View.GONE);
            } else if (message.getStatus() == -1) {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
            } else {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
                // Read marks only show for types 0 and 3, and only on messages at or after the
                // newest one known to be read. Older ones hide their mark, so only the latest read
                // tick stays visible.
                if ((type == 0 || type == 3) && message.getMessage_id() >= lastestReadMsgId) {
                    readState.setVisibility(View.VISIBLE);
                    if (message.getRead_time() > 0) {
                        // This moves the activity-wide watermark forward, so later binds of older
                        // messages hide their marks. The result depends on the order in which rows
                        // are bound.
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

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else if (view.getId() == R.id.message_voice_layout) {
                onVoiceClick();
            } else {
                showResendConfirm(getAdapterPosition(), message);
            }
        }

        public void onVoiceClick() {
            // Any voice that is already playing is stopped first. Then the shared playing fields
            // are pointed at this row, so that the activity's playback callbacks animate this
            // row's views.
            onPlayVoiceComplete();
            animatable = wave.getController().getAnimatable();
            animatingView = wave;
            playingView = time;
            duration = message.getVoice_duration();
            loadingView = processing;
            // The loading spinner goes above the read mark when the mark is shown, and is centred
            // vertically otherwise. ABOVE and CENTER_VERTICAL are swapped so that both are never
            // set together.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) processing.getLayoutParams();
            if (readState.getVisibility() == View.VISIBLE) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.sender_read_state);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.removeRule(RelativeLayout.ABOVE);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            processing.setLayoutParams(layoutParams);
            // When the message has no voice URL, the playing fields are still set but nothing is
            // played.
            if (!TextUtils.isEmpty(message.getVoice_url())) {
                presenter.playVoice(message.getVoice_url());
            }
        }
    }

    /**
     * This holder shows a red packet message. Its artwork comes from the activity-wide redpType,
     * so every red packet row in the chat uses the same theme.
     */
    public class RedpVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public Message message;
        public RelativeLayout content;
        public TextView text;
        public TextView state;
        public ImageView tri;
        public ImageView icon;
        public RoundedImageView stripeBg;
        public RoundedImageView giftBox;

        /**
         * These are never assigned in this holder, so they stay 0 until something else sets them.
         * They are used as text colours.
         */
        public int lightColor1;
        public int lightColor2;

        public RedpVH(View view) {
            super(view);
            content = view.findViewById(R.id.message_redp_layout);
            text = view.findViewById(R.id.message_redp_wishes);
            state = view.findViewById(R.id.message_redp_state);
            tri = view.findViewById(R.id.message_tri);
            icon = view.findViewById(R.id.redp_avatar);
            stripeBg = view.findViewById(R.id.message_redp_stripe);
            giftBox = view.findViewById(R.id.message_redp_gift);

            icon.setOnClickListener(this);
            content.setOnClickListener(this);
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            if (message.isIs_opened()) {
                setRightOpenedState();
            } else {
                setRightNormalState();
            }
        }

        /**
         * Each redpType branch sets the same views, so a recycled holder never keeps artwork from
         * another theme. Any value other than 1, 2 or 3 falls back to the default look and hides
         * the gift box.
         */
        public final void setRightNormalState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_xmas);
                content.setBackgroundResource(R.drawable.message_redp_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline);
        }
            else {
                tri.setImageResource(R.mipmap.redp_newyear_tri_self);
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
         * The opened state mirrors the normal state with faded artwork. Every branch must set the
         * same views, for the same recycling reason.
         */
        public final void setRightOpenedState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_xmas_s);
                content.setBackgroundResource(R.drawable.message_redp_opened_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern_fade);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box_fade);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon_fade);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline_fade);

            } else {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(lightColor1);
            state.setTextColor(lightColor2);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.redp_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                // The message and its adapter position are saved here so that the red packet info
                // response can update this row. A second tap before the response arrives
                // overwrites them.
                showProgress(getString(R.string.loading));
                presenter.getRedPInfo(message.getHongbao_id());
                redpMsg = message;
                pos = getAdapterPosition();
            }
        }
    }

    /**
     * This holder shows an image message sent by the current user. While it uploads, it listens
     * for progress on the local file.
     */
    public class ImageRightVH extends BaseMessageVH implements View.OnClickListener, View.OnLongClickListener, ProgressRequestBody.ProgressRequestListener {

        public SimpleDraweeView avatar;
        public SimpleDraweeView image;
        public TextView processing;
        public ImageView readState;
        public ImageView error;

        public File imageFile;

        public ImageRightVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            image = view.findViewById(R.id.message_image);
            processing = view.findViewById(R.id.message_image_progress);
            error = view.findViewById(R.id.message_image_error);
            readState = view.findViewById(R.id.sender_read_state);

            avatar.setOnClickListener(this);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
            error.setOnClickListener(this);
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            // The URI is set directly and then set again through FrescoUtils with the image size.
            image.setImageURI(message.getImage_url());
            FrescoUtils.setMessageImage(image, message.getImage_url(), message.getImage_width(), message.getImage_height());
            updateState();
        }

        @Override
        public void bindView(Message message, List<Object> payloads) {
            this.message = message;
            updateState();
        }

        public final void updateState() {
            if (message.getStatus() == 1) {
                processing.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
                error.setVisibility(View.GONE);

                if (imageFile == null && message.getImage_url() != null && message.getImage_url().startsWith("file://")) {
                    imageFile = new File(message.getImage_url().replaceFirst("file://", ""));
                    RxUpload.getInstance().addProgressRequestListener(imageFile, this);
                }
            } else if (message.getStatus() == -1) {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
            } else {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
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

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else if (view.getId() == R.id.message_image) {
                onImageClick(image, message);
            } else {
                showResendConfirm(getAdapterPosition(), message);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            showLongItemClickPopup(view, message, 3, null);
            return true;
        }

        @Override
        public void onViewAttachedToWindow() {

        }

        /**
         * The listener is removed on detach so the upload does not keep updating a holder that has
         * been recycled. Clearing imageFile allows the listener to be registered again on the next
         * bind.
         */
        @Override
        public void onViewDetachedFromWindow() {
            if (imageFile != null) {
                RxUpload.getInstance().removeProgressRequestListener(imageFile, this);
                imageFile = null;
            }
        }

        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            // The percentage is computed in long arithmetic before the cast. For example, 512 of
            // 2048 bytes gives 25%. A contentLength of 0 would throw ArithmeticException.
            int percent = (int) (bytesWritten * 100 / contentLength);
            processing.setText(percent + "%");
        }
    }

    /**
     * This holder shows an image message received from another user. For types 1, 4 and 8 it shows
     * the sender's name and avatar on each bind. For other types it uses the fixed targetAvatar.
     */
    public class ImageLeftVH extends BaseMessageVH implements View.OnClickListener, View.OnLongClickListener {

        public SimpleDraweeView avatar;
        public SimpleDraweeView image;
        public TextView name;

        public ImageLeftVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            name = view.findViewById(R.id.user_name);
            if (type == 1 || type == 4 || type == 8) {
                name.setVisibility(View.VISIBLE);
                avatar.setOnLongClickListener(view1 -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
            image = view.findViewById(R.id.message_image);
            avatar.setOnClickListener(this);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            // The thumbnail is preferred when it exists, and the full image URL is the fallback.
            if (TextUtils.isEmpty(message.getThumbnail_url())) {
                FrescoUtils.setMessageImage(image, message.getImage_url(), message.getImage_width(), message.getImage_height());
            } else {
                FrescoUtils.setMessageImage(image, message.getThumbnail_url(), message.getImage_width(), message.getImage_height());
            }
            // A read report is sent once for each message newer than readMsgId. Raising readMsgId
            // first, and bumping the local read time, stops rebinds from reporting the same
            // message again.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    name.setTextColor(default_name_color);
                } else {
                    // The user colour is stored without its '#'. Color.parseColor throws if the
                    // value is not a valid colour.
                    name.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
            }
            if (type == 1 || type == 4) {
                name.setText(message.getFrom_user_name());
                // The admin tag is added or cleared explicitly on each bind, so a recycled name
                // view never keeps a stale icon.
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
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
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                onImageClick(image, message);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            showLongItemClickPopup(view, message, 3, null);
            return true;
        }
    }

}
