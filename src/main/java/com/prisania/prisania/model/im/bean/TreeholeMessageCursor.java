/*
 * Stores TreeholeMessage objects through ObjectBox by turning each object into a sequence of
 * native collect calls on an open cursor. Static property-id constants are read once from
 * TreeholeMessage_ and tell each collect call which stored property a value belongs to. put
 * streams forty-eight string fields in groups of four, then the numeric and boolean fields in two
 * mixed calls. The first call carries PUT_FLAG_FIRST and only the last carries PUT_FLAG_COMPLETE,
 * so all calls for one object must run in this order on the same cursor. Factory lets the store
 * build a cursor for a transaction.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "TreeholeMessage".
 */
public final class TreeholeMessageCursor extends Cursor<TreeholeMessage> {
    /**
     * Reads the entity's key; getId delegates to it, and put writes the key it gets back straight
     * onto message_id.
     */
    public static final TreeholeMessage_.TreeholeMessageIdGetter ID_GETTER = TreeholeMessage_.__ID_GETTER;
    /**
     * Each constant is the numeric property id that collect calls use to name a column; put passes
     * 0 instead of one of these when it means "no value for this slot".
     */
    public final static int __ID_uuid = TreeholeMessage_.uuid.id;
    public final static int __ID_from_user_id = TreeholeMessage_.from_user_id.id;
    public final static int __ID_to_user_id = TreeholeMessage_.to_user_id.id;
    public final static int __ID_chat_id = TreeholeMessage_.chat_id.id;
    public final static int __ID_group_id = TreeholeMessage_.group_id.id;
    public final static int __ID_channel_id = TreeholeMessage_.channel_id.id;
    public final static int __ID_circle_id = TreeholeMessage_.circle_id.id;
    public final static int __ID_is_featured = TreeholeMessage_.is_featured.id;
    public final static int __ID_text = TreeholeMessage_.text.id;
    public final static int __ID_system_message_type = TreeholeMessage_.system_message_type.id;
    public final static int __ID_local_res = TreeholeMessage_.local_res.id;
    public final static int __ID_create_time_usec = TreeholeMessage_.create_time_usec.id;
    public final static int __ID_read_time = TreeholeMessage_.read_time.id;
    public final static int __ID_status = TreeholeMessage_.status.id;
    public final static int __ID_item_type = TreeholeMessage_.item_type.id;
    public final static int __ID_item_id = TreeholeMessage_.item_id.id;
    public final static int __ID_image_url = TreeholeMessage_.image_url.id;
    public final static int __ID_thumbnail_url = TreeholeMessage_.thumbnail_url.id;
    public final static int __ID_image_width = TreeholeMessage_.image_width.id;
    public final static int __ID_image_height = TreeholeMessage_.image_height.id;
    public final static int __ID_voice_duration = TreeholeMessage_.voice_duration.id;
    public final static int __ID_voice_url = TreeholeMessage_.voice_url.id;
    public final static int __ID_hongbao_id = TreeholeMessage_.hongbao_id.id;
    public final static int __ID_remark = TreeholeMessage_.remark.id;
    public final static int __ID_open_num = TreeholeMessage_.open_num.id;
    public final static int __ID_expire_time = TreeholeMessage_.expire_time.id;
    public final static int __ID_opened = TreeholeMessage_.opened.id;
    public final static int __ID_coin = TreeholeMessage_.coin.id;
    public final static int __ID_amount = TreeholeMessage_.amount.id;
    public final static int __ID_title = TreeholeMessage_.title.id;
    public final static int __ID_headline = TreeholeMessage_.headline.id;
    public final static int __ID_content = TreeholeMessage_.content.id;
    public final static int __ID_url = TreeholeMessage_.url.id;
    public final static int __ID_blog_time = TreeholeMessage_.blog_time.id;
    public final static int __ID_blog_id = TreeholeMessage_.blog_id.id;
    public final static int __ID_blog_name = TreeholeMessage_.blog_name.id;
    public final static int __ID_blog_avatar = TreeholeMessage_.blog_avatar.id;
    public final static int __ID_file_id = TreeholeMessage_.file_id.id;
    public final static int __ID_file_url = TreeholeMessage_.file_url.id;
    public final static int __ID_file_mime = TreeholeMessage_.file_mime.id;
    public final static int __ID_file_name = TreeholeMessage_.file_name.id;
    public final static int __ID_file_size = TreeholeMessage_.file_size.id;
    public final static int __ID_from_user_avatar = TreeholeMessage_.from_user_avatar.id;
    public final static int __ID_from_user_name = TreeholeMessage_.from_user_name.id;
    public final static int __ID_user_color = TreeholeMessage_.user_color.id;
    public final static int __ID_reply_message_id = TreeholeMessage_.reply_message_id.id;
    public final static int __ID_reply_message_text = TreeholeMessage_.reply_message_text.id;
    public final static int __ID_reply_user_name = TreeholeMessage_.reply_user_name.id;
    public final static int __ID_reply_user_id = TreeholeMessage_.reply_user_id.id;
    public final static int __ID_share_id = TreeholeMessage_.share_id.id;
    public final static int __ID_share_url = TreeholeMessage_.share_url.id;
    public final static int __ID_share_title = TreeholeMessage_.share_title.id;
    public final static int __ID_share_summary = TreeholeMessage_.share_summary.id;
    public final static int __ID_share_picture_url = TreeholeMessage_.share_picture_url.id;
    public final static int __ID_cid = TreeholeMessage_.cid.id;
    public final static int __ID_candy_id = TreeholeMessage_.candy_id.id;
    public final static int __ID_candy_title = TreeholeMessage_.candy_title.id;
    public final static int __ID_invitation_id = TreeholeMessage_.invitation_id.id;
    public final static int __ID_group_unique_id = TreeholeMessage_.group_unique_id.id;
    public final static int __ID_group_name = TreeholeMessage_.group_name.id;
    public final static int __ID_group_avatar = TreeholeMessage_.group_avatar.id;

