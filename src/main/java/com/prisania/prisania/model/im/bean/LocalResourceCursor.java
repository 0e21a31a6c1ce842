/*
 * Writes LocalResource objects into the store. The Factory builds a cursor for a transaction, and
 * put reads url and local_path through the getters, passes them to ObjectBox in one call and
 * writes the returned id back onto the object.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for LocalResource.
 */
public final class LocalResourceCursor extends Cursor<LocalResource> {
    public static final class Factory implements CursorFactory<LocalResource> {
        @Override
        public Cursor<LocalResource> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new LocalResourceCursor(tx, cursorHandle, boxStore);
        }
    }

    public static final LocalResource_.LocalResourceIdGetter ID_GETTER = LocalResource_.__ID_GETTER;


    /**
     * Property ids taken from LocalResource_, 2 for url and 3 for local_path; put pairs each value
     * with its id.
     */
    public final static int __ID_url = LocalResource_.url.id;
    public final static int __ID_local_path = LocalResource_.local_path.id;

    public LocalResourceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LocalResource_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LocalResource entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(LocalResource entity) {
        String url = entity.getUrl();
        // A null string is sent with id 0 instead of its property id, which leaves that slot out
        // of the write.
        int __id1 = url != null ? __ID_url : 0;
        String local_path = entity.getLocal_path();
        int __id2 = local_path != null ? __ID_local_path : 0;

        // Passes the entity's current id, so an id of 0 makes ObjectBox assign a new one while a
        // non-zero id writes to that object. The unused trailing slots carry id 0 and empty
        // values.
        long __assignedId = Cursor.collect313311(cursor, entity.getId(), 3, __id1, url, __id2, local_path, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Storing the assigned id back means a later put of the same object updates it rather than
        // adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
