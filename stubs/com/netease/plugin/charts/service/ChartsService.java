// Stand-in for the charts service contract that the host app defines and this plug-in implements
// (framework/ChartsServiceImpl) and registers on start.
package com.netease.plugin.charts.service;

import android.content.Context;
import android.content.Intent;

import com.netease.plugin.charts.interfaces.IChartThumbnail;
import com.netease.plugin.charts.interfaces.IProductDetail;

/**
 * What the host asks the charts plug-in for: chart views to show in its own screens, and the chart
 * database's set-up and switch.
 */
public interface ChartsService {

    IProductDetail getLiveProductDetailView(Context context, String market, String stockId, String goodId);

    IChartThumbnail getTradeChartThumbnailView(Context context, String stockId, String goodId);

    void handleChartDBSwitch(Context context, Intent intent);

    void initChartDB(Context context);
}
