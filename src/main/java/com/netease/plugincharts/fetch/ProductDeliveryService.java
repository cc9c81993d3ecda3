package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.service.request.ProductDeliveryInfoRequest;
import com.netease.plugincharts.service.response.ProductDeliveryInfoResponse;

public class ProductDeliveryService {
    private String partnerId;
    private String goodsId;

    public ProductDeliveryService(String partnerId, String goodsId) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
    }

    public void fetchDeliveryInfo(JsonCallback<ProductDeliveryInfoResponse> callback) {
        // Sends one request per call with the fixed partner and goods ids; repeated calls are not
        // merged or cancelled here.
        HttpHelper.getInstance().newCall(new ProductDeliveryInfoRequest(partnerId, goodsId)).enqueue(callback);
    }
}
