package com.netease.plugincharts.utils;

import com.netease.plugincharts.view.charts.BaseChartView;

/**
 * 图表监听器抽象类
 * 接收与其图表类型周期相同的图表消息
 */
public abstract class ChartListener {
    /**
     * Dispatch compares the period derived from this type, so different minute types share one
     * period.
     */
    private BaseChartView.ChartType type; // 监听的图表类型

    /**
     * 构造函数
     * @param type 要监听的图表类型
     */
    public ChartListener(BaseChartView.ChartType type) {
        this.type = type;
    }

    /**
     * 获取监听的图表类型
     * @return 图表类型
     */
    public BaseChartView.ChartType getType() {
        return type;
    }

    /**
     * 消息回调方法
     * @param msg 封装了收到的消息的对象
     */
    abstract public void onResult(MessageInfo msg);
}
