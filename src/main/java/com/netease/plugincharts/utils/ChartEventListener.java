/*
 * Declares eight callbacks, each receiving a BaseChartView.ChartType; onItemUpdate and
 * onItemChange also carry an untyped payload, onItemChange adds an active flag, and onClick adds
 * an AreaType.
 */
package com.netease.plugincharts.utils;

import com.netease.plugincharts.view.charts.BaseChartView;

public interface ChartEventListener {
    void onItemShow(BaseChartView.ChartType type);

    void onItemUpdate(BaseChartView.ChartType type, Object object);

    void onItemChange(BaseChartView.ChartType baseChartType, Object object, boolean active);

    void onItemHide(BaseChartView.ChartType type);

    void onItemFocus(BaseChartView.ChartType type);

    void onItemRemove(BaseChartView.ChartType type);

    void onChartUpdated(BaseChartView.ChartType type);

    void onClick(BaseChartView.ChartType type, BaseChartView.AreaType areaType);
}
