/*
 * Sends the user's OTC payment-method requests through OTCService and reports each outcome to the
 * attached view. Every public create and update entry point maps its few type-specific arguments
 * onto the fourteen-slot create or update call and fills the other types' slots with null. The
 * alipay and wechat entry points first go through withImage, so the QR upload finishes before the
 * request is built. Each request runs on the io scheduler and delivers on the Android main thread.
 * Every callback checks view first, because onDetach can clear it while a request is still
 * running.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.model.api.bean.OTCPaymentMethodResponse;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.OTCService;
import com.prisania.prisania.model.data.loader.RxUpload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists, creates, updates and deletes the user's OTC payment methods. The callers pass, per type:
 * bank (number, bank name, real name, note), paypal (email, note), wechat and alipay (account id,
 * real name, QR code image, note), other (text); then the SMS code and the email code, one of
 * which is null. A QR code image is uploaded first and sent by its image id. Created and updated
 * methods both come back through onPaymentCreated. Error codes: 0 list, 1 create or update,
 * 2 delete.
 */
public class OTCPaymentPresenter implements OTCPaymentContract.Presenter {
    /**
     * Written by the constructor, onAttach and onDetach. It is null between onDetach and the next
     * onAttach, and results that arrive in that gap are dropped.
     */
    public OTCPaymentContract.View view;
    /**
     * Built once per presenter from the APIClient singleton and reused by every request this class
     * sends.
     */
    public OTCService service;

    /**
     * The first view is attached here, so requests may be issued before onAttach is ever called.
     */
    public OTCPaymentPresenter(OTCPaymentContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(OTCService.class);
    }

