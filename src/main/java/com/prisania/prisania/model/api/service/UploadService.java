/*
 * Declares the multipart upload endpoints for images, voice and files, each answering with an
 * UploadResponse inside Base. Each method takes a MultipartBody.Part that the caller has already
 * built. That part carries its own Content-Disposition name, so the @Part annotations give none.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.UploadResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadService {

    /**
     * template goes in the URL query, not in the multipart body.
     */
    @Multipart
    @POST("/v2/upload/image")
    Observable<Base<UploadResponse>> uploadImage(@Query("template") String template,
                                                 @Part MultipartBody.Part imageFrame);

    @Multipart
    @POST("/v2/upload/voice")
    Observable<Base<UploadResponse>> uploadVoice(@Part MultipartBody.Part eamilFrame);

    @Multipart
    @POST("/v2/upload/file")
    Observable<Base<UploadResponse>> uploadFile(@Part MultipartBody.Part eamilFrame);

}
