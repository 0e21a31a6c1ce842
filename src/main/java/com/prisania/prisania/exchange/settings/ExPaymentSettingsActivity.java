/*
 * Edits one payment channel. onCreate shows only that channel's rows, and the QR section for any
 * type but bank, then prefills from the saved details. Verification codes come from smsPresenter,
 * which goes to the phone or, for a user without one, to the email. Its callbacks may first ask
 * for a captcha, then start a 60 second countdown that blocks resending. Save checks the visible
 * rows and the code, optionally uploads a new image, and submit spreads the values over the
 * eleven-argument post. All requests share cd, which onDestroy clears before detaching the
 * presenter.
 */
package com.prisania.prisania.exchange.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ExPaymentInfo;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.ExchangeService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.user.register.CaptchaFragment;
import com.prisania.prisania.util.MediaUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Sets one of the user's exchange payment channels, chosen by the "type" extra: "bank" (real name,
 * bank, card number, branch), "wechat" (nickname, id, QR code) or "alipay" (real name, account, QR
 * code). The current channel details are loaded first. Saving needs an SMS code (email code for an
 * account without a phone) and sends only the fields of this channel; a picked QR code image is
 * uploaded first and sent by its URL.
 */
public class ExPaymentSettingsActivity extends BaseActivity implements PhoneVerifyContract.View, CaptchaFragment.OnCaptchaListener {

    public TextView toolbarTitle;
    public EditText realNameInput;
    public LinearLayout bankLayout0;
    public EditText bankNameInput;
    public LinearLayout bankLayout1;
    public EditText bankNumberInput;
    public LinearLayout bankLayout2;
    public EditText bankPlaceInput;
    public LinearLayout bankLayout3;
    public EditText wechatNicknameInput;
    public LinearLayout wechatLayout0;
    public EditText wechatIDInput;
    public LinearLayout wechatLayout1;
    public EditText alipayRealNameInput;
    public LinearLayout alipayLayout0;
    public EditText alipayAccountInput;
    public LinearLayout alipayLayout1;
    public EditText smsCodeInput;
    public TextView smsCodeSend;
    public TextView qrcodeTitle;
    public ImageView qrcodeAdd;
    public SimpleDraweeView qrcode;
    public TextView qrcodeAdd1;
    public LinearLayout qrcodeLayout;
    public TextView save;
    public LinearLayout smsLayout;

    /**
     * Set once in onCreate; submit treats every value other than "wechat" and "alipay" as bank.
     */
    public String type;
    /**
     * Read once in onCreate. When it is empty, the code hint, the send button and the captcha
     * retry all switch to the email.
     */
    public String phone;
    public String email;
    /**
     * Picked in this session; null keeps the QR code already set.
     */
    public File image;
    /**
     * Seconds left before another code may be requested; while it is above 0, taps on the send
     * button are ignored.
     */
    public int countdown = 0;

