/*
 * Writes GroupMessage objects into an ObjectBox store through the library's native cursor. The int
 * property ids are looked up once from the GroupMessage_ metadata class and reused by every put.
 * put reads each field off the entity and streams the values to the native side in a fixed series
 * of collect calls: twelve calls of four string properties each, then two calls that carry the
 * numeric and boolean properties. The sequence is opened by PUT_FLAG_FIRST and closed by
 * PUT_FLAG_COMPLETE. Only the closing call returns the stored id, which is written back into
 * message_id. The nested Factory lets the store build one of these cursors for a transaction.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Each instance wraps the transaction and native cursor handle it was built with. put addresses
 * every property by the int ids declared below rather than by name.
 */
@SuppressWarnings("unused")
public final class GroupMessageCursor extends Cursor<GroupMessage> {

    /**
     * Reads message_id from an entity. getId delegates to it, so the key that getId reports is the
     * same field that put passes as the key and later overwrites.
     */
    public static final GroupMessage_.GroupMessageIdGetter ID_GETTER = GroupMessage_.__ID_GETTER;

    /**
     * Property ids, copied from the GroupMessage_ metadata when the class loads. put pairs each id
     * with its field value in the native collect calls and uses 0 instead whenever a slot holds
     * nothing.
     */
    public static final int __ID_uuid = GroupMessage_.uuid.id;
    public static final int __ID_from_user_id = GroupMessage_.from_user_id.id;
    public static final int __ID_to_user_id = GroupMessage_.to_user_id.id;
    public static final int __ID_chat_id = GroupMessage_.chat_id.id;
    public static final int __ID_group_id = GroupMessage_.group_id.id;
    public static final int __ID_channel_id = GroupMessage_.channel_id.id;
    public static final int __ID_circle_id = GroupMessage_.circle_id.id;
    public static final int __ID_is_featured = GroupMessage_.is_featured.id;
    public static final int __ID_text = GroupMessage_.text.id;
    public static final int __ID_system_message_type = GroupMessage_.system_message_type.id;
    public static final int __ID_local_res = GroupMessage_.local_res.id;
    public static final int __ID_create_time_usec = GroupMessage_.create_time_usec.id;
    public static final int __ID_read_time = GroupMessage_.read_time.id;
    public static final int __ID_status = GroupMessage_.status.id;
    public static final int __ID_item_type = GroupMessage_.item_type.id;
    public static final int __ID_item_id = GroupMessage_.item_id.id;
    public static final int __ID_image_url = GroupMessage_.image_url.id;
    public static final int __ID_thumbnail_url = GroupMessage_.thumbnail_url.id;
    public static final int __ID_image_width = GroupMessage_.image_width.id;
    public static final int __ID_image_height = GroupMessage_.image_height.id;
    public static final int __ID_voice_duration = GroupMessage_.voice_duration.id;
    public static final int __ID_voice_url = GroupMessage_.voice_url.id;
    public static final int __ID_hongbao_id = GroupMessage_.hongbao_id.id;
    public static final int __ID_remark = GroupMessage_.remark.id;
    public static final int __ID_open_num = GroupMessage_.open_num.id;
    public static final int __ID_expire_time = GroupMessage_.expire_time.id;
    public static final int __ID_opened = GroupMessage_.opened.id;
    public static final int __ID_coin = GroupMessage_.coin.id;
    public static final int __ID_amount = GroupMessage_.amount.id;
    public static final int __ID_title = GroupMessage_.title.id;
    public static final int __ID_headline = GroupMessage_.headline.id;
    public static final int __ID_content = GroupMessage_.content.id;
    public static final int __ID_url = GroupMessage_.url.id;
    public static final int __ID_blog_time = GroupMessage_.blog_time.id;
    public static final int __ID_blog_id = GroupMessage_.blog_id.id;
    public static final int __ID_blog_name = GroupMessage_.blog_name.id;
    public static final int __ID_blog_avatar = GroupMessage_.blog_avatar.id;
    public static final int __ID_file_id = GroupMessage_.file_id.id;
    public static final int __ID_file_url = GroupMessage_.file_url.id;
    public static final int __ID_file_mime = GroupMessage_.file_mime.id;
    public static final int __ID_file_name = GroupMessage_.file_name.id;
    public static final int __ID_file_size = GroupMessage_.file_size.id;
    public static final int __ID_from_user_avatar = GroupMessage_.from_user_avatar.id;
    public static final int __ID_from_user_name = GroupMessage_.from_user_name.id;
    public static final int __ID_user_color = GroupMessage_.user_color.id;
    public static final int __ID_reply_message_id = GroupMessage_.reply_message_id.id;
    public static final int __ID_reply_message_text = GroupMessage_.reply_message_text.id;
    public static final int __ID_reply_user_name = GroupMessage_.reply_user_name.id;
    public static final int __ID_reply_user_id = GroupMessage_.reply_user_id.id;
    public static final int __ID_share_id = GroupMessage_.share_id.id;
    public static final int __ID_share_url = GroupMessage_.share_url.id;
    public static final int __ID_share_title = GroupMessage_.share_title.id;
    public static final int __ID_share_summary = GroupMessage_.share_summary.id;
    public static final int __ID_share_picture_url = GroupMessage_.share_picture_url.id;
    public static final int __ID_cid = GroupMessage_.cid.id;
    public static final int __ID_candy_id = GroupMessage_.candy_id.id;
    public static final int __ID_candy_title = GroupMessage_.candy_title.id;
    public static final int __ID_invitation_id = GroupMessage_.invitation_id.id;
    public static final int __ID_group_unique_id = GroupMessage_.group_unique_id.id;
    public static final int __ID_group_name = GroupMessage_.group_name.id;
    public static final int __ID_group_avatar = GroupMessage_.group_avatar.id;

