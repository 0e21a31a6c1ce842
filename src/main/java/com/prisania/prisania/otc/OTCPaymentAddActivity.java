/*
 * Lets the user add a new OTC payment method, or edit or delete one passed in as the "method"
 * parcelable extra. onCreate picks the mode. Without a method it opens the bank form with the type
 * picker. With one it hides the picker, sets the form up for the method's type, fills the fields
 * and shows a delete button. The on...Selected methods set type and switch which of five shared
 * text rows and the picture row are visible, and checkInputOK enforces only what is shown. Saving
 * needs a verification code from smsPresenter, sent to the phone if the user has one and otherwise
 * to the email. The save then goes to presenter, whose callbacks either close the screen with
 * RESULT_OK or show a toast.
 */
package com.prisania.prisania.otc;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.otc.contract.OTCPaymentContract;
import com.prisania.prisania.otc.contract.OTCPaymentPresenter;
import com.prisania.prisania.user.register.CaptchaFragment;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OTCPaymentAddActivity extends BaseActivity implements OTCPaymentContract.View, PhoneVerifyContract.View, CaptchaFragment.OnCaptchaListener {
    @BindView(R.id.toolbar_text) public TextView toolbarText;
    @BindView(R.id.toolbar_title) public TextView toolbarTitle;
    @BindView(R.id.pay_type_picker) public LinearLayout payTypePicker;
    @BindView(R.id.pay_type) public TextView payType;
    /**
     * Five reusable form rows. Each textLayoutN holds a label textN and an input textNN, and rows
     * 0 to 2 change meaning with type: text00 holds the bank name for bank, the id for wechat and
     * alipay, and the email for paypal. text33 is sent as the extra note for every type except
     * other, and row 4 is used only by other.
     */
    @BindView(R.id.text_layout0) public LinearLayout textLayout0;
    @BindView(R.id.text_layout1) public LinearLayout textLayout1;
    @BindView(R.id.text_layout2) public LinearLayout textLayout2;
    @BindView(R.id.text_layout3) public LinearLayout textLayout3;
    @BindView(R.id.text_layout4) public LinearLayout textLayout4;
    @BindView(R.id.text0) public TextView text0;
    @BindView(R.id.text1) public TextView text1;
    @BindView(R.id.text2) public TextView text2;
    @BindView(R.id.text3) public TextView text3;
    @BindView(R.id.text4) public TextView text4;
    @BindView(R.id.text00) public EditText text00;
    @BindView(R.id.text11) public EditText text11;
    @BindView(R.id.text22) public EditText text22;
    @BindView(R.id.text33) public EditText text33;
    @BindView(R.id.text44) public EditText text44;
    @BindView(R.id.pic_text) public TextView picText;
    @BindView(R.id.pic_layout) public LinearLayout picLayout;
    @BindView(R.id.pic) public SimpleDraweeView picView;
    @BindView(R.id.add_pic) public ImageView addPic;
    @BindView(R.id.add_pic_again) public TextView addPicAgain;
    @BindView(R.id.sms_code_title) public TextView smsCodeTitle;
    @BindView(R.id.sms_code_input) public EditText smsCodeInput;
    @BindView(R.id.sms_code_send) public TextView smsCodeSend;
    @BindView(R.id.payment_delete) public TextView paymentDelete;

    /**
     * The order of these labels is the position index used by the type picker: 0 bank, 1 paypal, 2
     * wechat, 3 alipay, 4 other.
     */
    public ArrayList<String> list = new ArrayList<>();
    public OTCPaymentContract.Presenter presenter = new OTCPaymentPresenter(this);
    /**
     * Assigned in onCreate in both branches, with a scope string that depends on add or edit mode,
     * so onDestroy can detach it.
     */
    public PhoneVerifyContract.Presenter smsPresenter;
    /**
     * An empty or null phone makes every verification step use email instead: the labels, the code
     * request, the captcha retry and the code parameter in the save calls.
     */
    public String phone;
    public String email;
    public int colorCountTimer = Color.parseColor("#BBBBBB");
    public int colorResend = Color.parseColor("#5970EB");
    /**
     * Zero means a new code may be requested. onVerifycodeSent sets it to 60, and setCountdownTime
     * counts it back down to zero.
     */
    public int countdown = 0;
    /**
     * Null means add mode and non-null means edit mode. checkInputOK and the save button branch on
     * it as well.
     */
    public OTCPaymentMethod method;
    /**
     * Holds one of "bank", "paypal", "wechat", "alipay" or "other". It is the switch key in
     * createPayment and updatePayment and is sent as the type argument on create.
     */
    public String type;
    /**
     * Set only from a gallery result. It stays null until the user picks a picture, and is passed
     * as is to the wechat and alipay calls.
     */
    public File image;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        smsPresenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otcpayment_add);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.save_text);
        list.add(getString(R.string.bank_text));
        list.add(getString(R.string.paypal_text));
        list.add(getString(R.string.wechat_text));
        list.add(getString(R.string.alipay_text));
        list.add(getString(R.string.customize_text));

        // In add mode the extra is absent and this is null.
        method = getIntent().getParcelableExtra("method");

        phone = DataCenter.getInstance().getUser().getCellphone();
        email = DataCenter.getInstance().getUser().getEmail();
        // All verification UI and requests follow this single test, so the label, the hint, the
        // request channel and the submitted code always agree.
        if (TextUtils.isEmpty(phone)) {
            smsCodeTitle.setText(R.string.email_verify_code);
            smsCodeInput.setHint(R.string.email_code_hint);
        } else {
            smsCodeTitle.setText(R.string.sms_verify);
            smsCodeInput.setHint(R.string.sms_input_hint);
        }

        if (method == null) {
            toolbarTitle.setText(R.string.add_payment);
            // The two modes pass different scope strings to PhoneVerifyPresenter. The code
            // requested here is later sent with either a create call or an update call.
            smsPresenter = new PhoneVerifyPresenter(this, "ootc.create_payment_method");
            // Add mode opens with the bank form, which matches picker position 0.
            onBankSelected();
        } else {
            toolbarTitle.setText(R.string.edit_payment);
            smsPresenter = new PhoneVerifyPresenter(this, "ootc.update_payment_method");
            payTypePicker.setVisibility(View.GONE);
            switch (method.getType()) {
                // Each case calls its selector first, so the rows and hints are set before the
                // fields are filled. type is also set here for updatePayment.
                case "bank":
                    onBankSelected();
                    text00.setText(method.getBank_name());
                    text11.setText(method.getBank_no());
                    text22.setText(method.getBank_realname());
                    text33.setText(method.getOther_text());
                    break;
                case "paypal":
                    onPaypalSelected();
                    text00.setText(method.getPaypal_email());
                    text33.setText(method.getOther_text());
                    break;
                case "wechat":
                    onWechatSelected();
                    text00.setText(method.getWechat_id());
                    text11.setText(method.getWechat_realname());
                    text33.setText(method.getOther_text());
                    // The existing QR code is shown from the stored method and the add button
                    // becomes "add again". image stays null, so an update without a new pick sends
                    // no picture.
                    picView.setVisibility(View.VISIBLE);
                    picView.setImageURI(method.getWechat_qrcode_img_id());
                    addPic.setVisibility(View.GONE);
                    addPicAgain.setVisibility(View.VISIBLE);
                    break;
                case "alipay":
                    onAliSelected();
                    text00.setText(method.getAlipay_id());
                    text11.setText(method.getAlipay_realname());
                    text33.setText(method.getOther_text());
                    picView.setVisibility(View.VISIBLE);
                    picView.setImageURI(method.getAlipay_qrcode_img_url());
                    addPic.setVisibility(View.GONE);
                    addPicAgain.setVisibility(View.VISIBLE);
                    break;
                case "other":
                    onOtherSelected();
                    text44.setText(method.getOther_text());
                    break;
            }
            paymentDelete.setVisibility(View.VISIBLE);
            // The delete button exists only in edit mode and needs confirmation. onYes shows
            // progress and asks for deletion by method id. The result comes back through
            // onPaymentDeleted or onError.
            paymentDelete.setOnClickListener(v -> {
                CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.payment_delete_confirm), getString(R.string.confirm_text), getString(R.string.cancel));
                dialog.setRedOkButton(true);
                dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                    @Override public void onYes() {
                        showProgress(null);
                        presenter.deletePayment(method.getMethod_id());
                    }
                    @Override public void onCancel() {}
                    @Override public void onDismiss() {}
                });
                dialog.show(getSupportFragmentManager(), null);
            });
        }
    }

    /**
     * Bank uses rows 0 to 3 (bank name, account number, real name and note) and has no picture
     * row.
     */
    public final void onBankSelected() {
        type = "bank";

        textLayout0.setVisibility(View.VISIBLE);
        text0.setText(R.string.bank_name);
        text00.setHint(R.string.bank_name_hint);

        textLayout1.setVisibility(View.VISIBLE);
        text1.setText(R.string.bank_number);
        text11.setHint(R.string.bank_number_hint);

        textLayout2.setVisibility(View.VISIBLE);
        text2.setText(R.string.profile_name);
        text22.setHint(R.string.realname);

        textLayout3.setVisibility(View.VISIBLE);

        textLayout4.setVisibility(View.GONE);

        picText.setVisibility(View.GONE);
        picLayout.setVisibility(View.GONE);
    }

    /**
     * WeChat uses rows 0, 1 and 3 plus the picture row. Because the picture row is visible,
     * checkInputOK asks for a QR image when adding.
     */
    public final void onWechatSelected() {
        type = "wechat";

        textLayout0.setVisibility(View.VISIBLE);
        text0.setText(R.string.wechat_id);
        text00.setHint(R.string.wechat_id);

        textLayout1.setVisibility(View.VISIBLE);
        text1.setText(R.string.profile_name);
        text11.setHint(R.string.realname);

        textLayout2.setVisibility(View.GONE);

        textLayout3.setVisibility(View.VISIBLE);

        textLayout4.setVisibility(View.GONE);

        picText.setVisibility(View.VISIBLE);
        picText.setText(R.string.wechat_qrcode);
        picLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Alipay has the same layout as WeChat but different labels, and it also asks for a QR image
     * when adding.
     */
    public final void onAliSelected() {
        type = "alipay";

        textLayout0.setVisibility(View.VISIBLE);
        text0.setText(R.string.alipay_id);
        text00.setHint(R.string.alipay_id);

        textLayout1.setVisibility(View.VISIBLE);
        text1.setText(R.string.profile_name);
        text11.setHint(R.string.realname);

        textLayout2.setVisibility(View.GONE);

        textLayout3.setVisibility(View.VISIBLE);
        textLayout4.setVisibility(View.GONE);

        picText.setVisibility(View.VISIBLE);
        picText.setText(R.string.alipay_qrcode);
        picLayout.setVisibility(View.VISIBLE);
    }

    /**
     * PayPal uses only the email row and the note row.
     */
    public final void onPaypalSelected() {
        type = "paypal";

        textLayout0.setVisibility(View.VISIBLE);
        text0.setText(R.string.email);
        text00.setHint(R.string.register_email);

        textLayout1.setVisibility(View.GONE);

        textLayout2.setVisibility(View.GONE);

        textLayout3.setVisibility(View.VISIBLE);
        textLayout4.setVisibility(View.GONE);

        picText.setVisibility(View.GONE);
        picLayout.setVisibility(View.GONE);
    }

    /**
     * Other hides every row except row 4, a single free text that becomes the whole method.
     */
    public final void onOtherSelected() {
        type = "other";

        textLayout0.setVisibility(View.GONE);
        textLayout1.setVisibility(View.GONE);
        textLayout2.setVisibility(View.GONE);
        textLayout3.setVisibility(View.GONE);
        textLayout4.setVisibility(View.VISIBLE);

        picText.setVisibility(View.GONE);
        picLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_text, R.id.pay_type_picker, R.id.add_pic, R.id.add_pic_again, R.id.sms_code_send})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Save is refused while the visible code field is empty. Its hint is reused as the
                // toast text, so the message names the right channel.
                if (smsCodeInput.getVisibility() == View.VISIBLE && smsCodeInput.length() == 0) {
                    smsCodeInput.requestFocus();
                    Toast.makeText(this, smsCodeInput.getHint(), Toast.LENGTH_LONG).show();
                } else if (checkInputOK()) {
                    showProgress(null);
                    // Progress is already showing when the edit confirmation opens. Cancel hides
                    // it, while Yes keeps it until a presenter callback dismisses it.
                    if (method == null) {
                        createPayment();
                    } else {
                        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.payment_edit_confirm), getString(R.string.confirm_text), getString(R.string.cancel));
                        dialog.setRedOkButton(true);
                        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                            @Override public void onYes() {
                                updatePayment();
                            }
                            @Override public void onCancel() {
                                dismissProgress();
                            }
                            @Override public void onDismiss() {}
                        });
                        dialog.show(getSupportFragmentManager(), null);
                    }
                }
                break;
            case R.id.pay_type_picker:
                // The chosen position goes through the order of list. Only the label and the form
                // change here, and entered text stays in the shared inputs.
                CommonBottomDialog dialog = CommonBottomDialog.newInstance(list, position -> {
                    payType.setText(list.get(position));
                    if (position == 0) {
                        onBankSelected();
                    } else if (position == 1) {
                        onPaypalSelected();
                    } else if (position == 2) {
                        onWechatSelected();
                    } else if (position == 3) {
                        onAliSelected();
                    } else if (position == 4) {
                        onOtherSelected();
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
            // Both picture buttons use request code 0, the only code onActivityResult handles.
            case R.id.add_pic:
                MediaUtils.pickImageFromGallery(this, 0);
                break;
            case R.id.add_pic_again:
                MediaUtils.pickImageFromGallery(this, 0);
                break;
            case R.id.sms_code_send:
                // A code can be requested only for a valid form and outside the 60 second
                // countdown, so taps during the countdown do nothing. If the presenter asks for a
                // captcha, showCaptcha and onSubmitCaptcha repeat this request with the captcha
                // code.
                if (checkInputOK() && countdown == 0) {
                    showProgress(null);
                    if (TextUtils.isEmpty(phone)) {
                        smsPresenter.getVerifyCodeFromEmail(email, null);
                    } else {
                        smsPresenter.getVerifyCode(phone, null);
                    }
                }
                break;
        }
    }

    /**
     * Only fields whose row is currently visible are required, so the active payment type decides
     * what is mandatory. The fields are checked top to bottom, and only the first empty one gets
     * an error. textLayout3 is never required. If the picture row is shown, no image has been
     * picked in this session and no method is being edited, the gallery opens instead of showing
     * an error.
     */
    public final boolean checkInputOK() {
        if (textLayout0.getVisibility() == View.VISIBLE && text00.length() == 0) {
            text00.setError(text00.getHint());
            return false;
        }
        if (textLayout1.getVisibility() == View.VISIBLE && text11.length() == 0) {
            text11.setError(text11.getHint());
            return false;
        }
        if (textLayout2.getVisibility() == View.VISIBLE && text22.length() == 0) {
            text22.setError(text22.getHint());
            return false;
        }
        if (textLayout4.getVisibility() == View.VISIBLE && text44.length() == 0) {
            text44.setError(text44.getHint());
            return false;
        }
        // image is set only by a gallery result. A method being edited already has its QR code,
        // which a null image leaves as it is.
        if (picLayout.getVisibility() == View.VISIBLE && image == null && method == null) {
            MediaUtils.pickImageFromGallery(this, 0);
            return false;
        }
        return true;
    }

    public final void createPayment() {
        // Exactly one of the two codes is set, matching the channel chosen in onCreate. The other
        // stays null.
        String phoneCode = null;
        String emailCode = null;
        if (TextUtils.isEmpty(phone)) {
            emailCode = smsCodeInput.getText().toString();
        } else {
            phoneCode = smsCodeInput.getText().toString();
        }
        switch (type) {
            case "bank":
                // For bank, the account number in text11 is passed ahead of the bank name in
                // text00. The other types pass text00 first.
                presenter.createBankPayment(type, text11.getText().toString(), text00.getText().toString(), text22.getText().toString(), text33.getText().toString(), phoneCode, emailCode);
                break;
            case "paypal":
                presenter.createPaypalPayment(type, text00.getText().toString(), text33.getText().toString(), phoneCode, emailCode);
                break;
            case "wechat":
                presenter.createWechatPayment(type, text00.getText().toString(), text11.getText().toString(), image, text33.getText().toString(), phoneCode, emailCode);
                break;
            case "alipay":
                presenter.createAlipayPayment(type, text00.getText().toString(), text11.getText().toString(), image, text33.getText().toString(), phoneCode, emailCode);
                break;
            case "other":
                presenter.createOtherPayment(type, text44.getText().toString(), phoneCode, emailCode);
                break;
        }
    }

    /**
     * This is called only from the edit confirmation, so method is non-null. It mirrors
     * createPayment but identifies the method by its id instead of sending type.
     */
    public final void updatePayment() {
        String phoneCode = null;
        String emailCode = null;
        if (TextUtils.isEmpty(phone)) {
            emailCode = smsCodeInput.getText().toString();
        } else {
            phoneCode = smsCodeInput.getText().toString();
        }
        switch (type) {
            case "bank":
                presenter.updateBankPayment(method.getMethod_id(), text11.getText().toString(), text00.getText().toString(), text22.getText().toString(), text33.getText().toString(), phoneCode, emailCode);
                break;
            case "paypal":
                presenter.updatePaypalPayment(method.getMethod_id(), text00.getText().toString(), text33.getText().toString(), phoneCode, emailCode);
                break;
            case "wechat":
                presenter.updateWechatPayment(method.getMethod_id(), text00.getText().toString(), text11.getText().toString(), image, text33.getText().toString(), phoneCode, emailCode);
                break;
            case "alipay":
                presenter.updateAlipayPayment(method.getMethod_id(), text00.getText().toString(), text11.getText().toString(), image, text33.getText().toString(), phoneCode, emailCode);
                break;
            case "other":
                presenter.updateOtherPayment(method.getMethod_id(), text44.getText().toString(), phoneCode, emailCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks with request code 0 are handled. A cancelled pick leaves image and
        // the preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // If the returned file is null or missing, failOfPermission is tried. It retries
                // only when storage read permission is missing.
                image = MediaUtils.getImageFromResult(this, data);
                if (image != null && image.exists()) {
                    Uri imageUri = Uri.fromFile(image);
                    picView.setVisibility(View.VISIBLE);
                    picView.setImageURI(imageUri);
                    addPic.setVisibility(View.GONE);
                    addPicAgain.setVisibility(View.VISIBLE);
                } else {
                    failOfPermission(data);
                }
            }
        }
    }

    /**
     * When READ_EXTERNAL_STORAGE is not yet granted, this asks for it and, once granted, reads the
     * same result intent again and shows the picture. If it was already granted, nothing happens
     * and image keeps the value onActivityResult stored, which may be null.
     */
    public final void failOfPermission(Intent data) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(isGranted -> {
                        if (isGranted) {
                            image = MediaUtils.getImageFromResult(this, data);
                            if (image != null && image.exists()) {
                                Uri imageUri = Uri.fromFile(image);
                                picView.setImageURI(imageUri);
                                picView.setVisibility(View.VISIBLE);
                                addPic.setVisibility(View.GONE);
                                addPicAgain.setVisibility(View.VISIBLE);
                            }
                        }
                    });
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
        countdown = 60;
        smsCodeSend.setTextColor(colorCountTimer);
        smsCodeSend.post(this::setCountdownTime);
        listenSMSCode();
    }

    @Override
    public void onVerifycodeError(String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentCreated(OTCPaymentMethod method) {
        dismissProgress();
        Toast.makeText(this, R.string.update_success, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentDeleted() {
        dismissProgress();
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showPaymentList(List<OTCPaymentMethod> list) {}

    @Override
    public void onError(int errorCode, String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * This is one tick of the resend timer. It shows the current value and schedules the next
     * tick one second later, which decrements first. Starting from 60 it shows "60s" down to "1s", and on the
     * 61st call, about a minute later, it restores the resend label and colour.
     */
    public final void setCountdownTime() {
        if (countdown > 0) {
            smsCodeSend.setText(countdown + "s");
            smsCodeSend.postDelayed(() -> {
                // The decrement runs only after the one second delay. So countdown stays above
                // zero during each wait, and the sms_code_send check keeps blocking requests until
                // the resend label returns.
                countdown--;
                setCountdownTime();
            }, 1000);
        } else {
            smsCodeSend.setText(R.string.transfer_code_resend);
            smsCodeSend.setTextColor(colorResend);
        }
    }
}
