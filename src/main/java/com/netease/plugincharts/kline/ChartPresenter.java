package com.netease.plugincharts.kline;

import android.os.Handler;

import com.netease.plugincharts.utils.MessageInfo;

public interface ChartPresenter {

    void loadNewer();

    void bindHandler(Handler handler, MessageInfo messageInfo);

    void refresh();

    boolean isEmpty();

    /**
     * Lifecycle contract shared by the chart presenters; isEmpty reports whether no data is held in
     * memory.
     */
    void start();
}
