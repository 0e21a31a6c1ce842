/*
 * Describes the LocalResource entity to ObjectBox with the same layout as GroupMessage_. It holds
 * three Property constants, the entity name, entity id 8, the LocalResourceCursor factory and an
 * id getter, and the EntityInfo methods return them as static constants. LocalResourceCursor reads
 * __ID_GETTER and the url and local_path ids from this class.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LocalResource". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LocalResource_ implements EntityInfo<LocalResource> {

    // Leading underscores for static properties to avoid collisions with property names

    public static final String __DB_NAME = "LocalResource";

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "LocalResource";

    public static final Class<LocalResource> __ENTITY_CLASS = LocalResource.class;

    public static final CursorFactory<LocalResource> __CURSOR_FACTORY = new LocalResourceCursor.Factory();

    public static final LocalResourceIdGetter __ID_GETTER = new LocalResourceIdGetter();

    /**
     * Declared before the properties because each one is built with it as owner, and static fields
     * initialize from top to bottom.
     */
    public final static LocalResource_ __INSTANCE = new LocalResource_();

    /**
     * The only property flagged as the id, with ordinal 0, model id 1 and database name "id".
     */
    public final static Property<LocalResource> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<LocalResource> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");

    public final static Property<LocalResource> local_path = new Property<>(__INSTANCE, 2, 3, String.class, "local_path");

    /**
     * Three entries in ordinal order: id, url, local_path.
     */
    @SuppressWarnings("unchecked")
    public final static Property<LocalResource>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            local_path
    };

    public final static Property<LocalResource> __ID_PROPERTY = id;

    @Override
    public Property<LocalResource>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LocalResource> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LocalResource> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LocalResource> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<LocalResource> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * @see LocalResource#getId()
     */
    public static final class LocalResourceIdGetter implements IdGetter<LocalResource> {
        @Override
        public long getId(LocalResource object) {
            // Goes through getId rather than the field, unlike the GroupMessage id getter, which
            // reads message_id directly.
            return object.getId();
        }
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
