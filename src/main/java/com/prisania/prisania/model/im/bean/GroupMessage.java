/*
 * ObjectBox entity that stores a Message as a group message; it declares no fields of its own and
 * only adds constructors. The copy constructor takes a Message and copies a fixed list of its
 * fields into the new object, reading most directly and a few through getters.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.annotation.Entity;

@Entity
public class GroupMessage extends Message {

    /**
     * Empty constructor, so an instance can be created without a source message; every field
     * starts at its default.
     */
    public GroupMessage() {
    }

    /**
     * Copies field by field, so any field of Message not named in this list keeps its default in
     * the copy, and a new field added to Message must be added here to carry over. A null
     * basicMessage throws NullPointerException on the first line.
     */
    public GroupMessage(Message basicMessage) {
        this.uuid = basicMessage.uuid;
        // message_id is copied as well, so the copy carries the same message id as the source.
        this.message_id = basicMessage.message_id;
        this.from_user_id = basicMessage.from_user_id;
        this.to_user_id = basicMessage.to_user_id;
        this.chat_id = basicMessage.chat_id;
        this.group_id = basicMessage.group_id;
        this.text = basicMessage.text;
        this.image_url = basicMessage.image_url;
        this.thumbnail_url = basicMessage.thumbnail_url;
        this.image_width = basicMessage.image_width;
        this.image_height = basicMessage.image_height;
        this.voice_url = basicMessage.voice_url;
        this.voice_duration = basicMessage.voice_duration;
        this.item_type = basicMessage.item_type;
        this.item_id = basicMessage.item_id;
        this.file_id = basicMessage.file_id;
        this.file_url = basicMessage.file_url;
        this.file_mime = basicMessage.file_mime;
        this.file_name = basicMessage.file_name;
        this.file_size = basicMessage.file_size;
        this.hongbao_id = basicMessage.hongbao_id;
        // remark, expire_time and opened are read through getters rather than fields, so whatever
        // those getters return is what gets copied.
        this.remark = basicMessage.getRemark();
        this.expire_time = basicMessage.getExpire_time();
        this.opened = basicMessage.isOpened();
        this.system_message_type = basicMessage.system_message_type;
        this.local_res = basicMessage.local_res;
        this.create_time_usec = basicMessage.create_time_usec;
        this.read_time = basicMessage.read_time;
        this.status = basicMessage.status;
        // The four reply values are likewise read through their getters.
        this.reply_message_id = basicMessage.getReply_message_id();
        this.reply_message_text = basicMessage.getReply_message_text();
        this.reply_user_id = basicMessage.getReply_user_id();
        this.reply_user_name = basicMessage.getReply_user_name();
        this.from_user_avatar = basicMessage.from_user_avatar;
        this.from_user_name = basicMessage.from_user_name;
        this.share_id = basicMessage.share_id;
        this.share_title = basicMessage.share_title;
        this.share_url = basicMessage.share_url;
        this.share_summary = basicMessage.share_summary;
        this.share_picture_url = basicMessage.share_picture_url;
        this.cid = basicMessage.cid;
        this.candy_id = basicMessage.candy_id;
        this.candy_title = basicMessage.candy_title;
        this.amount = basicMessage.amount;
        this.coin = basicMessage.coin;
        this.blog_id = basicMessage.blog_id;
        this.blog_name = basicMessage.blog_name;
        this.blog_avatar = basicMessage.blog_avatar;
        this.title = basicMessage.title;
        this.content = basicMessage.content;
    }
}
