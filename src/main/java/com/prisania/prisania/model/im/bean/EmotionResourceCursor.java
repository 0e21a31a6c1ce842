/*
 * Writes EmotionResource objects into the ObjectBox store. put packs the entity's fields into one
 * native collect call and writes the id the store assigns back onto the entity. The nested Factory
 * lets the store create this cursor for a transaction.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EmotionResourceCursor extends Cursor<EmotionResource> {
    public static final EmotionResource_.EmotionResourceIdGetter ID_GETTER = EmotionResource_.__ID_GETTER;

    /**
     * Property ids are copied from EmotionResource_ once, when the class loads, so put does not
     * look them up on every call.
     */
    public final static int __ID_hash = EmotionResource_.hash.id;
    public final static int __ID_url = EmotionResource_.url.id;
    public final static int __ID_thumbnail = EmotionResource_.thumbnail.id;
    public final static int __ID_width = EmotionResource_.width.id;
    public final static int __ID_height = EmotionResource_.height.id;
    public final static int __ID_time = EmotionResource_.time.id;

    public EmotionResourceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EmotionResource_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EmotionResource entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EmotionResource entity) {
        // A null string is sent with property id 0 instead of its real id, so the store leaves
        // that property unset rather than storing a value for it.
        String hash = entity.hash;
        int __id1 = hash != null ? __ID_hash : 0;
        String url = entity.url;
        int __id2 = url != null ? __ID_url : 0;
        String thumbnail = entity.thumbnail;
        int __id3 = thumbnail != null ? __ID_thumbnail : 0;

        // The call has slots for three strings, one byte array, three longs, three ints, one float
        // and one double. The byte-array, int, float and double slots go unused, and the ints
        // width and height travel in long slots beside time.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, hash, __id2, url, __id3, thumbnail, 0, null, __ID_time, entity.time, __ID_width, entity.width, __ID_height, entity.height, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back means a later put of the same object updates that row
        // instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }


    public static final class Factory implements CursorFactory<EmotionResource> {
        @Override
        public Cursor<EmotionResource> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EmotionResourceCursor(tx, cursor, boxStore);
        }
    }
}
