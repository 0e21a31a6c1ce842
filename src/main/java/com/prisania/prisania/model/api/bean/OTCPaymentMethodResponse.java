/*
 * Response wrapper with two slots, a list of OTCPaymentMethod records and a single one; this class
 * fills neither, so either may be null.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class OTCPaymentMethodResponse {
    public List<OTCPaymentMethod> methods;
    public OTCPaymentMethod method;

    public OTCPaymentMethodResponse() {
    }

    public OTCPaymentMethod getMethod() {
        return method;
    }

    public List<OTCPaymentMethod> getMethods() {
        return methods;
    }
}
