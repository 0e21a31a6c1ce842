/*
 * Models one tree-hole chat list item that ObjectBox stores. The nested objects (sender, hole,
 * post, counterpart user, comment, last message) are copied by parseItem into plain string and
 * number fields. Those flat fields are the ones TreeholeChatCursor.put writes, so getTo_th_user
 * rebuilds the counterpart from them rather than from the nested object. setMessage keeps the
 * last-message preview and its type code current, and updateFrom merges a newer copy of the same
 * chat and reports whether anything changed.
 */
package com.prisania.prisania.model.api.bean;

import android.text.TextUtils;

import com.prisania.prisania.model.im.bean.Message;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class TreeholeChat {
    /**
     * A value of 0 means the object has not been stored yet; ObjectBox then assigns an id on put,
     * and TreeholeChatCursor.put writes it back through setId.
     */
    @Id
    public long id;
    public String type;
    public String chat_id;
    /**
     * None of the nested objects is written by TreeholeChatCursor.put, so after a reload from the
     * store they are null, and only the flat copies made by parseItem remain.
     */
    public TreeholeUser from_user;
    public TreeholeTag hole;
    public TreeholePost post;
    public TreeholeUser to_th_user;
    public TreeholeComment comment;
    public long create_time_usec;
    public long last_message_time;
    public long last_message_id;
    public Message last_message;
    public int unread_count;
    public String notification_id;

    /**
     * Flat copies of the nested hole, counterpart user and sender data, filled by parseItem and
     * persisted as separate columns.
     */
    public String to_th_name;
    public String to_th_sex;
    public String to_th_language;
    public String to_th_year;
    public String to_th_avatar_url;
    public String to_th_avatar_original_url;
    public String to_th_user_id;
    public String hole_name;
    public String hole_translate;
    public String item_type;
    public String from_user_name;
    public int last_message_type;
    public String last_message_des;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Index is not among the fields TreeholeChatCursor.put writes, so it lasts only while the
     * object is in memory.
     */
    public int index;

    public TreeholeChat() {

    }

    public TreeholeChat(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public long getLast_message_time() {
        return last_message_time;
    }

    public long getLast_message_id() {
        return last_message_id;
    }

    public Message getLast_message() {
        return last_message;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public void increaseUnreadCount() {
        unread_count++;
    }

    /**
     * Builds a new TreeholeUser on every call from the flat to_th_* fields and ignores the
     * to_th_user field, so setTo_th_user has no effect here until parseItem copies that user into
     * the flat fields.
     */
    public TreeholeUser getTo_th_user() {
        TreeholeUser to_user = new TreeholeUser(to_th_user_id, to_th_name, to_th_sex, to_th_language, to_th_year, to_th_avatar_url, to_th_avatar_original_url);
        return to_user;
    }

    public void setHole_name(String hole_name) {
        this.hole_name = hole_name;
    }

    public void setHole_translate(String hole_translate) {
        this.hole_translate = hole_translate;
    }

    public void setTo_th_user_id(String to_th_user_id) {
        this.to_th_user_id = to_th_user_id;
    }

    public void setTo_th_name(String to_th_name) {
        this.to_th_name = to_th_name;
    }

    public void setTo_th_sex(String to_th_sex) {
        this.to_th_sex = to_th_sex;
    }

    public void setTo_th_language(String to_th_language) {
        this.to_th_language = to_th_language;
    }

    public void setTo_th_year(String to_th_year) {
        this.to_th_year = to_th_year;
    }

    public void setTo_th_avatar_url(String to_th_avatar_url) {
        this.to_th_avatar_url = to_th_avatar_url;
    }

    public void setTo_th_avatar_original_url(String to_th_avatar_original_url) {
        this.to_th_avatar_original_url = to_th_avatar_original_url;
    }

    public void setTo_th_user(TreeholeUser to_th_user) {
        this.to_th_user = to_th_user;
    }

    public String getTo_th_user_id() {
        return to_th_user_id;
    }

    public String getTo_th_name() {
        return to_th_name;
    }

    public String getTo_th_sex() {
        return to_th_sex;
    }

    public String getTo_th_language() {
        return to_th_language;
    }

    public String getTo_th_year() {
        return to_th_year;
    }

    public String getTo_th_avatar_url() {
        return to_th_avatar_url;
    }

    public String getTo_th_avatar_original_url() {
        return to_th_avatar_original_url;
    }

    public String getHole_name() {
        return hole_name;
    }

    public String getHole_translate() {
        return hole_translate;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public int getLast_message_type() {
        return last_message_type;
    }

    public String getLast_message_des() {
        return last_message_des;
    }

    /**
     * Copies only the avatar URLs, counterpart name, sender name, item type and unread count from
     * the given chat, and returns true if any of them differed. TextUtils.equals treats two nulls
     * as equal, so null against null is not a change. The original avatar URL is copied only when
     * the avatar URL differs. For example, if everything matches except unread counts of 2 here
     * and 5 there, the result is true and unread_count becomes 5. The given chat must not be null.
     */
    public boolean updateFrom(TreeholeChat chat) {
        boolean result = false;
        if (!TextUtils.equals(to_th_avatar_url, chat.getTo_th_avatar_url())) {
            to_th_avatar_url = chat.getTo_th_avatar_url();
            to_th_avatar_original_url = chat.getTo_th_avatar_original_url();
            result = true;
        }
        if (!TextUtils.equals(to_th_name, chat.getTo_th_name())) {
            to_th_name = chat.getTo_th_name();
            result = true;
        }
        if (!TextUtils.equals(from_user_name, chat.getFrom_user_name())) {
            from_user_name = chat.getFrom_user_name();
            result = true;
        }
        if (!TextUtils.equals(item_type, chat.getItem_type())) {
            item_type = chat.getItem_type();
            result = true;
        }
        // The other copy's count replaces this one even when it is lower, so a count that was
        // reset elsewhere carries over.
        if (unread_count != chat.unread_count) {
            unread_count = chat.unread_count;
            result = true;
        }
        return result;
    }

    /**
     * Turns the nested objects into the flat fields. Call it before storing, because the nested
     * objects are not persisted. The steps run in order: the notification branch first sets
     * last_message_time to create_time_usec, and setMessage may then replace it if the last
     * message has a newer id.
     */
    public void parseItem() {
        if (!TextUtils.isEmpty(notification_id)) {
            // Every notification item gets the same chat id "0", which marks it apart from real
            // chats no matter what chat_id held before.
            chat_id = "0";
            last_message_time = create_time_usec;
        }
        if (from_user != null) {
            from_user_name = from_user.getName();
        }
        // Sets item_type to "reply_comment" only when the comment has a reply comment; in every
        // other case item_type keeps its current value.
        if (comment != null && comment.getReply_comment() != null) {
            item_type = "reply_comment";
        }
        if (last_message != null) {
            setMessage(last_message);
        }
        if (hole != null) {
            hole_name = hole.getName();
            hole_translate = hole.getTranslate();
        }
        if (to_th_user != null) {
            to_th_user_id = to_th_user.getTh_user_id();
            to_th_name = to_th_user.getName();
            to_th_sex = to_th_user.getSex();
            to_th_language = to_th_user.getLanguage();
            to_th_year = to_th_user.getYear();
            to_th_avatar_url = to_th_user.getAvatar_url();
            to_th_avatar_original_url = to_th_user.getAvatar_original_url();
        }
    }

    /**
     * Only accepts a message with a higher id than the current one, or one with the same id while
     * no description is stored yet. This stops an older message that arrives late from overwriting
     * the preview.
     */
    public void setMessage(Message message) {
        if (message == null) {
            return;
        }
        // With last_message_id 10, a message with id 9 is ignored, and a message with id 10 is
        // taken only while last_message_des is empty. Because the description comes from getText,
        // a message with empty text can be applied again under the same id.
        if (message.getMessage_id() > last_message_id || (message.getMessage_id() == last_message_id && TextUtils.isEmpty(last_message_des))) {
            last_message_id = message.getMessage_id();
            last_message_time = message.getCreate_time_usec();
            last_message_des = message.getText();
            // Non-empty text wins: the type is 0 whatever the item type is. If both the text and
            // the item type are empty, last_message_type keeps its old value while the description
            // becomes that empty text.
            if (!TextUtils.isEmpty(message.getText())) {//text
                last_message_type =
                        0;
            } else if (!TextUtils.isEmpty(message.getItem_type())) {
                // Each known item type gets its own type code. Any type not listed falls to the
                // default and gets 0, the same code as plain text.
                switch (message.getItem_type()) {
                    case "image":
                        last_message_type = 3;
                        break;
                    case "voice":
                        last_message_type = 2;
                        break;
                    case "hongbao":
                        last_message_type = 4;
                        break;
                    case "wallet_transfer":
                        last_message_type = 5;
                        break;
                    case "card":
                        last_message_type = 0;
                        // A card has no text, so its title becomes the preview description.
                        last_message_des = message.getTitle();
                        break;
                    case "file":
                        last_message_type = 6;
                        break;
                    case "share":
                        last_message_type = 7;
                        break;
                    case "candy":
                        last_message_type = 8;
                        break;
                    case "add_friend_request":
                        last_message_type = 9;
                        break;
                    default:
                        last_message_type = 0;
                        break;
                }
            }
        }
    }
}
