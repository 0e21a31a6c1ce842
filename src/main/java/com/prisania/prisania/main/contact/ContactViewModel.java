/*
 * Holds contact data for the contact screens: a network-backed Resource stream from ContactRepo
 * and a plain database stream. Each value set on the _contactData trigger is turned by switchMap
 * into a fresh contactRepo.getContacts() call.
 */
package com.prisania.prisania.main.contact;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.data.Resource;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.model.repo.ContactRepo;

import java.util.List;

public class ContactViewModel extends ViewModel {
    public MutableLiveData<Boolean> _contactData;
    public LiveData<Resource<List<Contact>>> contactData;
    public ContactRepo contactRepo;

    public ContactViewModel() {
        _contactData = new MutableLiveData<>();
        contactRepo = new ContactRepo(APIClient.getInstance().createService(ContactService.class));
        // switchMap drops the previous repository LiveData when a new trigger value arrives, so
        // observers only see the latest request's result.
        contactData = Transformations.switchMap(_contactData, (b) -> contactRepo.getContacts());
        // Setting the trigger in the constructor starts the first load as soon as the view model
        // is created.
        _contactData.setValue(true);
    }

    public LiveData<Resource<List<Contact>>> getContactData() {
        return contactData;
    }

    public void retry() {
        // A retry starts only when a result exists and its status is not PROCESS, so nothing is
        // retried before the first emission or while a load is running.
        if (contactData.getValue() != null && contactData.getValue().getStatus() != Status.PROCESS) {
            _contactData.setValue(true);
        }
    }

    /**
     * Returns the repository's database LiveData directly, without going through the trigger.
     */
    public LiveData<List<Contact>> getContactsFromDb() {
        return contactRepo.getContactsFromDb();
    }
}
