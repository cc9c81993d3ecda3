package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.pluginbasiclib.http.service.NPMService;
import com.netease.plugincharts.service.request.ChartKLineRequest;
import com.netease.plugincharts.service.response.ChartsKLineResponse;
import com.netease.plugincharts.view.charts.BaseChartView;

/**
 * Holds one instrument's partner and goods ids for all K-line requests; both are fixed at
 * construction.
 */
public class KLineService extends NPMService {
    private String partnerId;
    private String goodsId;

    public KLineService(String partnerId, String goodsId) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
    }

    public void fetchKLine(JsonCallback<ChartsKLineResponse> callback, BaseChartView.ChartType kType, String applyFrom) {
        // Both fetch methods send the same request and differ only in the last argument, KLINE_PRE
        // here and KLINE_POST in fetchNewerKLine; the two trailing values are passed through
        // unchanged, so their meaning lies in ChartKLineRequest.
        HttpHelper.getInstance().newCall(new ChartKLineRequest(kType, partnerId, goodsId, applyFrom, 0, ChartKLineRequest.KLINE_PRE)).enqueue(callback);
    }

    public void fetchNewerKLine(JsonCallback<ChartsKLineResponse> callback, BaseChartView.ChartType kType, String applyFrom) {
        HttpHelper.getInstance().newCall(new ChartKLineRequest(kType, partnerId, goodsId, applyFrom, 0, ChartKLineRequest.KLINE_POST)).enqueue(callback);
    }
}
