package com.prisania.prisania.common.contract;

import java.util.List;

/**
 * Receives either the required factors or a refusal message.
 */
public interface PayAuthContract$View {
    void onPayAuthError(String message);

    void onPayAuthFactors(List<String> factors, String fingerprintNonce);
}
