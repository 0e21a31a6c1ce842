/*
 * Describes the GroupMessage entity to ObjectBox. It holds one static Property per stored field,
 * the entity's name and numeric id, the cursor factory that reads and writes rows, and an id
 * getter. The EntityInfo methods at the end only return those static constants, so the single
 * shared __INSTANCE serves every caller. The Property constants are also what queries use to name
 * fields, for example a condition on GroupMessage_.group_id. message_id is the key: it is flagged
 * as the id property, and the id getter reads it straight off the entity field.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "GroupMessage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class GroupMessage_ implements EntityInfo<GroupMessage> {

    // Leading underscores for static properties to avoid collisions with property names

    public static final String __DB_NAME = "GroupMessage";

    /**
     * Numeric id of this entity type in the ObjectBox model, returned by getEntityId;
     * LocalResource_ uses 8 for its entity.
     */
    public static final int __ENTITY_ID = 6;

    /**
     * Holds the same string as __DB_NAME here; getEntityName and getDbName each return their own
     * constant.
     */
    public static final String __ENTITY_NAME = "GroupMessage";

    public static final Class<GroupMessage> __ENTITY_CLASS = GroupMessage.class;

    /**
     * Returned by getCursorFactory; the store uses it to create the cursor that moves GroupMessage
     * objects in and out of the database.
     */
    public static final CursorFactory<GroupMessage> __CURSOR_FACTORY = new GroupMessageCursor.Factory();

    /**
     * Initialized before __INSTANCE and the properties, so getIdGetter has a value as soon as the
     * class is loaded.
     */
    public static final GroupMessageIdGetter __ID_GETTER = new GroupMessageIdGetter();

    /**
     * Must stay above every Property field. Static fields initialize in textual order, and each
     * Property is built with __INSTANCE as its owner, so moving this line below one of them would
     * hand that Property a null entity.
     */
    public final static GroupMessage_ __INSTANCE = new GroupMessage_();

    /**
     * Arguments are owner, ordinal (position in the entity, 0 for uuid), model property id (1
     * here), Java type and name; the ordinal follows declaration order while the model id does not
     * have to.
     */
    public final static Property<GroupMessage> uuid = new Property<>(__INSTANCE, 0, 1, String.class, "uuid");

    /**
     * The two extra arguments mark message_id as the id property and give its database name; it is
     * the only property flagged this way in this class, and __ID_PROPERTY points at it.
     */
    public final static Property<GroupMessage> message_id = new Property<>(__INSTANCE, 1, 2, long.class, "message_id", true, "message_id");

    public final static Property<GroupMessage> from_user_id = new Property<>(__INSTANCE, 2, 3, String.class, "from_user_id");

    public final static Property<GroupMessage> to_user_id = new Property<>(__INSTANCE, 3, 4, String.class, "to_user_id");

    public final static Property<GroupMessage> chat_id = new Property<>(__INSTANCE, 4, 5, String.class, "chat_id");

    public final static Property<GroupMessage> group_id = new Property<>(__INSTANCE, 5, 6, String.class, "group_id");

    /**
     * Model ids are not ordered like ordinals: channel_id sits at ordinal 6 but has id 61, while
     * text at ordinal 9 has id 7. Look a field up through its Property rather than assuming the id
     * equals ordinal plus one.
     */
    public final static Property<GroupMessage> channel_id = new Property<>(__INSTANCE, 6, 61, String.class, "channel_id");

    public final static Property<GroupMessage> circle_id = new Property<>(__INSTANCE, 7, 62, String.class, "circle_id");

    public final static Property<GroupMessage> is_featured = new Property<>(__INSTANCE, 8, 63, boolean.class, "is_featured");

    public final static Property<GroupMessage> text = new Property<>(__INSTANCE, 9, 7, String.class, "text");

    public final static Property<GroupMessage> system_message_type = new Property<>(__INSTANCE, 10, 11, String.class, "system_message_type");

    public final static Property<GroupMessage> local_res = new Property<>(__INSTANCE, 11, 12, String.class, "local_res");

    public final static Property<GroupMessage> create_time_usec = new Property<>(__INSTANCE, 12, 13, long.class, "create_time_usec");

    public final static Property<GroupMessage> read_time = new Property<>(__INSTANCE, 13, 14, long.class, "read_time");

    public final static Property<GroupMessage> status = new Property<>(__INSTANCE, 14, 16, int.class, "status");

    public final static Property<GroupMessage> item_type = new Property<>(__INSTANCE, 15, 25, String.class, "item_type");

    public final static Property<GroupMessage> item_id = new Property<>(__INSTANCE, 16, 26, String.class, "item_id");

    public final static Property<GroupMessage> image_url = new Property<>(__INSTANCE, 17, 8, String.class, "image_url");

    public final static Property<GroupMessage> thumbnail_url = new Property<>(__INSTANCE, 18, 44, String.class, "thumbnail_url");

    public final static Property<GroupMessage> image_width = new Property<>(__INSTANCE, 19, 29, int.class, "image_width");

    public final static Property<GroupMessage> image_height = new Property<>(__INSTANCE, 20, 30, int.class, "image_height");

    /**
     * voice_duration is the only float property; every other property here is a String, long, int
     * or boolean.
     */
    public final static Property<GroupMessage> voice_duration = new Property<>(__INSTANCE, 21, 15, float.class, "voice_duration");

    public final static Property<GroupMessage> voice_url = new Property<>(__INSTANCE, 22, 9, String.class, "voice_url");

    public final static Property<GroupMessage> hongbao_id = new Property<>(__INSTANCE, 23, 10, String.class, "hongbao_id");

    public final static Property<GroupMessage> remark = new Property<>(__INSTANCE, 24, 21, String.class, "remark");

    public final static Property<GroupMessage> open_num = new Property<>(__INSTANCE, 25, 42, int.class, "open_num");

    public final static Property<GroupMessage> expire_time = new Property<>(__INSTANCE, 26, 22, long.class, "expire_time");

    public final static Property<GroupMessage> opened = new Property<>(__INSTANCE, 27, 24, boolean.class, "opened");

    public final static Property<GroupMessage> coin = new Property<>(__INSTANCE, 28, 27, String.class, "coin");

    public final static Property<GroupMessage> amount = new Property<>(__INSTANCE, 29, 28, String.class, "amount");

    public final static Property<GroupMessage> title = new Property<>(__INSTANCE, 30, 31, String.class, "title");

    public final static Property<GroupMessage> headline = new Property<>(__INSTANCE, 31, 32, String.class, "headline");

    public final static Property<GroupMessage> content = new Property<>(__INSTANCE, 32, 33, String.class, "content");

    public final static Property<GroupMessage> url = new Property<>(__INSTANCE, 33, 34, String.class, "url");

    public final static Property<GroupMessage> blog_time = new Property<>(__INSTANCE, 34, 50, long.class, "blog_time");

    public final static Property<GroupMessage> blog_id = new Property<>(__INSTANCE, 35, 51, String.class, "blog_id");

    public final static Property<GroupMessage> blog_name = new Property<>(__INSTANCE, 36, 52, String.class, "blog_name");

    public final static Property<GroupMessage> blog_avatar = new Property<>(__INSTANCE, 37, 53, String.class, "blog_avatar");

    public final static Property<GroupMessage> file_id = new Property<>(__INSTANCE, 38, 43, String.class, "file_id");

    public final static Property<GroupMessage> file_url = new Property<>(__INSTANCE, 39, 35, String.class, "file_url");

    public final static Property<GroupMessage> file_mime = new Property<>(__INSTANCE, 40, 36, String.class, "file_mime");

    public final static Property<GroupMessage> file_name = new Property<>(__INSTANCE, 41, 37, String.class, "file_name");

    public final static Property<GroupMessage> file_size = new Property<>(__INSTANCE, 42, 38, long.class, "file_size");

    public final static Property<GroupMessage> from_user_avatar = new Property<>(__INSTANCE, 43, 40, String.class, "from_user_avatar");

    public final static Property<GroupMessage> from_user_name = new Property<>(__INSTANCE, 44, 41, String.class, "from_user_name");

    public final static Property<GroupMessage> user_color = new Property<>(__INSTANCE, 45, 64, String.class, "user_color");

    /**
     * Declared as a plain long column, not a relation; nothing in this class ties it to
     * message_id, so a reply target can only be matched by comparing values.
     */
    public final static Property<GroupMessage> reply_message_id = new Property<>(__INSTANCE, 46, 17, long.class, "reply_message_id");

    public final static Property<GroupMessage> reply_message_text = new Property<>(__INSTANCE, 47, 18, String.class, "reply_message_text");

    public final static Property<GroupMessage> reply_user_name = new Property<>(__INSTANCE, 48, 19, String.class, "reply_user_name");

    public final static Property<GroupMessage> reply_user_id = new Property<>(__INSTANCE, 49, 20, String.class, "reply_user_id");

    public final static Property<GroupMessage> share_id = new Property<>(__INSTANCE, 50, 45, String.class, "share_id");

    public final static Property<GroupMessage> share_url = new Property<>(__INSTANCE, 51, 46, String.class, "share_url");

    public final static Property<GroupMessage> share_title = new Property<>(__INSTANCE, 52, 47, String.class, "share_title");

    public final static Property<GroupMessage> share_summary = new Property<>(__INSTANCE, 53, 48, String.class, "share_summary");

    public final static Property<GroupMessage> share_picture_url = new Property<>(__INSTANCE, 54, 49, String.class, "share_picture_url");

    public final static Property<GroupMessage> cid = new Property<>(__INSTANCE, 55, 54, String.class, "cid");

    public final static Property<GroupMessage> candy_id = new Property<>(__INSTANCE, 56, 55, String.class, "candy_id");

    public final static Property<GroupMessage> candy_title = new Property<>(__INSTANCE, 57, 56, String.class, "candy_title");

    public final static Property<GroupMessage> invitation_id = new Property<>(__INSTANCE, 58, 57, String.class, "invitation_id");

    public final static Property<GroupMessage> group_unique_id = new Property<>(__INSTANCE, 59, 60, String.class, "group_unique_id");

    public final static Property<GroupMessage> group_name = new Property<>(__INSTANCE, 60, 58, String.class, "group_name");

    public final static Property<GroupMessage> group_avatar = new Property<>(__INSTANCE, 61, 59, String.class, "group_avatar");

    /**
     * Lists every property in ordinal order, from uuid at 0 to group_avatar at 61, which makes 62
     * entries. It must come after all the Property fields, or its slots would hold null when the
     * class initializes. The suppression covers creating a raw Property array as a generic one.
     */
    @SuppressWarnings("unchecked")
    public final static Property<GroupMessage>[] __ALL_PROPERTIES = new Property[]{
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

    /**
     * Aliases message_id, so getIdProperty and the message_id constant return the same object.
     */
    public final static Property<GroupMessage> __ID_PROPERTY = message_id;

    /**
     * Returns the shared static array itself, not a copy; the same array comes back on every call.
     */
    @Override
    public Property<GroupMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GroupMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the GroupMessageIdGetter, which reads message_id from a given entity.
     */
    @Override
    public IdGetter<GroupMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GroupMessage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<GroupMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns 6, the value of __ENTITY_ID.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * @see GroupMessage#message_id
     */
    public static final class GroupMessageIdGetter implements IdGetter<GroupMessage> {
        @Override
        public long getId(GroupMessage object) {
            // Reads the public message_id field directly, with no getter in between, unlike
            // LocalResource_'s id getter.
            return object.message_id;
        }
    }

    /**
     * Returns the entity name, which here is the same string getDbName returns.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
