/*
 * Writes ChannelMessage objects to an ObjectBox store by passing their fields, in fixed batches,
 * to the native cursor it extends. A static table of property IDs is read from the ChannelMessage_
 * metadata. put pairs each field value with its ID, starts the write with PUT_FLAG_FIRST, adds
 * further batches with no flag, and ends with PUT_FLAG_COMPLETE, which returns the stored ID. The
 * nested Factory creates a cursor for a given transaction. getId reads an object's ID through the
 * getter from the same metadata.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ChannelMessageCursor extends Cursor<ChannelMessage> {

    /**
     * getId delegates to this getter, so the ChannelMessage_ metadata decides which field holds
     * the ID.
     */
    public static final ChannelMessage_.ChannelMessageIdGetter ID_GETTER = ChannelMessage_.__ID_GETTER;

    /**
     * Numeric property IDs are copied from ChannelMessage_ once, at class load. put tags every
     * value it sends to the native store with one of these IDs. A property that has no constant
     * here and no slot in put is never written.
     */
    public final static int __ID_uuid = ChannelMessage_.uuid.id;
    public final static int __ID_from_user_id = ChannelMessage_.from_user_id.id;
    public final static int __ID_to_user_id = ChannelMessage_.to_user_id.id;
    public final static int __ID_chat_id = ChannelMessage_.chat_id.id;
    public final static int __ID_group_id = ChannelMessage_.group_id.id;
    public final static int __ID_channel_id = ChannelMessage_.channel_id.id;
    public final static int __ID_circle_id = ChannelMessage_.circle_id.id;
    public final static int __ID_is_featured = ChannelMessage_.is_featured.id;
    public final static int __ID_text = ChannelMessage_.text.id;
    public final static int __ID_system_message_type = ChannelMessage_.system_message_type.id;
    public final static int __ID_local_res = ChannelMessage_.local_res.id;
    public final static int __ID_create_time_usec = ChannelMessage_.create_time_usec.id;
    public final static int __ID_read_time = ChannelMessage_.read_time.id;
    public final static int __ID_status = ChannelMessage_.status.id;
    public final static int __ID_item_type = ChannelMessage_.item_type.id;
    public final static int __ID_item_id = ChannelMessage_.item_id.id;
    public final static int __ID_image_url = ChannelMessage_.image_url.id;
    public final static int __ID_thumbnail_url = ChannelMessage_.thumbnail_url.id;
    public final static int __ID_image_width = ChannelMessage_.image_width.id;
    public final static int __ID_image_height = ChannelMessage_.image_height.id;
    public final static int __ID_voice_duration = ChannelMessage_.voice_duration.id;
    public final static int __ID_voice_url = ChannelMessage_.voice_url.id;
    public final static int __ID_hongbao_id = ChannelMessage_.hongbao_id.id;
    public final static int __ID_remark = ChannelMessage_.remark.id;
    public final static int __ID_open_num = ChannelMessage_.open_num.id;
    public final static int __ID_expire_time = ChannelMessage_.expire_time.id;
    public final static int __ID_opened = ChannelMessage_.opened.id;
    public final static int __ID_coin = ChannelMessage_.coin.id;
    public final static int __ID_amount = ChannelMessage_.amount.id;
    public final static int __ID_title = ChannelMessage_.title.id;
    public final static int __ID_headline = ChannelMessage_.headline.id;
    public final static int __ID_content = ChannelMessage_.content.id;
    public final static int __ID_url = ChannelMessage_.url.id;
    public final static int __ID_blog_time = ChannelMessage_.blog_time.id;
    public final static int __ID_blog_id = ChannelMessage_.blog_id.id;
    public final static int __ID_blog_name = ChannelMessage_.blog_name.id;
    public final static int __ID_blog_avatar = ChannelMessage_.blog_avatar.id;
    public final static int __ID_file_id = ChannelMessage_.file_id.id;
    public final static int __ID_file_url = ChannelMessage_.file_url.id;
    public final static int __ID_file_mime = ChannelMessage_.file_mime.id;
    public final static int __ID_file_name = ChannelMessage_.file_name.id;
    public final static int __ID_file_size = ChannelMessage_.file_size.id;
    public final static int __ID_from_user_avatar = ChannelMessage_.from_user_avatar.id;
    public final static int __ID_from_user_name = ChannelMessage_.from_user_name.id;
    public final static int __ID_user_color = ChannelMessage_.user_color.id;
    public final static int __ID_reply_message_id = ChannelMessage_.reply_message_id.id;
    public final static int __ID_reply_message_text = ChannelMessage_.reply_message_text.id;
    public final static int __ID_reply_user_name = ChannelMessage_.reply_user_name.id;
    public final static int __ID_reply_user_id = ChannelMessage_.reply_user_id.id;
    public final static int __ID_share_id = ChannelMessage_.share_id.id;
    public final static int __ID_share_url = ChannelMessage_.share_url.id;
    public final static int __ID_share_title = ChannelMessage_.share_title.id;
    public final static int __ID_share_summary = ChannelMessage_.share_summary.id;
    public final static int __ID_share_picture_url = ChannelMessage_.share_picture_url.id;
    public final static int __ID_cid = ChannelMessage_.cid.id;
    public final static int __ID_candy_id = ChannelMessage_.candy_id.id;
    public final static int __ID_candy_title = ChannelMessage_.candy_title.id;
    public final static int __ID_invitation_id = ChannelMessage_.invitation_id.id;
    public final static int __ID_group_unique_id = ChannelMessage_.group_unique_id.id;
    public final static int __ID_group_name = ChannelMessage_.group_name.id;
    public final static int __ID_group_avatar = ChannelMessage_.group_avatar.id;

    /**
     * Binds the cursor to the transaction and native cursor handle that the Factory receives.
     * ChannelMessage_.__INSTANCE is passed as the description of the entity whose properties this
     * cursor writes.
     */
    public ChannelMessageCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, ChannelMessage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ChannelMessage entity) {
        // Delegates to the shared ID getter instead of reading a field directly.
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the to-be-put entity object.
     */
    @Override
    public final long put(ChannelMessage entity) {

        // A null string property gets slot ID 0, and the native side skips any slot with ID 0, so
        // the property is left unset rather than stored as an empty string. For example, a message
        // with a null uuid gives __id3 = 0, and only the other three strings in this batch are
        // written.
        String uuid = entity.uuid;
        int __id3 = uuid != null ? __ID_uuid : 0;
        String from_user_id = entity.from_user_id;
        int __id4 = from_user_id != null ? __ID_from_user_id : 0;
        String to_user_id = entity.to_user_id;
        int __id5 = to_user_id != null ? __ID_to_user_id : 0;
        String chat_id = entity.chat_id;
        int __id6 = chat_id != null ? __ID_chat_id : 0;

        // PUT_FLAG_FIRST opens a new pending record. Every later collect call adds to that record
        // until the call carrying PUT_FLAG_COMPLETE, so this call must stay first. The key is 0
        // here because the object ID is passed only on the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, uuid, __id4, from_user_id, __id5, to_user_id, __id6, chat_id);
        String group_id = entity.group_id;
        int __id = group_id != null ? __ID_group_id : 0;

        String channel_id = entity.channel_id;
        int __id2 = channel_id != null ? __ID_channel_id : 0;
        String circle_id = entity.circle_id;
        int __id7 = circle_id != null ? __ID_circle_id : 0;
        String text = entity.text;
        int __id8 = text != null ? __ID_text : 0;

        // Middle batches pass 0 for both key and flags, so they only add properties to the pending
        // record. Each collect400000 call carries exactly four string slots. A new string field
        // needs either a spare slot or another collect400000 call placed before the numeric calls.
        collect400000(cursor, 0, 0,
                __id, group_id, __id2, channel_id, __id7, circle_id, __id8, text);
        String system_message_type = entity.system_message_type;
        int __id9 = system_message_type != null ? __ID_system_message_type : 0;
        String local_res = entity.local_res;
        int __id10 = local_res != null ? __ID_local_res : 0;
        String item_type = entity.item_type;
        int __id11 = item_type != null ? __ID_item_type : 0;
        String item_id = entity.item_id;
        int __id12 = item_id != null ? __ID_item_id : 0;

        // The slot order within a batch does not matter. Each value is matched to its property by
        // the ID beside it, not by its position.
        collect400000(cursor, 0, 0,
                __id9, system_message_type, __id10, local_res, __id11, item_type, __id12, item_id);
        String image_url = entity.image_url;
        int __id13 = image_url != null ? __ID_image_url : 0;
        String thumbnail_url = entity.thumbnail_url;
        int __id14 = thumbnail_url != null ? __ID_thumbnail_url : 0;
        String voice_url = entity.voice_url;
        int __id15 = voice_url != null ? __ID_voice_url : 0;
        String hongbao_id = entity.hongbao_id;
        int __id16 = hongbao_id != null ? __ID_hongbao_id : 0;

        collect400000(cursor, 0, 0,
                __id13, image_url, __id14, thumbnail_url, __id15, voice_url, __id16, hongbao_id);
        String remark = entity.remark;
        int __id17 = remark != null ? __ID_remark : 0;
        String coin = entity.coin;
        int __id18 = coin != null ? __ID_coin : 0;
        String amount = entity.amount;
        int __id19 = amount != null ? __ID_amount : 0;
        String title = entity.title;
        int __id20 = title != null ? __ID_title : 0;

        // coin and amount are strings in this entity, so they go through the string batches rather
        // than the numeric calls.
        collect400000(cursor, 0, 0,
                __id17, remark, __id18, coin, __id19, amount, __id20, title);
        String headline = entity.headline;
        int __id21 = headline != null ? __ID_headline : 0;
        String content = entity.content;
        int __id22 = content != null ? __ID_content : 0;
        String url = entity.url;
        int __id23 = url != null ? __ID_url : 0;
        String blog_id = entity.blog_id;
        int __id24 = blog_id != null ? __ID_blog_id : 0;

        collect400000(cursor, 0, 0,
                __id21, headline, __id22, content, __id23, url, __id24, blog_id);
        String blog_name = entity.blog_name;
        int __id25 = blog_name != null ? __ID_blog_name : 0;
        String blog_avatar = entity.blog_avatar;
        int __id26 = blog_avatar != null ? __ID_blog_avatar : 0;
        String file_id = entity.file_id;
        int __id27 = file_id != null ? __ID_file_id : 0;
        String file_url = entity.file_url;
        int __id28 = file_url != null ? __ID_file_url : 0;

        collect400000(cursor, 0, 0,
                __id25, blog_name, __id26, blog_avatar, __id27, file_id, __id28, file_url);
        String file_mime = entity.file_mime;
        int __id29 = file_mime != null ? __ID_file_mime : 0;
        String file_name = entity.file_name;
        int __id30 = file_name != null ? __ID_file_name : 0;
        String from_user_avatar = entity.from_user_avatar;
        int __id31 = from_user_avatar != null ? __ID_from_user_avatar : 0;
        String from_user_name = entity.from_user_name;
        int __id32 = from_user_name != null ? __ID_from_user_name : 0;

        collect400000(cursor, 0, 0,
                __id29, file_mime, __id30, file_name, __id31, from_user_avatar, __id32, from_user_name);
        String user_color = entity.user_color;
        int __id33 = user_color != null ? __ID_user_color : 0;
        String reply_message_text = entity.reply_message_text;
        int __id34 = reply_message_text != null ? __ID_reply_message_text : 0;
        String reply_user_name = entity.reply_user_name;
        int __id35 = reply_user_name != null ? __ID_reply_user_name : 0;
        String reply_user_id = entity.reply_user_id;
        int __id36 = reply_user_id != null ? __ID_reply_user_id : 0;

        collect400000(cursor, 0, 0,
                __id33, user_color, __id34, reply_message_text, __id35, reply_user_name, __id36, reply_user_id);
        String share_id = entity.share_id;
        int __id37 = share_id != null ? __ID_share_id : 0;
        String share_url = entity.share_url;
        int __id38 = share_url != null ? __ID_share_url : 0;
        String share_title = entity.share_title;
        int __id39 = share_title != null ? __ID_share_title : 0;
        String share_summary = entity.share_summary;
        int __id40 = share_summary != null ? __ID_share_summary : 0;

        collect400000(cursor, 0, 0,
                __id37, share_id, __id38, share_url, __id39, share_title, __id40, share_summary);
        String share_picture_url = entity.share_picture_url;
        int __id41 = share_picture_url != null ? __ID_share_picture_url : 0;
        String cid = entity.cid;
        int __id42 = cid != null ? __ID_cid : 0;
        String candy_id = entity.candy_id;
        int __id43 = candy_id != null ? __ID_candy_id : 0;
        String candy_title = entity.candy_title;
        int __id44 = candy_title != null ? __ID_candy_title : 0;

        collect400000(cursor, 0, 0,
                __id41, share_picture_url, __id42, cid, __id43, candy_id, __id44, candy_title);
        String invitation_id = entity.invitation_id;
        int __id45 = invitation_id != null ? __ID_invitation_id : 0;
        String group_unique_id = entity.group_unique_id;
        int __id46 = group_unique_id != null ? __ID_group_unique_id : 0;
        String group_name = entity.group_name;
        int __id47 = group_name != null ? __ID_group_name : 0;
        String group_avatar = entity.group_avatar;
        int __id48 = group_avatar != null ? __ID_group_avatar : 0;

        // This is the last string batch. With it, each of the 46 string properties has been
        // offered exactly once, whether present or null.
        collect400000(cursor, 0, 0,
                __id45, invitation_id, __id46, group_unique_id, __id47, group_name, __id48, group_avatar);
        // This first numeric call passes empty string and byte-array slots (ID 0, null) because
        // all strings were sent above. Primitive fields cannot be null, so each one here is always
        // written, zeros included; for example, a message with read_time 0 still stores 0. The
        // trailing 0, 0.0 pair is an unused slot.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_create_time_usec, entity.create_time_usec,
                __ID_read_time, entity.read_time,
                __ID_expire_time, entity.expire_time,
                __ID_status, entity.status,
                __ID_image_width, entity.image_width,
                __ID_image_height, entity.image_height,
                __ID_voice_duration, entity.voice_duration,
                0, 0.0);
        // This completing call passes entity.message_id as the key along with PUT_FLAG_COMPLETE.
        // It commits every collected property and returns the ID the object was stored under. By
        // ObjectBox convention, a key of 0 asks the store to assign a new ID, while a non-zero key
        // writes to that ID and replaces any record already there. The booleans are encoded as 1
        // or 0 because these slots are numeric. The two trailing pairs are unused slots.
        long __assignedId = collect313311(cursor, entity.message_id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_blog_time, entity.blog_time,
                __ID_file_size, entity.file_size,
                __ID_reply_message_id, entity.reply_message_id,
                __ID_open_num, entity.open_num,
                __ID_is_featured, entity.is_featured ? 1 : 0,
                __ID_opened, entity.opened ? 1 : 0,
                0, 0.0F,
                0, 0.0);
        // The assigned ID is written back to the object, so a later put of the same object updates
        // its record instead of adding another. For example, a new message with message_id 0 that
        // is stored as 12 now carries 12, and its next put uses key 12.
        entity.message_id = __assignedId;
        return __assignedId;
    }

    /**
     * Creates a ChannelMessageCursor for a given transaction and native cursor handle. It holds no
     * state of its own, so one instance can serve any number of transactions.
     */
    public static final class Factory implements CursorFactory<ChannelMessage> {
        @Override
        public Cursor<ChannelMessage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ChannelMessageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
