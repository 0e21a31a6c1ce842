/*
 * Chooses the view type for each row of the chat list. getItemViewType builds a string key for the
 * row and resolves it through the inherited typeMap, falling back to 0. The slot just past the
 * data gets a status type. Message rows are keyed by their system flag, item type and sender, and
 * any other row by its class name.
 */
package com.prisania.prisania.chat;

import android.text.TextUtils;

import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.view.CommonRVAdapter;

public class ChatRVAdapter extends CommonRVAdapter {
    /**
     * Compared with each message's sender id to choose the right-side (own) or left-side variant
     * of a layout.
     */
    public String myUid;

    public ChatRVAdapter(Builder builder, String uid) {
        super(builder);
        this.myUid = uid;
    }

    @Override
    public int getItemViewType(int position) {
        // 不支持的类型
        String typeName = "not_support";

        // 超出列表则返回状态类型
        if (position == data.size()) return state;

        if (data.get(position) instanceof Message) {
            Message message = (Message) data.get(position);

            // 自己发出的信息
            boolean mine = TextUtils.equals(myUid, message.getFrom_user_id());

            // The system-message check runs first, so a system message never gets a sender-side
            // layout even when it has an item type; among system messages only item type "candy"
            // gets its own key.
            if (!TextUtils.isEmpty(message.getSystem_message_type())) {
                // 系统消息
                if (TextUtils.equals(message.getItem_type(), "candy")) {
                    // 糖果
                    typeName = "redp_candy";
                } else {
                    typeName = "system";
                }
            } else if (!TextUtils.isEmpty(message.getItem_type())) {
                // 其他
                switch (message.getItem_type()) {
                    case "image":
                        typeName = mine ? "image_r" : "image_l";
                        break;
                    case "voice":
                        typeName = mine ? "voice_r" : "voice_l";
                        break;
                    case "hongbao":
                        typeName = mine ? "redp_r" : "redp_l";
                        break;
                    case "wallet_transfer":
                        typeName = mine ? "transfer_r" : "transfer_l";
                        break;
                    case "name_card":
                    case "blog_name_card":
                        // UI相同
                        typeName = mine ? "namecard_r" : "namecard_l";
                        break;
                    case "card":
                        typeName = "card_item";
                        break;
                    case "blog_reminder":
                        typeName = "blog_reminder";
                        break;
                    case "user_message_log":
                    case "group_message_log":
                        // UI相同
                        typeName = mine ? "record_r" : "record_l";
                        break;
                    case "file":
                        typeName = mine ? "file_r" : "file_l";
                        break;
                    case "share":
                        typeName = mine ? "link_r" : "link_l";
                        break;
                    // Falls through to circle_invitation, so both invitation kinds share the
                    // invite_r/invite_l keys.
                    case "im_group_invitation":
                        // UI相同
                    case "circle_invitation":
                        typeName = mine ? "invite_r" : "invite_l";
                        break;
                    case "add_friend_request":
                        typeName = mine ? "FR_r" : "FR_l";
                        break;
                    // An unknown item type keeps "not_support" even when the message has text,
                    // because the text branch below is reached only when the item type is empty.
                    default:
                        break;
                }
            } else if (!TextUtils.isEmpty(message.getText())) {
                // 文本消息
                typeName = mine ? "text_r" : "text_l";
            }
        } else {
            // 非消息条目按类名区分
            typeName = data.get(position).getClass().getName();
        }

        // Example: an image sent by myUid gives "image_r". If typeMap holds no entry for the key,
        // the row gets type 0.
        Integer type = typeMap.get(typeName);
        return type != null ? type : 0;
    }
}
