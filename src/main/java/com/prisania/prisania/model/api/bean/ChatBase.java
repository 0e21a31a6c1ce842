/*
 * Holds one chat-list entry, stored as an ObjectBox entity, for a one-to-one chat, a group or a
 * circle. Once the nested chat, circle or group object is filled in, parseItem copies its values
 * into the flat fields and then passes last_message to setMessage. setMessage decides whether a
 * message replaces the stored preview and maps its item type to a numeric code. updateFrom merges
 * a newer copy of the same conversation into this one and reports whether a shown field changed,
 * while getUuid builds a key from the type plus whichever id is set.
 */
package com.prisania.prisania.model.api.bean;

import android.text.TextUtils;

import com.prisania.prisania.model.im.bean.Message;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ChatBase {
    /**
     * ObjectBox key: a value of 0 makes the box assign a new id on put, and a nonzero value
     * overwrites that row.
     */
    @Id public long id;

    /**
     * Set to "user", "group" or "circle" by the int constructor; getUuid prefixes it to the id and
     * updateFrom checks it for "group".
     */
    public String type;
    public String circle_id;
    public String name;
    public String avatar_url;
    public String group_id;
    public String unique_id;
    public String admin_user_id;
    public String chat_id;
    public String user_id;
    /**
     * Filled only from a ChatGroup, and updateFrom copies it only when the incoming entry's type
     * is "group".
     */
    public int click_url_in_big_group;
    public int member_count;
    /**
     * Replaced wholesale by parseItem or updateFrom, and raised one at a time by
     * increaseUnreadCount.
     */
    public int unread_count;
    public boolean is_pin;
    public boolean is_push;
    public boolean is_admin;
    public boolean is_system;
    /**
     * Holds the message's create_time_usec; setMessage compares it only when last_message_id is
     * Long.MAX_VALUE.
     */
    public long last_message_time;
    public long last_message_id;
    /**
     * Numeric kind of the preview message, using the codes listed in setMessage.
     */
    public int last_message_type;
    public String last_message_des;
    /**
     * "0" when the last message was a system message, otherwise the sender's user id.
     */
    public String last_message_user_id;
    public String last_message_user_name;
    /**
     * Being transient, it is not stored with the entity.
     */
    public transient int index;//app自加下标,排序用

    /**
     * Raw nested objects as received; parseItem reads them and copies their values into the flat
     * fields above.
     */
    public Message last_message;
    public ChatUser chat;
    public ChatCircle circle;
    public ChatGroup group;

    public ChatBase(){
    }
    // chat_type: 0 = user, 1 = group, 5 = circle
    public ChatBase(int chat_type,String id,String name, String avatar_url){
        // Any chat_type other than 0, 1 or 5 leaves type null and sets no id, so getUuid then
        // returns null.
        if(chat_type == 0)
            this.type = "user";
        else if(chat_type == 1)
            this.type = "group";
        else  if(chat_type == 5)
            this.type = "circle";

        // Same mapping as above, e.g. chat_type 1 with id "42" gives type "group", group_id "42"
        // and getUuid "group42".
        switch (chat_type){
            case 0:
                this.user_id = id;
                break;
            case 1:
                this.group_id = id;
                break;
            case 5:
                this.circle_id = id;
                break;
        }
        this.name  =name;
        this.avatar_url = avatar_url;

    }
    /**
     * No id is set here, so getUuid returns just the type until an id field is filled.
     */
    public ChatBase(String type){
        this.type = type;
    }

    /**
     * Checks the ids in the order circle, group, user, so the first non-null one wins, e.g. type
     * "user" with user_id "7" gives "user7".
     */
    public String getUuid(){
        if(circle_id!=null)
            return type + circle_id;
        else if(group_id!=null)
            return type+group_id;
        else if(user_id!=null)
            return type+user_id;
        else
            return type;

    }


    /**
     * The three blocks run in the order chat, circle, group, so when several nested objects are
     * present the later one overwrites name, avatar_url, is_pin and is_push.
     */
    public void parseItem(){
        // Expects chat's user to be present, since each user field is read through chat.getUser().
        if(chat!=null){
            chat_id = chat.getChat_id();
            name = chat.getUser().getDisplayName();
            avatar_url = chat.getUser().getAvatar_url();
            user_id =chat.getUser().getUser_id();
            unique_id = chat.getUser().getUnique_id();
            is_system = chat.getUser().isIs_system();
            is_pin = chat.isIs_pin();
            is_push = chat.isIs_push();
        }
        // A circle supplies no unique_id, admin or system flag, so those keep whatever value they
        // had.
        if(circle!=null){
            circle_id = circle.getCircle_id();
            name = circle.getName();
            avatar_url = circle.getAvatar_url();
            member_count = circle.getMember_count();
            unread_count = circle.getUnread_count();
            is_pin = circle.isIs_pin();
            is_push = circle.isIs_push();
        }
        if(group!=null){

            group_id = group.getGroup_id();
            name = group.getName();
            avatar_url = group.getAvatar_url();
            unique_id = group.getUnique_id();
            admin_user_id = group.getAdmin_user_id();
            member_count = group.getMember_count();
            click_url_in_big_group = group.getClick_url_in_big_group();
            unread_count = group.getUnread_count();
            is_pin =group.isIs_pin();
            is_push = group.isIs_push();
            is_admin = group.isIs_admin();
        }

        // Runs after the copies so the preview fields come from last_message; a null message
        // leaves them unchanged.
        setMessage(last_message);
    }
    /**
     * Updates the preview fields from a message when it is newer than the stored one; the first
     * message always passes while last_message_des is still empty.
     */
    public void setMessage(Message message){
        if(message==null)
            return ;

        // Accepts the message when its id is larger, when no description is stored yet, or when
        // the stored id is Long.MAX_VALUE and the message is later by time, e.g. stored id 100
        // with text "hi": message 101 replaces it, message 99 does not.
        if(message.getMessage_id()>last_message_id||TextUtils.isEmpty(last_message_des)
                ||
                (last_message_id==Long.MAX_VALUE&&message.getCreate_time_usec()>last_message_time)
                ) {

            last_message_id = message.getMessage_id();
            last_message_time = message.getCreate_time_usec();
            // Description is taken from the text even when empty; the card case below swaps it for
            // the title.
            last_message_des = message.getText();

            // 0 text, 2 voice, 3 image, 4 hongbao, 5 transfer, 6 file, 7 share, 8 candy,
            // 9 friend request, 10 name card, 11 blog name card, 12 message log
            if(!TextUtils.isEmpty(message.getText()))
                last_message_type = 0;

            else if(!TextUtils.isEmpty(message.getItem_type())){

                // Reached only when the text is empty; if item_type is also empty,
                // last_message_type keeps its previous code while id, time and description have
                // already been replaced.
                switch (message.getItem_type()){
                    case "image"://图片
                        last_message_type = 3;break;
                    case "voice"://语音
                        last_message_type = 2;break;
                    case "hongbao":
                        last_message_type = 4;break;
                    case "wallet_transfer":
                        last_message_type = 5;break;
                    case "card":
                        last_message_type = 0;
                        // Cards show their title as text, so they reuse code 0.
                        last_message_des = message.getTitle();
                        break;
                    case "file"://文件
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
                    case "name_card":
                        last_message_type = 10;
                        break;
                    case "blog_name_card":
                        last_message_type = 11;
                        break;
                    // Both message-log kinds share code 12.
                    case "user_message_log":
                    case "group_message_log":
                        last_message_type = 12;
                        break;
                    // Unknown item types fall back to the text code 0.
                    default:last_message_type = 0;

                }
            }

            // A message with any system_message_type records "0" as sender instead of
            // from_user_id.
            if(TextUtils.isEmpty(message.getSystem_message_type())){
                last_message_user_id = message.getFrom_user_id();
            }else{
                last_message_user_id = "0";
            }


        }

    }

    /**
     * Copies display fields from a newer entry for the same conversation and returns true if name,
     * avatar, a flag, unread count or member count changed; ids and last-message fields are left
     * alone.
     */
    public boolean updateFrom(ChatBase chatBase){
        boolean hasUpdate = false;
        // An empty current name counts as a change even when the incoming name is also empty, in
        // which case the name stays as it is but true is still returned.
        if(TextUtils.isEmpty(name)||!TextUtils.equals(name,chatBase.name)){
            if(!TextUtils.isEmpty(chatBase.name))//防止没有名称导致空字符串
                name = chatBase.name;
            hasUpdate = true;
        }

        // The incoming avatar is taken even when it is null or empty.
        if(!TextUtils.equals(avatar_url,chatBase.avatar_url)){
            avatar_url = chatBase.avatar_url;
            hasUpdate = true;
        }

        if(is_pin!=chatBase.is_pin){
            is_pin = chatBase.is_pin;
            hasUpdate = true;
        }
        if(is_push!=chatBase.is_push){
            is_push = chatBase.is_push;
            hasUpdate = true;
        }
        if(is_system!=chatBase.is_system){
            is_system = chatBase.is_system;
            hasUpdate = true;
        }
        if(is_admin!=chatBase.is_admin){
            is_admin = chatBase.is_admin;
            hasUpdate = true;
        }
        if(unread_count!=chatBase.unread_count){
            unread_count = chatBase.unread_count;
            hasUpdate = true;
        }
        if(member_count!=chatBase.member_count){
            member_count = chatBase.member_count;
            hasUpdate = true;
        }
        // admin_user_id and click_url_in_big_group are copied without setting hasUpdate, so a
        // change to only these returns false.
        if(!TextUtils.equals(admin_user_id,chatBase.admin_user_id)){
            admin_user_id = chatBase.admin_user_id;

        }
        // Tests the incoming entry's type, not this one's.
        if(TextUtils.equals(chatBase.getType(),"group")) {
            if (click_url_in_big_group != chatBase.click_url_in_big_group) {
                click_url_in_big_group = chatBase.click_url_in_big_group;

            }
        }

        return hasUpdate;
    }
    public long getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public String getCircle_id() {
        return this.circle_id;
    }

    public String getName() {
        return this.name;
    }

    public String getAvatar_url() {
        return this.avatar_url;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public String getAdmin_user_id() {
        return this.admin_user_id;
    }

    public String getChat_id() {
        return this.chat_id;
    }

    public String getUser_id() {
        return this.user_id;
    }


    public int getClick_url_in_big_group() {
        return click_url_in_big_group;
    }

    public int getMember_count() {
        return this.member_count;
    }

    public int getUnread_count() {
        return this.unread_count;
    }
    /**
     * Adds one without any upper bound; updateFrom or setUnread_count replace the count.
     */
    public void increaseUnreadCount(){
        unread_count++;
    }

    public boolean isIs_pin() {
        return this.is_pin;
    }

    public boolean isIs_push() {
        return this.is_push;
    }

    public boolean isIs_admin() {
        return this.is_admin;
    }

    public boolean isIs_system() {
        return this.is_system;
    }


    public Message getLast_message() {
        return last_message;
    }

    public long getLast_message_time() {
        return last_message_time;
    }

    public long getLast_message_id() {
        return last_message_id;
    }

    public int getLast_message_type() {
        return last_message_type;
    }

    public String getLast_message_des() {
        return last_message_des;
    }

    public String getLast_message_user_id() {
        return last_message_user_id;
    }

    public String getLast_message_user_name() {
        return last_message_user_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setAdmin_user_id(String admin_user_id) {
        this.admin_user_id = admin_user_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;

    }

    public void setClick_url_in_big_group(int click_url_in_big_group) {
        this.click_url_in_big_group = click_url_in_big_group;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public void setIs_pin(boolean is_pin) {
        this.is_pin = is_pin;
    }

    public void setIs_push(boolean is_push) {
        this.is_push = is_push;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_system(boolean is_system) {
        this.is_system = is_system;
    }


    public void setLast_message_time(long last_message_time) {
        this.last_message_time = last_message_time;
    }

    public void setLast_message_id(long last_message_id) {
        this.last_message_id = last_message_id;
    }

    public void setLast_message_type(int last_message_type) {
        this.last_message_type = last_message_type;
    }

    public void setLast_message_des(String last_message_des) {
        this.last_message_des = last_message_des;
    }

    public void setLast_message_user_id(String last_message_user_id) {
        this.last_message_user_id = last_message_user_id;
    }

    public void setLast_message_user_name(String last_message_user_name) {
        this.last_message_user_name = last_message_user_name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Sort position assigned by the app; transient, so it must be set again after loading from the
     * box.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
