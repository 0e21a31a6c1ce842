/*
 * Keeps a flattened copy of a chat Message as an ObjectBox entity and can turn it back into a
 * Message. The Message constructor reduces channel, group or direct addressing to a numeric type
 * and a single target_id, then copies the media, file and reply fields. toMessage goes the other
 * way. It passes type and target_id to a Message constructor and sets the remaining stored fields
 * through setters. ProcessMessageCursor reads the fields, mostly through the getters, when it
 * writes a row.
 */
package com.prisania.prisania.model.im.bean;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ProcessMessage {

    /**
     * ObjectBox key. A new object starts at 0, and ProcessMessageCursor.put stores the assigned
     * value back here through setId.
     */
    @Id
    public long id;
    public String uuid;
    public int type;
    /**
     * Holds whichever id the Message constructor picked for type. Which source field it came from
     * is not stored separately, so type is the only record of that.
     */
    public String target_id;
    public String item_type;
    public String item_id;
    public String from_user_id;
    public String text;
    public String image_url;
    public int image_width;
    public int image_height;
    public String voice_url;
    public float voice_duration;
    public String file_id;
    public String file_url;
    public String file_mime;
    public String file_name;
    public long file_size;
    public long create_time_usec;
    public long reply_message_id;
    public String reply_user_id;
    public String reply_user_name;
    public String reply_message_text;


    /**
     * No-argument constructor, so that ObjectBox can create instances when it reads rows.
     */
    public ProcessMessage() {
    }

    /**
     * Builds an object that carries only a key; every other field stays null or zero.
     */
    public ProcessMessage(long id) {
        this.id = id;
    }

    /**
     * Checks in order of precedence: a non-empty channel_id wins over group_id, which wins over
     * to_user_id. For example, a message with group_id "g1" and to_user_id "u2" gets type 1 and
     * target_id "g1". TextUtils.isEmpty treats null and "" alike, so an empty channel_id falls
     * through to the next check.
     */
    public ProcessMessage(Message message) {
        uuid = message.getUuid();
        // Chat type codes: 4 = channel, 1 = group, 0 = direct
        if (!TextUtils.isEmpty(message.channel_id)) {
            type = 4;
            target_id = message.channel_id;
        } else if (!TextUtils.isEmpty(message.group_id)) {
            type = 1;
            target_id = message.group_id;
        } else {
            type = 0;
            // Fallback branch: to_user_id is copied even when it is null, which leaves a null
            // target_id with type 0.
            target_id = message.to_user_id;
        }

        item_type = message.item_type;
        item_id = message.item_id;
        from_user_id = message.from_user_id;
        text = message.text;
        image_url = message.image_url;
        image_width = message.image_width;
        image_height = message.image_height;
        voice_url = message.voice_url;
        voice_duration = message.voice_duration;
        file_id = message.file_id;
        file_url = message.file_url;
        file_mime = message.file_mime;
        file_name = message.file_name;
        file_size = message.file_size;
        create_time_usec = message.create_time_usec;
        reply_message_id = message.getReply_message_id();
        reply_user_id = message.getReply_user_id();
        reply_user_name = message.getReply_user_name();
        reply_message_text = message.getReply_message_text();
    }

    /**
     * Rebuilds a Message from the stored columns, including item_type. The channel, group or user split is left to the Message
     * constructor, which receives only type and target_id.
     */
    public Message toMessage() {
        // Message fields this entity does not store, such as thumbnail_url, status or read_time,
        // keep whatever value this constructor gives them.
        Message message = new Message(type, from_user_id, target_id, text, image_url, voice_url, file_url);
        message.setUuid(uuid);
        message.item_type = item_type;
        message.setItem_id(item_id);
        message.setImage_width(image_width);
        message.setImage_height(image_height);
        message.setVoice_duration(voice_duration);
        message.setFile_id(file_id);
        message.setFile_mime(file_mime);
        message.setFile_size(file_size);
        message.setFile_name(file_name);
        message.setCreate_time_usec(create_time_usec);
        message.setReply_message_id(reply_message_id);
        message.setReply_user_id(reply_user_id);
        message.setReply_user_name(reply_user_name);
        message.setReply_message_text(reply_message_text);
        return message;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public int getType() {
        return type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getText() {
        return text;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public float getVoice_duration() {
        return voice_duration;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_mime() {
        return file_mime;
    }

    public String getFile_name() {
        return file_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public long getReply_message_id() {
        return reply_message_id;
    }

    public String getReply_message_text() {
        return reply_message_text;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getItem_type() {
        return item_type;
    }
}
