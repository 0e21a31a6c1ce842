/*
 * Writes User entities into the ObjectBox store through the library's Cursor base class. put reads
 * each stored field via User's getters and sends them to native code in four batched collect
 * calls. The first three carry four strings each; the last carries the two booleans and the key.
 * put then copies the returned key into the entity. Property ids come from User_, so the two
 * classes must agree. Factory is how User_.__CURSOR_FACTORY builds a cursor for a transaction.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

// Cursor classes are internal API, thus suppress lint checks
@SuppressWarnings("all")
public final class UserCursor extends Cursor<User> {
    /**
     * Shared id reader from User_, used by getId.
     */
    public static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    /**
     * Store property ids cached from User_ so put does not look them up each time; these fourteen
     * are the only User fields this cursor writes.
     */
    public final static int __ID_user_id = User_.user_id.id;
    public final static int __ID_unique_id = User_.unique_id.id;
    public final static int __ID_name = User_.name.id;
    public final static int __ID_cellphone = User_.cellphone.id;
    public final static int __ID_avatar_url = User_.avatar_url.id;
    public final static int __ID_avatar_original_url = User_.avatar_original_url.id;
    public final static int __ID_sex = User_.sex.id;
    public final static int __ID_country = User_.country.id;
    public final static int __ID_city = User_.city.id;
    public final static int __ID_background_url = User_.background_url.id;
    public final static int __ID_background_original_url = User_.background_original_url.id;
    public final static int __ID_email = User_.email.id;
    public final static int __ID_is_system = User_.is_system.id;
    public final static int __ID_is_admin = User_.is_admin.id;

    /**
     * Binds the native cursor handle to a transaction and to the User_ metadata instance.
     */
    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given Entity in the box and sets its ID to the one used in the database.
     *
     * @return The ID of the entity (new or existing)
     */
    @Override
     public final long put(User entity) {
        // Each field is read through its getter and paired with its property id.
        String user_id = entity.getUser_id();
        // A null value gets property id 0, which tells the collect call to skip that slot, so null
        // strings are not written.
        int __id1 = user_id != null ? __ID_user_id : 0;
        String unique_id = entity.getUnique_id();
        int __id11 = unique_id != null ? __ID_unique_id : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String cellphone = entity.getCellphone();
        int __id3 = cellphone != null ? __ID_cellphone : 0;

        // The 1 in the flags position marks the first call of a put; the middle calls pass 0, and
        // the final call passes 2 with the key to complete the record.
        collect400000(cursor, 0, 1,
                __id1, user_id, __id11,unique_id, __id2, name, __id3, cellphone);

        String avatar_url = entity.getAvatar_url();
        int __id5 = avatar_url != null ? __ID_avatar_url : 0;
        String avatar_original_url = entity.getAvatar_original_url();
        int __id15 = avatar_original_url != null ? __ID_avatar_original_url : 0;
        String sex = entity.getSex();
        int __id7 = sex != null ? __ID_sex : 0;
        String country = entity.getCountry();
        int __id8 = country != null ? __ID_country : 0;

        // Second batch: avatar, original avatar, sex and country, with the same null-to-0 rule.
        collect400000(cursor, 0, 0,
                __id5, avatar_url, __id15, avatar_original_url, __id7, sex, __id8, country);
        String city = entity.getCity();
        int __id9 = city != null ? __ID_city : 0;
        String background_url = entity.getBackground_url();
        int __id14 = background_url != null ? __ID_background_url : 0;
        String background_original_url = entity.getBackground_original_url();
        int __id16 = background_original_url != null ? __ID_background_original_url : 0;
        String email = entity.getEmail();
        int __id13 = email != null ? __ID_email : 0;
        // Third batch: city, background, original background and email.
        collect400000(cursor, 0, 0,
                __id9, city, __id14, background_url, __id16, background_original_url, __id13, email);

        // final call writes the booleans and the ID
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_is_system, entity.isIs_system() ? 1 : 0,
                __ID_is_admin, entity.isIs_admin() ? 1 : 0,
                0, 0, 0, 0);

        // Writes the key back, so a user put with id 0 now holds its assigned id and a later put
        // updates the same record.
        entity.setId(id);
        return id;
    }
    /**
     * Handed to ObjectBox through User_.__CURSOR_FACTORY to create a UserCursor for each
     * transaction.
     */
    public static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
