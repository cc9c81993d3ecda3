/*
 * Builds a request for minute price data. The constructor stores the ids, an optional date and a
 * urlType selector, and getPath maps urlType to one of three fixed endpoints. get adds partnerId,
 * goodsId and, when present, the date. last adds a Connection: close header and then calls the
 * parent's last.
 */
package com.netease.plugincharts.service.request;

import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.RequestBuilder;
import com.netease.plugincharts.view.charts.BaseChartView;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class ChartMinTimeRequest extends RequestBuilder{
    /**
     * These are the selectors getPath accepts: 0 for today pre, 1 for five-day pre and 2 for today
     * post.
     */
    public static final int DAY5_PRE = 1;
    public static final int TODAY_PRE = 0;
    public static final int TODAY_POST = 2;
    private BaseChartView.ChartType type;
    private String partnerId;
    private String goodsId;
    private String date;
    private int urlType;

    public ChartMinTimeRequest(String partnerId, String goodsId, String date, int urlType) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.date = date;
        this.urlType = urlType;
    }

    public void get(HttpUrl.Builder builder) {
        builder.addQueryParameter("partnerId", partnerId);
        builder.addQueryParameter("goodsId", goodsId);
        // date is sent only when Tools.isNotEmpty accepts it, and otherwise the query holds just
        // the two ids.
        if (Tools.isNotEmpty(date)) {
            builder.addQueryParameter("date", date);
        }
    }

    @Override
    public void last(Request.Builder builder) {
        builder.addHeader("Connection", "close");
        super.last(builder);
    }

    public String getPath() {
        String path = null;
        switch (urlType) {
            case TODAY_PRE:
                path = "http://charts-service.example/interfaces/ngxcache/priceinfo/min/getMinPriceList.do";
                break;
            case DAY5_PRE:
                path = "http://charts-service.example/interfaces/ngxcache/priceinfo/min/getDay5PriceList.do";
                break;
            case TODAY_POST:
                path = "http://charts-service.example/interfaces/ngxcache/priceinfo/min/getPostMinList.do";
                break;
            // Any other urlType, such as 3 or -1, returns an empty string rather than throwing.
            default:
                path = "";
                break;
        }
        return path;
    }
}
