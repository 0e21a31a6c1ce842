package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import java.io.File;
import java.util.List;

public interface OTCPaymentContract {

	/**
	 * View callbacks for payment methods.
	 */
	interface View extends BaseView {
	    void showPaymentList(List<OTCPaymentMethod> payments);
	    void onPaymentDeleted();
	    /**
	     * Update results have no callback of their own in this interface.
	     */
	    void onPaymentCreated(OTCPaymentMethod payment);
	}

	/**
	 * Presenter for listing, creating, updating and deleting payment methods, one create and update
	 * pair per kind.
	 */
	interface Presenter extends BasePresenter<OTCPaymentContract.View> {
	    void getPaymentList();
	    /**
	     * Overload that narrows the list to one payment type.
	     */
	    void getPaymentList(String payType);
	    /**
	     * The file argument carries an image sent with the method; the other fields are plain strings.
	     */
	    void createAlipayPayment(String payName, String alipayAccount, String payPhone, File file,
	                             String branchName, String realName, String bankNumber);

	    void createWechatPayment(String payName, String phoneWechat, String phoneWechat1,
	                             File file, String alipayAccount, String txtPay,
	                             String groupid);
	    void createBankPayment(String payName, String bankName, String bankBranchName,
	                             String bankSwift, String bankAddress, String realName,
	                             String bankNumber);
	    void createPaypalPayment(String payName, String paypalAccount, String paypalBill,
	                             String paypalName, String paypalCountry);
	    void createOtherPayment(String payName, String paymentName, String paymentLink,
	                            String paymentInstructions);
	    /**
	     * Updates take the payment id in place of the display name, with the same fields as the
	     * create.
	     */
	    void updateAlipayPayment(String paymentID, String alipayAccount, String payPhone, File file,
	                             String branchName, String realName, String bankNumber);

	    void updateWechatPayment(String paymentID, String phoneWechat, String phoneWechat1,
	                             File file, String alipayAccount, String txtPay,
	                             String groupid);
	    void updateBankPayment(String paymentID, String bankName, String bankBranchName,
	                           String bankSwift, String bankAddress, String realName,
	                           String bankNumber);
	    void updatePaypalPayment(String paymentID, String paypalAccount, String paypalBill,
	                             String paypalName, String paypalCountry);
	    void updateOtherPayment(String paymentID, String paymentName, String paymentLink,
	                            String paymentInstructions);

	    /**
	     * Success is reported through onPaymentDeleted, which carries no data.
	     */
	    void deletePayment(String paymentID);
	}

}
