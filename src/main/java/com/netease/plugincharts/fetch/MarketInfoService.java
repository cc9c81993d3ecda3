package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.service.request.MarketInfoRequest;
import com.netease.plugincharts.service.response.MarketInfoResponse;

public class MarketInfoService {
    private String code;
    private String market;


    public MarketInfoService(String code, String market) {
        this.code = code;
        this.market = market;
    }

    public void fetchMarketInfo(JsonCallback<MarketInfoResponse> callback) {
        // Every call builds a fresh request from the stored code and market, and the response goes
        // to the callback.
        HttpHelper.getInstance().newCall(new MarketInfoRequest(code, market)).enqueue(callback);
    }

}
