/*
 * Describes the stored TreeholeMessage entity to the ObjectBox runtime: its class, database name
 * and numeric entity id, one Property per persisted field, which property is the id, how to read
 * the id from an object, and which factory creates cursors for it. All of this metadata is held in
 * static final fields built once, when the class is initialized. The EntityInfo getters hand out
 * those shared instances rather than building new ones. The Property constants also act as typed
 * handles for building queries on TreeholeMessage boxes. Java runs static initializers in textual
 * order, so the singleton must exist before any Property, and the properties before the array and
 * alias that collect them.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Stateless metadata holder: every field is static final, and the only instance is __INSTANCE.
 */
public final class TreeholeMessage_ implements EntityInfo<TreeholeMessage> {

    public static final Class<TreeholeMessage> __ENTITY_CLASS = TreeholeMessage.class;
    /**
     * Identical to __ENTITY_NAME; getDbName returns this value and getEntityName returns the
     * other.
     */
    public static final String __DB_NAME = "TreeholeMessage";
    /**
     * Returned unchanged by getEntityId as the entity's numeric id.
     */
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "TreeholeMessage";
    /**
     * One factory instance shared by every caller of getCursorFactory.
     */
    public static final CursorFactory<TreeholeMessage> __CURSOR_FACTORY = new TreeholeMessageCursor.Factory();
    /**
     * Typed as the concrete nested class, but handed out through getIdGetter as the generic
     * IdGetter interface.
     */
    public static final TreeholeMessageIdGetter __ID_GETTER = new TreeholeMessageIdGetter();
    /**
     * Must be declared before every Property below, because each Property constructor receives it.
     * If this line were moved after them, those constructors would be passed null.
     */
    public final static TreeholeMessage_ __INSTANCE = new TreeholeMessage_();
    /**
     * Arguments are the owning EntityInfo, an ordinal equal to the property's index in
     * __ALL_PROPERTIES, a model property id, the Java type and the field name. For uuid these are
     * ordinal 0, id 1 and String.
     */
    public final static Property<TreeholeMessage> uuid = new Property<>(__INSTANCE, 0, 1, String.class, "uuid");
    /**
     * Only this property uses the longer constructor. The true flag marks it as the id property,
     * and the last argument names its database column. Its long type matches the value that
     * TreeholeMessageIdGetter returns.
     */
    public final static Property<TreeholeMessage> message_id = new Property<>(__INSTANCE, 1, 2, long.class, "message_id", true, "message_id");
    public final static Property<TreeholeMessage> from_user_id = new Property<>(__INSTANCE, 2, 3, String.class, "from_user_id");
    public final static Property<TreeholeMessage> to_user_id = new Property<>(__INSTANCE, 3, 4, String.class, "to_user_id");
    public final static Property<TreeholeMessage> chat_id = new Property<>(__INSTANCE, 4, 5, String.class, "chat_id");
    public final static Property<TreeholeMessage> group_id = new Property<>(__INSTANCE, 5, 6, String.class, "group_id");
    /**
     * Ordinal and id diverge from here on. channel_id sits at ordinal 6 but has id 59, and
     * circle_id, is_featured and user_color use ids 60 to 62. So an id cannot be derived from a
     * position, even though ordinals run from 0 to 61 without gaps.
     */
    public final static Property<TreeholeMessage> channel_id = new Property<>(__INSTANCE, 6, 59, String.class, "channel_id");
    public final static Property<TreeholeMessage> circle_id = new Property<>(__INSTANCE, 7, 60, String.class, "circle_id");
    /**
     * Declared as primitive boolean, so the stored field holds true or false rather than a
     * possibly null object.
     */
    public final static Property<TreeholeMessage> is_featured = new Property<>(__INSTANCE, 8, 61, boolean.class, "is_featured");
    public final static Property<TreeholeMessage> text = new Property<>(__INSTANCE, 9, 7, String.class, "text");
    public final static Property<TreeholeMessage> system_message_type = new Property<>(__INSTANCE, 10, 8, String.class, "system_message_type");
    public final static Property<TreeholeMessage> local_res = new Property<>(__INSTANCE, 11, 9, String.class, "local_res");
    /**
     * Typed long; the other long properties are message_id, read_time, expire_time, blog_time,
     * file_size and reply_message_id.
     */
    public final static Property<TreeholeMessage> create_time_usec = new Property<>(__INSTANCE, 12, 10, long.class, "create_time_usec");
    public final static Property<TreeholeMessage> read_time = new Property<>(__INSTANCE, 13, 11, long.class, "read_time");
    public final static Property<TreeholeMessage> status = new Property<>(__INSTANCE, 14, 12, int.class, "status");
    public final static Property<TreeholeMessage> item_type = new Property<>(__INSTANCE, 15, 13, String.class, "item_type");
    public final static Property<TreeholeMessage> item_id = new Property<>(__INSTANCE, 16, 14, String.class, "item_id");
    public final static Property<TreeholeMessage> image_url = new Property<>(__INSTANCE, 17, 15, String.class, "image_url");
    public final static Property<TreeholeMessage> thumbnail_url = new Property<>(__INSTANCE, 18, 16, String.class, "thumbnail_url");
    public final static Property<TreeholeMessage> image_width = new Property<>(__INSTANCE, 19, 17, int.class, "image_width");
    public final static Property<TreeholeMessage> image_height = new Property<>(__INSTANCE, 20, 18, int.class, "image_height");
    /**
     * The only float-typed property, the same type that VoiceInfo uses for its voice_duration
     * field.
     */
    public final static Property<TreeholeMessage> voice_duration = new Property<>(__INSTANCE, 21, 19, float.class, "voice_duration");
    public final static Property<TreeholeMessage> voice_url = new Property<>(__INSTANCE, 22, 20, String.class, "voice_url");
    public final static Property<TreeholeMessage> hongbao_id = new Property<>(__INSTANCE, 23, 21, String.class, "hongbao_id");
    public final static Property<TreeholeMessage> remark = new Property<>(__INSTANCE, 24, 22, String.class, "remark");
    public final static Property<TreeholeMessage> open_num = new Property<>(__INSTANCE, 25, 23, int.class, "open_num");
    public final static Property<TreeholeMessage> expire_time = new Property<>(__INSTANCE, 26, 24, long.class, "expire_time");
    public final static Property<TreeholeMessage> opened = new Property<>(__INSTANCE, 27, 25, boolean.class, "opened");
    public final static Property<TreeholeMessage> coin = new Property<>(__INSTANCE, 28, 26, String.class, "coin");
    public final static Property<TreeholeMessage> amount = new Property<>(__INSTANCE, 29, 27, String.class, "amount");
    public final static Property<TreeholeMessage> title = new Property<>(__INSTANCE, 30, 28, String.class, "title");
    public final static Property<TreeholeMessage> headline = new Property<>(__INSTANCE, 31, 29, String.class, "headline");
    public final static Property<TreeholeMessage> content = new Property<>(__INSTANCE, 32, 30, String.class, "content");
    public final static Property<TreeholeMessage> url = new Property<>(__INSTANCE, 33, 31, String.class, "url");
    public final static Property<TreeholeMessage> blog_time = new Property<>(__INSTANCE, 34, 32, long.class, "blog_time");
    public final static Property<TreeholeMessage> blog_id = new Property<>(__INSTANCE, 35, 33, String.class, "blog_id");
    public final static Property<TreeholeMessage> blog_name = new Property<>(__INSTANCE, 36, 34, String.class, "blog_name");
    public final static Property<TreeholeMessage> blog_avatar = new Property<>(__INSTANCE, 37, 35, String.class, "blog_avatar");
    public final static Property<TreeholeMessage> file_id = new Property<>(__INSTANCE, 38, 36, String.class, "file_id");
    public final static Property<TreeholeMessage> file_url = new Property<>(__INSTANCE, 39, 37, String.class, "file_url");
    public final static Property<TreeholeMessage> file_mime = new Property<>(__INSTANCE, 40, 38, String.class, "file_mime");
    public final static Property<TreeholeMessage> file_name = new Property<>(__INSTANCE, 41, 39, String.class, "file_name");
    public final static Property<TreeholeMessage> file_size = new Property<>(__INSTANCE, 42, 40, long.class, "file_size");
    public final static Property<TreeholeMessage> from_user_avatar = new Property<>(__INSTANCE, 43, 41, String.class, "from_user_avatar");
    public final static Property<TreeholeMessage> from_user_name = new Property<>(__INSTANCE, 44, 42, String.class, "from_user_name");
    /**
     * Placed at ordinal 45 between the from_user fields, yet it has the highest id, 62, so
     * ordinals from 46 onward sit one above their ids, e.g. reply_message_id is ordinal 46 with id
     * 43.
     */
    public final static Property<TreeholeMessage> user_color = new Property<>(__INSTANCE, 45, 62, String.class, "user_color");
    public final static Property<TreeholeMessage> reply_message_id = new Property<>(__INSTANCE, 46, 43, long.class, "reply_message_id");
    public final static Property<TreeholeMessage> reply_message_text = new Property<>(__INSTANCE, 47, 44, String.class, "reply_message_text");
    public final static Property<TreeholeMessage> reply_user_name = new Property<>(__INSTANCE, 48, 45, String.class, "reply_user_name");
    public final static Property<TreeholeMessage> reply_user_id = new Property<>(__INSTANCE, 49, 46, String.class, "reply_user_id");
    public final static Property<TreeholeMessage> share_id = new Property<>(__INSTANCE, 50, 47, String.class, "share_id");
    public final static Property<TreeholeMessage> share_url = new Property<>(__INSTANCE, 51, 48, String.class, "share_url");
    public final static Property<TreeholeMessage> share_title = new Property<>(__INSTANCE, 52, 49, String.class, "share_title");
    public final static Property<TreeholeMessage> share_summary = new Property<>(__INSTANCE, 53, 50, String.class, "share_summary");
    public final static Property<TreeholeMessage> share_picture_url = new Property<>(__INSTANCE, 54, 51, String.class, "share_picture_url");
    public final static Property<TreeholeMessage> cid = new Property<>(__INSTANCE, 55, 52, String.class, "cid");
    public final static Property<TreeholeMessage> candy_id = new Property<>(__INSTANCE, 56, 53, String.class, "candy_id");
    public final static Property<TreeholeMessage> candy_title = new Property<>(__INSTANCE, 57, 54, String.class, "candy_title");
    public final static Property<TreeholeMessage> invitation_id = new Property<>(__INSTANCE, 58, 55, String.class, "invitation_id");
    public final static Property<TreeholeMessage> group_unique_id = new Property<>(__INSTANCE, 59, 56, String.class, "group_unique_id");
    public final static Property<TreeholeMessage> group_name = new Property<>(__INSTANCE, 60, 57, String.class, "group_name");
    public final static Property<TreeholeMessage> group_avatar = new Property<>(__INSTANCE, 61, 58, String.class, "group_avatar");

