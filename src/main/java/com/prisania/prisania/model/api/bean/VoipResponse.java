/*
 * Holds three minute counts: available, used and total. The class only stores them and does no
 * arithmetic between them.
 */
package com.prisania.prisania.model.api.bean;

public class VoipResponse {

    public int getQuota_available_min() {
        return quota_available_min;
    }

    public int quota_available_min;

    public int getQuota_used_min() {
        return quota_used_min;
    }

    public int quota_used_min;

    public int getQuota_total_min() {
        return quota_total_min;
    }

    public int quota_total_min;
}
