package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.pluginbasiclib.http.service.NPMService;
import com.netease.plugincharts.service.request.ChartKLineRequest;
import com.netease.plugincharts.service.response.ChartsKLineResponse;
import com.netease.plugincharts.view.charts.BaseChartView;

/**
 * Holds one instrument's code and market for all K-line requests; both are fixed at construction.
 */
public class KLineService extends NPMService {
    private String code;
    private String market;

    public KLineService(String code, String market) {
        this.code = code;
        this.market = market;
    }

    public void fetchKLine(JsonCallback<ChartsKLineResponse> callback, BaseChartView.ChartType kType, String applyFrom) {
        // Both fetch methods send the same request and differ only in the last argument, 0 here
        // and 1 in fetchKLineByType; the two trailing values are passed through unchanged, so
        // their meaning lies in ChartKLineRequest.
        HttpHelper.getInstance().newCall(new ChartKLineRequest(kType, code, market, applyFrom, 0, 0)).enqueue(callback);
    }

    public void fetchKLineByType(JsonCallback<ChartsKLineResponse> callback, BaseChartView.ChartType kType, String applyFrom) {
        HttpHelper.getInstance().newCall(new ChartKLineRequest(kType, code, market, applyFrom, 0, 1)).enqueue(callback);
    }
}
