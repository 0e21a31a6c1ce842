/*
 * Posts a treehole entry and uploads any attached images one at a time before sending the text.
 * postTreehole stores the post fields and sets status to 1, then either submits at once or queues
 * the images for postNextImage. Each finished upload starts the next one, and an empty queue turns
 * the stored hashes into the image list for submitPost. status blocks overlapping posts (1 busy, 0
 * done, -1 failed), and uploaded keeps path-to-hash results across attempts so a retry only
 * uploads files it has no hash for.
 */
package com.prisania.prisania.treehole.post;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.TreeholeService;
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

public class TreeholePostPresenter implements TreeholePostContract.Presenter,
        ProgressRequestBody.ProgressRequestListener {
    public TreeholePostContract.View view;
    public String holeId;
    public String holeTitle;
    public String text;
    public List<File> requestUploadFiles;
    /**
     * Drained by postNextImage; requestUploadFiles keeps the full list in the caller's order.
     */
    public Queue<File> uploading;
    /**
     * Maps a file path to its upload hash and is never cleared, so hashes from a failed attempt
     * are reused on the next one.
     */
    public HashMap<String, String> uploaded = new HashMap<>();
    /**
     * 1-based position of the image in flight, raised before each poll; with two images it goes 1,
     * 2, then 3 on the final empty poll.
     */
    public int uploadingIndex = 0;
    public TreeholeService service;
    public String nickname;
    public boolean isAllowComment;
    public int status;

    public TreeholePostPresenter(TreeholePostContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TreeholeService.class);
    }

    public TreeholePostPresenter(TreeholePostContract.View view, String holeId, String holeTitle) {
        this.view = view;
        this.holeId = holeId;
        this.holeTitle = holeTitle;
        service = APIClient.getInstance().createService(TreeholeService.class);
    }

    @Override
    public void getUsedNicknames() {
        service.getMyNickname().map(new WrapFunction<>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (view != null) view.onUsedNicknames(base.getData());
        }, e -> {
            if (view != null) view.onError(0, e.getMessage());
        });
    }

    @Override
    public void postTreehole(String text, List<File> images, String nickname, boolean isAllowComment) {
        // While a post is in flight a second call is ignored; after a failure status is -1, so
        // calling again retries.
        if (status == 1) return;
        this.text = text;
        this.nickname = nickname;
        this.isAllowComment = isAllowComment;
        status = 1;
        if (images != null && images.size() > 0) {
            // The caller's list is copied into a queue so polling never changes it.
            uploading = new LinkedList<>(images);
            requestUploadFiles = new ArrayList<>(uploading);
            uploadingIndex = 0;
            postNextImage();
        } else submitPost(holeId, text, null, nickname, isAllowComment);
    }

    public final void postNextImage() {
        uploadingIndex++;
        File file = uploading.poll();
        if (file != null) {
            // Skip files already uploaded in an earlier attempt
            if (uploaded.containsKey(file.getPath())) postNextImage();
            else {
                // The next upload starts only from onUploadFinished, so uploads run strictly one
                // after another. An error ends the chain, and a retry through postTreehole
                // rebuilds the queue.
                RxUpload.getInstance().uploadImage(file, new RxUpload.OnUploadEvent() {
                    @Override
                    public void onUploadFinished(UploadResponse uploadResponse) {
                        uploaded.put(file.getPath(), uploadResponse.getHash());
                        postNextImage();
                    }

                    @Override
                    public void onUploadError(String error) {
                        status = -1;
                        if (view != null) view.onPostError(error);
                    }
                });
                // Makes this presenter the progress listener for this file, which feeds
                // onRequestProgress.
                RxUpload.getInstance().addProgressRequestListener(file, this);
            }
        } else {
            // Hashes are read in requestUploadFiles order, not completion order, so the server
            // gets the images in the order the user chose.
            List<String> list = new ArrayList<>();
            for (File requestUploadFile : requestUploadFiles) {
                list.add(uploaded.get(requestUploadFile.getPath()));
            }
            submitPost(holeId, text, list, nickname, isAllowComment);
        }
    }

    public final void submitPost(String holeId, String text, List<String> images,
                               String nickname, boolean isAllowComment) {
        // The allow-comment flag goes to the server as the string "1" or "0".
        service.postTreehole(holeId, text, images, nickname, isAllowComment ? "1" : "0")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // status returns to 0 only after the server accepts the post.
                    status = 0;
                    if (view != null) view.onPostSuccess();
                }, e -> {
                    status = -1;
                    if (view != null) view.onPostError(e.getMessage());
                });
    }

    @Override
    public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
        // Percent of the current file; for 512 of 2048 bytes, 512*100/2048 = 25. Multiplying as
        // long before dividing keeps the precision.
        int pro = (int) (bytesWritten * 100 / contentLength);
        if (view != null) view.onProcess(uploadingIndex, pro);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getImagesSize() {
        return requestUploadFiles == null ? 0 : requestUploadFiles.size();
    }

    @Override
    public int getPostingIndex() {
        return uploadingIndex;
    }

    @Override
    public File getPostingImage() {
        // A text-only post has no image; the post banner builds a Uri from this, so an empty path stands in.
        if (requestUploadFiles == null || requestUploadFiles.isEmpty()) return new File("");
        // After the final poll the index is past the end, so the last file is returned; with 3
        // images and index 4 that is get(2). Otherwise the 1-based index is shifted down by one.
        return uploadingIndex >= requestUploadFiles.size() ? requestUploadFiles.get(requestUploadFiles.size() - 1) :
                requestUploadFiles.get(uploadingIndex - 1);
    }

    @Override
    public String getHoleId() {
        return holeId;
    }

    @Override
    public String getHoleTitle() {
        return holeTitle;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public List<File> getImages() {
        return requestUploadFiles;
    }

    @Override
    public void onAttach(TreeholePostContract.View view) {
        this.view = view;
        // On re-attach the presenter registers again for the image in flight, so progress reaches
        // the new view.
        RxUpload.getInstance().addProgressRequestListener(getPostingImage(), this);
    }

    @Override
    public void onDetach() {
        // Every callback checks view for null, so results that arrive while detached are dropped,
        // though status still changes.
        view = null;
    }
}
