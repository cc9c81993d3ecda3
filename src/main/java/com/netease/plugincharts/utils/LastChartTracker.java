/*
 * Remembers, in one process-wide instance, which chart was recorded last, so a chart can later ask
 * whether it is still the latest. recordChart stores a key built from partner id, product id, the
 * hosting Context's class name and the chart type. isLastChart rebuilds that key for the chart it
 * is given and compares the two. Both methods lock on the instance, so a check always sees the
 * most recent record.
 */
package com.netease.plugincharts.utils;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.view.charts.BaseChartView;

/**
 * 标记最后被执行的图表
 */
public class LastChartTracker {
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * volatile together with the double-checked locking in getInstance creates the instance once
     * and lets other threads see it fully built.
     */
    private volatile static LastChartTracker instance;

    public static LastChartTracker getInstance() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -2070569602, new Object[0])) {
            return (LastChartTracker) $ledeIncementalChange.accessDispatch(null, -2070569602, new Object[0]);
        }
        if (instance == null) {
            synchronized (LastChartTracker.class) {
                if (instance == null) {
                    instance = new LastChartTracker();
                }
            }
        }

        return instance;
    }

    /**
     * Starts empty; built keys always contain underscores, so isLastChart returns false until the
     * first chart is recorded.
     */
    private String lastKey = "";

    private String buildKey(BaseChartView chart, BaseChartView.ChartType type) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1609451413, new Object[]{chart, type})) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1609451413, new Object[]{chart, type});
        }
        // Two charts match only when partner, product, Context class and type all agree, so the
        // same product shown in another Activity class counts as a different chart.
        return chart.partnerId + "_" + chart.productId + "_"
                + chart.getContext().getClass().getName()
                + "_" + type.toString();
    }

    public void recordChart(BaseChartView chart) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 686980577, new Object[]{chart})) {
            $ledeIncementalChange.accessDispatch(this, 686980577, new Object[]{chart});
            return;
        }
        // A null chart is ignored and leaves the previous key in place.
        if (chart != null) {
            synchronized (this) {
                lastKey = buildKey(chart, chart.getChartType());
            }
        }
    }

    public boolean isLastChart(BaseChartView chart) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1804777811, new Object[]{chart})) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, -1804777811, new Object[]{chart});
        }
        if (chart != null) {
            synchronized (this) {
                return lastKey.equals(buildKey(chart, chart.getChartType()));
            }
        }
        // Reached only for a null chart.
        return false;
    }

    private LastChartTracker() {
    }
}
