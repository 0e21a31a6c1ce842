/*
 * Static ObjectBox metadata for the Contact entity. It describes six stored properties, each with
 * an ordinal, a property id and a database name, and marks id as the key. It hands the store a
 * cursor factory and an id getter. The store and query builders reach all of this through the
 * EntityInfo getters, which return the static fields below.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Contact". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Contact_ implements EntityInfo<Contact> {

    /**
     * Singleton that each Property below takes as its owner. It must be declared before them
     * because static fields initialise in source order, so placing it later would give every
     * Property a null entity.
     */
    @SuppressWarnings("unchecked")
    public static final Contact_ __INSTANCE = new Contact_();

    /**
     * Ordinal 0, property id 1, the true flag marks it as the id property, and the last argument
     * is the database column name.
     */
    public static final Property<Contact> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The remaining properties take ordinals 1 to 5 and property ids 2 to 6. Each id is one more
     * than its ordinal.
     */
    public static final Property<Contact> user_id = new Property<>(__INSTANCE, 1, 2, String.class, "user_id");

    public static final Property<Contact> unique_id = new Property<>(__INSTANCE, 2, 3, String.class, "unique_id");

    public static final Property<Contact> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    public static final Property<Contact> avatar_url = new Property<>(__INSTANCE, 4, 5, String.class, "avatar_url");

    public static final Property<Contact> is_system = new Property<>(__INSTANCE, 5, 6, boolean.class, "is_system");

    /**
     * Array order matches the ordinals 0 to 5, so getAllProperties()[n] is the property with
     * ordinal n.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Contact>[] __ALL_PROPERTIES = new Property[]{
        id,
        user_id,
        unique_id,
        name,
        avatar_url,
        is_system
    };

    public static final Property<Contact> __ID_PROPERTY = id;

    public static final String __DB_NAME = "Contact";

    /**
     * Entity id reported by getEntityId, separate from the property ids above.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "Contact";

    public static final Class<Contact> __ENTITY_CLASS = Contact.class;

    /**
     * Factory from ContactCursor that the store uses to create cursors for reading and writing
     * Contact objects.
     */
    public static final CursorFactory<Contact> __CURSOR_FACTORY = new ContactCursor.Factory();

    public static final ContactIdGetter __ID_GETTER = new ContactIdGetter();

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Contact> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<Contact>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Contact> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Contact> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Contact> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the key through Contact.getId. A null object throws NullPointerException here.
     */
    public static final class ContactIdGetter implements IdGetter<Contact> {
        @Override
        public long getId(Contact object) {
            return object.getId();
        }
    }

}