    /**
     * Created once and shared by the details load and the save request.
     */
    public ExchangeService service;
    /**
     * Built with this screen as its view and the fixed string "p2p.set_channel"; its results
     * arrive through the View callbacks below.
     */
    public PhoneVerifyContract.Presenter smsPresenter;
    /**
     * Holds the load and save subscriptions; clear disposes any still pending.
     */
    public CompositeDisposable cd = new CompositeDisposable();

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_payment_settings);
        // Fills the view fields, so it must run after setContentView and before any field is used
        // below.
        ButterKnife.bind(this);

        service = APIClient.getInstance().createService(ExchangeService.class);
        smsPresenter = new PhoneVerifyPresenter(this, "p2p.set_channel");
        phone = DataCenter.getInstance().getUser().getCellphone();
        email = DataCenter.getInstance().getUser().getEmail();
        // Uses the same empty-phone test as the send paths, so the hint names the channel the code
        // will actually come from.
        if (TextUtils.isEmpty(phone)) {
            smsCodeInput.setHint(R.string.email_code_hint);
        } else {
            smsCodeInput.setHint(R.string.sms_input_hint);
        }

        type = getIntent().getStringExtra("type");
        if (type == null) {
            // A missing extra opens the bank form.
            type = "bank";
        }
        boolean bank = "bank".equals(type);
        boolean wechat = "wechat".equals(type);
        boolean alipay = "alipay".equals(type);
        // Exactly one channel's rows are shown when the type is one of the three known values;
        // hidden rows are also skipped by checkInputOK.
        int bankVisibility = bank ? View.VISIBLE : View.GONE;
        bankLayout0.setVisibility(bankVisibility);
        bankLayout1.setVisibility(bankVisibility);
        bankLayout2.setVisibility(bankVisibility);
        bankLayout3.setVisibility(bankVisibility);
        wechatLayout0.setVisibility(wechat ? View.VISIBLE : View.GONE);
        wechatLayout1.setVisibility(wechat ? View.VISIBLE : View.GONE);
        alipayLayout0.setVisibility(alipay ? View.VISIBLE : View.GONE);
        alipayLayout1.setVisibility(alipay ? View.VISIBLE : View.GONE);
        qrcodeLayout.setVisibility(bank ? View.GONE : View.VISIBLE);
        if (bank) {
            toolbarTitle.setText(R.string.bank_text);
        } else if (wechat) {
            toolbarTitle.setText(R.string.wechat_text);
            qrcodeTitle.setText(R.string.wechat_qrcode);
        } else {
            toolbarTitle.setText(R.string.alipay_text);
            qrcodeTitle.setText(R.string.alipay_qrcode);
        }
        // The image and its replace button stay hidden until a saved URL or a picked file exists;
        // qrcodeAdd stays visible as the add button until then.
        qrcode.setVisibility(View.GONE);
        qrcodeAdd1.setVisibility(View.GONE);

        // If the load fails, the fields stay empty but still editable, so a channel can still be
        // set from scratch.
        showProgress(null);
        cd.add(service.getPaymentInfo()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    // A null data or channel leaves every field empty.
                    if (base.getData() != null && base.getData().getChannel() != null) {
                        showPaymentInfo(base.getData().getChannel());
                    }
                }, throwable -> {
                    dismissProgress();
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending load or save requests are disposed before the presenter is detached.
        cd.clear();
        smsPresenter.onDetach();
    }

    /**
     * Fills the inputs of all three channels, hidden ones included; hidden inputs are neither
     * validated nor sent, so their values do nothing.
     */
    public final void showPaymentInfo(ExPaymentInfo info) {
        realNameInput.setText(info.getBank_real_name());
        bankNameInput.setText(info.getBank_name());
        bankNumberInput.setText(info.getBank_card_no());
        bankPlaceInput.setText(info.getBank_branch_name());
        wechatNicknameInput.setText(info.getWechat_nickname());
        wechatIDInput.setText(info.getWechat());
        alipayRealNameInput.setText(info.getAlipay_real_name());
        alipayAccountInput.setText(info.getAlipay());
        // Any type but wechat takes the alipay URL; the next check drops it again when the type is
        // bank.
        String qrcodeUrl = "wechat".equals(type) ? info.getWechat_qrcode() : info.getAlipay_qrcode();
        if (!"bank".equals(type) && !TextUtils.isEmpty(qrcodeUrl)) {
            qrcode.setImageURI(qrcodeUrl);
            showQrcode();
        }
    }

    /**
     * Swaps the add button for the image and its replace button, in the same way for a saved URL
     * and a picked file.
     */
    public final void showQrcode() {
        qrcode.setVisibility(View.VISIBLE);
        qrcodeAdd1.setVisibility(View.VISIBLE);
        qrcodeAdd.setVisibility(View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.qrcode_add:
            case R.id.qrcode_add1:
                // Request code 0 is the one onActivityResult accepts.
                MediaUtils.pickImageFromGallery(this, 0);
                break;
            case R.id.sms_code_send:
                // The first request goes out without a captcha (null); the presenter may answer
                // with showCaptcha.
                if (countdown == 0) {
                    showProgress(null);
                    if (TextUtils.isEmpty(phone)) {
                        smsPresenter.getVerifyCodeFromEmail(email, null);
                    } else {
                        smsPresenter.getVerifyCode(phone, null);
                    }
                }
                break;
            case R.id.save:
                // The progress shown after a passing check is dismissed only by post's success
                // callback or by onError.
                if (checkInputOK()) {
                    showProgress(null);
                    // A newly picked image is uploaded first and its URL is handed on; without
                    // one, submit gets null as the QR URL.
                    if (image != null) {
                        RxUpload.getInstance().uploadImage(image, new RxUpload.OnUploadEvent() {
                            @Override
                            public void onUploadFinished(UploadResponse uploadResponse) {
                                submit(uploadResponse.getUrl());
                            }

                            @Override
                            public void onUploadError(String error) {
                                // Routed to onError so the progress is dismissed and the message
                                // shown.
                                onError(0, error);
                            }
                        });
                    } else {
                        submit(null);
                    }
                }
                break;
        }
    }

    /**
     * Every visible field and the code are required; the first empty one gets the error.
     */
    public final boolean checkInputOK() {
        EditText[] inputs = {realNameInput, bankNameInput, bankNumberInput, bankPlaceInput,
                wechatNicknameInput, wechatIDInput, alipayRealNameInput, alipayAccountInput};
        for (EditText input : inputs) {
            // Only the direct parent's visibility is checked, so each input must sit straight
            // inside the row that onCreate shows or hides.
            View row = (View) input.getParent();
            if (row.getVisibility() == View.VISIBLE && input.length() == 0) {
                input.setError(input.getHint());
                input.requestFocus();
                return false;
            }
        }
        if (smsCodeInput.length() == 0) {
            smsCodeInput.setError(smsCodeInput.getHint());
            smsCodeInput.requestFocus();
            return false;
        }
        return true;
    }

    public final void submit(String qrcodeUrl) {
        // Sent as smsToken whether the code came by SMS or by email.
        String code = smsCodeInput.getText().toString();
        // Each branch fills only its own channel's arguments and passes null for the rest. For
        // example, wechat sends nickname, id and qrcodeUrl in the eighth to tenth places and the
        // code last.
        switch (type) {
            case "wechat":
                post(null, null, null, null, null, null, null,
                        wechatNicknameInput.getText().toString(), wechatIDInput.getText().toString(), qrcodeUrl, code);
                break;
            case "alipay":
                post(null, null, null, null, alipayRealNameInput.getText().toString(),
                        alipayAccountInput.getText().toString(), qrcodeUrl, null, null, null, code);
                break;
            default:
                post(realNameInput.getText().toString(), bankNameInput.getText().toString(),
                        bankNumberInput.getText().toString(), bankPlaceInput.getText().toString(),
                        null, null, null, null, null, null, code);
                break;
        }
    }

    /**
     * The parameter order must match setPaymentInfo's exactly, since all the arguments are Strings
     * and a swap would still compile.
     */
    public final void post(String bankRealName, String bankName, String bankCardNo, String bankBranchName,
                           String alipayRealName, String alipay, String alipayQrcode,
                           String wechatNickname, String wechat, String wechatQrcode, String smsToken) {
        cd.add(service.setPaymentInfo(bankRealName, bankName, bankCardNo, bankBranchName, alipayRealName,
                alipay, alipayQrcode, wechatNickname, wechat, wechatQrcode, smsToken)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    Toast.makeText(this, R.string.update_success, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> onError(0, throwable.getMessage())));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted pick for request code 0 counts. A cancelled pick, or a file that is
        // null or missing, keeps the earlier image and preview.
        if (resultCode == RESULT_OK && requestCode == 0) {
            File file = MediaUtils.getImageFromResult(this, data);
            if (file != null && file.exists()) {
                image = file;
                // The preview shows the local file before any upload; the upload only happens on
                // save.
                qrcode.setImageURI(Uri.fromFile(file));
                showQrcode();
            }
        }
    }

    @Override
    public void showCaptcha(String imageUrl) {
        dismissProgress();
        CaptchaFragment.newInstance(imageUrl).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onSubmitCaptcha(String captchaCode) {
        showProgress(null);
        if (TextUtils.isEmpty(phone)) {
            smsPresenter.getVerifyCodeFromEmail(email, captchaCode);
        } else {
            smsPresenter.getVerifyCode(phone, captchaCode);
        }
    }

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        // The first post starts the ticks from 60 on the button's own message queue.
        countdown = 60;
        smsCodeSend.post(this::setCountdownTime);
        listenSMSCode();
    }

    /**
     * Ticks once a second until the code may be requested again.
     */
    public final void setCountdownTime() {
        // Each tick shows the remaining count, e.g. "60s", then decrements after 1000 ms. At 0 the
        // resend text returns and the send button works again.
        if (countdown > 0) {
            smsCodeSend.setText(countdown + "s");
            smsCodeSend.postDelayed(() -> {
                countdown--;
                setCountdownTime();
            }, 1000);
        } else {
            smsCodeSend.setText(R.string.transfer_code_resend);
        }
    }

    @Override
    public void onVerifycodeError(String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int status, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
