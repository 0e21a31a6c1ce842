/*
 * Collects content to share and sends it to a chat the user picks from three paged lists. Content
 * comes either from a system ACTION_SEND or ACTION_SEND_MULTIPLE intent (text, one image, several
 * images or a file) or from one of the start overloads, which set the integer "type" extra: 1 for
 * a link share, 2 for an uploaded file, 3 for forwarded messages. onCreate fills the fields for
 * that mode. sendToChat or sendToUser then shows a SendConfirmDialog whose preview comes from
 * setConfirmBundle. On confirm, send picks the message kind and creates a presenter for that chat.
 * Send results come back as EventBus events, received from the end of onCreate until onDestroy.
 */
package com.prisania.prisania.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatContract;
import com.prisania.prisania.chat.user.ChatPresenter;
import com.prisania.prisania.circle.channel.ChannelChatPresenter;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.UserClient;
import com.prisania.prisania.model.event.SentMsgErrorEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.user.timeline.TimelinePostActivity;
import com.prisania.prisania.user.timeline.TimelineRepostActivity;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CCFragmentPagerAdapter;
import com.prisania.prisania.view.SuccessDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseActivity implements ChatContract.View {

    public TextView recentChats;
    public View chatsLine;
    public TextView friends;
    public View friendsLine;
    public TextView circles;
    public View circlesLine;
    public ViewPager viewPager;

    /**
     * Tab title colors: colorLight marks the selected tab and colorDark the others, in
     * onPageSelected.
     */
    public int colorLight;
    public int colorDark;

    /**
     * Text from a system text share; when it is non-empty, send sends it ahead of any image or
     * file.
     */
    public String text;
    /**
     * Content URI of a shared file; sendFile(ChatBase) copies it into the cache before sending.
     */
    public Uri fileUri;
    /**
     * Local paths of copies of shared images, never the original URIs; an image whose copy fails
     * is left out.
     */
    public ArrayList<String> images = new ArrayList<>();

    /**
     * Share mode: 0 for a system share intent, otherwise the 1, 2 or 3 written by the matching
     * start overload; send, setConfirmBundle, share2Timeline and onSendSuccess all branch on it.
     */
    public int type = 0;
    public String shareId;
    public String shareTitle;
    public String shareUrl;
    public String shareSummary;
    public String sharePictureUrl;

    public int chatType;
    public String chatName;
    /**
     * Ids of the messages to forward, in ascending order.
     */
    public long[] ids;

    public String fileType;
    public String fileName;
    public String fileUrl;
    public String uploadId;

    /**
     * Presenter for the last chat sent to; each send replaces it, and it is detached when a send
     * event arrives or the activity is destroyed.
     */
    public ChatContract.Presenter presenter;

    /**
     * Opens the activity in mode 1, sharing a link card that has an id, title, url, summary and
     * picture url.
     */
    public static void start(Context context, String shareId, String shareTitle, String shareUrl,
                             String shareSummary, String sharePictureUrl) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("share_id", shareId);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("share_summary", shareSummary);
        intent.putExtra("share_picture_url", sharePictureUrl);
        context.startActivity(intent);
    }

    /**
     * Opens the activity in mode 2, forwarding a file that already has an upload id, so nothing is
     * uploaded again.
     */
    public static void start(Context context, String fileUrl, String fileName, String uploadId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("file_url", fileUrl);
        intent.putExtra("file_name", fileName);
        intent.putExtra("upload_id", uploadId);
        context.startActivity(intent);
    }

    /**
     * Opens the activity in mode 3 for result, so the RESULT_OK set in onSendSuccess reaches the
     * caller under requestCode. Only the keys of the selection are passed, sorted ascending: keys
     * {42, 7, 19} become [7, 19, 42].
     */
    public static void start(Activity activity, int requestCode,
                             int chatType, String chatName, LongSparseArray<Message> messages) {
        long[] ids = new long[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            ids[i] = messages.keyAt(i);
        }
        Arrays.sort(ids);

        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("ids", ids);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("chat_name", chatName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // A user who is not logged in is sent to the splash screen instead.
        if (!DataCenter.getInstance().isLogin()) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        colorLight = this.getResources().getColor(R.color.colorTextPrimary);
        colorDark = this.getResources().getColor(R.color.colorFriendAdded);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        boolean showTimeline = true;
        // A text/plain share with no EXTRA_TEXT but an EXTRA_STREAM is handled as a file, and then
        // the timeline option is hidden; with neither extra the activity closes.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) { // Handle text being sent
                text = intent.getStringExtra(Intent.EXTRA_TEXT);
                fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (text == null) { // Handle file being sent
                    if (fileUri == null) {
                        finish();
                        return;
                    }

                    handleSendFile(fileUri);
                    showTimeline = false;
                }
            } else if (type.startsWith("image/")) { // Handle single image being sent
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    finish();
                    return;
                }

                handleSendImage(imageUri);
            } else {
                if (type.startsWith("application/")) {
                    fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (fileUri == null) {
                        finish();
                        return;
                    }

                    handleSendFile(fileUri);
                }
                showTimeline = false;
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // Only images are read from a multi-item share; any other type leaves the content
            // empty and hides the timeline.
            if (type.startsWith("image/")) { // Handle multiple images being sent
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris == null) {
                    finish();
                    return;
                }
                handleSendMultipleImages(imageUris);
            } else {
                showTimeline = false;
            }
        } else {
            // Not a system share, so the mode comes from the start overloads. An unknown or
            // missing type (the default of 0) closes the activity.
            this.type = intent.getIntExtra("type", 0);
            if (this.type == 2) {
                showTimeline = false;
                uploadId = intent.getStringExtra("upload_id");
                fileName = intent.getStringExtra("file_name");
                fileUrl = intent.getStringExtra("file_url");
            } else if (this.type == 1) {
                shareId = intent.getStringExtra("share_id");
                shareTitle = intent.getStringExtra("share_title");
                shareUrl = intent.getStringExtra("share_url");
                shareSummary = intent.getStringExtra("share_summary");
                sharePictureUrl = intent.getStringExtra("share_picture_url");
            } else if (this.type == 3) {
                showTimeline = false;
                chatType = intent.getIntExtra("chat_type", 0);
                chatName = intent.getStringExtra("chat_name");
                ids = intent.getLongArrayExtra("ids");
            } else {
                finish();
                return;
            }
        }

        // Pages: 0 recent chats, 1 contacts, 2 circles. Only the recent chats page gets the
        // timeline flag.
        List<androidx.fragment.app.Fragment> fragmentList = new ArrayList<>();
        RecentChatsFragment recentChatsFragment = new RecentChatsFragment();
        recentChatsFragment.setTimelineEnabled(showTimeline);
        fragmentList.add(recentChatsFragment);
        fragmentList.add(new ContactsFragment());
        fragmentList.add(new CircleChatsFragment());

        // A limit of 3 with three pages keeps every page alive, so switching tabs never rebuilds
        // one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new CCFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the tab that matches the page: the light color and a visible underline
            // for it, the dark color and no underline for the other two. Any position other than 0
            // or 1 counts as circles.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    recentChats.setTextColor(colorLight);
                    chatsLine.setVisibility(View.VISIBLE);
                    friends.setTextColor(colorDark);
                    friendsLine.setVisibility(View.GONE);
                    circles.setTextColor(colorDark);
                    circlesLine.setVisibility(View.GONE);
                } else if (position == 1) {
                    recentChats.setTextColor(colorDark);
                    chatsLine.setVisibility(View.GONE);
                    friends.setTextColor(colorLight);
                    friendsLine.setVisibility(View.VISIBLE);
                    circles.setTextColor(colorDark);
                    circlesLine.setVisibility(View.GONE);
                } else {
                    recentChats.setTextColor(colorDark);
                    chatsLine.setVisibility(View.GONE);
                    friends.setTextColor(colorDark);
                    friendsLine.setVisibility(View.GONE);
                    circles.setTextColor(colorLight);
                    circlesLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Registered last, and unregistered in onDestroy, so onSendSuccess and onSendFailure can
        // receive results.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the MIME type, display name and size from the content provider. A file larger than the
     * server limit shows a toast and closes the activity: with a limit of 100 and a size of 150,
     * the toast shows and finish is called. If the query returns no cursor, the name stays unset.
     */
    public final void handleSendFile(Uri fileUri) {
        fileType = getContentResolver().getType(fileUri);
        // The URI's last segment names the file unless the provider gives a display name.
        fileName = fileUri.getLastPathSegment();
        //获得游标
        Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            boolean hasRow = cursor.moveToFirst();
            if (hasRow && nameIndex >= 0) {
                this.fileName = cursor.getString(nameIndex);
            }
            long fileSize = hasRow && sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0;
            cursor.close();

            long maxFileSize = DataCenter.getInstance().getMax_upload_file_size();

            if (fileSize > maxFileSize) {
                Toast.makeText(this, getString(R.string.upload_file_limit,
                        Utils.formatFileSize(maxFileSize)), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Uses the MIME subtype as the type of the local copy: "image/png" gives "png". A type that is
     * missing or does not split into exactly two parts gives null.
     */
    public final void handleSendImage(Uri imageUri) {
        String fileType = null;
        String info = getContentResolver().getType(imageUri);
        if (info != null) {
            String[] type = info.split("/");
            if (type.length == 2) {
                fileType = type[1];
            }
        }

        File imageFile = MediaUtils.createImageFile(fileType);
        imageFile = MediaUtils.getFileFromResult(this, imageUri, imageFile);

        // The list is replaced only when the copy succeeds, so it holds at most this one path.
        if (imageFile != null) {
            images.clear();
            images.add(imageFile.getPath());
        }
    }

    /**
     * Does the same as handleSendImage for each URI. The list is cleared first and failed copies
     * are skipped, so it can end up shorter than uris, or empty.
     */
    public final void handleSendMultipleImages(ArrayList<Uri> uris) {
        images.clear();

        if (uris != null) {
            for (Uri uri : uris) {
                String fileType = null;
                String info = getContentResolver().getType(uri);
                if (info != null) {
                    String[] type = info.split("/");
                    if (type.length == 2) {
                        fileType = type[1];
                    }
                }

                File imageFile = MediaUtils.createImageFile(fileType);
                imageFile = MediaUtils.getFileFromResult(this, uri, imageFile);
                if (imageFile != null) {
                    images.add(imageFile.getPath());
                }
            }
        }
    }

    /**
     * Mode 1 opens the repost screen with only the title and url. Every other mode opens a new
     * post with the text, adding the images extra only when there are copies. The share activity
     * closes either way.
     */
    public void share2Timeline() {
        if (type == 1) {
            Intent intent = new Intent(this, TimelineRepostActivity.class);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("share_url", shareUrl);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TimelinePostActivity.class);
            intent.putExtra("text", text);
            if (images.size() > 0) {
                intent.putExtra("images", images);
            }
            startActivity(intent);
        }

        finish();
    }

    /**
     * The confirm dialog gets a target type of 0 for "user", 1 for "group" and 5 for any other
     * chat type. setConfirmBundle adds the content preview, and its keys never include
     * target_type.
     */
    public void sendToChat(ChatBase chat, String realChatID) {
        Bundle bundle = new Bundle();
        bundle.putString("target_avatar", chat.getAvatar_url());
        bundle.putString("target_name", chat.getName());
        setConfirmBundle(bundle);
        if (TextUtils.equals(chat.getType(), "user")) {
            bundle.putInt("target_type", 0);
        } else if (TextUtils.equals(chat.getType(), "group")) {
            bundle.putInt("target_type", 1);
        } else {
            bundle.putInt("target_type", 5);
        }

        SendConfirmDialog dialog = new SendConfirmDialog();
        // For circle chats, realChatID replaces the chat id only after confirmation, right before
        // sending.
        dialog.setListener(() -> {
            if (TextUtils.equals(chat.getType(), "circle")) {
                chat.setChat_id(realChatID);
            }
            send(chat);
        });
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Contacts are always previewed as users. Finding or creating the chat is left until the user
     * confirms.
     */
    public void sendToUser(Contact contact) {
        Bundle bundle = new Bundle();
        bundle.putString("target_avatar", contact.getAvatar_url());
        bundle.putString("target_name", contact.getName());
        setConfirmBundle(bundle);
        bundle.putInt("target_type", 0);

        SendConfirmDialog dialog = new SendConfirmDialog();
        dialog.setListener(() -> {
            sendToUser(contact.getUser_id());
        });
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Chooses the preview for the confirm dialog. Mode 2 shows the file, mode 1 the title, and
     * mode 3 a forward label with either the named user's record (when chatType is 0) or the group
     * record. Mode 0 shows the text if there is any, else the image when there is exactly one,
     * else the file. Several images add no preview.
     */
    public final void setConfirmBundle(Bundle bundle) {
        if (type == 2) {
            bundle.putString("file_url", fileUrl);
            bundle.putString("file_name", fileName);
        } else if (type == 1) {
            bundle.putString("share_title", shareTitle);
        } else if (type == 3) {
            if (chatType == 0) {
                String str = getString(R.string.forward_message)
                        + getString(R.string.user_messges_record, chatName);
                bundle.putString("text_des", str);
            } else {
                String str = getString(R.string.forward_message)
                        + getString(R.string.group_messages_record);
                bundle.putString("text_des", str);
            }
        } else {
            if (text != null) {
                bundle.putString("text_des", text);
            } else {
                if (images.size() == 1) {
                    bundle.putString("image_path", images.get(0));
                } else if (fileUri != null) {
                    bundle.putString("file_type", fileType);
                    bundle.putString("file_name", fileName);
                }
            }
        }
    }

    /**
     * Reuses the local chat for the user if there is one. Otherwise it fetches the user on the io
     * scheduler and builds a new chat on the main thread. The isDestroyed checks skip the send or
     * the toast if the activity was closed while the request was running.
     */
    public final void sendToUser(String userId) {
        ChatBase chat = ChatClient.getInstance().getChatByUser(userId);
        if (chat != null) {
            send(chat);
        } else {
            UserClient.getInstance().getUserFromNet(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        if (!isDestroyed()) {
                            send(ChatClient.getInstance().newChat(null, user));
                        }
                    }, t -> {
                        if (!isDestroyed()) {
                            Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * In mode 0 the order is text, then images, then file. A text share that also has a stream,
     * for example, sends only the text. With none of the three present, nothing is sent.
     */
    public final void send(ChatBase chat) {
        if (this.type == 2) {
            sendFile(chat, uploadId);
        } else if (this.type == 1) {
            sendShareMsg(chat);
        } else if (this.type == 3) {
            sendForwardMessages(chat);
        } else if (!TextUtils.isEmpty(text)) {
            sendText(chat, text);
        } else if (images.size() > 0) {
            sendImages(chat);
        } else if (fileUri != null) {
            sendFile(chat);
        }
    }

    /**
     * CLEAR_TOP closes any activities above an existing ChatActivity in the task. The share
     * activity itself is finished.
     */
    public final void gotoChat(ChatBase chat) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chat_uuid", chat.getUuid());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Circle chats need the channel presenter; every other chat type uses ChatPresenter.
     */
    public final ChatContract.Presenter createChatPresenter(ChatBase chat) {
        if (TextUtils.equals(chat.getType(), "circle")) {
            return new ChannelChatPresenter(this, chat);
        } else {
            return new ChatPresenter(this, chat);
        }
    }

    /**
     * Text, uploaded-file, link and forward sends show a progress indicator and stay open until
     * onSendSuccess or onSendFailure dismisses it.
     */
    public final void sendText(ChatBase chat, String text) {
        presenter = createChatPresenter(chat);
        presenter.sendTextMsg(text, null, null);
        showProgress(null);
    }

    public final void sendFile(ChatBase chat, String uploadId) {
        presenter = createChatPresenter(chat);
        presenter.forwardingFileMsg(uploadId);
        showProgress(null);
    }

    public final void sendShareMsg(ChatBase chat) {
        presenter = createChatPresenter(chat);
        presenter.sendShareMsg(shareId, shareTitle, shareUrl, shareSummary, sharePictureUrl);
        showProgress(null);
    }

    public final void sendForwardMessages(ChatBase chat) {
        presenter = createChatPresenter(chat);
        presenter.sendForwardMessage(chatType, ids);
        showProgress(null);
    }

    /**
     * Images are sent one by one and the chat opens right away, without waiting for a send event.
     */
    public final void sendImages(ChatBase chat) {
        presenter = createChatPresenter(chat);

        for (String filePath : images) {
            File file = new File(filePath);
            presenter.sendImageMsg(file);
        }

        gotoChat(chat);
    }

    public final void sendFile(ChatBase chat) {
        // Only the last segment of the display name is used: "docs/report.pdf" becomes
        // "report.pdf". An empty name, "." or ".." stops the send, so the copy is always a file
        // directly inside the cache directory.
        String name = fileName == null ? "" : new File(fileName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return;
        }
        File file = new File(StorageUtils.getExternalFileCacheDir(), name);
        File fileResult = MediaUtils.getFileFromResult(this, fileUri, file);
        // If the copy is missing, nothing is sent and the activity stays open.
        if (fileResult != null && fileResult.exists()) {
            presenter = createChatPresenter(chat);
            presenter.sendFileMsg(fileResult);
            gotoChat(chat);
        }
    }

    /**
     * Handles the close button and the three tab titles; the binding class sets these click
     * listeners.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.recent_chats:
                viewPager.setCurrentItem(0);
                break;
            case R.id.friends:
                viewPager.setCurrentItem(1);
                break;
            case R.id.circles:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 10 puts this handler ahead of lower-priority MAIN subscribers of the same event. In
     * mode 0 a success dialog is shown and the activity stays open. In the other modes it reports
     * success, sets RESULT_OK for startActivityForResult callers and closes.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onSendSuccess(SentMsgEvent event) {
        if (presenter != null) {
            presenter.onDetach();
        }
        dismissProgress();
        if (type == 0) {
            new SuccessDialog().show(getSupportFragmentManager(), null);
        } else {
            Toast.makeText(ShareActivity.this, R.string.forwarding_success, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onSendFailure(SentMsgErrorEvent event) {
        if (presenter != null) {
            presenter.onDetach();
        }
        dismissProgress();
        Toast.makeText(ShareActivity.this, R.string.forwarding_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errorCode, String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Chat-screen callbacks such as history, voice, red packets, deletion and reports do not apply
     * when sharing, so they are left empty.
     */
    @Override
    public void getHistoryMsgFailure(String errorMsg) {

    }

    @Override
    public void showSomeMsgFromDB(List<Message> messageList) {

    }

    @Override
    public void onReadMessage() {

    }

    @Override
    public void showGifEmotion(List<EmotionPackage> packageList) {

    }

    @Override
    public void showGroupInfo(Group group) {

    }

    @Override
    public void onStartLoadVoice() {

    }

    @Override
    public void onLoadVoiceComplete() {

    }

    @Override
    public void onRecordResult(File file, float length) {

    }

    @Override
    public void onPlayVoiceComplete() {

    }

    @Override
    public void onShowRedpInfo(RedpResponse redp) {

    }

    @Override
    public void onRedpInfoError(String error) {

    }

    @Override
    public void onOpenRedpSuccess(RedpResponse redpResponse) {

    }

    @Override
    public void onOpenRedpFailure(int errorCode, String msg) {

    }

    @Override
    public void onMessageFeatured(long messageId, boolean isFeatured) {

    }

    @Override
    public void onDeleteMessageSuccess(long messageId) {

    }

    @Override
    public void onDeleteMessageSuccess(String message) {

    }

    @Override
    public void onDeleteMemberSuccess() {

    }

    @Override
    public void onReportSuccess(Message message, boolean removed) {

    }

    @Override
    public void showDisplayName(Message message) {

    }

    @Override
    public void showHistoryMsg(List<Message> msgList) {

    }

    @Override
    public void onError(int resId) {

    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public void onOpenCandySuccess() {

    }
}
