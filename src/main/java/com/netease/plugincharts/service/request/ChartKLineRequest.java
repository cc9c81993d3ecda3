/*
 * Describes one price-history request for a chart: the constructor stores the chart type, ids, an
 * optional date, a count and a pre/post selector. getPath picks the endpoint from one of two
 * tables keyed by chart type, and get adds the query parameters. The hourly types also take a
 * scope number from a third table, which is what tells them apart. last adds a Connection: close
 * header before passing the builder to the parent's last.
 */
package com.netease.plugincharts.service.request;

import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class ChartKLineRequest extends RequestBuilder {
    /**
     * These are the values for urlType. getPath sends KLINE_PRE to preDataPaths and treats every
     * other value as the post table, not only KLINE_POST.
     */
    public static final int KLINE_PRE = 0;
    public static final int KLINE_POST = 1;
    private BaseChartView.ChartType type;
    private String partnerId;
    private String goodsId;
    private String date;
    private int num;
    private int urlType;

    /**
     * This maps each chart type to its endpoint for the pre variant, and each instance builds its
     * own copy through an anonymous HashMap subclass. All five minute types share one path and all
     * four hourly types share another. Nothing else tells the minute types apart, so KLINE_3MINUTE
     * and KLINE_5MINUTE give identical requests when the other fields match.
     */
    private final Map<BaseChartView.ChartType, String> preDataPaths = new HashMap<BaseChartView.ChartType, String>() {
        {
            put(BaseChartView.ChartType.KLINE_DAY, "ngxcache/priceinfo/kline/getPreDailyList.do");
            put(BaseChartView.ChartType.KLINE_WEEK, "ngxcache/priceinfo/kline/getPreWeekList.do");
            put(BaseChartView.ChartType.KLINE_MONTH, "ngxcache/priceinfo/kline/getPreMonthList.do");
            put(BaseChartView.ChartType.KLINE_MINUTE, "ngxcache/priceinfo/mink/getMinDefaultList.do");
            put(BaseChartView.ChartType.KLINE_3MINUTE, "ngxcache/priceinfo/mink/getMinDefaultList.do");
            put(BaseChartView.ChartType.KLINE_5MINUTE, "ngxcache/priceinfo/mink/getMinDefaultList.do");
            put(BaseChartView.ChartType.KLINE_15MINUTE, "ngxcache/priceinfo/mink/getMinDefaultList.do");
            put(BaseChartView.ChartType.KLINE_30MINUTE, "ngxcache/priceinfo/mink/getMinDefaultList.do");
            put(BaseChartView.ChartType.KLINE_HOUR, "ngxcache/priceinfo/kline/getPreHourList.do");
            put(BaseChartView.ChartType.KLINE_2HOUR, "ngxcache/priceinfo/kline/getPreHourList.do");
            put(BaseChartView.ChartType.KLINE_3HOUR, "ngxcache/priceinfo/kline/getPreHourList.do");
            put(BaseChartView.ChartType.KLINE_4HOUR, "ngxcache/priceinfo/kline/getPreHourList.do");
        }
    };

    /**
     * This holds the same twelve types as preDataPaths, mapped to the post endpoints with the same
     * grouping.
     */
    private final Map<BaseChartView.ChartType, String> postDataPaths = new HashMap<BaseChartView.ChartType, String>() {
        {
            put(BaseChartView.ChartType.KLINE_DAY, "ngxcache/priceinfo/kline/getPostDailyList.do");
            put(BaseChartView.ChartType.KLINE_WEEK, "ngxcache/priceinfo/kline/getPostWeekList.do");
            put(BaseChartView.ChartType.KLINE_MONTH, "ngxcache/priceinfo/kline/getPostMonthList.do");
            put(BaseChartView.ChartType.KLINE_MINUTE, "ngxcache/priceinfo/mink/getPostMinList.do");
            put(BaseChartView.ChartType.KLINE_3MINUTE, "ngxcache/priceinfo/mink/getPostMinList.do");
            put(BaseChartView.ChartType.KLINE_5MINUTE, "ngxcache/priceinfo/mink/getPostMinList.do");
            put(BaseChartView.ChartType.KLINE_15MINUTE, "ngxcache/priceinfo/mink/getPostMinList.do");
            put(BaseChartView.ChartType.KLINE_30MINUTE, "ngxcache/priceinfo/mink/getPostMinList.do");
            put(BaseChartView.ChartType.KLINE_HOUR, "ngxcache/priceinfo/kline/getPostHourList.do");
            put(BaseChartView.ChartType.KLINE_2HOUR, "ngxcache/priceinfo/kline/getPostHourList.do");
            put(BaseChartView.ChartType.KLINE_3HOUR, "ngxcache/priceinfo/kline/getPostHourList.do");
            put(BaseChartView.ChartType.KLINE_4HOUR, "ngxcache/priceinfo/kline/getPostHourList.do");
        }
    };

    // Only the hourly chart types send a "scope" parameter
    private final Map<BaseChartView.ChartType, String> klineScopes = new HashMap<BaseChartView.ChartType, String>() {
        {
            // The value is the hour count, so KLINE_3HOUR sends scope=3 to getPreHourList.do or
            // getPostHourList.do.
            put(BaseChartView.ChartType.KLINE_HOUR, "1");
            put(BaseChartView.ChartType.KLINE_2HOUR, "2");
            put(BaseChartView.ChartType.KLINE_3HOUR, "3");
            put(BaseChartView.ChartType.KLINE_4HOUR, "4");
        }
    };

    public ChartKLineRequest(BaseChartView.ChartType type, String partnerId, String goodsId, String date, int num, int urlType) {
        this.type = type;
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.date = date;
        this.num = num;
        this.urlType = urlType;
    }

    /**
     * This returns null for the minute, day, week and month types, because klineScopes has no
     * entry for them.
     */
    private String getKLineScope() {
        return klineScopes.get(type);
    }

    /**
     * partnerId and goodsId are always added, while scope, date and num each depend on a check. A
     * num of 0 or below adds no num parameter, and 60 is sent as the string "60".
     */
    public void get(HttpUrl.Builder builder) {
        builder.addQueryParameter("partnerId", partnerId);
        builder.addQueryParameter("goodsId", goodsId);
        // scope is added only when Tools.isNotEmpty accepts the looked-up value, so only the four
        // hourly types can send it.
        if (Tools.isNotEmpty(getKLineScope())) {
            builder.addQueryParameter("scope", getKLineScope());
        }
        if (Tools.isNotEmpty(date)) {
            builder.addQueryParameter("date", date);
        }

        if (num > 0) {
            builder.addQueryParameter("num", num + "");
        }
    }

    @Override
    public void last(Request.Builder builder) {
        builder.addHeader("Connection", "close");
        super.last(builder);
    }

    public String getPath() {
        // For example, urlType 0 with KLINE_WEEK gives the base plus
        // ngxcache/priceinfo/kline/getPreWeekList.do, and urlType 1 with KLINE_2HOUR gives the
        // base plus ngxcache/priceinfo/kline/getPostHourList.do.
        return urlType == KLINE_PRE ? "http://charts-service.example/interfaces/" + preDataPaths.get(type) : "http://charts-service.example/interfaces/" + postDataPaths.get(type);
    }
}
