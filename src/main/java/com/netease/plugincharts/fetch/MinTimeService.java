package com.netease.plugincharts.fetch;

import com.netease.pluginbasiclib.http.HttpHelper;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.service.request.ChartLandmineRequest;
import com.netease.plugincharts.service.request.ChartMinTimeRequest;
import com.netease.plugincharts.service.response.ChartsMinTime5DayResponse;
import com.netease.plugincharts.service.response.ChartsMinTimeResponse;
import com.netease.plugincharts.service.response.TimeTodayLandmineResponse;

public class MinTimeService {
    private String code;
    private String market;

    public MinTimeService(String code, String market) {
        this.code = code;
        this.market = market;
    }

    public void fetchMinTime(JsonCallback<ChartsMinTimeResponse> callback) {
        // The empty date and mode 0 request the current day; fetchMinTime5Day also passes an empty
        // date but mode 1, so the date is ignored or defaulted there.
        HttpHelper.getInstance().newCall(new ChartMinTimeRequest(code, market, "", 0)).enqueue(callback);
    }

    public void fetchMinTimeForDate(JsonCallback<ChartsMinTimeResponse> callback, String date) {
        // Mode 2 is the only call that sends a caller-given date; the string goes through
        // unchecked, so its format must match what ChartMinTimeRequest expects.
        HttpHelper.getInstance().newCall(new ChartMinTimeRequest(code, market, date, 2)).enqueue(callback);
    }

    public void fetchMinTime5Day(JsonCallback<ChartsMinTime5DayResponse> callback) {
        HttpHelper.getInstance().newCall(new ChartMinTimeRequest(code, market, "", 1)).enqueue(callback);
    }

    public void fetchLandmine(JsonCallback<TimeTodayLandmineResponse> callback) {
        // Unlike the other requests, this one sends only the code; market is not included.
        HttpHelper.getInstance().newCall(new ChartLandmineRequest(code)).enqueue(callback);
    }
}
