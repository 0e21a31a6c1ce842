/*
 * Wraps two ContactService endpoints, the app config and the version check, in NetworkResource
 * objects and exposes each as LiveData of a Resource. Every call builds a fresh NetworkResource,
 * so each getConfig or getVersion call issues its own request and does not share a result with
 * earlier calls.
 */
package com.prisania.prisania.model.repo;

import androidx.lifecycle.LiveData;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.VersionResponse;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.data.NetworkResource;
import com.prisania.prisania.model.data.Resource;

import io.reactivex.Observable;

public class ConfigRepo {
    public ContactService service;

    public ConfigRepo(ContactService service) {
        this.service = service;
    }

    public LiveData<Resource<ConfigResponse>> getConfig() {
        return new NetworkResource<ConfigResponse>() {
            @Override
            public Observable<Base<ConfigResponse>> createCall() {
                // The platform, the store and the device UUID from PrisaniaApplication are sent
                // with every config request.
                return service.getConfig("android", "PlayStore", PrisaniaApplication.getDeviceUuid());
            }
        }.asLiveData();
    }

    public LiveData<Resource<VersionResponse>> getVersion() {
        return new NetworkResource<VersionResponse>() {
            @Override
            public Observable<Base<VersionResponse>> createCall() {
                return service.getVersion("android");
            }
        }.asLiveData();
    }
}
