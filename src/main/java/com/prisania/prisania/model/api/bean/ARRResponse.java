/*
 * Holds an ARR reply with a current value, a list of values and a payback period in days, each
 * read through a plain getter.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.List;

public class ARRResponse {

    public BigDecimal arr_current;
    public List<BigDecimal> arrs;
    /**
     * A primitive int, so it is 0 until something assigns it.
     */
    public int payback_period_days;


    public BigDecimal getArr_current() {
        return arr_current;
    }

    public List<BigDecimal> getArrs() {
        return arrs;
    }

    public int getPayback_period_days() {
        return payback_period_days;
    }



}
