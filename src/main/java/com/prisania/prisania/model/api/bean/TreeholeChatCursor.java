/*
 * ObjectBox cursor that writes TreeholeChat objects. Property ids are taken from the TreeholeChat_
 * model class. put sends the persisted fields in four native collect calls that together build one
 * object: the first call carries PUT_FLAG_FIRST, the middle calls continue the same object, and
 * the last carries the entity id and PUT_FLAG_COMPLETE and returns the stored id. Factory is how
 * ObjectBox creates this cursor inside a transaction.
 */
package com.prisania.prisania.model.api.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TreeholeChatCursor extends Cursor<TreeholeChat> {
    /**
     * Reads the id of an entity for ObjectBox; getId below delegates to it.
     */
    public final static TreeholeChat_.TreeholeChatIdGetter ID_GETTER = TreeholeChat_.__ID_GETTER;

    /**
     * Column ids of the persisted properties. Nested objects, index and the separate last_message
     * field have no entry, so they are never written.
     */
    public final static int __ID_type = TreeholeChat_.type.id;
    public final static int __ID_chat_id = TreeholeChat_.chat_id.id;
    public final static int __ID_last_message_time = TreeholeChat_.last_message_time.id;
    public final static int __ID_last_message_id = TreeholeChat_.last_message_id.id;
    public final static int __ID_last_message_type = TreeholeChat_.last_message_type.id;
    public final static int __ID_last_message_des = TreeholeChat_.last_message_des.id;
    public final static int __ID_unread_count = TreeholeChat_.unread_count.id;
    public final static int __ID_hole_name = TreeholeChat_.hole_name.id;
    public final static int __ID_hole_translate = TreeholeChat_.hole_translate.id;
    public final static int __ID_to_th_user_id = TreeholeChat_.to_th_user_id.id;
    public final static int __ID_to_th_name = TreeholeChat_.to_th_name.id;
    public final static int __ID_to_th_sex = TreeholeChat_.to_th_sex.id;
    public final static int __ID_to_th_language = TreeholeChat_.to_th_language.id;
    public final static int __ID_to_th_year = TreeholeChat_.to_th_year.id;
    public final static int __ID_to_th_avatar_url = TreeholeChat_.to_th_avatar_url.id;
    public final static int __ID_to_th_avatar_original_url = TreeholeChat_.to_th_avatar_original_url.id;
    public final static int __ID_notification_id = TreeholeChat_.notification_id.id;
    public final static int __ID_item_type = TreeholeChat_.item_type.id;
    public final static int __ID_from_user_name = TreeholeChat_.from_user_name.id;
    public final static int __ID_create_time_usec = TreeholeChat_.create_time_usec.id;


    public TreeholeChatCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Hands the TreeholeChat_ entity info to the base cursor, which ties this cursor to that
        // entity's property layout.
        super(tx, cursor, TreeholeChat_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TreeholeChat entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TreeholeChat entity) {
        // A null string is paired with property id 0, which marks that slot as unused so no value
        // is written for it; the same pattern repeats for every string below.
        String type = entity.getType();
        int __id1 = type != null ? __ID_type : 0;
        String chat_id = entity.getChat_id();
        int __id2 = chat_id != null ? __ID_chat_id : 0;
        String last_message_des = entity.getLast_message_des();
        int __id11 = last_message_des != null ? __ID_last_message_des : 0;
        String hole_name = entity.getHole_name();
        int __id16 = hole_name != null ? __ID_hole_name : 0;
        // The first batch passes 0 in place of the entity id, since the id is only supplied in the
        // final call that completes the object.
        collect400000(cursor, 0,
                PUT_FLAG_FIRST,
                __id1, type,
                __id2, chat_id,
                __id11, last_message_des,
                __id16, hole_name);

        String hole_translate = entity.getHole_translate();
        int __id17 = hole_translate != null ? __ID_hole_translate : 0;
        String to_th_user_id = entity.getTo_th_user_id();
        int __id18 = to_th_user_id != null ? __ID_to_th_user_id : 0;
        String to_th_name = entity.getTo_th_name();
        int __id19 = to_th_name != null ? __ID_to_th_name : 0;
        String to_th_sex = entity.getTo_th_sex();
        int __id20 = to_th_sex != null ? __ID_to_th_sex : 0;
        // A flag of 0 continues the object that PUT_FLAG_FIRST opened; the order of these calls
        // must stay first, middle, complete.
        collect400000(cursor, 0, 0,
                __id17, hole_translate,
                __id18, to_th_user_id,
                __id19, to_th_name,
                __id20, to_th_sex);

        String to_th_language = entity.getTo_th_language();
        int __id21 = to_th_language != null ? __ID_to_th_language : 0;
        String to_th_year = entity.getTo_th_year();
        int __id22 = to_th_year != null ? __ID_to_th_year : 0;
        String to_th_avatar_url = entity.getTo_th_avatar_url();
        int __id23 = to_th_avatar_url != null ? __ID_to_th_avatar_url : 0;
        String to_th_avatar_original_url = entity.getTo_th_avatar_original_url();
        int __id24 = to_th_avatar_original_url != null ? __ID_to_th_avatar_original_url : 0;
        collect400000(cursor, 0, 0,
                __id21, to_th_language,
                __id22, to_th_year,
                __id23, to_th_avatar_url,
                __id24, to_th_avatar_original_url);

        String notification_id = entity.getNotification_id();
        int __id25 = notification_id != null ? __ID_notification_id : 0;
        String item_type = entity.getItem_type();
        int __id26 = item_type != null ? __ID_item_type : 0;
        String from_user_name = entity.getFrom_user_name();
        int __id27 = from_user_name != null ? __ID_from_user_name : 0;
        // The final call supplies the real id, so 0 inserts a new row and ObjectBox assigns the
        // id. It also writes the long and int columns, where pairs of (0, null) and (0, 0) fill
        // unused slots. The long and int values are passed even when they are 0, since primitives
        // cannot be null.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_COMPLETE,
                __id25, notification_id,
                __id26, item_type,
                __id27, from_user_name,
                0, null,
                __ID_last_message_time, entity.getLast_message_time(),
                __ID_last_message_id, entity.getLast_message_id(),
                __ID_create_time_usec, entity.getCreate_time_usec(),
                __ID_last_message_type, entity.getLast_message_type(),
                __ID_unread_count, entity.getUnread_count(),
                0, 0,
                0, 0,
                0, 0);
        // Writes the assigned id back, so a later put of the same object updates this row instead
        // of inserting a new one.
        entity.setId(id);
        return id;
    }

    /**
     * Lets ObjectBox create a TreeholeChatCursor for a given transaction and native cursor handle.
     */
    public static final class Factory implements CursorFactory<TreeholeChat> {
        @Override
        public Cursor<TreeholeChat> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TreeholeChatCursor(tx, cursor, boxStore);
        }
    }
}
