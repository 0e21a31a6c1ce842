/*
 * Adapts NetworkBoundResource to calls that have no database: saveCallResult keeps the response in
 * a field. loadFromDb pushes that field into one reused MutableLiveData, so the reload after a
 * fetch emits the response.
 */
package com.prisania.prisania.model.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public abstract class NetworkResource<ResultType> extends NetworkBoundResource<ResultType, ResultType> {
    public MutableLiveData<ResultType> dbLiveData;
    public ResultType value = null;

    @Override
    public void saveCallResult(@NonNull ResultType item) {
        value = item;
    }

    @NonNull
    @Override
    public LiveData<ResultType> loadFromDb() {
        // Created once and reused, so every loadFromDb call returns the same LiveData; setValue
        // must run on the main thread.
        if (dbLiveData == null) {
            dbLiveData = new MutableLiveData<>();
        }
        dbLiveData.setValue(value);
        return dbLiveData;
    }
}
