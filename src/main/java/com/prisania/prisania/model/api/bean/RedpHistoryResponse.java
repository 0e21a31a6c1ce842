/*
 * Response wrapper holding the list of RedpHistoryRecord entries under hongbaos, null until
 * filled.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class RedpHistoryResponse {

    public List<RedpHistoryRecord> hongbaos;

    public List<RedpHistoryRecord> getHongbaos() {
        return hongbaos;
    }
}
