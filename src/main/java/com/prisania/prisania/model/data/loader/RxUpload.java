/*
 * Uploads files as a multipart "file" part through UploadService and tracks each running upload in
 * uploadingMap by file path, pairing its HubProgressRequestListener with the subscription's
 * Disposable. The request body is wrapped in ProgressRequestBody, so the bytes written feed the
 * hub, which relays them to listeners added through addProgressRequestListener. Requests run on
 * the IO scheduler and results arrive on the main thread, where the entry is removed after the
 * OnUploadEvent is called. cancel disposes the upload and removes the entry itself.
 */
package com.prisania.prisania.model.data.loader;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.UploadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploading service
 */
public class RxUpload {

    /**
     * Keyed by File.getPath(), so two File objects for the same path share one entry.
     */
    public HashMap<String, UploadMission> uploadingMap = new HashMap<>();

    public UploadService service;

    public static class Holder {
        public static RxUpload holder = new RxUpload();
    }
    public static RxUpload getInstance() {
        return RxUpload.Holder.holder;
    }
    private RxUpload() {
        service = APIClient.getInstance().createService(UploadService.class);
    }

    public interface OnUploadEvent {
        void onUploadFinished(UploadResponse UploadResponse);
        void onUploadError(String error);
    }

    /**
     * Returns without calling the event when the file is null or missing, or when an upload for
     * the same path is already tracked.
     */
    public void uploadFile(File file, OnUploadEvent onUploadEvent) {
        if(file == null || !file.exists())
            return;
        UploadMission mission = uploadingMap.get(file.getPath());
        if(mission != null)
            return;
        HubProgressRequestListener listener = new HubProgressRequestListener();
        RequestBody fileRQBody = RequestBody.create(MediaType.parse("application/*"), file);
        ProgressRequestBody body = new ProgressRequestBody(fileRQBody, listener);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), body);
        Disposable disposable =service.uploadFile(fileBody)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadResponse -> {
                    onUploadEvent.onUploadFinished(uploadResponse.getData());
                    uploadingMap.remove(file.getPath());
                },
                throwable -> {
                    onUploadEvent.onUploadError(throwable.getMessage());
                    uploadingMap.remove(file.getPath());
                });
        uploadingMap.put(file.getPath(), new RxUpload.UploadMission(listener, disposable));

    }
    /**
     * This and uploadAvatar pass a fixed type string to uploadImage(File, OnUploadEvent, String).
     */
    public void uploadImage(File file, OnUploadEvent onUploadEvent) {
        uploadImage(file, onUploadEvent, "image");
    }

    public void uploadAvatar(File file, OnUploadEvent onUploadEvent) {
        uploadImage(file, onUploadEvent, "avatar");
    }

    /**
     * Unlike uploadFile, this method does not check for a tracked upload of the same path; a new
     * call replaces the map entry.
     */
    public void uploadImage(File file, OnUploadEvent onUploadEvent, String type) {
        HubProgressRequestListener listener = new HubProgressRequestListener();
        RequestBody fileRQBody = RequestBody.create(MediaType.parse("image/*"), file);
        ProgressRequestBody body = new ProgressRequestBody(fileRQBody, listener);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), body);
        // The mission is built before subscribing, so the callbacks can compare against its
        // identity and its disposable can be filled in afterwards.
        UploadMission mission = new RxUpload.UploadMission(listener, null);
        mission.disposable = service.uploadImage(type, fileBody)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadResponse -> {
                            onUploadEvent.onUploadFinished(uploadResponse.getData());
                            // Removes the entry only if it is still this mission, so an older
                            // upload finishing cannot drop a newer one for the same path.
                            if (uploadingMap.get(file.getPath()) == mission)
                                uploadingMap.remove(file.getPath());
                        },
                        throwable -> {
                            onUploadEvent.onUploadError(throwable.getMessage());
                            if (uploadingMap.get(file.getPath()) == mission)
                                uploadingMap.remove(file.getPath());
                        });

        uploadingMap.put(file.getPath(), mission);
    }

    public void addProgressRequestListener(File file, ProgressRequestBody.ProgressRequestListener progressRequestListener) {
        UploadMission mission = uploadingMap.get(file.getPath());
        if(mission != null){
            mission.hubListener.addProgressRequestListener(progressRequestListener);
            // Replays the last recorded progress at once, on the calling thread, so a new listener
            // need not wait for the next write. Nothing is sent before any bytes are counted.
            mission.hubListener.run();
        }
    }

    public void removeProgressRequestListener(File file, ProgressRequestBody.ProgressRequestListener progressRequestListener) {
        UploadMission mission = uploadingMap.get(file.getPath());
        if(mission != null){
            mission.hubListener.removeProgressRequestListener(progressRequestListener);
        }
    }

    /**
     * Does nothing when no upload for the path is tracked or it was already disposed.
     */
    public void cancel(File file) {
        UploadMission mission = uploadingMap.get(file.getPath());
        if(mission != null && !mission.disposable.isDisposed()){
            mission.disposable.dispose();
            // a disposed upload never reaches its callbacks, so drop it here
            uploadingMap.remove(file.getPath());
        }
    }

    public class UploadMission {
        public HubProgressRequestListener hubListener;
        public Disposable disposable;

        public UploadMission(HubProgressRequestListener hubListener, Disposable disposable) {
            this.hubListener = hubListener;
            this.disposable = disposable;
        }
    }

}
