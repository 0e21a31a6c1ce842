/*
 * Shows the user's circle chats on the share screen, each expandable into its channel rows.
 * Tapping a channel sends the shared content to that circle's chat and channel through
 * ShareActivity. Circle chats come from ChatClient's cache. A circle's channels come from the
 * cache, or, when none are cached, from ChannelPresenter, which answers through showChannelList.
 * Channel rows always sit directly below their circle row, and sizeMap records how many there are
 * so that a second tap removes exactly those.
 */
package com.prisania.prisania.common.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CircleChatsFragment extends Fragment implements ChannelContract.View {

    public CommonRVAdapter adapter;
    public ShareActivity shareActivity;
    /**
     * Maps a circle id to the number of channel rows currently inserted under that circle. A
     * missing key means the circle is collapsed.
     */
    public HashMap<String, Integer> sizeMap = new HashMap<>();
    public ChannelContract.Presenter presenter = new ChannelPresenter(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // shareActivity stays null under any other host. The progress calls, toast and channel
        // send below use it without a check, so they need a ShareActivity host.
        if (context instanceof ShareActivity) {
            shareActivity = (ShareActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_recyclerview, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Chat rows and channel rows use separate holders and layouts, keyed by the item class.
        builder.addItemType(ChatBase.class, R.layout.item_circle_user1,
                itemView -> new CircleChatVH(itemView));
        builder.addItemType(CircleChannel.class, R.layout.item_channel_text2,
                itemView -> new ChannelTitleVH(itemView));

        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The circle list is read only here, so it reflects ChatClient's state at view creation.
        adapter.append(loadChats().toArray(), false);
        return v;
    }

    public final List<Object> loadChats() {
        HashMap<String, ChatBase> maps = ChatClient.getInstance().getChats();
        List<Object> list = new ArrayList<>();

        // Only chats whose type is exactly "circle" are kept.
        for (ChatBase chatBase : maps.values()) {
            if (TextUtils.equals(chatBase.getType(), "circle")) {
                list.add(chatBase);
            }
        }

        // Pinned chats come first, then newer last-message times. For example, a pinned chat at
        // time 100 precedes an unpinned one at 500. Two unpinned chats at 100 and 500 order as
        // 500, then 100, because the arguments are swapped for descending order.
        Collections.sort(list, (o1, o2) -> {
            ChatBase chat1 = (ChatBase) o1;
            ChatBase chat2 = (ChatBase) o2;

            if (chat1.isIs_pin() && !chat2.isIs_pin()) {
                return -1;
            } else if (!chat1.isIs_pin() && chat2.isIs_pin()) {
                return 1;
            }

            return Long.compare(chat2.getLast_message_time(), chat1.getLast_message_time());
        });
        return list;
    }

    /**
     * This overload and onCreatedChannel are interface requirements with no work to do here. The
     * presenter's answer used by this screen is the ChatBase overload.
     */
    @Override
    public void showChannelList(String channel_id, List<CircleChannelResponse> data) {

    }

    @Override
    public void onCreatedChannel(CircleChannel data) {

    }

    @Override
    public void showChannelList(ChatBase chat, List<CircleChannelResponse> data) {
        shareActivity.dismissProgress();
        // pos counts every row before the first circle row whose circle id matches, including
        // other circles' channel rows. It therefore ends at that row's adapter index.
        int pos = 0;
        for (Object o : adapter.getData()) {
            if (o instanceof ChatBase) {
                if (TextUtils.equals(chat.getCircle_id(), ((ChatBase) o).getCircle_id())) {
                    break;
                }
            }
            pos++;
        }

        // Channel groups are flattened into one list, skipping null or empty groups.
        List<Object> list = new ArrayList<>();
        for (CircleChannelResponse r : data) {
            if (r.getChannels() != null && !r.getChannels().isEmpty()) {
                list.addAll(r.getChannels());
            }
        }

        adapter.insert(pos + 1, list.toArray());
        // The count lets the next tap collapse these rows. If no channels came back, 0 is stored:
        // the next tap removes nothing and clears the entry, and the tap after that fetches again.
        sizeMap.put(chat.getCircle_id(), list.size());
    }

    @Override
    public void onError(int type, String message) {
        shareActivity.dismissProgress();
        Toast.makeText(shareActivity, message, Toast.LENGTH_LONG).show();
    }

    public class CircleChatVH extends CommonViewHolder<ChatBase> {

        public ChatBase chat;
        public SimpleDraweeView avatar;
        public TextView name;
        public ImageView triView;

        public CircleChatVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            triView = itemView.findViewById(R.id.user_extra);
            triView.setImageResource(R.mipmap.ic_arr_down);

            // Tapping a circle collapses its channel rows if shown, otherwise expands them.
            itemView.setOnClickListener(v -> {
                // Removing the entry both reads and clears the expanded state in one step.
                Integer integer = sizeMap.remove(chat.getCircle_id());

                if (integer != null) {
                    // Deletes the stored number of rows right after this one. For example, a
                    // circle at position 2 with 3 channels loses positions 3 to 5.
                    adapter.remove(getAdapterPosition() + 1, integer);
                } else {
                    // Null means no channels are cached. A progress indicator is then shown and
                    // the presenter fetches them, and showChannelList inserts the rows when the
                    // answer arrives.
                    List<CircleChannelResponse> temp = ChatClient.getInstance().getCircleChannels(chat.getCircle_id());

                    List<Object> list = new ArrayList<>();
                    if (temp != null) {
                        for (CircleChannelResponse r : temp) {
                            if (r.getChannels() != null && !r.getChannels().isEmpty()) {
                                list.addAll(r.getChannels());
                            }
                        }

                        adapter.insert(getAdapterPosition() + 1, list.toArray());
                        sizeMap.put(chat.getCircle_id(), list.size());
                    } else {
                        shareActivity.showProgress(null);
                        presenter.prepareChannelList(chat);
                    }
                }
            });
        }

        @Override public void bindView(ChatBase data) {
            // The click handler reads this field, so each rebind of a reused holder points it at
            // the new chat.
            this.chat = data;
            name.setText(data.getName());
            avatar.setImageURI(data.getAvatar_url());
        }
    }

    public class ChannelTitleVH extends CommonViewHolder<CircleChannel> {

        public TextView titleView;
        public CircleChannel channel;

        public ChannelTitleVH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.channel_title);

            itemView.setOnClickListener(v -> {
                // Resolves the circle's chat by circle id and sends to it with this channel's id.
                shareActivity.sendToChat(ChatClient.getInstance().getChatByCircle(channel.getCircle_id()), channel.getChannel_id());
            });
        }

        @Override public void bindView(CircleChannel data) {
            this.channel = data;
            titleView.setText(data.getName());
            // Secret channels get the locked marker on the left, others the plain marker.
            if (data.isIs_secret()) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_channel_mark_locked, 0, 0, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_channel_mark, 0, 0, 0);
            }
        }
    }
}
