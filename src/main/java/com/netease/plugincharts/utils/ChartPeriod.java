/*
 * Collapses the finer ChartType values into coarser periods so that chart messages can be matched
 * by period, as ChartEventHandler does when it picks listeners.
 */
package com.netease.plugincharts.utils;

import com.netease.plugincharts.view.charts.BaseChartView;

/**
 * 图表周期枚举
 * 定义不同时间周期的分时图类型
 * 用于标识K线图的时间周期
 */
public enum ChartPeriod {
    time_day,     // 分时图
    time_5day,    // 5日分时图
    kline_day,    // 日K线图
    kline_week,   // 周K线图
    kline_month,  // 月K线图
    kline_minute,  // 分钟K线图
    kline_1h,  // 小时K线图
    kline_2h,  // 2小时K线图
    kline_3h,  // 3小时K线图
    kline_4h,  // 4小时K线图
    ;

    public static ChartPeriod fromChartType(BaseChartView.ChartType type){
        switch (type){
            case TIME_TODAY:
                return ChartPeriod.time_day;
            case TIME_5DAY:
                return ChartPeriod.time_5day;
            case KLINE_DAY:
                return ChartPeriod.kline_day;
            case KLINE_WEEK:
                return ChartPeriod.kline_week;
            case KLINE_MONTH:
                return ChartPeriod.kline_month;
            // All five minute-based K-line types share kline_minute, so for example a 3-minute
            // listener and a 15-minute message count as the same period.
            case KLINE_MINUTE:
            case KLINE_3MINUTE:
            case KLINE_5MINUTE:
            case KLINE_15MINUTE:
            case KLINE_30MINUTE:
                return ChartPeriod.kline_minute;
            case KLINE_HOUR:
                return ChartPeriod.kline_1h;
            case KLINE_2HOUR:
                return ChartPeriod.kline_2h;
            case KLINE_3HOUR:
                return ChartPeriod.kline_3h;
            case KLINE_4HOUR:
                return ChartPeriod.kline_4h;
            // Types not listed above fall through to time_day, so they match TIME_TODAY listeners.
            default:
                break;
        }

        return ChartPeriod.time_day;
    }
}
