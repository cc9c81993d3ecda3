/*
 * Holds the chart tab contracts: an enum of three K-line tab sets and the listener that receives
 * each newly checked ChartType.
 */
package com.netease.plugincharts.view.productdetail;

import com.netease.plugincharts.view.charts.BaseChartView.ChartType;

public interface TabContracts
{
    interface KlineTypes
    {
         enum KlineType
        {
            TYPE_NO_MINUTE_KLINE,   //无分~日 型
            TYPE_NO_HOUR_KLINE,     //无时~日 型
            TYPE_ALL_KLINE          //全K线型
        }
    }

    interface OnTabCheckListener{
        void onTabChecked(ChartType tab);

    }
}
