package com.prisania.prisania.chat.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.emoji.EmojiViewPagerAdapter;
import com.prisania.prisania.chat.emoji.EmotionFragment;
import com.prisania.prisania.chat.emoji.EmotionViewPagerAdapter;
import com.prisania.prisania.chat.emoji.GifFragment;
import com.prisania.prisania.chat.emoji.GifManagerActivity;
import com.prisania.prisania.chat.emoji.GifViewPagerAdapter;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.ConfirmDialog;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View, TreeholeChatContract.View {

    public TextView toolbarBack;
    public ImageView toolbarBackImage;
    public ChatFrameLayout content;
    public RelativeLayout inputLayout;
    public ChatEditText inputText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RecyclerView emojiRecyclerView;
    public TextView forwardView;

    public CommonRVAdapter adapter;
    public LinearLayoutManager llm;

    public int type;
    public String targetId;
    public int unreadCount;
    public int pos;
    public ChatBase chat;
    public ConfirmDialog resendDialog;

    public EmojiViewPagerAdapter emojiAdapter;
    public GifViewPagerAdapter gifAdapter;
    public EmotionViewPagerAdapter emotionAdapter;
    public List<EmotionPackage> emotionPackageList;
    public int selectedPos;
    public CommonRVAdapter emojiRVAdapter;
    public boolean isEmojiInited = false;
    public boolean gifDataChanged;

    public boolean inMultiChoice = false;
    public LongSparseArray<Message> selectedMessage = new LongSparseArray<>();

    public View emptyView = null;

    public ChatContract.Presenter presenter;

    /**
     * A null resource means the "manage" entry was tapped and opens the manager with request code
     * 4; any other resource is sent at once and shown locally.
     */
    public GifFragment.OnEmotionClick onEmotionClick = resource -> {
        if (resource == null) {
            Intent intent1 = new Intent(this, GifManagerActivity.class);
            startActivityForResult(intent1, 4);
        } else {
            Message message = presenter.sendEmotionImageMsg(resource);
            appendNewMessage(message);
        }
    };

    /**
     * Same behaviour as onEmotionClick, for the emotion package pages.
     */
    public EmotionFragment.OnEmotionClick onEmotionClick1 = resource -> {
        if (resource == null) {
            Intent intent1 = new Intent(this, GifManagerActivity.class);
            startActivityForResult(intent1, 4);
        } else {
            Message message = presenter.sendEmotionImageMsg(resource);
            appendNewMessage(message);
        }
    };

    public final void appendNewMessage(Message message) {
        // System messages do not remove the empty placeholder; only an ordinary message does.
        if (emptyView != null && TextUtils.isEmpty(message.getSystem_message_type())) {
            removeEmptyView();
        }

        List<Object> data = adapter.getData();
        // Only the newest time stamp decides whether a new one is needed
        boolean newGroup = true;
        // An empty list always starts a new group, so the first message shown always gets a time
        // stamp. A non-empty list with no Long entry keeps newGroup false and adds no stamp.
        if (data.size() > 0) {
            newGroup = false;
            for (Object o : data) {
                if (o instanceof Long) {
                    long time = (long) o;
                    // Time stamps are stored as Long entries in the same list as messages, newest
                    // first. A new stamp is inserted when the message is more than 300000 ms (five
                    // minutes) after the newest stamp; e.g. a stamp at 1000000 and a message at
                    // 1300001 gives a new group, 1300000 does not.
                    newGroup = message.getCreateTimeMillis() - time > 300000;
                    break;
                }
            }
        }

        if (newGroup) {
            // Index 0 is the newest end of the list, so the stamp and message land at the top of
            // the data, which the layout manager shows as the bottom.
            adapter.insert(0, message, message.getCreateTimeMillis());
        } else {
            adapter.insert(0, message);
        }
        // pos counts messages added since the screen opened and is raised once per call, even when
        // a time stamp row is inserted too.
        pos++;
        // Scrolls only when the newest item is already visible, so a user reading older messages
        // is not pulled away from them.
        if (llm.findFirstVisibleItemPosition() == 0) {
            llm.scrollToPosition(0);
        }
        // A pending resend prompt is dismissed because a newer message has just been added.
        if (resendDialog != null) {
            resendDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns the adapter index of the message with this uuid, skipping time stamp rows, or -1
     * when absent. A null uuid matches only a message whose uuid is also null.
     */
    public final int findMessage(List<Object> data, String uuid) {
        for (int i = 0; i < data.size(); i++) {
            if (!(data.get(i) instanceof Message)) continue;
            if (TextUtils.equals(uuid, ((Message) data.get(i)).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like findMessage but by server message id; -1 when no message has that id.
     */
    public final int findMessageById(List<Object> data, long messageId) {
        for (int i = 0; i < data.size(); i++) {
            if (!(data.get(i) instanceof Message)) continue;
            if (((Message) data.get(i)).getMessage_id() == messageId) {
                return i;
            }
        }
        return -1;
    }

    // 判断该消息是属于本会话
    public final boolean isMessageBelongChat(Message message) {
        // type 0 is a one-to-one chat, so a message in either direction with targetId belongs
        // here. Types 1, 3, 4 and 8 compare group, chat, channel or order id; any other type
        // matches nothing.
        if (type == 0) {
            return TextUtils.equals(message.getFrom_user_id(), targetId) || TextUtils.equals(message.getTo_user_id(), targetId);
        } else if (type == 1) {
            return TextUtils.equals(message.getGroup_id(), targetId);
        } else if (type == 3) {
            return TextUtils.equals(message.getChat_id(), targetId);
        } else if (type == 4) {
            return TextUtils.equals(message.getChannel_id(), targetId);
        } else if (type == 8) {
            return TextUtils.equals(message.getOrder_no(), targetId);
        } else {
            return false;
        }
    }

    public boolean recording = false;
    public int recordTime;
    public TextView recordTimeView;
    public PopupWindow popupWindow;
    public PopupWindow cancelPopup;

    public final void showRecordingProcess() {
        recording = true;
        // 弹窗显示录音时长
        View recordView = View.inflate(this, R.layout.popup_recording, null);
        // Measured up front because the popup is not yet laid out, and its size is needed to place
        // it above the input bar.
        recordView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recordTimeView = recordView.findViewById(R.id.voice_record_time);
        SimpleDraweeView waveView = recordView.findViewById(R.id.voice_record_wave);
        Uri uri = UriUtil.getUriForResourceId(R.mipmap.ic_voice_wave_w);
        waveView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
        popupWindow = new PopupWindow(recordView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative y moves the popup up by its own height plus the input bar height, so it
        // sits right above the bar; x centres it horizontally.
        int y = recordView.getMeasuredHeight() + inputLayout.getHeight();
        int x = (inputLayout.getWidth() - recordView.getMeasuredWidth()) / 2;
        popupWindow.showAsDropDown(inputLayout, x, -y);
        // recordTime is reset before the first tick; recordRunnable is posted on recordTimeView,
        // so that view must stay set while recording.
        recordTime = 0;
        recordTimeView.postDelayed(recordRunnable, 1000);
    }

    public final void dismissRecordingProcess() {
        recording = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Callbacks are removed before recordTimeView is cleared, because afterwards the view
            // that holds the posted runnable can no longer be reached.
            recordTimeView.removeCallbacks(recordRunnable);
            recordTimeView = null;
            popupWindow = null;
        }

        if (cancelPopup != null) {
            cancelPopup.dismiss();
            cancelPopup = null;
        }
    }

    public final void showCancelRecording() {
        // Ignored unless recording, so a late gesture after recording stops shows no cancel hint.
        if (!recording) return;
        // The popup is kept after dismissCancelPopup and shown again here instead of being
        // rebuilt; only dismissRecordingProcess drops it.
        if (cancelPopup != null) {
            if (!cancelPopup.isShowing()) {
                int offset = (int) Utils.dp2Pixels(this, 72);
                // Centred on the content and moved up by 72 dp, matching the first display below.
                cancelPopup.showAtLocation(content, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -offset);
            }
            return;
        }
        View view = View.inflate(this, R.layout.popup_record_cancel, null);
        int width = (int) Utils.dp2Pixels(this, 200);
        int offset = (int) Utils.dp2Pixels(this, 72);
        cancelPopup = new PopupWindow(view, width, width);
        cancelPopup.showAtLocation(content, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -offset);
    }

    public final void dismissCancelPopup() {
        if (cancelPopup != null) {
            cancelPopup.dismiss();
        }
    }

    public void showLongItemClickPopup(final View anchor, final Message message, int itemViewType, final String content) {
        // Type 8 chats never get a long-press menu.
        if (type == 8) return;
        // 0: text message, 3: image message
        if (!(itemViewType == 0 || itemViewType == 3)) return;
        anchor.setSelected(true);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_chat_message, null);
        TextView action0 = view.findViewById(R.id.action0);
        TextView action1 = view.findViewById(R.id.action1);
        TextView action2 = view.findViewById(R.id.action2);
        ImageView more = view.findViewById(R.id.action_more);
        View divider1 = view.findViewById(R.id.action1_divider);
        View divider2 = view.findViewById(R.id.action2_divider);
        View divider3 = view.findViewById(R.id.action3_divider);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (itemViewType == 0) {
            action0.setText(R.string.copy_text);
            action0.setOnClickListener(view1 -> {
                Utils.copy(this, content);
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });
            // In type 3 only copy is offered.
            if (type == 3) {
                action1.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                action2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else if (type == 0) {
                action1.setText(R.string.multi_choice);
                action2.setText(R.string.treehole_report_title);
                action1.setOnClickListener(view1 -> {
                    startMultiChoice();
                    popupWindow.dismiss();
                });
                action2.setOnClickListener(view1 ->{
                    reportMessage(message);
                    popupWindow.dismiss();
                });
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else if (type == 1) {
                action1.setText(R.string.reply_text);
                action1.setOnClickListener(view1 -> {
                    replySomeOne(message);
                    popupWindow.dismiss();
                });
                action2.setText(R.string.multi_choice);
                action2.setOnClickListener(view1 -> {
                    startMultiChoice();
                    popupWindow.dismiss();
                });
                more.setOnClickListener(view1 -> {
                    showOtherBottomDialog(message, true);
                    popupWindow.dismiss();
                });
            } else if (type == 4) {
                action1.setText(R.string.reply_text);
                action1.setOnClickListener(view1 -> {
                    replySomeOne(message);
                    popupWindow.dismiss();
                });
                // Channel messages can be deleted only with manage permission; otherwise reporting
                // is offered in that slot.
                if (hasManageMessagePermission()) {
                    action2.setText(R.string.delete_yes);
                    action2.setOnClickListener(view1 -> {
                        deleteChannelMessage(message);
                        popupWindow.dismiss();
                    });
                    more.setOnClickListener(view1 -> {
                        showOtherBottomDialog(message, true);
                        popupWindow.dismiss();
                    });
                } else {
                    action2.setText(R.string.treehole_report_title);
                    action2.setOnClickListener(view1 -> {
                        reportMessage(message);
                        popupWindow.dismiss();
                    });
                    more.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }
        } else {
            boolean containsAction0 = false;
            // Only images under 500 in both sides and not already saved can be added as an
            // emotion.
            if (message.getImage_width() < 500
                    && message.getImage_height() < 500
                    && !EmojiSheet.getInstance().containsEmotion(message.getImage_url())) {
                action0.setText(R.string.add_to_emotion);
                action0.setOnClickListener(view1 -> {
                    EmotionResource emotion = new EmotionResource(message.getItem_id(), message.getImage_url(), message.getThumbnail_url(), message.getImage_width(), message.getImage_height());
                    EmojiSheet.getInstance().addEmotion(emotion);
                    Toast.makeText(ChatActivity.this, getString(R.string.have_saved), Toast.LENGTH_LONG).show();
                    gifDataChanged = true;
                    popupWindow.dismiss();
                });
                containsAction0 = true;
            }
            if (type == 3) {
                // In type 3 an image with nothing to add shows no menu at all.
                if (!containsAction0) return;
                action1.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                action2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            }
            // A final copy is needed because the lambda below cannot capture containsAction0,
            // which is reassigned.
            boolean finalContainsAction = containsAction0;
            if (type == 0 || type == 1) {
                if (!containsAction0) {
                    action0.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
                action1.setText(R.string.multi_choice);
                action1.setOnClickListener(view1 -> {
                    startMultiChoice();
                    popupWindow.dismiss();
                });
                action2.setText(R.string.treehole_report_title);
                action2.setOnClickListener(view1 ->{
                    reportMessage(message);
                    popupWindow.dismiss();
                });
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else if (type == 4) {
                if (!containsAction0) {
                    action0.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
                if (hasManageMessagePermission()) {
                    action1.setText(R.string.delete_yes);
                    action1.setOnClickListener(view1 -> {
                        deleteChannelMessage(message);
                        popupWindow.dismiss();
                    });
                    // With the add-emotion entry present, report moves out of the popup to the
                    // "more" dialog.
                    if (containsAction0) {
                        action2.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                    } else {
                        action2.setText(R.string.treehole_report_title);
                        action2.setOnClickListener(view1 -> {
                            reportMessage(message);
                            popupWindow.dismiss();
                        });
                    }
                    more.setOnClickListener(view1 -> {
                        showOtherBottomDialog(message, finalContainsAction);
                        popupWindow.dismiss();
                    });
                } else {
                    action1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    action2.setText(R.string.treehole_report_title);
                    action2.setOnClickListener(view1 -> {
                        reportMessage(message);
                        popupWindow.dismiss();
                    });
                    more.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }
        }
        // Measured before showing so the popup can be centred above the anchor.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // The y offset raises the popup by the anchor height plus its own height, so it sits just
        // above the pressed item.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - view.getMeasuredWidth()) / 2, -anchor.getHeight() - view.getMeasuredHeight());
        // Clears the pressed look set at the start once the popup closes by any path.
        popupWindow.setOnDismissListener(() -> anchor.setSelected(false));
    }

    public void showOtherBottomDialog(Message message, boolean containsAction0) {
        // The report entry is added only for type 1 with containsAction0 true; every other call
        // shows nothing.
        if (type == 1 && containsAction0) {
            List<String> actions = new ArrayList<>();
            actions.add(getString(R.string.treehole_report_title));
            CommonBottomDialog commonBottomDialog = CommonBottomDialog.newInstance(actions, position -> {
                    reportMessage(message);
            });
            commonBottomDialog.show(getSupportFragmentManager(), null);
        }
    }

    public void reportMessage(Message message) {
        // The progress indicator stays until the presenter reports back.
        showProgress(null);
        presenter.reportMessage(type, message);
    }

    public void deleteChannelMessage(Message message) {
        showConfirmDialog(getString(R.string.delete_message_confirm), new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                showProgress(null);
                presenter.deleteChannelMessage(message.getMessage_id());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    public void onForwardClick() {
        ShareActivity.start(this, 3, type, chat.getName(), selectedMessage);
    }

    public final void startMultiChoice() {
        inMultiChoice = true;
        // Selection starts empty each time, so the forward count begins at 0.
        selectedMessage.clear();
        inputLayout.setVisibility(View.GONE);
        forwardView.setVisibility(View.VISIBLE);

        toolbarBackImage.setVisibility(View.GONE);
        toolbarBack.setBackground(null);

        int margin = (int) Utils.dp2Pixels(this, 8);
        ((ViewGroup.MarginLayoutParams) toolbarBack.getLayoutParams()).leftMargin = margin;
        toolbarBack.setPadding(toolbarBack.getPaddingLeft(), margin, toolbarBack.getPaddingRight(), margin);
        toolbarBack.setText(getString(R.string.cancel_select_text));

        forwardView.setText(getString(R.string.forward_messages, selectedMessage.size()));

        // Rebinds every row so items show or hide their selection controls.
        adapter.notifyDataSetChanged();
    }

    public final void endMultiChoice() {
        inMultiChoice = false;
        for (int i = 0; i < selectedMessage.size(); i++) {
            // Each message's selected flag is cleared before the map, otherwise rows would stay
            // checked when multi-choice is next started.
            selectedMessage.valueAt(i).setSelected(false);
        }
        selectedMessage.clear();
        inputLayout.setVisibility(View.VISIBLE);
        forwardView.setVisibility(View.GONE);

        toolbarBackImage.setVisibility(View.VISIBLE);
        int margin = (int) Utils.dp2Pixels(this, 32);
        ((ViewGroup.MarginLayoutParams) toolbarBack.getLayoutParams()).leftMargin = margin;
        toolbarBack.setPadding(toolbarBack.getPaddingLeft(), 0, toolbarBack.getPaddingRight(), 0);
        toolbarBack.setBackgroundResource(R.drawable.unread_count_bg);
        toolbarBack.setText(String.valueOf(unreadCount));

        adapter.notifyDataSetChanged();
    }

    public final void onMessageSelected(Message message) {
        if (message.isSelected()) {
            // Keyed by message id, so selecting the same message twice keeps one entry.
            selectedMessage.put(message.getMessage_id(), message);
        } else {
            selectedMessage.remove(message.getMessage_id());
        }

        forwardView.setText(getString(R.string.forward_messages, selectedMessage.size()));
    }

    public final void initEmojiPanel() {
        // Later calls only refresh the gif pages, and only when an emotion was added since the
        // last refresh.
        if (isEmojiInited) {
            if (gifDataChanged) {
                gifDataChanged = false;
                gifAdapter.notifyDataSetChanged();
            }
            return;
        }
        isEmojiInited = true;
        List emojiList = EmojiSheet.getInstance().getAllEmoji();
        emojiAdapter = new EmojiViewPagerAdapter(getSupportFragmentManager(), emojiList, entry -> {
            int start = inputText.getSelectionStart();
            int end = inputText.getSelectionEnd();
            Editable text = inputText.getText();
            if (start == end) {
                // With no selection the emoji text is inserted at the cursor; with a selection it
                // replaces the selected text.
                text.insert(start, (String) entry.getKey());
            } else {
                text.replace(start, end, (String) entry.getKey());
            }
        });

        List<EmotionResource> gifList = EmojiSheet.getInstance().getAllGif();
        gifAdapter = new GifViewPagerAdapter(getSupportFragmentManager(), gifList, onEmotionClick);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(emojiAdapter);
        selectedPos = 0;

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(EmotionPackage.class, R.layout.item_emoji_tab, view -> new EmojiTabVH(view));
        emojiRVAdapter = builder.build();
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider1));
        emojiRecyclerView.addItemDecoration(decoration);
        emojiRecyclerView.setAdapter(emojiRVAdapter);
        // The two blank packages fill the first two tabs, before the server packages.
        emojiRVAdapter.append(new Object[]{new EmotionPackage(), new EmotionPackage()}, false);
        // Packages may already have arrived through showGifEmotion before the panel was built;
        // they are added here in that case.
        if (emotionPackageList != null) {
            emojiRVAdapter.append(emotionPackageList.toArray(), false);
        }
    }

    @Override
    public void showGifEmotion(List<EmotionPackage> emotionPackageList) {
        this.emotionPackageList = emotionPackageList;
        emotionAdapter = new EmotionViewPagerAdapter(getSupportFragmentManager(), onEmotionClick1);
        // If the panel is already built the packages are appended now; otherwise initEmojiPanel
        // adds them from emotionPackageList.
        if (emojiRVAdapter != null) {
            emojiRVAdapter.append(emotionPackageList.toArray(), false);
        }
    }

}
