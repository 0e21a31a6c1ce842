/*
 * Describes the ProcessMessage entity to ObjectBox: its names, entity id, one Property per stored
 * field, the id getter and the cursor factory. ObjectBox reads this description through the
 * EntityInfo methods. ProcessMessageCursor copies the Property ids into its own constants when it
 * writes rows. Every value is static and shared through the single __INSTANCE.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ProcessMessage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ProcessMessage_ implements EntityInfo<ProcessMessage> {

    public static final String __ENTITY_NAME = "ProcessMessage";

    public static final String __DB_NAME = "ProcessMessage";

    /**
     * Model-level id of this entity, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 7;

    public static final Class<ProcessMessage> __ENTITY_CLASS = ProcessMessage.class;

    /**
     * Built when this class initialises; the nested Factory class does not need
     * ProcessMessageCursor's own static fields to exist.
     */
    public static final CursorFactory<ProcessMessage> __CURSOR_FACTORY = new ProcessMessageCursor.Factory();

    public static final ProcessMessageIdGetter __ID_GETTER = new ProcessMessageIdGetter();

    /**
     * Must stay above the Property fields, because each Property constructor receives it. Static
     * fields initialise in textual order, so placing it lower would pass null to them.
     */
    public final static ProcessMessage_ __INSTANCE = new ProcessMessage_();

    /**
     * Arguments are the owning entity, an ordinal within this entity, the property id the cursor
     * uses, the Java type and the name. The extra true and "id" mark this as the key property.
     */
    public final static Property<ProcessMessage> id = new Property<>(__INSTANCE, 0, 22, long.class, "id", true, "id");

    public final static Property<ProcessMessage> uuid = new Property<>(__INSTANCE, 1, 25, String.class, "uuid");

    public final static Property<ProcessMessage> type = new Property<>(__INSTANCE, 2, 23, int.class, "type");

    /**
     * Ordinal and property id are independent: item_type has ordinal 3 but id 33.
     * ProcessMessageCursor addresses columns only by the id.
     */
    public final static Property<ProcessMessage> item_type = new Property<>(__INSTANCE, 3, 33, String.class, "item_type");

    public final static Property<ProcessMessage> item_id = new Property<>(__INSTANCE, 4, 35, String.class, "item_id");

    public final static Property<ProcessMessage> target_id = new Property<>(__INSTANCE, 5, 24, String.class, "target_id");

    public final static Property<ProcessMessage> from_user_id = new Property<>(__INSTANCE, 6, 3, String.class, "from_user_id");

    public final static Property<ProcessMessage> text = new Property<>(__INSTANCE, 7, 7, String.class, "text");

    public final static Property<ProcessMessage> image_url = new Property<>(__INSTANCE, 8, 8, String.class, "image_url");

    public final static Property<ProcessMessage> image_width = new Property<>(__INSTANCE, 9, 26, int.class, "image_width");

    public final static Property<ProcessMessage> image_height = new Property<>(__INSTANCE, 10, 27, int.class, "image_height");

    public final static Property<ProcessMessage> voice_url = new Property<>(__INSTANCE, 11, 9, String.class, "voice_url");

    public final static Property<ProcessMessage> voice_duration = new Property<>(__INSTANCE, 12, 19, float.class, "voice_duration");

    public final static Property<ProcessMessage> file_id = new Property<>(__INSTANCE, 13, 34, String.class, "file_id");

    public final static Property<ProcessMessage> file_url = new Property<>(__INSTANCE, 14, 28, String.class, "file_url");

    public final static Property<ProcessMessage> file_mime = new Property<>(__INSTANCE, 15, 29, String.class, "file_mime");

    public final static Property<ProcessMessage> file_name = new Property<>(__INSTANCE, 16, 30, String.class, "file_name");

    public final static Property<ProcessMessage> file_size = new Property<>(__INSTANCE, 17, 31, long.class, "file_size");

    public final static Property<ProcessMessage> create_time_usec = new Property<>(__INSTANCE, 18, 17, long.class, "create_time_usec");

    public final static Property<ProcessMessage> reply_message_id = new Property<>(__INSTANCE, 19, 13, long.class, "reply_message_id");

    public final static Property<ProcessMessage> reply_user_id = new Property<>(__INSTANCE, 20, 16, String.class, "reply_user_id");

    public final static Property<ProcessMessage> reply_user_name = new Property<>(__INSTANCE, 21, 15, String.class, "reply_user_name");

    public final static Property<ProcessMessage> reply_message_text = new Property<>(__INSTANCE, 22, 14, String.class, "reply_message_text");

    /**
     * Kept in ordinal order, so each Property's array index equals its ordinal, from id at 0 to
     * reply_message_text at 22.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ProcessMessage>[] __ALL_PROPERTIES = new Property[]{
        id,
        uuid,
        type,
        item_type,
        item_id,
        target_id,
        from_user_id,
        text,
        image_url,
        image_width,
        image_height,
        voice_url,
        voice_duration,
        file_id,
        file_url,
        file_mime,
        file_name,
        file_size,
        create_time_usec,
        reply_message_id,
        reply_user_id,
        reply_user_name,
        reply_message_text
    };

    /**
     * Same object as id, returned by getIdProperty.
     */
    public final static Property<ProcessMessage> __ID_PROPERTY = id;

    @Override
    public Class<ProcessMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<ProcessMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<ProcessMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ProcessMessage> getIdGetter() {
        return __ID_GETTER;
    }
    
    @Override
    public CursorFactory<ProcessMessage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * Reads the key through ProcessMessage.getId. It is shared by getIdGetter and
     * ProcessMessageCursor.ID_GETTER.
     */
    public static final class ProcessMessageIdGetter implements IdGetter<ProcessMessage> {
        @Override
        public long getId(ProcessMessage object) {
            return object.getId();
        }
    }

}
