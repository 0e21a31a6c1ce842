/*
 * Writes Contact entities into an ObjectBox store. Factory creates a ContactCursor for a
 * transaction. put sends the four string properties in one call, then sends the is_system flag
 * with the id in a second call that completes the object.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ContactCursor extends Cursor<Contact> {

    public static final class Factory implements CursorFactory<Contact> {
        @Override
        public Cursor<Contact> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ContactCursor(tx, cursor, boxStore);
        }
    }

    public static final Contact_.ContactIdGetter ID_GETTER = Contact_.__ID_GETTER;

    public final static int __ID_user_id = Contact_.user_id.id;
    public final static int __ID_unique_id = Contact_.unique_id.id;
    public final static int __ID_name = Contact_.name.id;
    public final static int __ID_avatar_url = Contact_.avatar_url.id;
    public final static int __ID_is_system = Contact_.is_system.id;

    public ContactCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Contact_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Contact entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Contact entity) {
        String user_id = entity.getUser_id();
        // A property id of 0 tells the collect call to skip that slot, so a null string is left
        // unwritten rather than stored.
        int __id1 = user_id != null ? __ID_user_id : 0;
        String unique_id = entity.getUnique_id();
        int __id2 = unique_id != null ? __ID_unique_id : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String avatar_url = entity.getAvatar_url();
        int __id4 = avatar_url != null ? __ID_avatar_url : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, user_id, __id2, unique_id, __id3, name, __id4, avatar_url);

        // PUT_FLAG_COMPLETE finishes the object, with is_system stored as 1 or 0 and the unused
        // long slots zeroed; when entity.getId() is 0 the store assigns a new id and returns it.
        long __id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_is_system, entity.isIs_system() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // Writes the returned id back, so a later put updates this object instead of inserting it
        // again.
        entity.setId(__id);

        return __id;
    }
}
