package com.prisania.prisania.chat.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.common.FileViewerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.loader.ProgressRequestBody;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.StateLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    public CommonRVAdapter adapter;


    public User me;


    public long readMsgId;

    public int type;
    public String targetAvatar;


    public String myAvatar;


    public int triTopMargin;
    public ChatContract.Presenter presenter;

    public ChatBase chat;

    public final int default_name_color = Color.parseColor("#333333");

    public class LinkLeftVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public ImageView tri;
        public TextView userName;
        public SimpleDraweeView avatar;
        public TextView content;
        public TextView summary;
        public SimpleDraweeView thumb;
        public StateLinearLayout layout;
        public Message message;

        public LinkLeftVH(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (TextView) itemView.findViewById(R.id.message_share_title);
            summary = (TextView) itemView.findViewById(R.id.message_share_summary);
            thumb = (SimpleDraweeView) itemView.findViewById(R.id.message_share_icon);
            layout = (StateLinearLayout) itemView.findViewById(R.id.message_content);
            tri = (ImageView) itemView.findViewById(R.id.message_tri);
            layout.setOnClickListener(this);
            layout.setState(new StateLinearLayout.PressState() {
                // Pressed state of the content layout is mirrored onto the bubble's triangle so
                // the whole bubble highlights together.
                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });
            // Long-press popups are only wired when type is 4; other chat types get no long-press
            // menu on the bubble.
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 7, null);
                    return true;
                });
            }
            // When type is 1 or 4 the sender's name is shown, so the triangle is pushed down by
            // triTopMargin to line up with the bubble below the name; the cast assumes the parent
            // uses margin layout params.
            if (type == 1 || type == 4) {
                userName.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                // For other types every incoming message comes from the same target, so the avatar
                // is set once here instead of on every bind.
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                WebActivity.start(itemView.getContext(), message.getShare_url());
            }

        }

        @Override
        public void bindView(Message data) {
            message = data;
            // user_color is appended to "#" and parsed, so it must be hex digits without the
            // leading '#'; an empty value falls back to the default name color, and a malformed
            // one makes Color.parseColor throw.
            if (type == 4 && TextUtils.isEmpty(data.getUser_color())) {
                userName.setTextColor(default_name_color);
            } else if (type == 4) {
                userName.setTextColor(Color.parseColor("#" + data.getUser_color()));
            }
            if (type == 1 || type == 4) {
                avatar.setImageURI(data.getFrom_user_avatar());
                userName.setText(data.getFrom_user_name());
                // The admin tag is set or cleared on every bind because recycled holders keep the
                // drawable from the previous message.
                if (TextUtils.equals(data.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            content.setText(data.getShare_title());
            // With no summary the share URL is shown in its place so the second line is never
            // blank.
            if (TextUtils.isEmpty(data.getShare_summary())) {
                summary.setText(data.getShare_url());
            } else {
                summary.setText(data.getShare_summary());
            }
            thumb.setImageURI(data.getShare_picture_url());

            // Only unread messages newer than the highest id already reported trigger haveRead, so
            // scrolling back through older messages sends no extra reports; increaseReadTime marks
            // the message so a rebind does not report it again.
            if (data.getRead_time() == 0 && data.getMessage_id() > readMsgId) {
                readMsgId = data.getMessage_id();
                presenter.haveRead(readMsgId);
                data.increaseReadTime();
            }
        }
    }

    /**
     * Holder for files sent by the current user; while an upload is running it listens to RxUpload
     * progress for the local file.
     */
    public class FileRightVH extends CommonViewHolder<Message> implements ProgressRequestBody.ProgressRequestListener,
            View.OnClickListener {
        public File file;
        public Message message;
        public SimpleDraweeView avatar;
        public TextView fileName;
        public TextView fileSize;
        public ImageView fileType;
        public ProgressBar process;
        public ImageView error;
        public FrameLayout stateLayout;

        public FileRightVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(this);
            fileName = itemView.findViewById(R.id.message_file_name);
            fileSize = itemView.findViewById(R.id.message_file_size);
            fileType = itemView.findViewById(R.id.message_file_icon);
            View layout = itemView.findViewById(R.id.message_content);
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 6, null);
                    return true;
                });
            }
            process = itemView.findViewById(R.id.processing);
            error = itemView.findViewById(R.id.error);
            stateLayout = itemView.findViewById(R.id.state_layout);
            stateLayout.setOnClickListener(this);
            layout.setOnClickListener(this);
        }

        @Override
        public void bindView(Message data) {
            message = data;
            // a local path means the file is still being uploaded
            if (data.getFile_url() != null && !data.getFile_url().startsWith("http")) {
                // The File is created once per holder and reset to null on detach, so a reattached
                // holder builds it again from the current message.
                if (file == null) {
                    file = new File(data.getFile_url());
                }
                if (TextUtils.isEmpty(file.getName())) {
                    data.setFile_name(file.getName());
                    data.setFile_size(file.length());
                }
                // The listener is keyed by the File; it is removed again in
                // onViewDetachedFromWindow so a recycled holder stops getting progress for a
                // message it no longer shows.
                RxUpload.getInstance().addProgressRequestListener(file, this);
            }
            fileName.setText(data.getFile_name());
            fileSize.setText(Utils.formatFileSize(data.getFile_size()));
            // The icon is chosen from the URL's extension, compared in lower case; empty or
            // unknown extensions get the question-mark icon.
            String suffix = Utils.getFileExtensionFromUrl(data.getFile_url());
            if (TextUtils.isEmpty(suffix)) {
                fileType.setImageResource(R.mipmap.ic_file_question_b);
            } else {
                switch (suffix.toLowerCase()) {
                    case "rtf":
                        fileType.setImageResource(R.mipmap.ic_file_rtf);
                        break;
                    case "plain":
                    case "txt":
                        fileType.setImageResource(R.mipmap.ic_file_txt);
                        break;
                    case "odf":
                        fileType.setImageResource(R.mipmap.ic_file_odf);
                        break;
                    case "pdf":
                        fileType.setImageResource(R.mipmap.ic_file_pdf);
                        break;
                    case "ppt":
                        fileType.setImageResource(R.mipmap.ic_file_ppt);
                        break;
                    case "pptx":
                        fileType.setImageResource(R.mipmap.ic_file_pptx);
                        break;
                    case "doc":
                        fileType.setImageResource(R.mipmap.ic_file_doc);
                        break;
                    case "docx":
                        fileType.setImageResource(R.mipmap.ic_file_docx);
                        break;
                    case "xls":
                        fileType.setImageResource(R.mipmap.ic_file_xls);
                        break;
                    case "xlsx":
                        fileType.setImageResource(R.mipmap.ic_file_xlsx);
                        break;
                    case "zip":
                        fileType.setImageResource(R.mipmap.ic_file_zip);
                        break;
                    default:
                        fileType.setImageResource(R.mipmap.ic_file_question_b);
                }
            }
            // Status decides which state overlay is shown, so it runs last after the file details
            // are set.
            updateState();
        }

        @Override
        public void bindView(Message data, List<Object> payloads) {
            message = data;
            updateState();
        }

        /**
         * Status 1 is sending (progress and a cancel button), -1 is failed (error icon, tap to
         * resend); any other value hides both.
         */
        public final void updateState() {
            if (message.getStatus() == 1) {
                process.setVisibility(View.VISIBLE);
                error.setVisibility(View.VISIBLE);
                error.setImageResource(R.mipmap.ic_chat_cancel);
            } else if (message.getStatus() == -1) {
                process.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                error.setImageResource(R.mipmap.ic_process_error);
            } else {
                process.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
            }
        }

        @Override
        public void onViewDetachedFromWindow() {
            if (file != null) {
                RxUpload.getInstance().removeProgressRequestListener(file, this);
                file = null;
            }
        }

        @Override
        public void onViewAttachedToWindow() {
            // Listening starts again only while the message is still sending and its URL is a
            // local path, not an http URL.
            if (message.getStatus() == 1 && message.getFile_url() != null && !message.getFile_url().startsWith("http")) {
                if (file == null) {
                    file = new File(message.getFile_url());
                }
                RxUpload.getInstance().addProgressRequestListener(file, this);
            }
        }

        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            // Progress is a percentage: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. The
            // multiply is done in long to avoid overflow on large files; a contentLength of 0
            // throws ArithmeticException.
            int progress = (int) (bytesWritten * 100L / contentLength);
            process.setProgress(progress);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.state_layout) {
                // Tapping the state area resends a failed message after confirmation, or cancels
                // an upload that is still sending.
                if (message.getStatus() == -1) {
                    showResendConfirm(getAdapterPosition(), message);
                } else if (message.getStatus() == 1) {
                    // The upload is cancelled before the message is dropped in the presenter and
                    // removed from the list.
                    RxUpload.getInstance().cancel(file);
                    presenter.cancelSendMsg(message);
                    // also remove the time item that belongs to this message
                    if (adapter.getData().get(getAdapterPosition() + 1) instanceof Long) {
                        adapter.remove(getAdapterPosition(), 2);
                    } else {
                        adapter.remove(getAdapterPosition());
                    }
                }
            } else if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                // Both local and remote files open in FileViewerActivity; the extra keys here must
                // match the ones that activity reads.
                Intent intent = new Intent(ChatActivity.this, FileViewerActivity.class);
                intent.putExtra("file_name", message.getFile_name());
                intent.putExtra("file_size", message.getFile_size());
                intent.putExtra("file_url", message.getFile_url());
                intent.putExtra("file_mime", message.getFile_mime());
                intent.putExtra("upload_id", message.getFile_id());
                startActivity(intent);
            }
        }
    }

    /**
     * Holder for files received from others; the layout matches LinkLeftVH with a file card in
     * place of a link preview.
     */
    public class FileLeftVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public TextView fileName;
        public TextView userName;
        public TextView fileSize;
        public SimpleDraweeView avatar;
        public ImageView fileType;
        public ImageView tri;
        public Message message;

        public FileLeftVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            userName = itemView.findViewById(R.id.user_name);
            fileName = itemView.findViewById(R.id.message_file_name);
            fileSize = itemView.findViewById(R.id.message_file_size);
            fileType = itemView.findViewById(R.id.message_file_icon);
            tri = itemView.findViewById(R.id.message_tri);
            View layout = itemView.findViewById(R.id.message_content);
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 6, null);
                    return true;
                });
            }
            layout.setOnClickListener(this);
            // Same group-style layout as LinkLeftVH: sender name visible, triangle moved down, and
            // avatar long-press enabled.
            if (type == 1 || type == 4) {
                userName.setVisibility(View.VISIBLE);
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
        public void bindView(Message data) {
            message = data;
            fileName.setText(data.getFile_name());
            fileSize.setText(Utils.formatFileSize(data.getFile_size()));

            if (type == 4 && TextUtils.isEmpty(message.getUser_color())) {
                userName.setTextColor(default_name_color);
            } else if (type == 4) {
                userName.setTextColor(Color.parseColor("#" + message.getUser_color()));
            }

            if (type == 1 || type == 4) {
                userName.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }


            // This read report runs before the icon lookup because the empty-suffix branch below
            // returns early.
            if (data.getRead_time() == 0 && data.getMessage_id() > readMsgId) {
                readMsgId = data.getMessage_id();
                presenter.haveRead(readMsgId);
                data.increaseReadTime();
            }
            String suffix = Utils.getFileExtensionFromUrl(data.getFile_url());
            // Received files fall back to the "a" question-mark icon, while sent files use the "b"
            // variant.
            if (TextUtils.isEmpty(suffix)) {
                fileType.setImageResource(R.mipmap.ic_file_question_a);
                return;
            }
            switch (suffix.toLowerCase()) {

                case "rtf":
                    fileType.setImageResource(R.mipmap.ic_file_rtf);
                    break;
                case "plain":
                case "txt":
                    fileType.setImageResource(R.mipmap.ic_file_txt);
                    break;
                case "odf":
                    fileType.setImageResource(R.mipmap.ic_file_odf);
                    break;
                case "pdf":
                    fileType.setImageResource(R.mipmap.ic_file_pdf);
                    break;
                case "ppt":
                    fileType.setImageResource(R.mipmap.ic_file_ppt);
                    break;
                case "pptx":
                    fileType.setImageResource(R.mipmap.ic_file_pptx);
                    break;
                case "doc":
                    fileType.setImageResource(R.mipmap.ic_file_doc);
                    break;
                case "docx":
                    fileType.setImageResource(R.mipmap.ic_file_docx);
                    break;
                case "xls":
                    fileType.setImageResource(R.mipmap.ic_file_xls);
                    break;
                case "xlsx":
                    fileType.setImageResource(R.mipmap.ic_file_xlsx);
                    break;
                case "zip":
                    fileType.setImageResource(R.mipmap.ic_file_zip);
                    break;
                default:
                    fileType.setImageResource(R.mipmap.ic_file_question_a);
            }

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                Intent intent = new Intent(ChatActivity.this, FileViewerActivity.class);
                intent.putExtra("file_name", message.getFile_name());
                intent.putExtra("file_size", message.getFile_size());
                intent.putExtra("file_url", message.getFile_url());
                intent.putExtra("file_mime", message.getFile_mime());
                intent.putExtra("upload_id", message.getFile_id());
                startActivity(intent);
            }
        }
    }


    /**
     * Card for a blog update: tapping the avatar, name or settings opens the blog homepage, and
     * tapping elsewhere opens the card's URL if it has one.
     */
    public class BlogReminderVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public SimpleDraweeView avatar;
        public TextView title;
        public TextView name;
        public TextView time;
        public TextView body;
        public Message message;
        public View viewDetails;

        public BlogReminderVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.card_avatar);
            title = itemView.findViewById(R.id.card_title);
            name = itemView.findViewById(R.id.card_name);
            body = itemView.findViewById(R.id.card_body);
            time = itemView.findViewById(R.id.card_time);
            viewDetails = itemView.findViewById(R.id.view_details);
            // name is not given its own listener, so the card_name branch in onClick is reached
            // only if the layout sets one.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.blog_reminder_settings).setOnClickListener(this);
            this.avatar.setOnClickListener(this);
        }

        @Override
        public void bindView(Message data) {
            message = data;
            avatar.setImageURI(data.getBlog_avatar());
            name.setText(data.getBlog_name());
            title.setText(data.getTitle());
            // getBlog_time is multiplied by 1000 because formatTime0 takes milliseconds and the
            // value is treated as seconds; 1000L keeps the product in long.
            time.setText(Utils.formatTime0(ChatActivity.this, data.getBlog_time() * 1000L));
            body.setText(data.getContent());
            if (TextUtils.isEmpty(data.getUrl())) {
                viewDetails.setVisibility(View.GONE);
            } else {
                viewDetails.setVisibility(View.VISIBLE);
            }
            // Cards the current user sent are never reported as read, and me must be set before
            // any bind.
            if (!TextUtils.equals(data.getFrom_user_id(), me.getUser_id())) {
                if (data.getRead_time() == 0 && data.getMessage_id() > readMsgId) {
                    readMsgId = data.getMessage_id();
                    presenter.haveRead(readMsgId);
                    data.increaseReadTime();
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.blog_reminder_settings || v.getId() == R.id.card_avatar || v.getId() == R.id.card_name) {
                Intent intent = new Intent(itemView.getContext(), BlogHomepageActivity.class);
                intent.putExtra("blog_id", message.getBlog_id());
                startActivity(intent);
            } else {
                // With no URL, taps outside the avatar, name and settings do nothing, matching the
                // hidden "view details" row.
                if (TextUtils.isEmpty(message.getUrl())) {
                    return;
                }
                new ActivityAction(message.getUrl(), false).startActivity(ChatActivity.this);
            }
        }
    }
}
