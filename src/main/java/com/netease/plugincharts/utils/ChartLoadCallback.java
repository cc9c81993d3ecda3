/*
 * Callback for a chart data load, with start, success-flag result and stop notifications.
 */
package com.netease.plugincharts.utils;

/**
 * K线数据加载callback
 */
public interface ChartLoadCallback {

    void onStart();

    void onResult(boolean success);

    void onStop();
}
