/*
 * Subclasses Message so that a copy of a Message can be stored as a separate ObjectBox entity,
 * filled in field by field from an existing Message.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.annotation.Entity;

@Entity
public class TreeholeMessage extends Message {

    /**
     * No-argument constructor, so that ObjectBox can create instances when it reads rows.
     */
    public TreeholeMessage() {
    }

    /**
     * Copies each listed field from the source message; fields not named here keep their defaults.
     * The assignments are shallow, so any object-typed values are shared with the source rather
     * than duplicated.
     */
    public TreeholeMessage(Message message) {
        uuid = message.uuid;
        message_id = message.message_id;
        from_user_id = message.from_user_id;
        to_user_id = message.to_user_id;
        chat_id = message.chat_id;
        group_id = message.group_id;
        text = message.text;
        image_url = message.image_url;
        thumbnail_url = message.thumbnail_url;
        image_width = message.image_width;
        image_height = message.image_height;
        voice_url = message.voice_url;
        voice_duration = message.voice_duration;
        item_type = message.item_type;
        item_id = message.item_id;
        file_id = message.file_id;
        file_url = message.file_url;
        file_mime = message.file_mime;
        file_name = message.file_name;
        file_size = message.file_size;
        hongbao_id = message.hongbao_id;
        // remark, expire_time and opened are read through getters, as are the reply fields further
        // down, while the rest are read directly. In each case the result lands in this object's
        // inherited field.
        remark = message.getRemark();
        expire_time = message.getExpire_time();
        opened = message.isOpened();
        system_message_type = message.system_message_type;
        local_res = message.local_res;
        create_time_usec = message.create_time_usec;
        read_time = message.read_time;
        status = message.status;
        reply_message_id = message.getReply_message_id();
        reply_message_text = message.getReply_message_text();
        reply_user_id = message.getReply_user_id();
        reply_user_name = message.getReply_user_name();
        from_user_avatar = message.from_user_avatar;
        from_user_name = message.from_user_name;
        share_id = message.share_id;
        share_title = message.share_title;
        share_url = message.share_url;
        share_summary = message.share_summary;
        share_picture_url = message.share_picture_url;
        cid = message.cid;
        candy_id = message.candy_id;
        candy_title = message.candy_title;
        amount = message.amount;
        coin = message.coin;
    }
}