    /**
     * Loads all of the user's methods. Success goes through methodsOf, so the view always receives
     * a list, never the raw response.
     */
    @Override
    public void getPaymentList() {
        service.getPaymentList()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showPaymentList(methodsOf(base.getData()));
                        },
                        e -> {
                            // Code 0 is shared with the filtered overload, so a list failure does
                            // not say which of the two list calls failed.
                            if (view != null) view.onError(0, e.getMessage());
                        }
                );
    }

    /**
     * Loads the methods with the given ids (comma separated).
     */
    @Override
    public void getPaymentList(String methodIds) {
        // Same pipeline, normalization and error code as the unfiltered list; only the query sent
        // to the service differs.
        service.getPaymentList(methodIds)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showPaymentList(methodsOf(base.getData()));
                        },
                        e -> {
                            if (view != null) view.onError(0, e.getMessage());
                        }
                );
    }

    /**
     * Prefers the methods list, falls back to wrapping the single method, and otherwise returns a
     * new empty list. Example: a response holding only method M gives the one-element list [M],
     * which cannot be modified; a response with both fields set returns methods and ignores
     * method.
     */
    public final List<OTCPaymentMethod> methodsOf(OTCPaymentMethodResponse response) {
        if (response.getMethods() != null) {
            return response.getMethods();
        }
        if (response.getMethod() != null) {
            return Collections.singletonList(response.getMethod());
        }
        return new ArrayList<>();
    }

    /**
     * The alipay values fill create's slots four to six (id, real name, image id). The image id is
     * whatever withImage passes on, which is null when qrcode is null.
     */
    @Override
    public void createAlipayPayment(String type, String alipayId, String realName, File qrcode,
                                    String note, String smsCode, String emailCode) {
        withImage(qrcode, imgId -> create(type, null, null, null, alipayId, realName, imgId,
                null, null, null, null, note, smsCode, emailCode));
    }

    @Override
    public void createWechatPayment(String type, String wechatId, String realName, File qrcode,
                                    String note, String smsCode, String emailCode) {
        // The wechat values take slots seven to nine. Both alipay slots stay null, so only one
        // account type is sent.
        withImage(qrcode, imgId -> create(type, null, null, null, null, null, null,
                wechatId, realName, imgId, null, note, smsCode, emailCode));
    }

    /**
     * Bank needs no upload, so create is called directly. The bank values take the first three
     * slots after type.
     */
    @Override
    public void createBankPayment(String type, String bankNo, String bankName, String realName,
                                  String note, String smsCode, String emailCode) {
        create(type, bankNo, bankName, realName, null, null, null,
                null, null, null, null, note, smsCode, emailCode);
    }

    @Override
    public void createPaypalPayment(String type, String paypalEmail, String note, String smsCode,
                                    String emailCode) {
        // The paypal address is the eleventh slot, just before the shared note/text slot.
        create(type, null, null, null, null, null, null,
                null, null, null, paypalEmail, note, smsCode, emailCode);
    }

    @Override
    public void createOtherPayment(String type, String text, String smsCode, String emailCode) {
        // The free text goes in the same slot that note uses for the other types, so an "other"
        // method carries no separate note.
        create(type, null, null, null, null, null, null,
                null, null, null, null, text, smsCode, emailCode);
    }

    @Override
    public void updateAlipayPayment(String methodId, String alipayId, String realName, File qrcode,
                                    String note, String smsCode, String emailCode) {
        // Mirrors createAlipayPayment with methodId in place of type. A null qrcode skips the
        // upload and sends a null image id.
        withImage(qrcode, imgId -> update(methodId, null, null, null, alipayId, realName, imgId,
                null, null, null, null, note, smsCode, emailCode));
    }

    @Override
    public void updateWechatPayment(String methodId, String wechatId, String realName, File qrcode,
                                    String note, String smsCode, String emailCode) {
        // Mirrors createWechatPayment with methodId first; the argument order must match update
        // exactly.
        withImage(qrcode, imgId -> update(methodId, null, null, null, null, null, null,
                wechatId, realName, imgId, null, note, smsCode, emailCode));
    }

    @Override
    public void updateBankPayment(String methodId, String bankNo, String bankName, String realName,
                                  String note, String smsCode, String emailCode) {
        update(methodId, bankNo, bankName, realName, null, null, null,
                null, null, null, null, note, smsCode, emailCode);
    }

    @Override
    public void updatePaypalPayment(String methodId, String paypalEmail, String note,
                                    String smsCode, String emailCode) {
        update(methodId, null, null, null, null, null, null,
                null, null, null, paypalEmail, note, smsCode, emailCode);
    }

    @Override
    public void updateOtherPayment(String methodId, String text, String smsCode, String emailCode) {
        update(methodId, null, null, null, null, null, null,
                null, null, null, null, text, smsCode, emailCode);
    }

    @Override
    public void deletePayment(String methodId) {
        // Only success or failure is reported; the response body is not read. Failures use code 2.
        service.deletePayment(methodId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onPaymentDeleted();
                        },
                        e -> {
                            if (view != null) view.onError(2, e.getMessage());
                        }
                );
    }

    /**
     * Continuation that withImage calls with the uploaded image id, or with null when no file is
     * given. It is never called when the upload fails.
     */
    public interface OnImageId {
        void onImageId(String imgId);
    }

    /**
     * Uploads the QR code image and passes on its id; with no image (an edit that keeps the old
     * one) the id is null and the field is left out of the request.
     */
    public final void withImage(File image, OnImageId next) {
        // With no file the next step runs at once, on the caller's thread, and no upload is made.
        if (image == null) {
            next.onImageId(null);
            return;
        }
        // The request is only sent from the upload's finished callback, so a create or update with
        // an image always waits for the upload.
        RxUpload.getInstance().uploadImage(image, new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse uploadResponse) {
                // The id from the upload response becomes the alipay or wechat image id of the
                // request that follows.
                next.onImageId(uploadResponse.getImg_id());
            }

            @Override
            public void onUploadError(String error) {
                // An upload failure ends the flow here and no request is sent. It reports code 1,
                // the same code as a failed create or update.
                if (view != null) view.onError(1, error);
            }
        });
    }

    /**
     * Single funnel for every payment type. The fourteen arguments go to the service in this exact
     * order, so shifting a value by one slot would send it under another type's field.
     */
    public final void create(String type, String bankNo, String bankName, String bankRealname,
                             String alipayId, String alipayRealname, String alipayImgId,
                             String wechatId, String wechatRealname, String wechatImgId,
                             String paypalEmail, String otherText, String smsCode, String emailCode) {
        service.createPayment(type, bankNo, bankName, bankRealname, alipayId, alipayRealname,
                alipayImgId, wechatId, wechatRealname, wechatImgId, paypalEmail, otherText,
                smsCode, emailCode)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            // The created method is read from the response's single method field,
                            // not from the methods list that methodsOf also checks.
                            if (view != null) view.onPaymentCreated(base.getData().getMethod());
                        },
                        e -> {
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }

    /**
     * Takes the same slot order as create, with methodId in place of type.
     */
    public final void update(String methodId, String bankNo, String bankName, String bankRealname,
                             String alipayId, String alipayRealname, String alipayImgId,
                             String wechatId, String wechatRealname, String wechatImgId,
                             String paypalEmail, String otherText, String smsCode, String emailCode) {
        service.updatePayment(methodId, bankNo, bankName, bankRealname, alipayId, alipayRealname,
                alipayImgId, wechatId, wechatRealname, wechatImgId, paypalEmail, otherText,
                smsCode, emailCode)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            // Success is reported through onPaymentCreated, the same callback a
                            // new method uses, so the view handles both the same way.
                            if (view != null) view.onPaymentCreated(base.getData().getMethod());
                        },
                        e -> {
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }

    /**
     * Replaces the view that callbacks from requests already running will reach.
     */
    @Override
    public void onAttach(OTCPaymentContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Later results are dropped. Requests already sent are not cancelled and still run to
        // completion.
        view = null;
    }
}
