package com.netease.plugincharts.kline;

import com.netease.plugincharts.model.NPMKLineItem;

import java.util.List;

public interface KLinePresenter extends ChartPresenter {
    /**
     * Supplies the K-line items for the presenter to use.
     */
    void setKLineItems(List<NPMKLineItem> array);
}
