/*
 * Picks a volume unit label for an amount by size and divides an amount by the chosen unit's
 * multiplier before formatting it through Arith. The labels and multipliers live in one static map
 * that both static methods read. isSupported defers to LastChartTracker to ask whether a chart
 * view is the last chart.
 */
package com.netease.plugincharts.kline;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.utils.LastChartTracker;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.HashMap;
import java.util.Map;

public class UnitFormatter {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Maps each unit label to the number of base units it stands for, from 1 up to 100000000.
     */
    private static Map<String , Integer> unitMultipliers = new HashMap<String, Integer>(){
        {
            put("手", 1);
            put("万手", 10000);
            put("百万手", 1000000);
            put("亿手", 100000000);
        }
    };

    /**
     * Tests from the largest multiplier down, so 25000 gives "万手" and 999 gives "手".
     */
    public static String getUnit(double amount) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(null, 340523668, new Object[]{new Double(amount)}))) {
            return (String)$ledeIncementalChange.accessDispatch(null, 340523668, new Object[]{new Double(amount)});
        }

        if (amount >= unitMultipliers.get("亿手")) {
            return "亿手";
        } else if (amount >= unitMultipliers.get("百万手")) {
            return "百万手";
        } else if (amount >= unitMultipliers.get("万手")) {
            return "万手";
        } else {
            return "手";
        }
    }

    /**
     * The amount is divided by the unit's multiplier before formatting, so 25000 with "万手" is
     * formatted as 2.5.
     */
    public static String formatWithUnit(double amount, String selectedUnit) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(null, 1386402771, new Object[]{new Double(amount), selectedUnit}))) {
            return (String)$ledeIncementalChange.accessDispatch(null, 1386402771, new Object[]{new Double(amount), selectedUnit});
        }

        Integer multiplier = unitMultipliers.get(selectedUnit);
        if (multiplier == 0) {
            return com.netease.pluginbasiclib.common.util.Arith.getFormatDoubleString(amount);
        }

        return com.netease.pluginbasiclib.common.util.Arith.getFormatDoubleString(amount / multiplier);
    }

    /**
     * A view counts as supported only when LastChartTracker reports it as the last chart.
     */
    public boolean isSupported(BaseChartView chartView) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, -617110016, new Object[]{chartView}))) {
            return ((Boolean)$ledeIncementalChange.accessDispatch(this, -617110016, new Object[]{chartView})).booleanValue();
        }

        return LastChartTracker.getInstance().isLastChart(chartView);
    }
}
