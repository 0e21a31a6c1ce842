/*
 * Declares one Retrofit call that fetches the discovery page's link list as a cold Observable
 * wrapped in Base.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.DiscoverResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface DiscoveryService {
    /**
     * 获取发现页链接列表
     */
    @GET("/v3/explore/link/list")
    Observable<Base<DiscoverResponse>> getDiscoveryUrl();

}
