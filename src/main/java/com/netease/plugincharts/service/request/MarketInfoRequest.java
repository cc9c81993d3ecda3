/*
 * Builds a request to the fixed getRealTimePrice.do endpoint, whose get adds the constructor's
 * partnerId and goodsId as query parameters, with no optional fields.
 */
package com.netease.plugincharts.service.request;

import com.netease.pluginbasiclib.http.RequestBuilder;

import okhttp3.HttpUrl;

public class MarketInfoRequest extends RequestBuilder {
    private String partnerId;
    private String goodsId;
    private static final int STAR_LEVEL = 4;

    public MarketInfoRequest(String partnerId, String goodsId) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
    }

    /**
     * Both ids are added without any check on their values.
     */
    public void get(HttpUrl.Builder builder) {
        builder.addQueryParameter("partnerId", partnerId);
        builder.addQueryParameter("goodsId", goodsId);

    }

    public String getPath() {
        return "http://charts-service.example/interfaces/ngxcache/priceinfo/getRealTimePrice.do";
    }
}
