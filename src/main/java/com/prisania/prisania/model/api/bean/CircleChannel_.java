/*
 * Describes the CircleChannel entity to ObjectBox: its names, its entity id, the twelve stored
 * properties, which of them is the key, how to read a key from an object and which cursor factory
 * writes it. CircleChannelCursor copies its property ids from here, so both must stay in step with
 * the fields CircleChannel stores. Each Property takes this info object, its position in
 * __ALL_PROPERTIES, its property id, its Java type and its name; the key property also carries
 * true and its database name.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CircleChannel_ implements EntityInfo<CircleChannel> {

    public final static Class<CircleChannel> __ENTITY_CLASS = CircleChannel.class;
    public final static String __DB_NAME = "CircleChannel";
    public final static int __ENTITY_ID = 16;
    public final static String __ENTITY_NAME = "CircleChannel";
    public final static io.objectbox.internal.CursorFactory<CircleChannel> __CURSOR_FACTORY = new CircleChannelCursor.Factory();
    public final static CircleChannelIdGetter __ID_GETTER = new CircleChannelIdGetter();
    /**
     * Created after the factory and id getter but before the properties, which all pass it in;
     * static fields initialize in source order, so moving it below them would hand them null.
     */
    public final static CircleChannel_ __INSTANCE = new CircleChannel_();

    /**
     * The key property, at position 0 with property id 1. Positions here run 0 to 11 and property
     * ids 1 to 12, each id one above its position.
     */
    public final static io.objectbox.Property<CircleChannel> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static io.objectbox.Property<CircleChannel> channel_id = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "channel_id");
    public final static io.objectbox.Property<CircleChannel> circle_id = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "circle_id");
    public final static io.objectbox.Property<CircleChannel> name = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "name");
    public final static io.objectbox.Property<CircleChannel> create_time = new io.objectbox.Property<>(__INSTANCE, 4, 5, long.class, "create_time");
    public final static io.objectbox.Property<CircleChannel> delete_time = new io.objectbox.Property<>(__INSTANCE, 5, 6, long.class, "delete_time");
    public final static io.objectbox.Property<CircleChannel> intro = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "intro");
    public final static io.objectbox.Property<CircleChannel> category_id = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "category_id");
    public final static io.objectbox.Property<CircleChannel> unread_count = new io.objectbox.Property<>(__INSTANCE, 8, 9, int.class, "unread_count");
    public final static io.objectbox.Property<CircleChannel> is_secret = new io.objectbox.Property<>(__INSTANCE, 9, 10, boolean.class, "is_secret");
    public final static io.objectbox.Property<CircleChannel> notification_type = new io.objectbox.Property<>(__INSTANCE, 10, 11, String.class, "notification_type");
    public final static io.objectbox.Property<CircleChannel> sort_id = new io.objectbox.Property<>(__INSTANCE, 11, 12, int.class, "sort_id");

    // Must come after the properties above, which are read here during static initialization
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<CircleChannel>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            channel_id,
            circle_id,
            name,
            create_time,
            delete_time,
            intro,
            category_id,
            unread_count,
            is_secret,
            notification_type,
            sort_id
    };

    /**
     * Points at the same key property as id and is returned by getIdProperty.
     */
    public final static io.objectbox.Property<CircleChannel> __ID_PROPERTY = id;

    /**
     * Returns the properties in stored order, each at its own position.
     */
    @SuppressWarnings("unchecked")
    @Override
    public io.objectbox.Property<CircleChannel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public io.objectbox.Property<CircleChannel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CircleChannel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<CircleChannel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Gives the store the Factory that builds a CircleChannelCursor for each transaction.
     */
    @Override
    public io.objectbox.internal.CursorFactory<CircleChannel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the key through CircleChannel.getId; CircleChannelCursor also uses it through
     * ID_GETTER.
     */
    public static final class CircleChannelIdGetter implements IdGetter<CircleChannel> {
        @Override
        public long getId(CircleChannel object) {
            return object.getId();
        }
    }
}
