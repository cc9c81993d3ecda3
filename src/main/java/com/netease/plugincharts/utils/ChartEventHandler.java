/*
 * Keeps one process-wide Handler that fans chart messages out to registered ChartListener objects.
 * Callers register with addListener and unregister with removeListener; a message sent to the
 * handler carries a ChartType in obj, and handleMessage hands a MessageInfo built from it to each
 * listener whose type maps to the same ChartPeriod.
 */
package com.netease.plugincharts.utils;

import android.os.Handler;
import android.os.Message;

import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图表事件处理器
 * 负责将图表消息分发给监听相同周期的监听器
 * 使用单例模式确保全局唯一的事件处理实例
 */
public class ChartEventHandler extends Handler {

    private static volatile ChartEventHandler instance; // 单例实例
    
    /**
     * 私有构造函数
     */
    private ChartEventHandler() {

    }

    /**
     * Copy-on-write, so the loop in handleMessage iterates a snapshot and listeners may add or
     * remove themselves from onResult without breaking it.
     */
    private List<ChartListener> listeners = new CopyOnWriteArrayList<ChartListener>();
    
    /**
     * 获取单例实例
     * @return 图表事件处理器实例
     */
    public static ChartEventHandler getInstance() {
        // The no-argument Handler constructor binds to the Looper of the thread that makes the
        // first call here, so messages are delivered on that thread.
        if (instance == null) {
            synchronized (ChartEventHandler.class) {
                if (instance == null) {
                    instance = new ChartEventHandler();
                }
            }
        }
        return instance;
    }

    private boolean isSamePeriod(BaseChartView.ChartType chartType1,BaseChartView.ChartType chartType2){
        return ChartPeriod.fromChartType(chartType1).equals(ChartPeriod.fromChartType(chartType2));
    }
    
    /**
     * 添加监听器，已存在的不重复添加
     */
    public void addListener(ChartListener chartListener){
        if(null != listeners && null != chartListener){
            if(!listeners.contains(chartListener)){
                listeners.add(chartListener);
            }
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(ChartListener chartListener){
        if(null != listeners && null != chartListener){
            listeners.remove(chartListener);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        BaseChartView.ChartType chartType = (BaseChartView.ChartType) msg.obj;

        if(null != listeners && !listeners.isEmpty() && null != chartType){
            for (ChartListener listener : listeners) {
                if(null != listener){
                    if(isSamePeriod(chartType,listener.getType())){
                        listener.onResult(new MessageInfo(msg));
                    }
                }
            }
        }
    }
}
