/*
 * Writes ProcessMessage objects into ObjectBox through the native cursor calls. ProcessMessage_
 * supplies this class's Factory and the property ids used here. ObjectBox asks the Factory for a
 * cursor inside a transaction. put sends the entity's values in batches: three collect400000 calls
 * carry four strings each, then one collect313311 call carries the last strings and all numeric
 * columns and ends the put. The id it returns is written back onto the entity, so a new object has
 * its key once put returns.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ProcessMessageCursor extends Cursor<ProcessMessage> {

    /**
     * Exposed as ProcessMessage_.__CURSOR_FACTORY. ObjectBox calls createCursor with the open
     * transaction and the native cursor handle.
     */
    public static final class Factory implements CursorFactory<ProcessMessage> {
        @Override
        public Cursor<ProcessMessage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProcessMessageCursor(tx, cursor, boxStore);
        }
    }

    /**
     * The shared id reader from ProcessMessage_, used by getId.
     */
    public static final ProcessMessage_.ProcessMessageIdGetter ID_GETTER = ProcessMessage_.__ID_GETTER;


    /**
     * Property ids copied from ProcessMessage_ and passed to the collect calls to name each
     * column. put uses 0 in place of an id for a null string and for padding slots, so a 0 id
     * marks a slot that carries no value.
     */
    public static final int __ID_uuid = ProcessMessage_.uuid.id;
    public static final int __ID_type = ProcessMessage_.type.id;
    public static final int __ID_item_type = ProcessMessage_.item_type.id;
    public static final int __ID_item_id = ProcessMessage_.item_id.id;
    public static final int __ID_target_id = ProcessMessage_.target_id.id;
    public static final int __ID_from_user_id = ProcessMessage_.from_user_id.id;
    public static final int __ID_text = ProcessMessage_.text.id;
    public static final int __ID_image_url = ProcessMessage_.image_url.id;
    public static final int __ID_image_width = ProcessMessage_.image_width.id;
    public static final int __ID_image_height = ProcessMessage_.image_height.id;
    public static final int __ID_voice_url = ProcessMessage_.voice_url.id;
    public static final int __ID_voice_duration = ProcessMessage_.voice_duration.id;
    public static final int __ID_file_id = ProcessMessage_.file_id.id;
    public static final int __ID_file_url = ProcessMessage_.file_url.id;
    public static final int __ID_file_mime = ProcessMessage_.file_mime.id;
    public static final int __ID_file_name = ProcessMessage_.file_name.id;
    public static final int __ID_file_size = ProcessMessage_.file_size.id;
    public static final int __ID_create_time_usec = ProcessMessage_.create_time_usec.id;
    public static final int __ID_reply_message_id = ProcessMessage_.reply_message_id.id;
    public static final int __ID_reply_user_id = ProcessMessage_.reply_user_id.id;
    public static final int __ID_reply_user_name = ProcessMessage_.reply_user_name.id;
    public static final int __ID_reply_message_text = ProcessMessage_.reply_message_text.id;


    /**
     * Called from Factory.createCursor; ties the native handle to the entity description in
     * ProcessMessage_.__INSTANCE.
     */
    public ProcessMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProcessMessage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProcessMessage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Sends each stored column except the key in a single put sequence. The first collect call
     * carries PUT_FLAG_FIRST, the middle calls carry 0, and the last carries PUT_FLAG_COMPLETE
     * together with the entity's current id.
     */
    @Override
    public final long put(ProcessMessage entity) {
        String uuid = entity.getUuid();
        // A null string is paired with id 0 instead of its property id, so its column gets no
        // value rather than an empty string.
        int __id_uuid = uuid != null ? __ID_uuid : 0;
        String item_type = entity.getItem_type();
        int __id_item_type = item_type != null ? __ID_item_type : 0;
        // Read from the public field because ProcessMessage has no getter for item_id.
        String item_id = entity.item_id;
        int __id_item_id = item_id != null ? __ID_item_id : 0;
        String target_id = entity.getTarget_id();
        int __id_target_id = target_id != null ? __ID_target_id : 0;

        // First batch opens the put with PUT_FLAG_FIRST. It passes 0 as the key, because the real
        // id is supplied only in the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id_uuid, uuid, __id_item_type, item_type, __id_item_id, item_id, __id_target_id, target_id);

        String from_user_id = entity.getFrom_user_id();
        int __id_from_user_id = from_user_id != null ? __ID_from_user_id : 0;
        String text = entity.getText();
        int __id_text = text != null ? __ID_text : 0;
        String image_url = entity.getImage_url();
        int __id_image_url = image_url != null ? __ID_image_url : 0;
        String voice_url = entity.getVoice_url();
        int __id_voice_url = voice_url != null ? __ID_voice_url : 0;

        // Second and third batches each add four more strings, with flag 0 to continue the same
        // put.
        collect400000(cursor, 0, 0, __id_from_user_id, from_user_id, __id_text, text, __id_image_url, image_url, __id_voice_url, voice_url);

        String file_id = entity.getFile_id();
        int __id_file_id = file_id != null ? __ID_file_id : 0;
        String file_url = entity.getFile_url();
        int __id_file_url = file_url != null ? __ID_file_url : 0;
        String file_mime = entity.getFile_mime();
        int __id_file_mime = file_mime != null ? __ID_file_mime : 0;
        String file_name = entity.getFile_name();
        int __id_file_name = file_name != null ? __ID_file_name : 0;

        collect400000(cursor, 0, 0, __id_file_id, file_id, __id_file_url, file_url, __id_file_mime, file_mime, __id_file_name, file_name);

        String reply_user_id = entity.getReply_user_id();
        int __id_reply_user_id = reply_user_id != null ? __ID_reply_user_id : 0;
        String reply_user_name = entity.getReply_user_name();
        int __id_reply_user_name = reply_user_name != null ? __ID_reply_user_name : 0;
        String reply_message_text = entity.getReply_message_text();
        int __id_reply_message_text = reply_message_text != null ? __ID_reply_message_text : 0;

        // Final call: three reply strings, an unused (0, null) slot, longs file_size,
        // create_time_usec and reply_message_id, ints type, image_width and image_height, the
        // float voice_duration, and a trailing unused (0, 0) slot. A nonzero entity id targets
        // that existing row; 0 lets ObjectBox assign a new one.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id_reply_user_id, reply_user_id, __id_reply_user_name, reply_user_name, __id_reply_message_text, reply_message_text,
                0, null, __ID_file_size, entity.getFile_size(), __ID_create_time_usec,
                entity.getCreate_time_usec(), __ID_reply_message_id, entity.getReply_message_id(), __ID_type, entity.getType(),
                __ID_image_width, entity.getImage_width(), __ID_image_height, entity.getImage_height(), __ID_voice_duration,
                entity.getVoice_duration(), 0, 0);
        // Storing the returned id means a later put of the same object updates its row instead of
        // inserting another.
        entity.setId(id);

        return id;
    }
}
