/*
 * Declares the screen and presenter pair for managing OTC payment methods of five kinds: Alipay,
 * WeChat, bank, PayPal and other. The presenter lists, creates, updates and deletes methods, and
 * the view gets the list, the created method or a bare deletion notice. Every create and update
 * call takes an SMS code and an e-mail code next to the method's own fields. Only the Alipay and
 * WeChat calls take a File for a QR code image.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import java.io.File;
import java.util.List;

public interface OTCPaymentContract {

	interface View extends BaseView {
	    /**
	     * Receives the methods loaded by either getPaymentList overload.
	     */
	    void showPaymentList(List<OTCPaymentMethod> payments);
	    void onPaymentDeleted();
	    /**
	     * Gets the new method back, unlike onPaymentDeleted, which carries nothing; no callback
	     * here is named for updates.
	     */
	    void onPaymentCreated(OTCPaymentMethod payment);
	}

	interface Presenter extends BasePresenter<OTCPaymentContract.View> {
	    void getPaymentList();
	    /**
	     * Overload that loads only the methods with the given ids (comma separated).
	     */
	    void getPaymentList(String methodIds);
	    /**
	     * The qrcode argument carries an image sent with the method; the other fields are plain strings.
	     */
	    void createAlipayPayment(String type, String alipayId, String realName, File qrcode,
	                             String note, String smsCode, String emailCode);

	    void createWechatPayment(String type, String wechatId, String realName,
	                             File qrcode, String note, String smsCode,
	                             String emailCode);
	    /**
	     * The bank kind has no qrcode and takes both the account number and the bank name.
	     */
	    void createBankPayment(String type, String bankNo, String bankName,
	                             String realName, String note, String smsCode,
	                             String emailCode);
	    /**
	     * PayPal takes only an e-mail and a note, with no real name.
	     */
	    void createPaypalPayment(String type, String paypalEmail, String note,
	                             String smsCode, String emailCode);
	    /**
	     * The other kind carries all of its details in one free text field.
	     */
	    void createOtherPayment(String type, String text, String smsCode,
	                            String emailCode);
	    /**
	     * Updates take the payment method id in place of the type, with the same fields as the
	     * create.
	     */
	    void updateAlipayPayment(String methodId, String alipayId, String realName, File qrcode,
	                             String note, String smsCode, String emailCode);

	    void updateWechatPayment(String methodId, String wechatId, String realName,
	                             File qrcode, String note, String smsCode,
	                             String emailCode);
	    void updateBankPayment(String methodId, String bankNo, String bankName,
	                           String realName, String note, String smsCode,
	                           String emailCode);
	    void updatePaypalPayment(String methodId, String paypalEmail, String note,
	                             String smsCode, String emailCode);
	    void updateOtherPayment(String methodId, String text, String smsCode,
	                            String emailCode);

	    void deletePayment(String paymentID);
	}

}
