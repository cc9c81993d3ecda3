package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.service.request.ProductDeliveryInfoRequest;
import com.netease.plugincharts.service.response.ProductDeliveryInfoResponse;

public class ProductDeliveryService {
    private String code;
    private String market;

    public ProductDeliveryService(String code, String market) {
        this.code = code;
        this.market = market;
    }

    public void fetchDeliveryInfo(JsonCallback<ProductDeliveryInfoResponse> callback) {
        // Sends one request per call with the fixed code and market; repeated calls are not merged
        // or cancelled here.
        HttpHelper.getInstance().newCall(new ProductDeliveryInfoRequest(code, market)).enqueue(callback);
    }
}