    /**
     * Lists all 62 properties in ordinal order, so the entry at index p.ordinal is p itself; for
     * example, index 1 holds message_id. Java cannot create generic arrays directly, so a raw
     * Property array is created and assigned to the generic type, which needs the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TreeholeMessage>[] __ALL_PROPERTIES = new Property[]{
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
     * An alias of the message_id object, not a new Property, so an identity comparison with
     * message_id holds. It must stay below message_id's declaration, or it would be initialized to
     * null.
     */
    public final static Property<TreeholeMessage> __ID_PROPERTY = message_id;

    @Override
    public Class<TreeholeMessage> getEntityClass() {
        // Returns the same Class object on every call.
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Returns the database name rather than the Java class name, although here the two strings
        // are equal.
        return __DB_NAME;
    }

    @Override
    public Property<TreeholeMessage>[] getAllProperties() {
        // Returns the shared array itself, not a copy, so any write into it would change the
        // metadata for every caller.
        return __ALL_PROPERTIES;
    }

    public Property<TreeholeMessage> getIdProperty() {
        // Returns the same object as the message_id constant.
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TreeholeMessage> getIdGetter() {
        // The same stateless getter instance is reused for every call.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TreeholeMessage> getCursorFactory() {
        // The same shared factory instance is returned on every call.
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Returns the fixed value 9 declared above.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        // Returns the same string as getDbName.
        return __ENTITY_NAME;
    }

    /**
     * Reads the id straight from the entity's public field, with no reflection or accessor call.
     */
    public static final class TreeholeMessageIdGetter implements IdGetter<TreeholeMessage> {
        @Override
        public long getId(TreeholeMessage object) {
            // Reads message_id directly, so a null object throws NullPointerException. The result
            // is whatever the field currently holds, including 0 if it was never set.
            return object.message_id;
        }
    }
}
