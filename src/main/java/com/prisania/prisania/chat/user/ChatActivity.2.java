package com.prisania.prisania.chat.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.namecard.NameCardSelectorActivity;
import com.prisania.prisania.chat.redpackage.SendRedPackageActivity;
import com.prisania.prisania.chat.transfer.TransferActivity;
import com.prisania.prisania.circle.member.CircleMembersActivity;
import com.prisania.prisania.common.FilePickerActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.data.ChatBackground_;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CenterImageSpan;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.kpswitch.util.KPSwitchConflictUtil;
import com.prisania.prisania.view.kpswitch.util.KeyboardUtil;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {
    public ChatBase chat;
    public User me;
    public ChatContract.Presenter presenter;
    public CommonRVAdapter adapter;
    public LinearLayoutManager llm;
    public String circleId;
    public String targetId;
    public String title;
    public int type;

    public ChatFrameLayout content;
    public RelativeLayout inputLayout;
    public KPSwitchPanelFrameLayout panelRoot;
    public ImageView inputEmoji, inputOther, inputSend;
    public ChatEditText inputText;
    public FrameLayout inputVoiceLayout;
    public float voiceActionDownY;
    public boolean recordPermission = false;

    /**
     * Replaces any previous background image. Index 0 holds the background so it draws behind the
     * chat views. An empty value only clears the background.
     */
    public final void setChatBackground(final String background) {
        if (content.getChildAt(0) instanceof ImageView) {
            content.removeViewAt(0);
        }
        if (TextUtils.isEmpty(background)) return;
        Uri uri = null;
        // Built-in backgrounds use the form "res:/_N". A non-numeric tag such as this cannot be
        // parsed, so it is compared as a string.
        if (background.startsWith("res:/")) {
            switch (background.substring(5)) {
                case "_1":
                    // Cases _1 and _2 call the resource-id overload and leave uri null, so no
                    // drawee view is added below.
                    this.setChatBackground(R.drawable.treehole_chat_bg);
                    break;
                case "_2":
                    this.setChatBackground(R.drawable.chat_bg2);
                    break;
                case "_3":
                    uri = UriUtil.getUriForResourceId(R.mipmap._3);
                    break;
                case "_4":
                    uri = UriUtil.getUriForResourceId(R.mipmap._4);
                    break;
                case "_5":
                    uri = UriUtil.getUriForResourceId(R.mipmap._5);
                    break;
                default:
                    // An unknown tag gets a URI for resource id -1, so a view is still added but
                    // has no matching image to show.
                    uri = UriUtil.getUriForResourceId(-1);
                    break;
            }
        } else {
            // Any other value is treated as a local file path. A file that does not exist leaves
            // the background empty.
            File file = new File(background);
            if (file.exists()) {
                uri = Uri.fromFile(file);
            }
        }
        if (uri != null) {
            SimpleDraweeView draweeView = new SimpleDraweeView(this);
            draweeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            draweeView.setImageURI(uri);
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            // A focus point of (0.5, 1) crops from the top, so the bottom-center of the image
            // always stays visible.
            hierarchy.setActualImageFocusPoint(new PointF(0.5f, 1f));
            content.addView(draweeView, 0);
        }
    }

    /**
     * The ObjectBox query runs on the io thread, and the result is applied on the main thread
     * because it changes views.
     */
    public final void getChatBackground0() {
        Observable.<ChatBackground>create(emitter -> {
            QueryBuilder<ChatBackground> builder = DBClient.getInstance().getChatBackgroundBox().query();
            builder.equal(ChatBackground_.chat_uuid, chat.getUuid());
            ChatBackground chatBackground = builder.build().findFirst();
            // When no row exists the stream completes without calling onNext, so the background is
            // left unchanged.
            if (chatBackground != null) {
                emitter.onNext(chatBackground);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatBackground -> {
                    setChatBackground(chatBackground.getBackground());
                }, throwable -> {
                    // a missing background is not an error
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundSet(ChatBackground backgrounds) {
        // Background events are global, so this only applies ones whose chat uuid matches the
        // current chat.
        if (TextUtils.equals(backgrounds.getChat_uuid(), chat.getUuid())) {
            setChatBackground(backgrounds.getBackground());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupInputPanel() {
        // The text is reformatted in a post so it is not changed while the edit text is still
        // inside its own action. The cursor then moves to the end.
        inputText.setAction(() -> {
            inputText.post(() -> {
                inputText.setText(Utils.formatMessageText(ChatActivity.this, inputText.getText().toString()));
                inputText.setSelection(inputText.length());
            });
        });

        // The size is computed before the watcher is attached, because the watcher uses it to set
        // emoji bounds.
        size = (int) Utils.dp2Pixels(this, 20);
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A deletion at offset 0 cannot be the end of a span, so there is nothing to
                // check.
                if (start == 0) return;
                // deleting the last char of an emoji or @ span marks the rest of the span for removal
                if (count == 1 && after == 0) {
                    Editable editable = inputText.getText();
                    // position is the offset just past the deleted character, so a span that ends
                    // there is the one whose last character is being removed.
                    int position = start + count;
                    ImageSpan[] spans = editable.getSpans(position, position, ImageSpan.class);
                    if (spans != null && spans.length > 0) {
                        ImageSpan span = spans[spans.length - 1];
                        if (editable.getSpanEnd(span) == position) {
                            String source = span.getSource();
                            // The tag of an ImageSpan is its source text. Every character of the
                            // tag except the deleted one is queued for removal.
                            spanLength = source.length() - 1;
                            editable.removeSpan(span);
                        }
                    }
                    ForegroundColorSpan[] foregroundColorSpans = editable.getSpans(position, position, ForegroundColorSpan.class);
                    if (foregroundColorSpans != null && foregroundColorSpans.length > 0) {
                        ForegroundColorSpan span = foregroundColorSpans[foregroundColorSpans.length - 1];
                        int end = editable.getSpanEnd(span);
                        int intStart = editable.getSpanStart(span);
                        if (end == position) {
                            // Removing the span here also drops its @ entry from atMap, so the
                            // mention is not sent with the message.
                            spanLength = end - intStart - 1;
                            editable.removeSpan(span);
                            atMap.remove(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // beforeTextChanged stores the number of span characters still left in spanLength,
                // and this removes them once the deleted character is gone; -1 means nothing is
                // pending.
                if (spanLength > -1) {
                    int length = spanLength;
                    spanLength = -1;
                    // When the cursor ends the span, the remaining characters sit just before
                    // start. For example, a 4-character @name span with one character deleted
                    // leaves 3 characters at start-3..start.
                    int position = start - length;
                    // Resetting spanLength before calling replace matters, because replace fires
                    // this watcher again and must not remove anything a second time.
                    if (position >= 0) inputText.getText().replace(position, start, "");
                }
                boolean isAt = false;
                // The first test catches a single typed '@'. The second catches a replacement that
                // adds exactly one character, where the new character sits at start+before.
                if ((count == 1 && s.charAt(start) == '@') || (count - before == 1 && s.charAt(start + before) == '@')) {
                    isAt = true;
                }
                if (isAt && type == 1) {
                    List<Object> data = adapter.getData();
                    HashMap userMap = new HashMap<>();
                    // Only the first 40 adapter items are scanned, and the scan stops once more
                    // than two other senders have been found. Keying by user id keeps each sender
                    // only once.
                    for (int i = 0; i < data.size() && i < 40; i++) {
                        Object obj = data.get(i);
                        if (obj instanceof Message) {
                            Message msg = (Message) obj;
                            if (!TextUtils.equals(msg.getFrom_user_id(), me.getUser_id()) && !TextUtils.isEmpty(msg.getFrom_user_name())) {
                                userMap.put(msg.getFrom_user_id(), msg.getFrom_user());
                                if (userMap.size() > 2) break;
                            }
                        }
                    }
                    // Both branches open the same member picker with request code 12. Recent
                    // senders are passed only when some were found.
                    if (!userMap.isEmpty()) {
                        Intent intent = new Intent(ChatActivity.this, GroupMemberListActivity.class);
                        intent.putExtra("group_id", targetId);
                        intent.putParcelableArrayListExtra("recent_users", new ArrayList<>(userMap.values()));
                        ChatActivity.this.startActivityForResult(intent, 12);
                    } else {
                        Intent intent = new Intent(ChatActivity.this, GroupMemberListActivity.class);
                        intent.putExtra("group_id", targetId);
                        ChatActivity.this.startActivityForResult(intent, 12);
                    }
                } else if (isAt && type == 4) {
                    Intent intent = new Intent(ChatActivity.this, CircleMembersActivity.class);
                    intent.putExtra("return_member", true);
                    intent.putExtra("circle_id", circleId);
                    ChatActivity.this.startActivityForResult(intent, 12);
                }
                if (count == 1) {
                    char character = s.charAt(start);
                    // A single typed char from 0x2600 to 0x2700 is looked up as an emoji tag. A
                    // resource id of -1 means the sheet has no image for it, and the plain
                    // character is kept.
                    if (character >= 0x2600 && character <= 0x2700) {
                        String tag = String.valueOf(character);
                        int resId = EmojiSheet.getInstance().getEmojiResourceByTag(tag);
                        if (resId != -1) {
                            Drawable drawable = ContextCompat.getDrawable(ChatActivity.this, resId);
                            // If the drawable is null, setBounds is skipped but the span is still
                            // built with the null drawable.
                            if (drawable != null) drawable.setBounds(0, 0, size, size);
                            CenterImageSpan span = new CenterImageSpan(drawable, tag, DynamicDrawableSpan.ALIGN_BASELINE);
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right next to the emoji
                            // from being pulled into its span.
                            inputText.getText().setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else if (count == 2) {
                    char character = s.charAt(start);
                    char character2 = s.charAt(start + 1);
                    // These checks cover a high surrogate followed by a low surrogate in the given
                    // ranges. The two chars together form one code point, so the span covers
                    // start..start+2.
                    if ((character == 0xD83D && character2 >= 0xDC00 && character2 <= 0xDEFF) || (character == 0xD83E && character2 >= 0xDD00 && character2 <= 0xDDFF)) {
                        String tag = String.valueOf(new char[]{character, character2});
                        int resId = EmojiSheet.getInstance().getEmojiResourceByTag(tag);
                        if (resId != -1) {
                            Drawable drawable = ContextCompat.getDrawable(ChatActivity.this, resId);
                            if (drawable != null) drawable.setBounds(0, 0, size, size);
                            CenterImageSpan span = new CenterImageSpan(drawable, tag, DynamicDrawableSpan.ALIGN_BASELINE);
                            inputText.getText().setSpan(span, start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty input swaps the extra-actions button for the send button. INVISIBLE
                // still keeps its layout space, while GONE for send frees its space.
                if (editable.length() > 0) {
                    inputSend.setVisibility(View.VISIBLE);
                    inputOther.setVisibility(View.INVISIBLE);
                    startTyping();
                } else {
                    inputSend.setVisibility(View.GONE);
                    inputOther.setVisibility(View.VISIBLE);
                }
            }
        });

        View sub_panel_emoji = findViewById(R.id.sub_panel_emoji);
        View sub_panel_other = findViewById(R.id.sub_panel_other);

        KeyboardUtil.attach(this, panelRoot, isShowing -> {
            if (isShowing) {
                inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                // The list is reversed, so position 0 is the newest message. Showing the keyboard
                // or panel keeps the newest message in view.
                llm.scrollToPosition(0);
            } else {
                stopTyping();
            }
        });
        KPSwitchConflictUtil.attach(panelRoot, inputText, (trigger, isShowing) -> {
            if (isShowing) {
                llm.scrollToPosition(0);
                if (trigger == inputEmoji) {
                    this.initEmojiPanel();
                    inputEmoji.setImageResource(R.mipmap.ic_keyboard);
                } else {
                    inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                }
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(sub_panel_emoji, inputEmoji),
                new KPSwitchConflictUtil.SubPanelAndTrigger(sub_panel_other, inputOther));

        // Side padding is 4% of the screen width. For example, a 1080 px wide screen gives 43 px.
        int spOther = (int) (getResources().getDisplayMetrics().widthPixels * 0.04f);
        sub_panel_other.setPadding(spOther, sub_panel_other.getPaddingTop(), spOther, sub_panel_other.getPaddingBottom());
        sub_panel_other.findViewById(R.id.chat_send_pic).setOnClickListener(v -> {
            MediaUtils.initAlbum();
            Album.image(this)
                    .multipleChoice()
                    .selectCount(9)
                    .camera(false)
                    .widget(Widget.newDarkBuilder(ChatActivity.this).title(R.string.select_picture).statusBarColor(getResources().getColor(R.color.colorPrimary)).toolBarColor(getResources().getColor(R.color.colorPrimary)).build())
                    .onResult(albumFiles -> {
                        if (albumFiles.size() > 0) {
                            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                            for (AlbumFile file : albumFiles) {
                                // Each selected image is sent and appended on its own, in the
                                // order the album returned them.
                                Message message = presenter.sendImageMsg(new File(file.getPath()));
                                appendNewMessage(message);
                            }
                        }
                    })
                    .start();
        });
        View viewById = sub_panel_other.findViewById(R.id.chat_send_redp);
        viewById.setOnClickListener(v -> {
            Intent intent = new Intent(ChatActivity.this, SendRedPackageActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("target_id", targetId);
            startActivityForResult(intent, 9);
        });
        // Chats of type 3 hide red packets and name cards. Type 0 is the only type that enables
        // transfers, and type 8 also hides files.
        if (type == 3) {
            viewById.setVisibility(View.GONE);
        }
        viewById = sub_panel_other.findViewById(R.id.chat_send_file);
        viewById.setOnClickListener(v -> {
            startActivityForResult(new Intent(ChatActivity.this, FilePickerActivity.class), 11);
        });
        viewById = sub_panel_other.findViewById(R.id.chat_start_trans);
        if (type == 0) {
            viewById.setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, TransferActivity.class);
                intent.putExtra("uid", targetId);
                startActivityForResult(intent, 13);
            });
        } else {
            viewById.setVisibility(View.GONE);
        }
        viewById = sub_panel_other.findViewById(R.id.chat_send_card);
        if (type == 3) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, NameCardSelectorActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("targetId", targetId);
                intent.putExtra("target_name", chat.getName());
                intent.putExtra("target_avatar", chat.getAvatar_url());
                ChatActivity.this.startActivity(intent);
            });
        }

        if (type == 8) {
            sub_panel_other.findViewById(R.id.chat_send_redp).setVisibility(View.GONE);
            sub_panel_other.findViewById(R.id.chat_send_file).setVisibility(View.GONE);
            sub_panel_other.findViewById(R.id.chat_send_card).setVisibility(View.GONE);
        }
        // swiping up further than the input bar cancels the recording
        inputVoiceLayout.setOnTouchListener((v, event) -> {
            // When permission is missing, returning false lets the touch pass through and no
            // recording starts.
            if (!recordPermission) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    presenter.startRecord();
                    this.showRecordingProcess();
                    voiceActionDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The gesture counts as a cancel when the finger moves up from the touch-down
                    // point by more than the input bar's height. The same test drives the cancel
                    // hint on move.
                    if ((voiceActionDownY - event.getY()) > inputLayout.getHeight()) {
                        presenter.cancelRecord();
                    } else {
                        presenter.stopRecord();
                    }
                    this.dismissRecordingProcess();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((voiceActionDownY - event.getY()) > inputLayout.getHeight()) {
                        this.showCancelRecording();
                    } else {
                        this.dismissCancelPopup();
                    }
                    break;
            }
            // Returning true keeps this view receiving the MOVE and UP events of the gesture.
            return recordPermission;
        });
    }

    /**
     * -1 means there is no span removal pending between beforeTextChanged and onTextChanged.
     */
    public int spanLength = -1;
    public HashMap<ForegroundColorSpan, String> atMap = new HashMap<>();
    public int size;
}
