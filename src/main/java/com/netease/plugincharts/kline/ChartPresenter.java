package com.netease.plugincharts.kline;

import android.os.Handler;

import com.netease.plugincharts.utils.MessageInfo;

public interface ChartPresenter {

    void pause();

    void bindHandler(Handler handler, MessageInfo messageInfo);

    void refresh();

    boolean isActive();

    /**
     * Lifecycle contract shared by the chart presenters; isActive reports whether updates should
     * still be processed.
     */
    void start2();
}
