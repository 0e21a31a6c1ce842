/*
 * Describes the Category entity's schema to ObjectBox: its class, names, entity id, six
 * properties, id getter and cursor factory. A static block builds every value once, when the class
 * loads. __INSTANCE is created before the properties because each Property takes it as owner.
 * CategoryCursor reads its property ids and id getter from here. Queries can use the static
 * Property fields to refer to Category columns.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Category".
 */
public final class Category_ implements EntityInfo<Category> {

    public static final Class<Category> __ENTITY_CLASS;

    public static final String __DB_NAME = "Category";

    /**
     * The fixed id under which the store's model knows this entity, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "Category";

    public static final CursorFactory<Category> __CURSOR_FACTORY;
    public static final CategoryIdGetter __ID_GETTER;
    public static final Category_ __INSTANCE;
    public static final io.objectbox.Property<Category> id;
    public static final io.objectbox.Property<Category> category_id;
    public static final io.objectbox.Property<Category> circle_id;
    public static final io.objectbox.Property<Category> name;
    public static final io.objectbox.Property<Category> create_time;
    public static final io.objectbox.Property<Category> sort_id;
    public static final io.objectbox.Property<Category>[] __ALL_PROPERTIES;
    public static final io.objectbox.Property<Category> __ID_PROPERTY;

    @Override
    public Class<Category> getEntityClass() {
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
    public io.objectbox.Property<Category>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<Category> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Category> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Category> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the object, and CategoryCursor.getId goes through this same
     * getter.
     */
    public static final class CategoryIdGetter implements IdGetter<Category> {
        @Override
        public long getId(Category object) {
            return object.getId();
        }
    }

    static {
        __ENTITY_CLASS = Category.class;
        __CURSOR_FACTORY = new CategoryCursor.Factory();
        __ID_GETTER = new CategoryIdGetter();
        // Entity properties
        __INSTANCE = new Category_();
        // The arguments are owner, ordinal, property id, type and name. true marks id as the id
        // property. For example, category_id has ordinal 1 and id 2, the id CategoryCursor sends
        // for it.
        id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        category_id = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "category_id");
        circle_id = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "circle_id");
        name = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "name");
        create_time = new io.objectbox.Property<>(__INSTANCE, 4, 5, long.class, "create_time");
        // sort_id is declared as an int property, yet CategoryCursor writes it in a long slot.
        sort_id = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "sort_id");

        // Lists the properties in ordinal order, 0 to 5, and getAllProperties returns this same
        // array.
        __ALL_PROPERTIES = new io.objectbox.Property[]{
                id,
                category_id,
                circle_id,
                name,
                create_time,
                sort_id
        };
        // Points at the same id Property built above, so getIdProperty and the id field refer to
        // one object.
        __ID_PROPERTY = id;
    }
}
