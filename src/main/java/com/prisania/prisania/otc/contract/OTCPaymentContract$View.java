package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;

import java.util.List;

/**
 * View callbacks for payment methods.
 */
public interface OTCPaymentContract$View extends BaseView {
    void showPaymentList(List<OTCPaymentMethod> payments);
    void onPaymentDeleted();
    /**
     * Update results have no callback of their own in this interface.
     */
    void onPaymentCreated(OTCPaymentMethod payment);
}
