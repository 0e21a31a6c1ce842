/*
 * Uploads three identity images in parallel and, once all three have returned image URLs, submits
 * them with the identity details through SecurityService. The seven-argument postKYCInfo stores
 * the text fields, resets path0..path2 and starts postID0..postID2. Each successful upload records
 * its URL and calls the no-argument postKYCInfo, which proceeds only when all three paths are set,
 * so the request comes from whichever upload finishes last. Results arrive on the Android main
 * thread for the view set by onAttach and cleared by onDetach; success callbacks that arrive while
 * detached record the URL but neither submit nor notify.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.SecurityService;
import com.prisania.prisania.util.UploadUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class KYCPresenter implements KYCContract.Presenter {

    public KYCContract.View view;
    public SecurityService service;

    /**
     * observableN is non-null only while upload N is in flight. It also guards postIDN against
     * starting a second upload for the same slot.
     */
    public Observable<Base<UploadResponse>> observable0, observable1, observable2;
    public String type, country, name, code;
    /**
     * pathN holds the uploaded image URL for slot N. It is null until that upload succeeds, and
     * again after it fails.
     */
    public String path0, path1, path2;

    public KYCPresenter(KYCContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(SecurityService.class);
    }

    // Submits the identity info once all three images have been uploaded
    public final void postKYCInfo() {
        // All three must be set. For example, after uploads 0 and 2 succeed, path1 is still null
        // and nothing is sent; when upload 1 succeeds, its callback finds all three set and sends
        // the request.
        if (path0 != null && path1 != null && path2 != null)
            service.postIdentityInfo(type, country, name, code, path0, path1, path2)
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            base -> {
                                if (view != null) view.onSuccess(base.getData());
                            },
                            e -> {
                                // Failures reach the view with code 0 and the exception message.
                                if (view != null) view.onError(0, e.getMessage());
                            }
                    );
    }

    @Override
    public void postKYCInfo(
            String type,
            String country,
            String name,
            String code,
            File id0_path,
            File id1_path,
            File id2_path
    ) {
        this.type = type;
        this.country = country;
        this.name = name;
        this.code = code;
        // Clearing the paths first means URLs from an earlier attempt cannot satisfy the all-three
        // check, so submission waits for this round's uploads.
        path0 = null;
        path1 = null;
        path2 = null;

        postID0(id0_path);
        postID1(id1_path);
        postID2(id2_path);
    }

    public void postID0(File file0) {
        // If upload 0 is still running, the call returns and file0 is not uploaded. The running
        // upload's result fills path0 instead.
        if (observable0 != null)
            return;

        observable0 = UploadUtils.createImageUploader(file0);
        observable0.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            // Cleared first so the slot accepts a new upload from this point on.
                            observable0 = null;
                            path0 = base.getData().getOriginal_img_url();
                            if (view != null) {
                                // postKYCInfo runs before onID0Success, so when this is the last
                                // upload, the submission starts before the view hears about image
                                // 0.
                                postKYCInfo();
                                view.onID0Success();
                            }
                        },
                        e -> {
                            observable0 = null;
                            // Resetting path0 keeps the submission blocked until image 0 is
                            // uploaded successfully again.
                            path0 = null;
                            if (view != null) view.onID0Error();
                        }
                );
    }

    /**
     * Same flow as postID0, for slot 1 and its own observable and path.
     */
    public void postID1(File file1) {
        if (observable1 != null)
            return;

        observable1 = UploadUtils.createImageUploader(file1);
        observable1.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            observable1 = null;
                            path1 = base.getData().getOriginal_img_url();
                            if (view != null) {
                                postKYCInfo();
                                view.onID1Success();
                            }
                        },
                        e -> {
                            observable1 = null;
                            path1 = null;
                            if (view != null) view.onID1Error();
                        }
                );
    }

    /**
     * Same flow as postID0, for slot 2.
     */
    public void postID2(File file2) {
        if (observable2 != null)
            return;

        observable2 = UploadUtils.createImageUploader(file2);
        observable2.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            observable2 = null;
                            path2 = base.getData().getOriginal_img_url();
                            if (view != null) {
                                postKYCInfo();
                                view.onID2Success();
                            }
                        },
                        e -> {
                            observable2 = null;
                            path2 = null;
                            if (view != null) view.onID2Error();
                        }
                );
    }

    @Override
    public void onAttach(KYCContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // After this, callbacks skip every view call, including the submission step in upload
        // successes.
        view = null;
    }
}
