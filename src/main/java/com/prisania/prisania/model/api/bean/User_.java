/*
 * Describes the User entity to ObjectBox. It gives the class and names, the entity id, the fifteen
 * stored properties with their ordinals and property ids, the id property, the id getter and the
 * cursor factory. UserCursor reads the property ids from here when it writes. So changing a
 * property id or adding a property here must be matched in UserCursor.put.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.EntityInfo;

public final class User_ implements EntityInfo<User> {

    /**
     * Metadata the interface methods below return.
     */
    public static final Class<User> __ENTITY_CLASS = User.class;
    public static final String __ENTITY_NAME = "User";
    public static final String __DB_NAME = "User";
    public static final UserIdGetter __ID_GETTER = new UserIdGetter();
    public static final io.objectbox.internal.CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

    /**
     * Entity id used by the store to identify User; it must stay fixed for existing data.
     */
    public static final int __ENTITY_ID = 1;

    // must be created before the properties below, which refer to it
    public static final User_ __INSTANCE = new User_();

    /**
     * The arguments are owner, ordinal, property id, type, name, then true to mark the id
     * property, then its database name.
     */
    public static final io.objectbox.Property<User> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final io.objectbox.Property<User> user_id = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "user_id");

    public static final io.objectbox.Property<User> unique_id = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "unique_id");

    public static final io.objectbox.Property<User> name = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "name");

    public static final io.objectbox.Property<User> cellphone = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "cellphone");

    public static final io.objectbox.Property<User> avatar_url = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "avatar_url");

    /**
     * The ordinal follows declaration order but the property id does not; avatar_original_url has
     * ordinal 6 and id 15. UserCursor uses the id, so the id is what must stay stable.
     */
    public static final io.objectbox.Property<User> avatar_original_url = new io.objectbox.Property<>(__INSTANCE, 6, 15, String.class, "avatar_original_url");

    public static final io.objectbox.Property<User> sex = new io.objectbox.Property<>(__INSTANCE, 7, 7, String.class, "sex");

    public static final io.objectbox.Property<User> country = new io.objectbox.Property<>(__INSTANCE, 8, 8, String.class, "country");

    public static final io.objectbox.Property<User> city = new io.objectbox.Property<>(__INSTANCE, 9, 9, String.class, "city");

    /**
     * background_url has id 14 and email has id 13, so ids are unrelated to position.
     */
    public static final io.objectbox.Property<User> background_url = new io.objectbox.Property<>(__INSTANCE, 10, 14, String.class, "background_url");

    public static final io.objectbox.Property<User> background_original_url = new io.objectbox.Property<>(__INSTANCE, 11, 16, String.class, "background_original_url");

    public static final io.objectbox.Property<User> email = new io.objectbox.Property<>(__INSTANCE, 12, 13, String.class, "email");

    /**
     * Boolean properties that UserCursor writes as 1 or 0 in its final collect call.
     */
    public static final io.objectbox.Property<User> is_system = new io.objectbox.Property<>(__INSTANCE, 13, 11, boolean.class, "is_system");

    public static final io.objectbox.Property<User> is_admin = new io.objectbox.Property<>(__INSTANCE, 14, 17, boolean.class, "is_admin");

    /**
     * Array position matches each property's ordinal, 0 for id through 14 for is_admin.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<User>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
        id,
        user_id,
        unique_id,
        name,
        cellphone,
        avatar_url,
        avatar_original_url,
        sex,
        country,
        city,
        background_url,
        background_original_url,
        email,
        is_system,
        is_admin
    };

    /**
     * Points at id so getIdProperty returns the key column.
     */
    public static final io.objectbox.Property<User> __ID_PROPERTY = id;

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.Property<User>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Plain accessors for the constants above.
     */
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }


    /**
     * Reads the key through User.getId; ObjectBox and UserCursor.getId use it to tell new entities
     * (0) from stored ones.
     */
    public static final class UserIdGetter implements io.objectbox.internal.IdGetter<User> {

        @Override
        public long getId(User object) {
            return object.getId();
        }

    }
}
