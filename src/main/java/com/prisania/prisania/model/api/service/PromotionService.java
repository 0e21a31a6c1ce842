/*
 * Declares one Retrofit GET that loads promotion information for a short code; its relative path
 * resolves under the base URL's path.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.PromotionResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PromotionService {

    /**
     * 根据短码获取推广信息
     */
    @GET("v1/short_code/get")
    Observable<Base<PromotionResponse>> getPromotionPassword(@Query("code") String code);

}
