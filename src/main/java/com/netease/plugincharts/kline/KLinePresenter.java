package com.netease.plugincharts.kline;

import com.netease.plugincharts.model.NPMKLineItem;

import java.util.List;

public interface KLinePresenter extends ChartPresenter {
    /**
     * Copies the presenter's K-line items into dest.
     */
    void copyItems(List<NPMKLineItem> dest);
}
