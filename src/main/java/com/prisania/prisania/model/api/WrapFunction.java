/*
 * Checks the response envelope in an Rx chain. Code 0 passes through unchanged, and any other code
 * becomes an `APIException`.
 */
package com.prisania.prisania.model.api;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.data.DataCenter;

import io.reactivex.functions.Function;

public class WrapFunction<T> implements Function<Base<T>, Base<T>> {

    @Override
    public Base<T> apply(Base<T> base) throws Exception {
        if (base.getCode() == 0) {
            return base;
        }
        // Code 19000 first signals a logout through the shared trigger, then still throws like any
        // other failure code.
        if (base.getCode() == 19000) {
            DataCenter.getInstance().getLogoutTrigger().postValue(true);
        }
        throw new APIException(base.getCode(), base.getMessage());
    }
}
