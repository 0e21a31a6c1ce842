/*
 * Describes the Message entity to ObjectBox: its names, numeric entity id, one Property per stored
 * field, the key property, how to read the key and how to make cursors. Each Property pairs a
 * position in __ALL_PROPERTIES with a store-level id, and MessageCursor copies those ids into the
 * values it writes. The store reaches this description through the single __INSTANCE, whose
 * getters return the static fields. Static fields initialise in the order written, so __INSTANCE
 * must stay above the properties that take it as their owner.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Message_ implements EntityInfo<Message> {

    /**
     * The name and entity id here are repeated as literals in getDbName, getEntityName and
     * getEntityId, so a change here has to be made there too.
     */
    public static final String __DB_NAME = "Message";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Message";
    public static final Class<Message> __ENTITY_CLASS = Message.class;
    /**
     * getCursorFactory returns this one shared instance, which builds a new MessageCursor for each
     * transaction handle it is given.
     */
    public static final CursorFactory<Message> __CURSOR_FACTORY = new MessageCursor.Factory();

    public static final MessageIdGetter __ID_GETTER = new MessageIdGetter();
    /**
     * Created before any Property below because each Property is built with this object as its
     * owner. Java runs static initialisers top to bottom, so if this line moved lower those
     * constructors would receive null.
     */
    public static final Message_ __INSTANCE = new Message_();
    /**
     * The arguments are owner, position, store id, Java type and name, so uuid sits at position 0
     * with id 2. Positions follow the order of __ALL_PROPERTIES while the ids are scattered; for
     * example chat_id at position 4 has id 16, and channel_id at 6 has id 62. MessageCursor sends
     * the id, so changing an id changes which stored property a field is written to.
     */
    public static final Property<Message> uuid = new Property<>(__INSTANCE, 0, 2, String.class, "uuid");
    /**
     * The extra arguments mark message_id as the key property, stored under the name message_id.
     * It is the one value MessageCursor.put sends as the record key rather than in a data slot.
     */
    public static final Property<Message> message_id = new Property<>(__INSTANCE, 1, 3, long.class, "message_id", true,"message_id");
    public static final Property<Message> from_user_id = new Property<>(__INSTANCE, 2, 4, String.class, "from_user_id");
    public static final Property<Message> to_user_id = new Property<>(__INSTANCE, 3, 5, String.class, "to_user_id");
    public static final Property<Message> chat_id = new Property<>(__INSTANCE, 4, 16, String.class, "chat_id");
    public static final Property<Message> group_id = new Property<>(__INSTANCE, 5, 6, String.class, "group_id");
    public static final Property<Message> channel_id = new Property<>(__INSTANCE, 6, 62, String.class, "channel_id");
    public static final Property<Message> circle_id = new Property<>(__INSTANCE, 7, 63, String.class, "circle_id");
    /**
     * Declared boolean, but MessageCursor sends it as the int 1 or 0, as it does opened.
     */
    public static final Property<Message> is_featured = new Property<>(__INSTANCE, 8, 64, boolean.class, "is_featured");
    public static final Property<Message> text = new Property<>(__INSTANCE, 9, 7, String.class, "text");
    public static final Property<Message> system_message_type = new Property<>(__INSTANCE, 10, 11, String.class, "system_message_type");
    public static final Property<Message> local_res = new Property<>(__INSTANCE, 11, 15, String.class, "local_res");
    /**
     * create_time_usec, read_time and expire_time fill the three long slots of MessageCursor's
     * first numeric call, while blog_time, file_size and reply_message_id fill the long slots of
     * its last call.
     */
    public static final Property<Message> create_time_usec = new Property<>(__INSTANCE, 12, 12, long.class, "create_time_usec");
    public static final Property<Message> read_time = new Property<>(__INSTANCE, 13, 13, long.class, "read_time");
    /**
     * status, image_width and image_height make up the three int slots of MessageCursor's first
     * numeric call. open_num and the two booleans fill the int slots of the last call.
     */
    public static final Property<Message> status = new Property<>(__INSTANCE, 14, 17, int.class, "status");
    public static final Property<Message> item_type = new Property<>(__INSTANCE, 15, 26, String.class, "item_type");
    public static final Property<Message> item_id = new Property<>(__INSTANCE, 16, 27, String.class, "item_id");
    public static final Property<Message> image_url = new Property<>(__INSTANCE, 17, 8, String.class, "image_url");
    public static final Property<Message> thumbnail_url = new Property<>(__INSTANCE, 18, 45, String.class, "thumbnail_url");
    public static final Property<Message> image_width = new Property<>(__INSTANCE, 19, 30, int.class, "image_width");
    public static final Property<Message> image_height = new Property<>(__INSTANCE, 20, 31, int.class, "image_height");
    /**
     * voice_duration is the entity's only float property, which is why it takes the single float
     * slot in MessageCursor's first numeric call.
     */
    public static final Property<Message> voice_duration = new Property<>(__INSTANCE, 21, 14, float.class, "voice_duration");
    public static final Property<Message> voice_url = new Property<>(__INSTANCE, 22, 9, String.class, "voice_url");
    // hongbao
    public static final Property<Message> hongbao_id = new Property<>(__INSTANCE, 23, 10, String.class, "hongbao_id");
    public static final Property<Message> remark = new Property<>(__INSTANCE, 24, 22, String.class, "remark");
    public static final Property<Message> open_num = new Property<>(__INSTANCE, 25, 43, int.class, "open_num");
    public static final Property<Message> expire_time = new Property<>(__INSTANCE, 26, 23, long.class, "expire_time");
    public static final Property<Message> opened = new Property<>(__INSTANCE, 27, 25, boolean.class, "opened");
    public static final Property<Message> coin = new Property<>(__INSTANCE, 28, 28, String.class, "coin");
    public static final Property<Message> amount = new Property<>(__INSTANCE, 29, 29, String.class, "amount");
    public static final Property<Message> title = new Property<>(__INSTANCE, 30, 32, String.class, "title");
    // blog
    public static final Property<Message> headline = new Property<>(__INSTANCE, 31, 33, String.class, "headline");
    public static final Property<Message> content = new Property<>(__INSTANCE, 32, 34, String.class, "content");
    public static final Property<Message> url = new Property<>(__INSTANCE, 33, 35, String.class, "url");
    public static final Property<Message> blog_time = new Property<>(__INSTANCE, 34, 51, long.class, "blog_time");
    public static final Property<Message> blog_id = new Property<>(__INSTANCE, 35, 52, String.class, "blog_id");
    public static final Property<Message> blog_name = new Property<>(__INSTANCE, 36, 53, String.class, "blog_name");
    public static final Property<Message> blog_avatar = new Property<>(__INSTANCE, 37, 54, String.class, "blog_avatar");
    // file
    public static final Property<Message> file_id = new Property<>(__INSTANCE, 38, 44, String.class, "file_id");
    public static final Property<Message> file_url = new Property<>(__INSTANCE, 39, 36, String.class, "file_url");
    public static final Property<Message> file_mime = new Property<>(__INSTANCE, 40, 37, String.class, "file_mime");
    public static final Property<Message> file_name = new Property<>(__INSTANCE, 41, 38, String.class, "file_name");
    public static final Property<Message> file_size = new Property<>(__INSTANCE, 42, 39, long.class, "file_size");
    public static final Property<Message> from_user_avatar = new Property<>(__INSTANCE, 43, 41, String.class, "from_user_avatar");
    public static final Property<Message> from_user_name = new Property<>(__INSTANCE, 44, 42, String.class, "from_user_name");
    public static final Property<Message> user_color = new Property<>(__INSTANCE, 45, 65, String.class, "user_color");
    // reply
    public static final Property<Message> reply_message_id = new Property<>(__INSTANCE, 46, 18, long.class, "reply_message_id");
    public static final Property<Message> reply_message_text = new Property<>(__INSTANCE, 47, 19, String.class, "reply_message_text");
    public static final Property<Message> reply_user_name = new Property<>(__INSTANCE, 48, 20, String.class, "reply_user_name");
    public static final Property<Message> reply_user_id = new Property<>(__INSTANCE, 49, 21, String.class, "reply_user_id");
    // share
    public static final Property<Message> share_id = new Property<>(__INSTANCE, 50, 46, String.class, "share_id");
    public static final Property<Message> share_url = new Property<>(__INSTANCE, 51, 47, String.class, "share_url");
    public static final Property<Message> share_title = new Property<>(__INSTANCE, 52, 48, String.class, "share_title");
    public static final Property<Message> share_summary = new Property<>(__INSTANCE, 53, 49, String.class, "share_summary");
    public static final Property<Message> share_picture_url = new Property<>(__INSTANCE, 54, 50, String.class, "share_picture_url");
    // candy, channel
    public static final Property<Message> cid = new Property<>(__INSTANCE, 55, 55, String.class, "cid");
    public static final Property<Message> candy_id = new Property<>(__INSTANCE, 56, 56, String.class, "candy_id");
    public static final Property<Message> candy_title = new Property<>(__INSTANCE, 57, 57, String.class, "candy_title");
    // 群邀请
    public static final Property<Message> invitation_id = new Property<>(__INSTANCE, 58, 58, String.class, "invitation_id");
    /**
     * Ids here are out of position order as well: group_unique_id at position 59 has id 61, while
     * group_name and group_avatar at positions 60 and 61 take ids 59 and 60.
     */
    public static final Property<Message> group_unique_id = new Property<>(__INSTANCE, 59, 61, String.class, "group_unique_id");
    public static final Property<Message> group_name = new Property<>(__INSTANCE, 60, 59, String.class, "group_name");
    public static final Property<Message> group_avatar = new Property<>(__INSTANCE, 61, 60, String.class, "group_avatar");

    /**
     * Holds all 62 properties in position order, index 0 for uuid through 61 for group_avatar, and
     * getAllProperties returns this array as it is. A new property has to be added at the index
     * that matches its position argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Message>[] __ALL_PROPERTIES =
            new Property[]{
                    uuid,
                    message_id,
                    from_user_id,
                    to_user_id,
                    chat_id,
                    group_id,
                    channel_id,
                    circle_id,
                    is_featured,
                    text,
                    system_message_type,
                    local_res,
                    create_time_usec,
                    read_time,
                    status,
                    item_type,
                    item_id,
                    image_url,
                    thumbnail_url,
                    image_width,
                    image_height,
                    voice_duration,
                    voice_url,
                    hongbao_id,
                    remark,
                    open_num,
                    expire_time,
                    opened,
                    coin,
                    amount,
                    title,
                    headline,
                    content,
                    url,
                    blog_time,
                    blog_id,
                    blog_name,
                    blog_avatar,
                    file_id,
                    file_url,
                    file_mime,
                    file_name,
                    file_size,
                    from_user_avatar,
                    from_user_name,
                    user_color,
                    reply_message_id,
                    reply_message_text,
                    reply_user_name,
                    reply_user_id,
                    share_id,
                    share_url,
                    share_title,
                    share_summary,
                    share_picture_url,
                    cid,
                    candy_id,
                    candy_title,
                    invitation_id,
                    group_unique_id,
                    group_name,
                    group_avatar,
            };
    /**
     * Points at message_id, so getIdProperty and the value read by MessageIdGetter refer to the
     * same field.
     */
    public static final Property<Message> __ID_PROPERTY = message_id;

    @Override
    public Class<Message> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "Message";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public String getDbName() {
        return "Message";
    }

    @Override
    public Property<Message>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Message> getIdProperty() {
        return __ID_PROPERTY;
    }


    @Override
    public IdGetter<Message> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Message> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * Reads message_id straight from the object without a check, so a null object raises
     * NullPointerException. __ID_GETTER and MessageCursor.ID_GETTER both refer to one instance of
     * this class.
     */
    public static final class MessageIdGetter implements IdGetter<Message> {
        @Override
        public long getId(Message object) {
            return object.message_id;
        }
    }


}
