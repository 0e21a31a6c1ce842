/*
 * Holds a single OTCOrder in book and a list in books, each returned unchanged; the sample above
 * shows the single-book form.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class OTCOrderResponse {

    /**
     * book : {"book_id":"C2C-CNY-USDT-2","price_type":"fix_price","dynamic_price_ratio":"0E-18","price":"10.0000000000","min_price":"100.0000000000","min_amount":"0.0100000000","max_amount":"10000.0000000000","book_type":"buy","base_coin":"USDT","quote_coin":"CNY","payment_method_id":[],"payment_method":[{"id":"2","type":"alipay","name":"alipay"}],"volume":"35000.0000000000","volume_waiting":"5000.0000000000","volume_success":"1.0000000000","status":"online","create_time":1536906079}
     */

    public OTCOrder book;
    /**
     * Independent of book; nothing here derives one from the other, so callers must read the one
     * they need.
     */
    public List<OTCOrder> books;

    public OTCOrder getBook() {
        return book;
    }

    public List<OTCOrder> getBooks() {
        return books;
    }
}
