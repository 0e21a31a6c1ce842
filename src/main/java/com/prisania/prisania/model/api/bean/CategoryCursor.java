/*
 * Writes Category objects into an ObjectBox store through a native cursor. put reads the entity's
 * fields and passes each with its property id from Category_ to collect313311. It then stores the
 * returned id back on the object. Factory lets Category_ hand out cursors of this type for a given
 * transaction.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CategoryCursor extends Cursor<Category> {
    public final static Category_.CategoryIdGetter ID_GETTER = Category_.__ID_GETTER;

    /**
     * Property ids are copied from Category_ when the class loads, so here category_id through
     * sort_id get ids 2 to 6.
     */
    public final static int __ID_category_id = Category_.category_id.id;
    public final static int __ID_circle_id = Category_.circle_id.id;
    public final static int __ID_name = Category_.name.id;
    public final static int __ID_create_time = Category_.create_time.id;
    public final static int __ID_sort_id = Category_.sort_id.id;

    public CategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Category_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Category category) {
        return ID_GETTER.getId(category);
    }

    @Override
    public final long put(Category category) {
        String category_id = category.getCategory_id();
        // A null string is sent with property id 0 instead of its real id, which leaves that slot
        // unused. For example, a null name sends 0 and null.
        int __id1 = category_id != null ? __ID_category_id : 0;
        String circle_id = category.getCircle_id();
        int __id2 = circle_id != null ? __ID_circle_id : 0;
        String name = category.getName();
        int __id3 = name != null ? __ID_name : 0;

        // The call has slots for 3 strings, 1 byte array, 3 longs, 3 ints, 1 float and 1 double.
        // Only the three strings and two long slots are filled (create_time, and sort_id widened
        // from int), and every other slot carries id 0.
        long id = collect313311(cursor, category.getId(), 3, __id1, category_id, __id2, circle_id, __id3, name, 0, null,
                __ID_create_time, category.getCreate_time(),
                __ID_sort_id, category.getSort_id(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the store's id back means a later put of the same object updates its row instead
        // of adding a new one.
        category.setId(id);
        return id;
    }

    /**
     * Category_ exposes this factory, and the store calls it to get a CategoryCursor bound to a
     * transaction.
     */
    public static final class Factory implements CursorFactory<Category> {
        @Override
        public Cursor<Category> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryCursor(tx, cursor, boxStore);
        }
    }
}
