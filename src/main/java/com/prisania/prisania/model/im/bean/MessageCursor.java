/*
 * Writes Message objects into an ObjectBox store by reading each field from the entity and passing
 * it, with its numeric property id from Message_, to the native cursor. The store gets a
 * MessageCursor for a transaction through the nested Factory, and getId reads the key through the
 * id getter shared with Message_. put sends the 48 string fields four at a time, then the numeric
 * and boolean fields, in a fixed run of collect calls. That run opens with the first-put flag and
 * closes with the complete flag. The id returned by the closing call becomes the entity's
 * message_id.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MessageCursor extends Cursor<Message> {
    /**
     * Each constant caches the store-level id of one property as declared in Message_, not its
     * position in the property list; for example uuid resolves to 2 and chat_id to 16. put passes
     * these ids so the store knows which property each value fills.
     */
    public static final int __ID_uuid = Message_.uuid.id;
    public static final int __ID_from_user_id = Message_.from_user_id.id;
    public static final int __ID_to_user_id = Message_.to_user_id.id;
    public static final int __ID_chat_id = Message_.chat_id.id;
    public static final int __ID_group_id = Message_.group_id.id;
    public static final int __ID_channel_id = Message_.channel_id.id;
    public static final int __ID_circle_id = Message_.circle_id.id;
    public static final int __ID_is_featured = Message_.is_featured.id;
    public static final int __ID_text = Message_.text.id;
    public static final int __ID_system_message_type = Message_.system_message_type.id;
    public static final int __ID_local_res = Message_.local_res.id;
    public static final int __ID_create_time_usec = Message_.create_time_usec.id;
    public static final int __ID_read_time = Message_.read_time.id;
    public static final int __ID_status = Message_.status.id;
    public static final int __ID_item_type = Message_.item_type.id;
    public static final int __ID_item_id = Message_.item_id.id;
    public static final int __ID_image_url = Message_.image_url.id;
    public static final int __ID_thumbnail_url = Message_.thumbnail_url.id;
    public static final int __ID_image_width = Message_.image_width.id;
    public static final int __ID_image_height = Message_.image_height.id;
    public static final int __ID_voice_duration = Message_.voice_duration.id;
    public static final int __ID_voice_url = Message_.voice_url.id;
    public static final int __ID_hongbao_id = Message_.hongbao_id.id;
    public static final int __ID_remark = Message_.remark.id;
    public static final int __ID_open_num = Message_.open_num.id;
    public static final int __ID_expire_time = Message_.expire_time.id;
    public static final int __ID_opened = Message_.opened.id;
    public static final int __ID_coin = Message_.coin.id;
    public static final int __ID_amount = Message_.amount.id;
    public static final int __ID_title = Message_.title.id;
    public static final int __ID_headline = Message_.headline.id;
    public static final int __ID_content = Message_.content.id;
    public static final int __ID_url = Message_.url.id;
    public static final int __ID_blog_time = Message_.blog_time.id;
    public static final int __ID_blog_id = Message_.blog_id.id;
    public static final int __ID_blog_name = Message_.blog_name.id;
    public static final int __ID_blog_avatar = Message_.blog_avatar.id;
    public static final int __ID_file_id = Message_.file_id.id;
    public static final int __ID_file_url = Message_.file_url.id;
    public static final int __ID_file_mime = Message_.file_mime.id;
    public static final int __ID_file_name = Message_.file_name.id;
    public static final int __ID_file_size = Message_.file_size.id;
    public static final int __ID_from_user_avatar = Message_.from_user_avatar.id;
    public static final int __ID_from_user_name = Message_.from_user_name.id;
    public static final int __ID_user_color = Message_.user_color.id;
    public static final int __ID_reply_message_id = Message_.reply_message_id.id;
    public static final int __ID_reply_message_text = Message_.reply_message_text.id;
    public static final int __ID_reply_user_name = Message_.reply_user_name.id;
    public static final int __ID_reply_user_id = Message_.reply_user_id.id;
    public static final int __ID_share_id = Message_.share_id.id;
    public static final int __ID_share_url = Message_.share_url.id;
    public static final int __ID_share_title = Message_.share_title.id;
    public static final int __ID_share_summary = Message_.share_summary.id;
    public static final int __ID_share_picture_url = Message_.share_picture_url.id;
    public static final int __ID_cid = Message_.cid.id;
    public static final int __ID_candy_id = Message_.candy_id.id;
    public static final int __ID_candy_title = Message_.candy_title.id;
    public static final int __ID_invitation_id = Message_.invitation_id.id;
    public static final int __ID_group_unique_id = Message_.group_unique_id.id;
    public static final int __ID_group_name = Message_.group_name.id;
    public static final int __ID_group_avatar = Message_.group_avatar.id;


    /**
     * Wraps the native cursor handle for one transaction. Passing Message_.__INSTANCE ties the
     * cursor to the Message entity description, so the ids above and the entity info come from the
     * same class.
     */
    public MessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Message_.__INSTANCE, boxStore);
    }

    /**
     * Lets the store create a MessageCursor for a transaction without knowing the concrete type.
     * Message_ holds one shared instance of this factory and returns it from getCursorFactory.
     */
    public static final class Factory implements CursorFactory<Message> {
        @Override
        public Cursor<Message> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Shared with Message_, so getId here and Message_.getIdGetter read the key from the same
     * field, message_id.
     */
    public static final Message_.MessageIdGetter ID_GETTER = Message_.__ID_GETTER;


    /**
     * Returns the entity's message_id, the same field that put sends as the key on its final call
     * and overwrites with the stored id.
     */
    @Override
    public final long getId(Message entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes one Message across fourteen native collect calls and returns its id. The first call
     * carries PUT_FLAG_FIRST to start the record, the middle ones pass flag 0 to add to it, and
     * only the last carries PUT_FLAG_COMPLETE together with the key. The calls must therefore stay
     * in this order, with the complete one last. Each call has a fixed number of slots of each
     * value type, which decides where a field can go.
     */
    @Override
    public final long put(Message entity) {
        String uuid = entity.uuid;
        // A null string is sent with id 0, which leaves that slot unused instead of writing the
        // property. For example, a message with no uuid sends 0 and null here, while one with a
        // uuid sends 2 and the text. The same rule holds for every string below.
        int __id1 = uuid != null ? __ID_uuid : 0;
        String from_user_id = entity.from_user_id;
        int __id2 = from_user_id != null ? __ID_from_user_id : 0;
        String to_user_id = entity.to_user_id;
        int __id3 = to_user_id != null ? __ID_to_user_id : 0;
        String chat_id = entity.chat_id;
        int __id4 = chat_id != null ? __ID_chat_id : 0;
        // collect400000 has four string slots, so the 48 string properties go out in twelve groups
        // of four. A new string field has to join a group with a free slot, or get a new call
        // placed before the closing one.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, uuid, __id2, from_user_id, __id3, to_user_id, __id4, chat_id);
        String group_id = entity.group_id;
        int __id5 = group_id != null ? __ID_group_id : 0;
        String channel_id = entity.channel_id;
        int __id6 = channel_id != null ? __ID_channel_id : 0;
        String circle_id = entity.circle_id;
        int __id7 = circle_id != null ? __ID_circle_id : 0;
        String text = entity.text;
        int __id8 = text != null ? __ID_text : 0;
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
        // The image and voice strings go out here, while image_width, image_height and
        // voice_duration wait for the first collect313311 call, since only that call has int and
        // float slots.
        collect400000(cursor, 0, 0, __id13, image_url, __id14, thumbnail_url, __id15, voice_url, __id16, hongbao_id);
        String remark = entity.remark;
        int __id17 = remark != null ? __ID_remark : 0;
        String coin = entity.coin;
        int __id18 = coin != null ? __ID_coin : 0;
        String amount = entity.amount;
        int __id19 = amount != null ? __ID_amount : 0;
        String title = entity.title;
        int __id20 = title != null ? __ID_title : 0;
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
        collect400000(cursor, 0, 0, __id45, invitation_id, __id46, group_unique_id, __id47, group_name, __id48, group_avatar);
        // collect313311 has three string slots and one byte array slot, all left unused here with
        // id 0, then three long, three int, one float and one double slot. This call fills the
        // longs with create_time_usec, read_time and expire_time, the ints with status and the
        // image size, and the float with voice_duration; the double slot stays unused.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_create_time_usec, entity.create_time_usec, __ID_read_time, entity.read_time, __ID_expire_time, entity.expire_time,
                __ID_status, entity.status, __ID_image_width, entity.image_width, __ID_image_height,
                entity.image_height, __ID_voice_duration, entity.voice_duration, 0, 0.0);
        // The closing call sends entity.message_id as the key. A message with id 0 is stored as a
        // new record, and one that already has an id replaces the record with that id. The id the
        // store returns is written back into the entity and returned. Booleans have no slot type
        // of their own and go out as ints, so is_featured true is sent as 1 and false as 0.
        return entity.message_id = collect313311(cursor, entity.message_id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0,
                null, __ID_blog_time, entity.blog_time, __ID_file_size, entity.file_size, __ID_reply_message_id,
                entity.reply_message_id, __ID_open_num, entity.open_num, __ID_is_featured,
                entity.is_featured ? 1 : 0, __ID_opened, entity.opened ? 1 : 0, 0, 0.0f, 0, 0.0);
    }
}