    /**
     * Passes TreeholeMessage_.__INSTANCE as the entity info, which ties this cursor to the
     * TreeholeMessage property layout; tx and the native cursor handle come from the caller,
     * usually through Factory.
     */
    public TreeholeMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TreeholeMessage_.__INSTANCE, boxStore);
    }

    /**
     * Returns the stored key of the given entity by asking ID_GETTER rather than reading a field
     * here.
     */
    @Override
    public final long getId(TreeholeMessage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of this object within its box.
     */
    @Override
    public final long put(TreeholeMessage entity) {
        // For every string field the value and its property id are read together; a null value
        // swaps the id for 0, so that slot is skipped and nothing is written for it.
        String uuid = entity.uuid;
        int __id1 = uuid != null ? __ID_uuid : 0;
        String from_user_id = entity.from_user_id;
        int __id2 = from_user_id != null ? __ID_from_user_id : 0;
        String to_user_id = entity.to_user_id;
        int __id3 = to_user_id != null ? __ID_to_user_id : 0;
        String chat_id = entity.chat_id;
        int __id4 = chat_id != null ? __ID_chat_id : 0;

        // Opens the put with PUT_FLAG_FIRST; the key argument stays 0 here and in every middle
        // call because the key is only supplied in the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, uuid,  __id2, from_user_id,
                __id3, to_user_id,  __id4, chat_id);

        // Each further block of four strings repeats the same pattern: read four fields, map null
        // to id 0, then send them with flags 0 so they join the object begun above.
        String group_id = entity.group_id;
        int __id5 = group_id != null ? __ID_group_id : 0;
        String channel_id = entity.channel_id;
        int __id6 = channel_id != null ? __ID_channel_id : 0;
        String circle_id = entity.circle_id;
        int __id7 = circle_id != null ? __ID_circle_id : 0;
        String text = entity.text;
        int __id8 = text != null ? __ID_text : 0;

        // Flags 0 marks this as a middle chunk; reordering these blocks is harmless, but any block
        // sent before the PUT_FLAG_FIRST call or after the PUT_FLAG_COMPLETE call would not belong
        // to this object.
        collect400000(cursor, 0, 0,
                __id5, group_id,  __id6, channel_id,
                __id7, circle_id,  __id8, text);

        String system_message_type = entity.system_message_type;
        int __id9 = system_message_type != null ? __ID_system_message_type : 0;
        String local_res = entity.local_res;
        int __id10 = local_res != null ? __ID_local_res : 0;
        String item_type = entity.item_type;
        int __id11 = item_type != null ? __ID_item_type : 0;
        String item_id = entity.item_id;
        int __id12 = item_id != null ? __ID_item_id : 0;

        collect400000(cursor, 0, 0,
                __id9, system_message_type,  __id10, local_res,
                __id11, item_type,  __id12, item_id);

        String image_url = entity.image_url;
        int __id13 = image_url != null ? __ID_image_url : 0;
        String thumbnail_url = entity.thumbnail_url;
        int __id14 = thumbnail_url != null ? __ID_thumbnail_url : 0;
        String voice_url = entity.voice_url;
        int __id15 = voice_url != null ? __ID_voice_url : 0;
        String hongbao_id = entity.hongbao_id;
        int __id16 = hongbao_id != null ? __ID_hongbao_id : 0;

        collect400000(cursor, 0, 0,
                __id13, image_url,  __id14, thumbnail_url,
                __id15, voice_url,  __id16, hongbao_id);

        // coin and amount are stored as strings, so they pass through the same null check as the
        // text fields instead of the numeric slots below.
        String remark = entity.remark;
        int __id17 = remark != null ? __ID_remark : 0;
        String coin = entity.coin;
        int __id18 = coin != null ? __ID_coin : 0;
        String amount = entity.amount;
        int __id19 = amount != null ? __ID_amount : 0;
        String title = entity.title;
        int __id20 = title != null ? __ID_title : 0;

        collect400000(cursor, 0, 0,
                __id17, remark,  __id18, coin,
                __id19, amount,  __id20, title);

        String headline = entity.headline;
        int __id21 = headline != null ? __ID_headline : 0;
        String content = entity.content;
        int __id22 = content != null ? __ID_content : 0;
        String url = entity.url;
        int __id23 = url != null ? __ID_url : 0;
        String blog_id = entity.blog_id;
        int __id24 = blog_id != null ? __ID_blog_id : 0;

        collect400000(cursor, 0, 0,
                __id21, headline,  __id22, content,
                __id23, url,  __id24, blog_id);

        String blog_name = entity.blog_name;
        int __id25 = blog_name != null ? __ID_blog_name : 0;
        String blog_avatar = entity.blog_avatar;
        int __id26 = blog_avatar != null ? __ID_blog_avatar : 0;
        String file_id = entity.file_id;
        int __id27 = file_id != null ? __ID_file_id : 0;
        String file_url = entity.file_url;
        int __id28 = file_url != null ? __ID_file_url : 0;

        collect400000(cursor, 0, 0,
                __id25, blog_name,  __id26, blog_avatar,
                __id27, file_id,  __id28, file_url);

        String file_mime = entity.file_mime;
        int __id29 = file_mime != null ? __ID_file_mime : 0;
        String file_name = entity.file_name;
        int __id30 = file_name != null ? __ID_file_name : 0;
        String from_user_avatar = entity.from_user_avatar;
        int __id31 = from_user_avatar != null ? __ID_from_user_avatar : 0;
        String from_user_name = entity.from_user_name;
        int __id32 = from_user_name != null ? __ID_from_user_name : 0;

        collect400000(cursor, 0, 0,
                __id29, file_mime,  __id30, file_name,
                __id31, from_user_avatar,  __id32, from_user_name);

        // With forty-eight string fields split into twelve calls of exactly four, the string
        // groups divide evenly and no group needs a 0, null filler.
        String user_color = entity.user_color;
        int __id33 = user_color != null ? __ID_user_color : 0;
        String reply_message_text = entity.reply_message_text;
        int __id34 = reply_message_text != null ? __ID_reply_message_text : 0;
        String reply_user_name = entity.reply_user_name;
        int __id35 = reply_user_name != null ? __ID_reply_user_name : 0;
        String reply_user_id = entity.reply_user_id;
        int __id36 = reply_user_id != null ? __ID_reply_user_id : 0;

        collect400000(cursor, 0, 0,
                __id33, user_color,  __id34, reply_message_text,
                __id35, reply_user_name,  __id36, reply_user_id);

        String share_id = entity.share_id;
        int __id37 = share_id != null ? __ID_share_id : 0;
        String share_url = entity.share_url;
        int __id38 = share_url != null ? __ID_share_url : 0;
        String share_title = entity.share_title;
        int __id39 = share_title != null ? __ID_share_title : 0;
        String share_summary = entity.share_summary;
        int __id40 = share_summary != null ? __ID_share_summary : 0;

        collect400000(cursor, 0, 0,
                __id37, share_id,  __id38, share_url,
                __id39, share_title,  __id40, share_summary);

        String share_picture_url = entity.share_picture_url;
        int __id41 = share_picture_url != null ? __ID_share_picture_url : 0;
        String cid = entity.cid;
        int __id42 = cid != null ? __ID_cid : 0;
        String candy_id = entity.candy_id;
        int __id43 = candy_id != null ? __ID_candy_id : 0;
        String candy_title = entity.candy_title;
        int __id44 = candy_title != null ? __ID_candy_title : 0;

        collect400000(cursor, 0, 0,
                __id41, share_picture_url,  __id42, cid,
                __id43, candy_id,  __id44, candy_title);

        // Last string block; after it, every string property of the entity has been collected or
        // skipped.
        String invitation_id = entity.invitation_id;
        int __id45 = invitation_id != null ? __ID_invitation_id : 0;
        String group_unique_id = entity.group_unique_id;
        int __id46 = group_unique_id != null ? __ID_group_unique_id : 0;
        String group_name = entity.group_name;
        int __id47 = group_name != null ? __ID_group_name : 0;
        String group_avatar = entity.group_avatar;
        int __id48 = group_avatar != null ? __ID_group_avatar : 0;

        collect400000(cursor, 0, 0,
                __id45, invitation_id,  __id46, group_unique_id,
                __id47, group_name,  __id48, group_avatar);

        // Sends the first batch of non-string fields. The four leading 0, null pairs fill three
        // unused string slots and one unused byte-array slot. create_time_usec, read_time and
        // expire_time go in the long slots, status, image_width and image_height in the int slots,
        // and voice_duration in the float slot; the trailing 0, 0.0 leaves the double slot empty.
        // These values are never null-checked, so they are always written.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_create_time_usec, entity.create_time_usec, __ID_read_time, entity.read_time,
                __ID_expire_time, entity.expire_time,
                __ID_status, entity.status, __ID_image_width, entity.image_width,
                __ID_image_height, entity.image_height,
                __ID_voice_duration, entity.voice_duration, 0, 0.0);

        // Closes the put with PUT_FLAG_COMPLETE and the entity's current message_id as the key;
        // the returned key is assigned back to message_id and also returned. With ObjectBox a
        // message_id of 0 means a new object, so the store assigns a key. If message_id is, say,
        // 42, the object stored under key 42 is written. blog_time, file_size and reply_message_id
        // use the long slots; open_num and the two booleans use the int slots, with true sent as 1
        // and false as 0. The float and double slots are passed empty as 0.
        return entity.message_id = collect313311(cursor, entity.message_id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_blog_time, entity.blog_time, __ID_file_size, entity.file_size,
                __ID_reply_message_id, entity.reply_message_id,
                __ID_open_num, entity.open_num, __ID_is_featured, entity.is_featured ? 1 : 0,
                __ID_opened, entity.opened ? 1 : 0,
                0, 0.0F, 0, 0.0);
    }

    /**
     * Lets the box store create a TreeholeMessageCursor for a given transaction and native cursor
     * handle without knowing the concrete class.
     */
    public static final class Factory implements CursorFactory<TreeholeMessage> {
        @Override
        public Cursor<TreeholeMessage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Builds a new cursor for each call; it holds the transaction it was given, so it
            // should only be used while that transaction is open.
            return new TreeholeMessageCursor(tx, cursor, boxStore);
        }
    }
}
