/*
 * Keeps the local ObjectBox contact table in step with the server friend list through a
 * NetworkBoundResource: the stored contacts are read first, then the server list is always fetched
 * and merged in. The contactMap field, keyed by user id, carries the stored contacts from
 * shouldFetch into saveContactsToDb. That method uses it to reuse database ids, skip unchanged
 * rows and delete contacts the server no longer returns. Both steps push user-id-to-name maps into
 * DataCenter, and remark-name changes are posted on EventBus for matching chats.
 */
package com.prisania.prisania.model.repo;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.ContactResponse;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.NetworkBoundResource;
import com.prisania.prisania.model.data.Resource;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.im.ChatClient;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactRepo {
    public ContactService service;
    /**
     * Holds the contacts last read from or written to the database, by user id; saveContactsToDb
     * removes entries from it, so shouldFetch must have filled it first.
     */
    public HashMap<String, Contact> contactMap = new HashMap<>();

    public ContactRepo(ContactService service) {
        this.service = service;
    }

    public LiveData<Resource<List<Contact>>> getContacts() {
        return new NetworkBoundResource<List<Contact>, List<ContactResponse>>() {
            @Override
            public void saveCallResult(List<ContactResponse> item) {
                saveContactsToDb(item);
            }

            @Override
            public LiveData<List<Contact>> loadFromDb() {
                return getContactsFromDb();
            }

            @Override
            public boolean shouldFetch(List<Contact> data) {
                // Always fetches, but first rebuilds contactMap and the remark map from the stored
                // rows; a null database result leaves both empty.
                contactMap.clear();
                HashMap<String, String> map = new HashMap<>();
                if (data != null) {
                    for (Contact contact : data) {
                        contactMap.put(contact.getUser_id(), contact);
                        map.put(contact.getUser_id(), contact.getName());
                    }
                }
                DataCenter.getInstance().setRemarkMap(map);
                return true;
            }

            @Override
            public Observable<Base<List<ContactResponse>>> createCall() {
                return service.getFriends();
            }
        }.asLiveData();
    }

    public final void saveContactsToDb(List<ContactResponse> data) {
        Box<Contact> contactBox = DBClient.getInstance().getContactBox();
        HashMap<String, Contact> map = new HashMap<>();
        HashMap<String, String> remarkMap = new HashMap<>();
        for (ContactResponse datum : data) {
            Contact contact = datum.getContact();
            contact.setOnline_status(datum.getOnline_status());
            contact.setLast_online_time(datum.getLast_online_time());

            if (!TextUtils.isEmpty(datum.getRemark_name())) {
                contact.setName(datum.getRemark_name());
                ChatBase chat = ChatClient.getInstance().getChatByUser(contact.getUser_id());
                if (chat != null && !TextUtils.equals(chat.getName(), contact.getName())) {
                    chat.setName(contact.getName());
                    EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
                }
                remarkMap.put(contact.getUser_id(), contact.getName());
            }
            // Removing the stored entry marks this user as still present; whatever is left in
            // contactMap after the loop is deleted below.
            Contact stored = contactMap.remove(contact.getUser_id());
            if (stored == null) {
                contactBox.put(contact);
            } else {
                // Reusing the stored id makes put update the existing row instead of inserting a
                // duplicate, and the put is skipped when the contents are equal.
                contact.setId(stored.getId());
                if (!stored.equals(contact)) {
                    contactBox.put(contact);
                }
            }
            map.put(contact.getUser_id(), contact);
        }

        // Unlike the map built in shouldFetch, this remark map holds only contacts with a
        // non-empty remark name.
        DataCenter.getInstance().setRemarkMap(remarkMap);
        DataCenter.getInstance().setContactMap(map);

        for (Contact contact : contactMap.values()) {
            contactBox.remove(contact);
        }
        // The new map replaces the old one, so the next sync compares against what was just saved.
        contactMap = map;
    }

    public LiveData<List<Contact>> getContactsFromDb() {
        MutableLiveData<List<Contact>> liveData = new MutableLiveData<>();
        // The box is read on an io thread and the result is posted back; a failed read posts an
        // empty list, so loadFromDb always gets a list.
        Observable.create((ObservableOnSubscribe<List<Contact>>) emitter -> {
            emitter.onNext(DBClient.getInstance().getContactBox().getAll());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(liveData::postValue,
                        error -> liveData.postValue(Collections.emptyList()));
        return liveData;
    }
}
