/*
 * Shows a saved log of chat messages as a scrolling list of text and image rows. onCreate reads
 * the chat details from the intent, builds the adapter, then takes a non-empty log already held by
 * DataCenter or else fetches it with loadMessage. Whichever list arrives is kept in message_log,
 * which the forward action in onViewClicked and the image viewer in onImageClick both read back.
 * onDestroy clears the log held in DataCenter.
 */
package com.prisania.prisania.chat.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.StyleBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Both toolbar buttons reach onViewClicked through MessagesRecordActivity_ViewBinding, which
 * ButterKnife.bind sets up.
 */
public class MessagesRecordActivity extends BaseActivity {

    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;
    /**
     * itemType decides the share kind on forward: "group_message_log" gives 1, anything else 0.
     */
    public String targetID, chatName, itemType;
    /**
     * Either the list taken from DataCenter or the one unpacked from the network reply; stays null
     * until one of them sets it.
     */
    public List<Message> message_log;
    /**
     * 0 selects the private chat endpoint in loadMessage; any other value selects the group
     * endpoint.
     */
    public int type;
    public long messageId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate reads this same DataCenter log, so clearing it keeps a later open of this
        // screen from showing this log unless it is set again.
        DataCenter.getInstance().setMessage_log(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_record);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0 and so to the private chat request.
        type = intent.getIntExtra("type", 0);
        chatName = intent.getStringExtra("chat_name");
        itemType = intent.getStringExtra("item_type");
        messageId = intent.getLongExtra("message_id", 0);
        targetID = intent.getStringExtra("target_id");
        toolbarTitle.setText(R.string.messages_record);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // The keys "text_l" and "image_l" must match the strings RVAdapter.getItemViewType looks
        // up in typeMap.
        builder.addItemType("text_l", R.layout.item_message_log_text, view -> new TextVH(view));
        builder.addItemType("image_l", R.layout.item_message_log_image, view -> new ImageVH(view));
        builder.setLoadingViewEnabled(true);
        // Adds the extra state row that RVAdapter reports at position data.size().
        builder.addStateType();
        adapter = new RVAdapter(builder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        message_log = DataCenter.getInstance().getMessage_log();
        // A null or empty shared log both fall to a network fetch.
        if (message_log == null || message_log.isEmpty()) {
            loadMessage();
        } else {
            adapter.append(message_log.toArray(), false);
        }
    }

    /**
     * Sends messageId + 1 as the request's second argument, so a messageId of 41 sends "42". The
     * call runs on the io scheduler and its result is handled on the main thread, where the
     * adapter may be touched.
     */
    public final void loadMessage() {
        ChatService service = APIClient.getInstance().createService(ChatService.class);
        (type == 0 ? service.getPrivateChatList(targetID, String.valueOf(messageId + 1), 1, null) :
                service.getGroupChatList(targetID, String.valueOf(messageId + 1), 1, null))
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The reply can arrive after the activity is destroyed; the check skips
                    // adapter work in that case.
                    if (!isDestroyed()) {
                        // Only the first message of the reply is read, and its nested log becomes
                        // the list shown.
                        message_log = base.getData().getMessages().get(0).getMessage_log();
                        adapter.append(message_log.toArray(), false);
                    }
                }, throwable -> {
                    if (!isDestroyed()) {
                        // On failure the adapter's state row shows the error message instead of
                        // the loading view.
                        adapter.showLoadingFailure(throwable.getMessage());
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_more:
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.forward_text));
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", list);
                StyleBottomDialog dialog = new StyleBottomDialog();
                dialog.setArguments(bundle);
                // The dialog lists one entry, so position 0 is the forward action.
                dialog.setOnItemClick(position -> {
                    if (position == 0) {
                        // Keyed by message id, so two messages with the same id leave only the
                        // later one.
                        LongSparseArray<Message> messages = new LongSparseArray<>();
                        if (message_log != null) {
                            for (Message message : message_log) {
                                messages.put(message.getMessage_id(), message);
                            }
                        }
                        ShareActivity.start(MessagesRecordActivity.this, 0,
                                TextUtils.equals(itemType, "group_message_log") ? 1 : 0,
                                chatName, messages);
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    public class RVAdapter extends CommonRVAdapter {
        public RVAdapter(Builder builder) {
            super(builder);
        }

        @Override
        public int getItemViewType(int position) {
            // One past the last data item is the state row added by addStateType.
            if (position == data.size()) {
                return state;
            }
            // A Message whose item_type is "image" maps to "image_l", every other Message to
            // "text_l", and a non-Message item to its class name.
            String type = data.get(position) instanceof Message ? (TextUtils.equals(
                    ((Message) data.get(position)).getItem_type(), "image") ? "image_l" : "text_l") : data.get(position).getClass().getName();
            Integer it = typeMap.get(type);
            // A key missing from typeMap falls back to view type 0.
            return it == null ? 0 : it;
        }
    }

    public class ImageVH extends CommonViewHolder<Message> {

        public SimpleDraweeView avatar;
        public TextView name;
        public TextView time;
        public SimpleDraweeView image;

        /**
         * Set on each bind so the click listener, attached once in the constructor, acts on the
         * message this recycled row now shows.
         */
        public Message message;

        public ImageVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            image = itemView.findViewById(R.id.image);
            image.setOnClickListener(v -> onImageClick(image, message));
        }

        @Override
        public void bindView(Message data) {
            message = data;
            avatar.setImageURI(data.getFrom_user().getAvatar_url());
            name.setText(data.getFrom_user().getDisplayName());
            time.setText(Utils.formatDashedDateTime(itemView.getContext(), data.getCreateTimeMillis()));
            FrescoUtils.setMessageImage(image, data.getImage().getThumbnail_img_url(),
                    data.getImage().getWidth(), data.getImage().getHeight());
        }
    }

    public class TextVH extends CommonViewHolder<Message> {

        public SimpleDraweeView avatar;
        public TextView name;
        public TextView time;
        public TextView text;

        public TextVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(Message data) {
            avatar.setImageURI(data.getFrom_user().getAvatar_url());
            name.setText(data.getFrom_user().getDisplayName());
            time.setText(Utils.formatDashedDateTime(itemView.getContext(), data.getCreateTimeMillis()));
            text.setText(Utils.formatMessageText(itemView.getContext(), data.getText()));
        }
    }

    /**
     * Walks message_log in order, collecting original and thumbnail URLs of image messages only;
     * index is the clicked message's place among images, matched by reference. For a log [text,
     * image A, text, image B], clicking B gives urls [A, B] and index 1.
     */
    public void onImageClick(SimpleDraweeView iv, Message message) {
        iv.setLegacyVisibilityHandlingEnabled(true);
        int width = message.getImage().getWidth();
        int height = message.getImage().getHeight();

        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> thumbnails = new ArrayList<>();

        int index = 0;

        for (int i = 0; i < message_log.size(); i++) {
            Message tmp = message_log.get(i);
            if (TextUtils.equals(tmp.getItem_type(), "image")) {
                if (tmp == message) {
                    index = urls.size();
                }
                urls.add(tmp.getImage().getOriginal_img_url());
                thumbnails.add(tmp.getImage().getThumbnail_img_url());
            }
        }

        // Original URL plus index, so two rows showing the same image still get different
        // transition names.
        iv.setTransitionName(message.getImage().getOriginal_img_url() + index);
        ImageViewerActivity.startActivity(this, iv, urls, thumbnails, index,
                (width != 0 && height * 1.f / width > 2.1), false);
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
