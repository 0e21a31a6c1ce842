/*
 * Lists the user's recent chats on the share screen, optionally headed by a share-to-timeline row.
 * Tapping a chat calls ShareActivity.sendToChat with no channel, and tapping the timeline row
 * calls share2Timeline. Chats are read from ChatClient's cache, filtered and sorted once in
 * onCreateView. setTimelineEnabled takes effect only if it is called before the view is created,
 * because only onCreateView reads the flag.
 */
package com.prisania.prisania.common.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecentChatsFragment extends Fragment {

    public ShareActivity shareActivity;
    public CommonRVAdapter adapter;

    /**
     * This flag is read only when the view is built, so changing it later does not add or remove
     * the timeline row.
     */
    public boolean timelineEnable = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShareActivity) {
            shareActivity = (ShareActivity) context;
        }
    }

    public void setTimelineEnabled(boolean timelineEnable) {
        this.timelineEnable = timelineEnable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_recyclerview, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(ChatBase.class, R.layout.item_friend,
                itemView -> new FriendVH(itemView));
        // The single placeholder appended below is a bare Object, and it uses this registration's
        // share-to-timeline layout.
        builder.addItemType(Object.class, R.layout.item_share_to_timeline, itemView -> new ShareVH(itemView));

        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        if (timelineEnable) {
            // When enabled, the placeholder is appended before the chats, so the timeline entry is
            // the first row.
            adapter.append(new Object[] {new Object()}, false);
        }
        adapter.append(getChats().toArray(), false);
        return v;
    }

    public final List<ChatBase> getChats() {
        HashMap<String, ChatBase> maps = ChatClient.getInstance().getChats();
        // Copying the map values into a new list means the removals below leave ChatClient's map
        // untouched.
        List<ChatBase> list = new ArrayList<>(maps.values());
        Iterator<ChatBase> iterator = list.iterator();

        while (iterator.hasNext()) {
            ChatBase chat = iterator.next();
            // Blog, treehole, recommend and circle chats are dropped. Circle chats have their own
            // list in CircleChatsFragment.
            if (TextUtils.equals(chat.getType(), "blog") ||
                    TextUtils.equals(chat.getType(), "treehole") ||
                    TextUtils.equals(chat.getType(), "recommend") ||
                    TextUtils.equals(chat.getType(), "circle")) {
                iterator.remove();
            }
        }

        // The ordering matches the circle list: pinned chats first, then descending last-message
        // time. For example, two pinned chats at times 10 and 20 order as 20, then 10.
        Collections.sort(list, (chat1, chat2) -> {
            if (chat1.isIs_pin() && !chat2.isIs_pin()) {
                return -1;
            } else if (!chat1.isIs_pin() && chat2.isIs_pin()) {
                return 1;
            }

            return Long.compare(chat2.getLast_message_time(), chat1.getLast_message_time());
        });
        return list;
    }

    public class FriendVH extends CommonViewHolder<ChatBase> {

        public ChatBase chat;
        public SimpleDraweeView avatar;
        public TextView name;

        public FriendVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);

            itemView.setOnClickListener(v -> {
                if (shareActivity != null) {
                    shareActivity.sendToChat(chat, null);
                }
            });
        }

        @Override public void bindView(ChatBase data) {
            this.chat = data;
            name.setText(data.getName());

            // The existing rounding params are reused, or circle params are created when there are
            // none. Rounding is turned on only for chats with an empty group id, so an avatar with
            // a group id is not rounded as a circle.
            RoundingParams params = avatar.getHierarchy().getRoundingParams();
            if (params == null) {
                params = RoundingParams.asCircle();
            }
            params.setRoundAsCircle(TextUtils.isEmpty(data.getGroup_id()));
            avatar.getHierarchy().setRoundingParams(params);

            avatar.setImageURI(data.getAvatar_url());
        }
    }

    public class ShareVH extends CommonViewHolder<Object> {

        public ShareVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // This call has no null check, so it needs a ShareActivity host.
                shareActivity.share2Timeline();
            });
        }
    }
}
