/*
 * Sends reports to the server for treehole items and for users. Item reports go straight through
 * TreeholeService. User reports need pictures, which are uploaded one at a time through RxUpload.
 * Their hashes are then joined with commas and sent with the reason through UserService. status
 * blocks overlapping user reports (1 busy, -1 failed). uploaded keeps path-to-hash results across
 * attempts so a retry only uploads files it has no hash for.
 */
package com.prisania.prisania.treehole.report;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.loader.RxUpload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TreeholeReportPresenter implements TreeholeReportContract.Presenter {
    public TreeholeReportContract.View view;
    public TreeholeService service;
    public UserService userService;

    public String uid, reportType, reason;
    /**
     * Never cleared, so pictures stored by a failed attempt are not uploaded again.
     */
    public HashMap<String, String> uploaded = new HashMap<>();
    public Queue<File> uploading;
    public List<File> requestUploadFiles;
    public int uploadingIndex = 0;
    public int status;

    public TreeholeReportPresenter(TreeholeReportContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TreeholeService.class);
        userService = APIClient.getInstance().createService(UserService.class);
    }

    @Override
    public void report(String itemType, String itemId, int reportType) {
        // Item reports do not read or change status, so they are never blocked.
        service.report(itemType, itemId, reportType).map(new WrapFunction<>()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(base -> {
                    if (view != null) view.onSuccess();
                }, e -> {
                    if (view != null) view.onError(0, e.getMessage());
                });
    }

    @Override
    public void reportUser(String itemId, String reportType, String reason, List<File> actualImgs) {
        // A call while a user report is uploading or sending is ignored.
        if (status == 1) return;
        this.uid = itemId;
        this.reportType = reportType;
        this.reason = reason;
        status = 1;
        // check and report
        if (actualImgs != null && actualImgs.size() > 0) {
            // The pictures are copied into a queue for postNextImage; requestUploadFiles keeps the
            // original order for joining the hashes.
            uploading = new LinkedList<>(actualImgs);
            requestUploadFiles = new ArrayList<>(uploading);
            uploadingIndex = 0;
            postNextImage();
        } else {
            // Reached only without pictures; status is reset so a later call can proceed.
            status = -1;
            view.onError(-1, "need to upload images");
        }
    }

    /**
     * The overload is chosen by its String last argument, the comma-joined hashes, and it performs
     * the request itself.
     */
    public final void reportUser(String itemId, String reportType, String reason, String picUrl) {
        userService.reportUser(itemId, reportType, reason, picUrl)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // On success status stays at 1, so later reportUser calls on this presenter
                    // are ignored.
                    if (view != null) view.onSuccess();
                }, e -> {
                    // A failed request sets status to -1, so the next reportUser call uploads and
                    // sends again.
                    status = -1;
                    if (view != null) view.onError(0, e.getMessage());
                });
    }

    public final void postNextImage() {
        uploadingIndex++;
        File file = uploading.poll();
        if (file != null) {
            // Skip files already uploaded in an earlier attempt
            if (uploaded.containsKey(file.getPath())) postNextImage();
            else {
                // The next upload starts only from onUploadFinished, so pictures go up strictly in
                // order.
                RxUpload.getInstance().uploadImage(file, new RxUpload.OnUploadEvent() {
                    @Override
                    public void onUploadFinished(UploadResponse uploadResponse) {
                        uploaded.put(file.getPath(), uploadResponse.getHash());
                        postNextImage();
                    }

                    @Override
                    public void onUploadError(String error) {
                        // An upload error stops the chain; status -1 allows a retry, which
                        // rebuilds the queue and skips stored files.
                        status = -1;
                        if (view != null) view.onError(0, error);
                    }
                });
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Hashes follow the original picture order; for hashes a and b this builds "a,b," and
            // the line below drops the last comma, giving "a,b".
            for (File requestUploadFile : requestUploadFiles) {
                stringBuilder.append(uploaded.get(requestUploadFile.getPath())).append(",");
            }
            if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            reportUser(uid, reportType, reason, stringBuilder.toString());
        }
    }

    @Override
    public void onAttach(TreeholeReportContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
