/*
 * Runs a load-from-cache-then-network flow and publishes each stage as a Resource through one
 * MediatorLiveData. The constructor emits loading, waits for the first cache value from
 * loadFromDb, then either keeps mirroring the cache as success or calls fetchFromNetwork. A fetch
 * checks each Base response on an io thread and throws on any non-zero code. It saves the
 * processed data, then on the main thread swaps in a fresh loadFromDb source whose values are
 * emitted as success. A failure calls onFetchFailed and emits error instead.
 */
package com.prisania.prisania.model.data;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.bean.Base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class NetworkBoundResource<ResultType, RequestType> {
    public final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource() {
        result.setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        // The first cache value decides whether to fetch; the source is removed at once so this
        // decision is made only once.
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    /**
     * Compares references, so only the very same Resource instance already set is skipped.
     */
    public final void setValue(Resource<ResultType> newValue) {
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    @SuppressLint("CheckResult")
    public final void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        // While the request is running, each cache change is sent out again as loading with the
        // cached data.
        result.addSource(dbSource, data -> setValue(Resource.loading(data)));
        createCall().map(base -> {
            // a non-zero code is an API error
            if (base.getCode() != 0) {
                throw new APIException(base.getCode(), base.getMessage());
            }
            return base;
        }).subscribeOn(Schedulers.io()).doOnNext(requestType -> {
            RequestType response = processResponse(requestType);
            if (response != null) {
                saveCallResult(response);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(requestType -> {
            // Replaces the old cache source with a new loadFromDb result, so the freshly saved
            // data is emitted as success.
            result.removeSource(dbSource);
            result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData)));
        }, throwable -> {
            onFetchFailed();
            result.removeSource(dbSource);
            // The error Resource carries the throwable's message and null data, and it is sent
            // again each time the cache source emits.
            result.addSource(dbSource, newData -> setValue(Resource.error(throwable.getMessage(), null)));
        });
    }

    @WorkerThread
    public abstract void saveCallResult(@NonNull RequestType item);

    @MainThread
    public boolean shouldFetch(@Nullable ResultType data) {
        return true;
    }

    @NonNull
    @MainThread
    public abstract LiveData<ResultType> loadFromDb();

    @WorkerThread
    public RequestType processResponse(Base<RequestType> response) {
        return response.getData();
    }

    @NonNull
    public abstract Observable<Base<RequestType>> createCall();

    @MainThread
    public void onFetchFailed() {}

    public final LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
