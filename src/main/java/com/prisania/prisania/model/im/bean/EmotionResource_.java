/*
 * Describes the EmotionResource entity to the ObjectBox store: its table name, entity id 12, seven
 * Property constants, and id as the key. EmotionResourceCursor reads its property ids from these
 * constants, and the store reaches that cursor through __CURSOR_FACTORY. Static fields are built
 * in textual order, and the static block at the end gathers them into the array and picks the key.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EmotionResource_ implements EntityInfo<EmotionResource> {

    public static final String __DB_NAME = "EmotionResource";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "EmotionResource";

    public static final io.objectbox.Property<EmotionResource>[] __ALL_PROPERTIES;

    public static final io.objectbox.Property<EmotionResource> __ID_PROPERTY;

    public static final Class<EmotionResource> __ENTITY_CLASS = EmotionResource.class;

    public static final CursorFactory<EmotionResource> __CURSOR_FACTORY = new EmotionResourceCursor.Factory();

    public static final EmotionResourceIdGetter __ID_GETTER = new EmotionResourceIdGetter();

    /**
     * Must stay above the Property fields, which pass it to their constructors; static fields
     * initialize top to bottom, so a lower position would give them null.
     */
    public static final EmotionResource_ __INSTANCE = new EmotionResource_();

    /**
     * Marked as the id property; it is the long key that EmotionResourceCursor.put fills in.
     */
    public static final io.objectbox.Property<EmotionResource> id = new io.objectbox.Property<EmotionResource>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final io.objectbox.Property<EmotionResource> hash = new io.objectbox.Property<EmotionResource>(__INSTANCE, 1, 2, String.class, "hash");

    public static final io.objectbox.Property<EmotionResource> url = new io.objectbox.Property<EmotionResource>(__INSTANCE, 2, 3, String.class, "url");

    public static final io.objectbox.Property<EmotionResource> thumbnail = new io.objectbox.Property<EmotionResource>(__INSTANCE, 3, 4, String.class, "thumbnail");

    /**
     * Property ids do not follow field order: width is 6 and height is 7, while time, declared
     * last, is 5; the ordinals 4, 5 and 6 follow the array.
     */
    public static final io.objectbox.Property<EmotionResource> width = new io.objectbox.Property<EmotionResource>(__INSTANCE, 4, 6, int.class, "width");

    public static final io.objectbox.Property<EmotionResource> height = new io.objectbox.Property<EmotionResource>(__INSTANCE, 5, 7, int.class, "height");

    public static final io.objectbox.Property<EmotionResource> time = new io.objectbox.Property<EmotionResource>(__INSTANCE, 6, 5, long.class, "time");

    @Override
    public Class<EmotionResource> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Literal must stay equal to __ENTITY_NAME.
        return "EmotionResource";
    }

    @Override
    public int getEntityId() {
        // Literal must stay equal to __ENTITY_ID.
        return 12;
    }

    @Override
    public IdGetter<EmotionResource> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EmotionResource> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Literal must stay equal to __DB_NAME.
        return "EmotionResource";
    }

    @Override
    public io.objectbox.Property<EmotionResource>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<EmotionResource> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final class EmotionResourceIdGetter implements IdGetter<EmotionResource> {
        @Override
        public long getId(EmotionResource object) {
            // Reads the public id field, which EmotionResourceCursor.put overwrites with the id
            // the store assigns.
            return object.id;
        }
    }

    static {
        // Element order must match the ordinals 0 through 6 given to the Property constructors
        // above.
        __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        hash,
        url,
        thumbnail,
        width,
        height,
        time
        };
        __ID_PROPERTY = id;
    }
}
