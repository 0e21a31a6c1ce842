package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;

import java.io.File;

/**
 * Presenter for listing, creating, updating and deleting payment methods, one create and update
 * pair per kind.
 */
public interface OTCPaymentContract$Presenter extends BasePresenter<OTCPaymentContract$View> {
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
