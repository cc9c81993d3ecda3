/*
 * Builds a request to the fixed queryDeliveryGoods.do endpoint, passing the constructor's
 * partnerId and goodsId as its only query parameters.
 */
package com.netease.plugincharts.service.request;

import com.netease.pluginbasiclib.http.RequestBuilder;

import okhttp3.HttpUrl;

public class ProductDeliveryInfoRequest extends RequestBuilder {
    private String partnerId;
    private String goodsId;

    public ProductDeliveryInfoRequest(String partnerId, String goodsId) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
    }

    /**
     * Both ids are added as given, with no empty-value check like the date check in the chart
     * requests.
     */
    public void get(HttpUrl.Builder builder) {
        builder.addQueryParameter("partnerId", partnerId);
        builder.addQueryParameter("goodsId", goodsId);

    }

    public String getPath() {
        return "http://charts-service.example/interfaces/common/queryDeliveryGoods.do";
    }
}
