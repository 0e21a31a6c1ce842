/*
 * Runs a mood post as a chain. post seeds a queue from the image paths, and postNextImage uploads
 * them one after another through RxUpload, recording each hash in uploaded by path. When the queue
 * is empty, addMood sends the text with the hashes. status is 1 while this runs and becomes 0 or
 * -1 when addMood returns, or -1 when an upload fails.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.TimelineService;
import com.prisania.prisania.model.data.loader.ProgressRequestBody;
import com.prisania.prisania.model.data.loader.RxUpload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Posts a mood: uploads the images one at a time, then sends the text with their hashes in the
 * chosen order. Images uploaded by a failed attempt are not sent again on retry.
 */
public class TimelinePostPresenter implements TimelinePostContract.Presenter,
        ProgressRequestBody.ProgressRequestListener {

    public TimelinePostContract.View view;
    public TimelineService service;
    public String text;
    public List<String> images;
    public Queue<String> uploading;
    /**
     * Maps each path to the hash of its finished upload. It is never cleared here, so it serves
     * both retries and duplicate paths.
     */
    public HashMap<String, String> uploaded = new HashMap<>();
    public int uploadingIndex = 0;
    public int status;

    public TimelinePostPresenter(TimelinePostContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TimelineService.class);
    }

    @Override
    public void post(String text, List<String> images) {
        // A second post while one is running is ignored, including its text and images.
        if (status == 1) return;
        this.text = text;
        // Copied so that later changes to the caller's list do not alter the order or the hashes
        // sent.
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
        status = 1;
        uploading = new LinkedList<>(this.images);
        uploadingIndex = 0;
        postNextImage();
    }

    public final void postNextImage() {
        // 1-based index of the image being uploaded; size + 1 once all are up.
        uploadingIndex++;
        // Each step polls one path, and a finished upload calls back here, so uploads run strictly
        // one at a time.
        String path = uploading.poll();
        if (path == null) {
            List<String> hashes = new ArrayList<>();
            // Hashes follow the order of images, not the upload order, and every path is in
            // uploaded by now. For example, images [a, b, a] uploads a, then b, skips the second a
            // and sends [ha, hb, ha].
            for (String image : images) {
                hashes.add(uploaded.get(image));
            }
            addMood(hashes);
            return;
        }
        if (uploaded.containsKey(path)) {
            // Already uploaded paths are skipped by recursion, which still advances uploadingIndex
            // so the index keeps matching positions in images.
            postNextImage();
            return;
        }
        File file = new File(path);
        RxUpload.getInstance().uploadImage(file, new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse uploadResponse) {
                RxUpload.getInstance().removeProgressRequestListener(file, TimelinePostPresenter.this);
                uploaded.put(path, uploadResponse.getHash());
                postNextImage();
            }

            @Override
            public void onUploadError(String error) {
                // The rest of the queue is abandoned; a later post rebuilds it from the full list.
                status = -1;
                if (view != null) view.onPostError(error);
            }
        });
        // Registered after the upload starts, keyed by file, and removed when that file finishes.
        RxUpload.getInstance().addProgressRequestListener(file, this);
    }

    public final void addMood(List<String> hashes) {
        service.addMood(text, hashes)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    status = 0;
                    if (view != null) view.onSuccess(base.getData());
                }, e -> {
                    status = -1;
                    if (view != null) view.onPostError(e.getMessage());
                });
    }

    @Override
    public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
        // Skips progress without a known length, which also avoids dividing by zero.
        if (contentLength <= 0) return;
        // Multiplied as a long before dividing: 512 of 2048 bytes gives 25.
        int progress = (int) (bytesWritten * 100 / contentLength);
        if (view != null) view.onProcess(uploadingIndex, progress);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getImagesSize() {
        return images == null ? 0 : images.size();
    }

    @Override
    public int getPostingIndex() {
        return uploadingIndex;
    }

    @Override
    public String getPostingImage() {
        // A text-only post has no image; the banners build a File from this, so "" stands in.
        if (images == null || images.isEmpty()) return "";
        // Clamped to the list: 0 before the first upload maps to the first path, and size + 1
        // after the last maps to the last. For example, 3 images with index 4 give images.get(2).
        int index = Math.max(1, Math.min(uploadingIndex, images.size()));
        return images.get(index - 1);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public List<String> getImages() {
        return images;
    }

    @Override
    public void onAttach(TimelinePostContract.View view) {
        this.view = view;
        String image = getPostingImage();
        // A view that attaches mid-upload subscribes to the current file's progress, so it keeps
        // getting onProcess calls.
        if (status == 1 && !image.isEmpty()) {
            RxUpload.getInstance().addProgressRequestListener(new File(image), this);
        }
    }

    @Override
    public void onDetach() {
        // Only the view is dropped; the upload chain keeps running without it.
        view = null;
    }
}
