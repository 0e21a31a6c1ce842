/*
 * Describes the ChannelMessage entity to the ObjectBox store: its table name, its entity id, one
 * Property object per stored field, and which field is the key. Queries and boxes use these
 * Property constants to name fields. The store reaches ChannelMessageCursor through the cursor
 * factory to read and write rows. All state is static and final and is set once when the class
 * loads: field initializers run first, in textual order, and the static block at the end then
 * gathers the properties into the array and picks the key. Each Property carries two numbers, its
 * position in that array and its property id in the store model.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChannelMessage_ implements EntityInfo<ChannelMessage> {

    /**
     * Name of the table in the store; getDbName returns the same literal, so the two must change
     * together.
     */
    public static final String __DB_NAME = "ChannelMessage";

    /**
     * Entity id in the store model; getEntityId returns the literal 13 rather than this constant,
     * so the two must be kept equal or the class will report two different ids.
     */
    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "ChannelMessage";

    /**
     * Left unassigned here and filled in by the static block at the end of the class, once every
     * Property field below has been built.
     */
    public static final io.objectbox.Property<ChannelMessage>[] __ALL_PROPERTIES;

    /**
     * Also set in the static block, where it is pointed at message_id.
     */
    public static final io.objectbox.Property<ChannelMessage> __ID_PROPERTY;

    public static final Class<ChannelMessage> __ENTITY_CLASS = ChannelMessage.class;

    /**
     * Lets the store build a ChannelMessageCursor for a transaction; getCursorFactory hands out
     * this same instance.
     */
    public static final CursorFactory<ChannelMessage> __CURSOR_FACTORY = new ChannelMessageCursor.Factory();

    /**
     * One shared instance with no state of its own, returned by getIdGetter.
     */
    public static final ChannelMessageIdGetter __ID_GETTER = new ChannelMessageIdGetter();

    /**
     * Must stay above the Property fields: each of them passes __INSTANCE to its constructor, and
     * static fields initialize in textual order, so moving this line lower would hand them null.
     */
    public static final ChannelMessage_ __INSTANCE = new ChannelMessage_();

    /**
     * The two numbers are the ordinal, which must equal this property's index in __ALL_PROPERTIES,
     * and the property id in the store model; here they are 0 and 1, but nothing ties one to the
     * other.
     */
    public static final io.objectbox.Property<ChannelMessage> uuid = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 0, 1, String.class, "uuid");

    /**
     * The extra arguments mark this as the id property, with database name message_id, so the long
     * message id is the entity key.
     */
    public static final io.objectbox.Property<ChannelMessage> message_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 1, 2, long.class, "message_id", true, "message_id");

    public static final io.objectbox.Property<ChannelMessage> from_user_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 2, 3, String.class, "from_user_id");

    public static final io.objectbox.Property<ChannelMessage> to_user_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 3, 4, String.class, "to_user_id");

    public static final io.objectbox.Property<ChannelMessage> chat_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 4, 5, String.class, "chat_id");

    public static final io.objectbox.Property<ChannelMessage> group_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 5, 6, String.class, "group_id");

    public static final io.objectbox.Property<ChannelMessage> channel_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 6, 7, String.class, "channel_id");

    public static final io.objectbox.Property<ChannelMessage> circle_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 7, 8, String.class, "circle_id");

    /**
     * Ordinal 8 but property id 61: the ordinal follows the field's place in the array, while the
     * id is the one the model holds for this property, so moving a field must leave its id
     * unchanged.
     */
    public static final io.objectbox.Property<ChannelMessage> is_featured = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 8, 61, boolean.class, "is_featured");

    public static final io.objectbox.Property<ChannelMessage> text = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 9, 9, String.class, "text");

    public static final io.objectbox.Property<ChannelMessage> system_message_type = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 10, 10, String.class, "system_message_type");

    public static final io.objectbox.Property<ChannelMessage> local_res = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 11, 11, String.class, "local_res");

    public static final io.objectbox.Property<ChannelMessage> create_time_usec = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 12, 12, long.class, "create_time_usec");

    public static final io.objectbox.Property<ChannelMessage> read_time = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 13, 13, long.class, "read_time");

    public static final io.objectbox.Property<ChannelMessage> status = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 14, 14, int.class, "status");

    public static final io.objectbox.Property<ChannelMessage> item_type = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 15, 15, String.class, "item_type");

    public static final io.objectbox.Property<ChannelMessage> item_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 16, 16, String.class, "item_id");

    public static final io.objectbox.Property<ChannelMessage> image_url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 17, 17, String.class, "image_url");

    public static final io.objectbox.Property<ChannelMessage> thumbnail_url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 18, 18, String.class, "thumbnail_url");

    public static final io.objectbox.Property<ChannelMessage> image_width = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 19, 19, int.class, "image_width");

    public static final io.objectbox.Property<ChannelMessage> image_height = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 20, 20, int.class, "image_height");

    public static final io.objectbox.Property<ChannelMessage> voice_duration = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 21, 21, float.class, "voice_duration");

    public static final io.objectbox.Property<ChannelMessage> voice_url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 22, 22, String.class, "voice_url");

    public static final io.objectbox.Property<ChannelMessage> hongbao_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 23, 23, String.class, "hongbao_id");

    public static final io.objectbox.Property<ChannelMessage> remark = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 24, 24, String.class, "remark");

    public static final io.objectbox.Property<ChannelMessage> open_num = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 25, 25, int.class, "open_num");

    public static final io.objectbox.Property<ChannelMessage> expire_time = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 26, 26, long.class, "expire_time");

    public static final io.objectbox.Property<ChannelMessage> opened = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 27, 27, boolean.class, "opened");

    public static final io.objectbox.Property<ChannelMessage> coin = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 28, 28, String.class, "coin");

    public static final io.objectbox.Property<ChannelMessage> amount = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 29, 29, String.class, "amount");

    public static final io.objectbox.Property<ChannelMessage> title = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 30, 30, String.class, "title");

    public static final io.objectbox.Property<ChannelMessage> headline = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 31, 31, String.class, "headline");

    public static final io.objectbox.Property<ChannelMessage> content = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 32, 32, String.class, "content");

    public static final io.objectbox.Property<ChannelMessage> url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 33, 33, String.class, "url");

    public static final io.objectbox.Property<ChannelMessage> blog_time = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 34, 34, long.class, "blog_time");

    public static final io.objectbox.Property<ChannelMessage> blog_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 35, 35, String.class, "blog_id");

    public static final io.objectbox.Property<ChannelMessage> blog_name = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 36, 36, String.class, "blog_name");

    public static final io.objectbox.Property<ChannelMessage> blog_avatar = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 37, 37, String.class, "blog_avatar");

    public static final io.objectbox.Property<ChannelMessage> file_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 38, 38, String.class, "file_id");

    public static final io.objectbox.Property<ChannelMessage> file_url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 39, 39, String.class, "file_url");

    public static final io.objectbox.Property<ChannelMessage> file_mime = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 40, 40, String.class, "file_mime");

    public static final io.objectbox.Property<ChannelMessage> file_name = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 41, 41, String.class, "file_name");

    public static final io.objectbox.Property<ChannelMessage> file_size = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 42, 42, long.class, "file_size");

    public static final io.objectbox.Property<ChannelMessage> from_user_avatar = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 43, 43, String.class, "from_user_avatar");

    public static final io.objectbox.Property<ChannelMessage> from_user_name = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 44, 44, String.class, "from_user_name");

    /**
     * Property id 62 at ordinal 45; after this the ids run one below the ordinal, from
     * reply_message_id at ordinal 46 with id 45 through group_avatar at ordinal 61 with id 60.
     */
    public static final io.objectbox.Property<ChannelMessage> user_color = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 45, 62, String.class, "user_color");

    public static final io.objectbox.Property<ChannelMessage> reply_message_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 46, 45, long.class, "reply_message_id");

    public static final io.objectbox.Property<ChannelMessage> reply_message_text = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 47, 46, String.class, "reply_message_text");

    public static final io.objectbox.Property<ChannelMessage> reply_user_name = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 48, 47, String.class, "reply_user_name");

    public static final io.objectbox.Property<ChannelMessage> reply_user_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 49, 48, String.class, "reply_user_id");

    public static final io.objectbox.Property<ChannelMessage> share_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 50, 49, String.class, "share_id");

    public static final io.objectbox.Property<ChannelMessage> share_url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 51, 50, String.class, "share_url");

    public static final io.objectbox.Property<ChannelMessage> share_title = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 52, 51, String.class, "share_title");

    public static final io.objectbox.Property<ChannelMessage> share_summary = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 53, 52, String.class, "share_summary");

    public static final io.objectbox.Property<ChannelMessage> share_picture_url = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 54, 53, String.class, "share_picture_url");

    public static final io.objectbox.Property<ChannelMessage> cid = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 55, 54, String.class, "cid");

    public static final io.objectbox.Property<ChannelMessage> candy_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 56, 55, String.class, "candy_id");

    public static final io.objectbox.Property<ChannelMessage> candy_title = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 57, 56, String.class, "candy_title");

    public static final io.objectbox.Property<ChannelMessage> invitation_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 58, 57, String.class, "invitation_id");

    public static final io.objectbox.Property<ChannelMessage> group_unique_id = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 59, 58, String.class, "group_unique_id");

    public static final io.objectbox.Property<ChannelMessage> group_name = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 60, 59, String.class, "group_name");

    /**
     * Ordinal 61 is the last, giving 62 properties, and the ids in use run from 1 to 62 with each
     * appearing exactly once.
     */
    public static final io.objectbox.Property<ChannelMessage> group_avatar = new io.objectbox.Property<ChannelMessage>(__INSTANCE, 61, 60, String.class, "group_avatar");

    @Override
    public Class<ChannelMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns a literal equal to __ENTITY_NAME rather than the constant, so the two must be
        // kept matching.
        return "ChannelMessage";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; see the note on that field.
        return 13;
    }

    @Override
    public IdGetter<ChannelMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ChannelMessage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "ChannelMessage";
    }

    @Override
    public io.objectbox.Property<ChannelMessage>[] getAllProperties() {
        // Returns the shared array itself, so a caller that wrote into it would change the
        // property list for every user of this class.
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<ChannelMessage> getIdProperty() {
        // Returns message_id, as assigned in the static block.
        return __ID_PROPERTY;
    }

    /**
     * Reads the key straight from the public message_id field, with no null check; a null object
     * throws NullPointerException.
     */
    public static final class ChannelMessageIdGetter implements IdGetter<ChannelMessage> {
        @Override
        public long getId(ChannelMessage object) {
            return object.message_id;
        }
    }

    static {
        // Runs after all the field initializers above, so every Property already exists. The
        // element order must match each Property's ordinal, from uuid at 0 to group_avatar at 61.
        __ALL_PROPERTIES = new io.objectbox.Property[]{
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
        group_avatar
        };
        // Makes message_id the key, matching the id flag in its constructor and the field that
        // ChannelMessageIdGetter reads.
        __ID_PROPERTY = message_id;
    }
}
