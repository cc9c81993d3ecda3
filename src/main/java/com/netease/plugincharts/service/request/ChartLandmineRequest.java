/*
 * Builds a request to the fixed getFinanceInfo.do endpoint, whose get adds the constructor's
 * partnerId and a stars parameter.
 */
package com.netease.plugincharts.service.request;

import com.netease.pluginbasiclib.http.RequestBuilder;

import okhttp3.HttpUrl;

public class ChartLandmineRequest extends RequestBuilder {
    private String partnerId;
    private String stars;
    private static final int STAR_LEVEL = 4;

    public ChartLandmineRequest(String partnerId) {
        this.partnerId = partnerId;

        // Every instance sends stars=4, and no constructor argument changes it.
        this.stars = String.valueOf(STAR_LEVEL);
    }

    public void get(HttpUrl.Builder builder) {
        builder.addQueryParameter("partnerId", partnerId);
        builder.addQueryParameter("stars", stars);
    }

    public String getPath() {
        return "http://charts-service.example/interfaces/finance/getFinanceInfo.do";
    }
}
