package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.service.request.ChartLandmineRequest;
import com.netease.plugincharts.service.request.ChartMinTimeRequest;
import com.netease.plugincharts.service.response.ChartsMinTime5DayResponse;
import com.netease.plugincharts.service.response.ChartsMinTimeResponse;
import com.netease.plugincharts.service.response.TimeTodayLandmineResponse;

public class MinTimeService {
    private String partnerId;
    private String goodsId;

    public MinTimeService(String partnerId, String goodsId) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
    }

    public void fetchMinTime(JsonCallback<ChartsMinTimeResponse> callback) {
        // The empty date and TODAY_PRE request the current day; fetchMinTime5Day also passes an
        // empty date but DAY5_PRE, so the date is ignored or defaulted there.
        HttpHelper.getInstance().newCall(new ChartMinTimeRequest(partnerId, goodsId, "", ChartMinTimeRequest.TODAY_PRE)).enqueue(callback);
    }

    public void fetchMinTimeForDate(JsonCallback<ChartsMinTimeResponse> callback, String date) {
        // TODAY_POST is the only call that sends a caller-given date; the string goes through
        // unchecked, so its format must match what ChartMinTimeRequest expects.
        HttpHelper.getInstance().newCall(new ChartMinTimeRequest(partnerId, goodsId, date, ChartMinTimeRequest.TODAY_POST)).enqueue(callback);
    }

    public void fetchMinTime5Day(JsonCallback<ChartsMinTime5DayResponse> callback) {
        HttpHelper.getInstance().newCall(new ChartMinTimeRequest(partnerId, goodsId, "", ChartMinTimeRequest.DAY5_PRE)).enqueue(callback);
    }

    public void fetchLandmine(JsonCallback<TimeTodayLandmineResponse> callback) {
        // Unlike the other requests, this one sends only the partner id; the goods id is not
        // included.
        HttpHelper.getInstance().newCall(new ChartLandmineRequest(partnerId)).enqueue(callback);
    }
}
