/*
 * Abstract View base whose subclasses must accept new chart data and a visibility flag through
 * updateChart.
 */
package com.netease.plugincharts.view.charts;

import android.content.Context;
import android.view.View;

public abstract class ChartView extends View {
    public ChartView(Context context) {
        super(context);
    }

    /**
     * @param chartData 数据
     */
    public abstract void updateChart(Object chartData, boolean visible);


}
