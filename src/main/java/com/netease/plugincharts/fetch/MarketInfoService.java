package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.service.request.MarketInfoRequest;
import com.netease.plugincharts.service.response.MarketInfoResponse;

public class MarketInfoService {
    private String partnerId;
    private String goodsId;


    public MarketInfoService(String partnerId, String goodsId) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
    }

    public void fetchMarketInfo(JsonCallback<MarketInfoResponse> callback) {
        // Every call builds a fresh request from the stored partner and goods ids, and the response
        // goes to the callback.
        HttpHelper.getInstance().newCall(new MarketInfoRequest(partnerId, goodsId)).enqueue(callback);
    }

}
