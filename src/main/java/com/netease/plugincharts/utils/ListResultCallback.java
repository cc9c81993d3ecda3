package com.netease.plugincharts.utils;

import java.util.List;

/**
 * k线数据获取callback
 */

public interface ListResultCallback<T> {
    /**
     * k线列表数据获取完成回调
     */
    void onListLoaded(List<T> list, String version);
}
