/*
 * Writes CircleChannel objects into ObjectBox through the library's collect calls, using the
 * property ids published by CircleChannel_. put splits one object across two calls: the first
 * opens the record with four strings, and the second adds two more strings plus the numeric and
 * boolean values, then closes the record and returns the stored id. The Factory lets the store
 * create this cursor for a transaction.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CircleChannelCursor extends Cursor<CircleChannel> {

    public final static CircleChannel_.CircleChannelIdGetter ID_GETTER = CircleChannel_.__ID_GETTER;

    public final static int __ID_channel_id = CircleChannel_.channel_id.id;
    public final static int __ID_circle_id = CircleChannel_.circle_id.id;
    public final static int __ID_name = CircleChannel_.name.id;
    public final static int __ID_create_time = CircleChannel_.create_time.id;
    public final static int __ID_delete_time = CircleChannel_.delete_time.id;
    public final static int __ID_intro = CircleChannel_.intro.id;
    public final static int __ID_category_id = CircleChannel_.category_id.id;
    public final static int __ID_unread_count = CircleChannel_.unread_count.id;
    public final static int __ID_is_secret = CircleChannel_.is_secret.id;
    public final static int __ID_notification_type = CircleChannel_.notification_type.id;
    public final static int __ID_sort_id = CircleChannel_.sort_id.id;

    @Override
    public final long getId(CircleChannel entity) {
        return ID_GETTER.getId(entity);
    }

    public CircleChannelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CircleChannel_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(CircleChannel entity) {
        String channel_id = entity.getChannel_id();
        // A null string is passed with property id 0, so the call leaves it out of the record
        // instead of storing a value.
        int __id = channel_id != null ? __ID_channel_id : 0;
        String circle_id = entity.getCircle_id();
        int __id2 = circle_id != null ? __ID_circle_id : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String intro = entity.getIntro();
        int __id4 = intro != null ? __ID_intro : 0;

        // PUT_FLAG_FIRST opens the record; the key is passed only in the closing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id, channel_id, __id2, circle_id, __id3, name, __id4, intro);

        String category_id = entity.getCategory_id();
        int __id5 = category_id != null ? __ID_category_id : 0;
        String notification_type = entity.getNotification_type();
        int __id6 = notification_type != null ? __ID_notification_type : 0;

        // PUT_FLAG_COMPLETE closes the record and returns its id; unused slots are filled with id
        // 0 and null or 0, and is_secret is stored as 1 or 0. permission has no slot, so it is
        // never stored.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id5, category_id, __id6, notification_type, 0, null, 0, null,
                __ID_create_time, entity.getCreate_time(),
                __ID_delete_time, entity.getDelete_time(),
                __ID_unread_count, entity.getUnread_count(),
                __ID_sort_id, entity.getSort_id(),
                __ID_is_secret, entity.isIs_secret() ? 1 : 0,
                0, 0, 0, 0, 0, 0);
        // Writing the id back makes a later put of the same object update that record rather than
        // add a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<CircleChannel> {
        @Override
        public Cursor<CircleChannel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CircleChannelCursor(tx, cursor, boxStore);
        }
    }
}