    /**
     * In the shown code this is called only through Factory below. It hands the GroupMessage_
     * entity info to the base Cursor so the base class knows this entity's layout.
     */
    public GroupMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupMessage_.__INSTANCE, boxStore);
    }

    /**
     * Returns the entity's message_id via ID_GETTER. This is the same field that put overwrites
     * with the assigned id once a put completes.
     */
    @Override
    public final long getId(GroupMessage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(GroupMessage entity) {
        String uuid = entity.uuid;
        // Every string field follows this pattern: a null value gets id 0, which leaves that slot
        // empty, so the field is left unset rather than stored as text. For example, a message
        // with a null uuid sends the pair (0, null), while a non-null chat_id still sends
        // (__ID_chat_id, chat_id).
        int __id1 = uuid != null ? __ID_uuid : 0;
        String from_user_id = entity.from_user_id;
        int __id2 = from_user_id != null ? __ID_from_user_id : 0;
        String to_user_id = entity.to_user_id;
        int __id3 = to_user_id != null ? __ID_to_user_id : 0;
        String chat_id = entity.chat_id;
        int __id4 = chat_id != null ? __ID_chat_id : 0;

        // PUT_FLAG_FIRST opens the put sequence, so this call must stay first. The key argument is
        // 0 here because only the completing call at the end passes message_id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, uuid, __id2, from_user_id, __id3, to_user_id, __id4, chat_id);

        String group_id = entity.group_id;
        int __id5 = group_id != null ? __ID_group_id : 0;
        String channel_id = entity.channel_id;
        int __id6 = channel_id != null ? __ID_channel_id : 0;
        String circle_id = entity.circle_id;
        int __id7 = circle_id != null ? __ID_circle_id : 0;
        String text = entity.text;
        int __id8 = text != null ? __ID_text : 0;

        // Later batches pass flags 0 and continue the sequence opened above. Each batch holds
        // exactly four strings, so adding a string property means filling a free slot or adding
        // another batch before the completing call.
        collect400000(cursor, 0, 0, __id5, group_id, __id6, channel_id, __id7, circle_id, __id8, text);

        String system_message_type = entity.system_message_type;
        int __id9 = system_message_type != null ? __ID_system_message_type : 0;
        String local_res = entity.local_res;
        int __id10 = local_res != null ? __ID_local_res : 0;
        String item_type = entity.item_type;
        int __id11 = item_type != null ? __ID_item_type : 0;
        String item_id = entity.item_id;
        int __id12 = item_id != null ? __ID_item_id : 0;

        collect400000(cursor, 0, 0, __id9, system_message_type, __id10, local_res, __id11, item_type, __id12, item_id);

        String image_url = entity.image_url;
        int __id13 = image_url != null ? __ID_image_url : 0;
        String thumbnail_url = entity.thumbnail_url;
        int __id14 = thumbnail_url != null ? __ID_thumbnail_url : 0;
        String voice_url = entity.voice_url;
        int __id15 = voice_url != null ? __ID_voice_url : 0;
        String hongbao_id = entity.hongbao_id;
        int __id16 = hongbao_id != null ? __ID_hongbao_id : 0;

        collect400000(cursor, 0, 0, __id13, image_url, __id14, thumbnail_url, __id15, voice_url, __id16, hongbao_id);

        String remark = entity.remark;
        int __id17 = remark != null ? __ID_remark : 0;
        String coin = entity.coin;
        int __id18 = coin != null ? __ID_coin : 0;
        String amount = entity.amount;
        int __id19 = amount != null ? __ID_amount : 0;
        String title = entity.title;
        int __id20 = title != null ? __ID_title : 0;

        // coin and amount are sent as strings, so the store keeps their text exactly as given on
        // the entity rather than a parsed number.
        collect400000(cursor, 0, 0, __id17, remark, __id18, coin, __id19, amount, __id20, title);

        String headline = entity.headline;
        int __id21 = headline != null ? __ID_headline : 0;
        String content = entity.content;
        int __id22 = content != null ? __ID_content : 0;
        String url = entity.url;
        int __id23 = url != null ? __ID_url : 0;
        String blog_id = entity.blog_id;
        int __id24 = blog_id != null ? __ID_blog_id : 0;

        collect400000(cursor, 0, 0, __id21, headline, __id22, content, __id23, url, __id24, blog_id);

        String blog_name = entity.blog_name;
        int __id25 = blog_name != null ? __ID_blog_name : 0;
        String blog_avatar = entity.blog_avatar;
        int __id26 = blog_avatar != null ? __ID_blog_avatar : 0;
        String file_id = entity.file_id;
        int __id27 = file_id != null ? __ID_file_id : 0;
        String file_url = entity.file_url;
        int __id28 = file_url != null ? __ID_file_url : 0;

        collect400000(cursor, 0, 0, __id25, blog_name, __id26, blog_avatar, __id27, file_id, __id28, file_url);

        String file_mime = entity.file_mime;
        int __id29 = file_mime != null ? __ID_file_mime : 0;
        String file_name = entity.file_name;
        int __id30 = file_name != null ? __ID_file_name : 0;
        String from_user_avatar = entity.from_user_avatar;
        int __id31 = from_user_avatar != null ? __ID_from_user_avatar : 0;
        String from_user_name = entity.from_user_name;
        int __id32 = from_user_name != null ? __ID_from_user_name : 0;

        collect400000(cursor, 0, 0, __id29, file_mime, __id30, file_name, __id31, from_user_avatar, __id32, from_user_name);

        String user_color = entity.user_color;
        int __id33 = user_color != null ? __ID_user_color : 0;
        String reply_message_text = entity.reply_message_text;
        int __id34 = reply_message_text != null ? __ID_reply_message_text : 0;
        String reply_user_name = entity.reply_user_name;
        int __id35 = reply_user_name != null ? __ID_reply_user_name : 0;
        String reply_user_id = entity.reply_user_id;
        int __id36 = reply_user_id != null ? __ID_reply_user_id : 0;

        collect400000(cursor, 0, 0, __id33, user_color, __id34, reply_message_text, __id35, reply_user_name, __id36, reply_user_id);

        String share_id = entity.share_id;
        int __id37 = share_id != null ? __ID_share_id : 0;
        String share_url = entity.share_url;
        int __id38 = share_url != null ? __ID_share_url : 0;
        String share_title = entity.share_title;
        int __id39 = share_title != null ? __ID_share_title : 0;
        String share_summary = entity.share_summary;
        int __id40 = share_summary != null ? __ID_share_summary : 0;

        collect400000(cursor, 0, 0, __id37, share_id, __id38, share_url, __id39, share_title, __id40, share_summary);

        String share_picture_url = entity.share_picture_url;
        int __id41 = share_picture_url != null ? __ID_share_picture_url : 0;
        String cid = entity.cid;
        int __id42 = cid != null ? __ID_cid : 0;
        String candy_id = entity.candy_id;
        int __id43 = candy_id != null ? __ID_candy_id : 0;
        String candy_title = entity.candy_title;
        int __id44 = candy_title != null ? __ID_candy_title : 0;

        collect400000(cursor, 0, 0, __id41, share_picture_url, __id42, cid, __id43, candy_id, __id44, candy_title);

        String invitation_id = entity.invitation_id;
        int __id45 = invitation_id != null ? __ID_invitation_id : 0;
        String group_unique_id = entity.group_unique_id;
        int __id46 = group_unique_id != null ? __ID_group_unique_id : 0;
        String group_name = entity.group_name;
        int __id47 = group_name != null ? __ID_group_name : 0;
        String group_avatar = entity.group_avatar;
        int __id48 = group_avatar != null ? __ID_group_avatar : 0;

        // This is the last string batch, sent while the sequence is still open. The two numeric
        // calls below follow it, and the second of those ends the put.
        collect400000(cursor, 0, 0, __id45, invitation_id, __id46, group_unique_id, __id47, group_name, __id48, group_avatar);

        // This first numeric batch passes all four nullable slots as id 0 with null, so it adds no
        // text, only the time, status, size and duration values. Numeric values have no null check
        // and are always written, so a field left at 0 is stored as 0, not skipped. The trailing
        // (0, 0.0) pair fills a slot this batch does not use.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_create_time_usec, entity.create_time_usec,
                __ID_read_time, entity.read_time,
                __ID_expire_time, entity.expire_time,
                __ID_status, entity.status,
                __ID_image_width, entity.image_width,
                __ID_image_height, entity.image_height,
                __ID_voice_duration, entity.voice_duration,
                0, 0.0);

        // The completing call carries message_id as the key together with PUT_FLAG_COMPLETE, and
        // it returns the id the store settled on. Booleans are written as 1 for true and 0 for
        // false, so is_featured and opened come back from int slots. The two (0, ...) pairs at the
        // end fill slots this entity does not use.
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
        // Writing the id back means that a later put of the same object passes this id as its key.
        // Callers holding the entity see the stored id as soon as put returns.
        entity.message_id = __assignedId;
        return entity.message_id;
    }

    /**
     * Gives the store a way to create GroupMessageCursor instances for a given transaction and
     * native handle without knowing the concrete class.
     */
    public static final class Factory implements CursorFactory<GroupMessage> {
        /**
         * Builds a fresh cursor on each call. Nothing is cached here, so every created cursor is
         * tied only to the transaction and handle it was given.
         */
        @Override
        public Cursor<GroupMessage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GroupMessageCursor(tx, cursor, boxStore);
        }
    }
}
