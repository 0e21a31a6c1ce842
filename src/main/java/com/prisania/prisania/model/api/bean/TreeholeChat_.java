/*
 * Describes the TreeholeChat entity to ObjectBox: its database name, entity id, the typed Property
 * handle for each stored field, the id getter and the cursor factory that reads and writes rows.
 * ObjectBox reaches all of this through the EntityInfo getters, which return static constants
 * built when the class loads. __INSTANCE is declared before the Property fields that take it as
 * their first argument, so it is already set when they are built. Queries use the static Property
 * fields directly as typed column references.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TreeholeChat_ implements EntityInfo<TreeholeChat> {

    public static final String __DB_NAME = "TreeholeChat";
    /**
     * Entity id within the ObjectBox model; getEntityId returns the literal 10 rather than this
     * constant, so the two must be changed together.
     */
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "TreeholeChat";
    public static final Class<TreeholeChat> __ENTITY_CLASS = TreeholeChat.class;
    public static final CursorFactory<TreeholeChat> __CURSOR_FACTORY = new TreeholeChatCursor.Factory();
    public static final TreeholeChatIdGetter __ID_GETTER = new TreeholeChatIdGetter();
    public static final TreeholeChat_ __INSTANCE = new TreeholeChat_();

    /**
     * Arguments are the owning entity info, the ordinal, the model property id, the Java type and
     * the name; the trailing true and "id" mark this as the id property and give its database
     * name. The ordinal is the position in __ALL_PROPERTIES and runs from 0 to 20, while the
     * property id names the stored column and does not follow the ordinal.
     */
    public static final Property<TreeholeChat> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<TreeholeChat> type = new Property<>(__INSTANCE, 1, 2, String.class, "type");
    public static final Property<TreeholeChat> chat_id = new Property<>(__INSTANCE, 2, 3, String.class, "chat_id");
    public static final Property<TreeholeChat> last_message_time = new Property<>(__INSTANCE, 3, 4, long.class, "last_message_time");
    public static final Property<TreeholeChat> last_message_id = new Property<>(__INSTANCE, 4, 5, long.class, "last_message_id");
    public static final Property<TreeholeChat> last_message_type = new Property<>(__INSTANCE, 5, 6, int.class, "last_message_type");
    public static final Property<TreeholeChat> last_message_des = new Property<>(__INSTANCE, 6, 7, String.class, "last_message_des");
    public static final Property<TreeholeChat> unread_count = new Property<>(__INSTANCE, 7, 8, int.class, "unread_count");
    /**
     * From here the ordinal and the property id part ways: hole_name has ordinal 8 but id 13, and
     * ids 9 to 11 belong to notification_id, item_type and from_user_name further down, so an id
     * must stay as it is or the property would point at another stored column.
     */
    public static final Property<TreeholeChat> hole_name = new Property<>(__INSTANCE, 8, 13, String.class, "hole_name");
    public static final Property<TreeholeChat> hole_translate = new Property<>(__INSTANCE, 9, 14, String.class, "hole_translate");
    public static final Property<TreeholeChat> to_th_user_id = new Property<>(__INSTANCE, 10, 15, String.class, "to_th_user_id");
    public static final Property<TreeholeChat> to_th_name = new Property<>(__INSTANCE, 11, 16, String.class, "to_th_name");
    public static final Property<TreeholeChat> to_th_sex = new Property<>(__INSTANCE, 12, 17, String.class, "to_th_sex");
    public static final Property<TreeholeChat> to_th_language = new Property<>(__INSTANCE, 13, 18, String.class, "to_th_language");
    public static final Property<TreeholeChat> to_th_year = new Property<>(__INSTANCE, 14, 19, String.class, "to_th_year");
    public static final Property<TreeholeChat> to_th_avatar_url = new Property<>(__INSTANCE, 15, 20, String.class, "to_th_avatar_url");
    public static final Property<TreeholeChat> to_th_avatar_original_url = new Property<>(__INSTANCE, 16, 21, String.class, "to_th_avatar_original_url");
    public static final Property<TreeholeChat> notification_id = new Property<>(__INSTANCE, 17, 9, String.class, "notification_id");
    public static final Property<TreeholeChat> item_type = new Property<>(__INSTANCE, 18, 10, String.class, "item_type");
    public static final Property<TreeholeChat> from_user_name = new Property<>(__INSTANCE, 19, 11, String.class, "from_user_name");
    public static final Property<TreeholeChat> create_time_usec = new Property<>(__INSTANCE, 20, 22, long.class, "create_time_usec");

    /**
     * Listed in ordinal order, so each Property's ordinal equals its index here; a new property
     * goes at the end with the next ordinal, 21.
     */
    public static final Property<TreeholeChat>[] __ALL_PROPERTIES = new Property[]{
            id,
            type,
            chat_id,
            last_message_time,
            last_message_id,
            last_message_type,
            last_message_des,
            unread_count,
            hole_name,
            hole_translate,
            to_th_user_id,
            to_th_name,
            to_th_sex,
            to_th_language,
            to_th_year,
            to_th_avatar_url,
            to_th_avatar_original_url,
            notification_id,
            item_type,
            from_user_name,
            create_time_usec
    };
    /**
     * getIdProperty returns this, so the primary key is the long id property at ordinal 0.
     */
    public static final Property<TreeholeChat> __ID_PROPERTY = id;

    @Override
    public Class<TreeholeChat> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<TreeholeChat>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TreeholeChat> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TreeholeChat> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TreeholeChat> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return 10;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Gives ObjectBox the primary key of a TreeholeChat by calling its getId; a null object throws
     * NullPointerException.
     */
    public static final class TreeholeChatIdGetter implements IdGetter<TreeholeChat> {
        @Override        public long getId(TreeholeChat object) {
            return object.getId();
        }
    }

}
