/*
 * Wraps one file as the multipart part "file" and returns the upload call. Images and avatars both
 * go to uploadImage, told apart only by its first argument, and audio goes to uploadVoice.
 */
package com.prisania.prisania.util;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.UploadService;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Upload calls for one file each, as multipart part "file"; the callers chain and subscribe them.
 */
public class UploadUtils {

    public static Observable<Base<UploadResponse>> createImageUploader(File file) {
        return service().uploadImage("image", part(file, "image/*"));
    }

    public static Observable<Base<UploadResponse>> createAvatarUploader(File file) {
        return service().uploadImage("avatar", part(file, "image/*"));
    }

    public static Observable<Base<UploadResponse>> createAudioUploader(File file) {
        return service().uploadVoice(part(file, "audio/*"));
    }

    public static UploadService service() {
        return APIClient.getInstance().createService(UploadService.class);
    }

    public static MultipartBody.Part part(File file, String mediaType) {
        // OkHttp reads the file when the request body is written, so the file must still exist
        // until the upload has been sent.
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
