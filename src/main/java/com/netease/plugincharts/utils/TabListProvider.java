/*
 * Picks which chart-type tabs a product detail tab bar shows for a market. getTabsForMarket looks
 * the market up in marketTypeMap, falls back to TYPE_ALL_KLINE, saves that choice in currentType
 * and returns one of two lists. The full list includes minute and hour periods; the short list has
 * only today, 5-day, day, week and month. Both lists are built once for each provider instance,
 * and the same instance is returned on every call, so changes a caller makes to one show up in
 * later results.
 */
package com.netease.plugincharts.utils;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.R;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.productdetail.TabContracts;
import com.netease.plugincharts.view.productdetail.TabScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 不同市场图表页面滑动条支持类型管理
 * <p/>
 */
public class TabListProvider implements TabContracts.KlineTypes {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * 不同市场对应的tab类型
     */
    private final Map<String, KlineType> marketTypeMap = new HashMap<String, KlineType>() {
        {
            // Markets not listed here fall back to TYPE_ALL_KLINE and get every tab.
            put("sh", KlineType.TYPE_NO_MINUTE_KLINE);
            put("sz", KlineType.TYPE_NO_MINUTE_KLINE);
            put("sge", KlineType.TYPE_NO_HOUR_KLINE);
        }
    };

    /**
     * k线tab栏数据
     */
    private final ArrayList<TabScrollView.RadioButtonInfo> klineTabs = new ArrayList<TabScrollView.RadioButtonInfo>() {
        {
            // Each entry pairs a label, the ChartType it shows and a view id; callers receive the
            // entries in the order they are added here.
            add(new TabScrollView.RadioButtonInfo("分时", BaseChartView.ChartType.TIME_TODAY, R.id.tab_time_today));
            add(new TabScrollView.RadioButtonInfo("5日", BaseChartView.ChartType.TIME_5DAY, R.id.tab_time_5day));
            add(new TabScrollView.RadioButtonInfo("1小时", BaseChartView.ChartType.KLINE_HOUR, R.id.tab_kline_hour));
            add(new TabScrollView.RadioButtonInfo("4小时", BaseChartView.ChartType.KLINE_4HOUR, R.id.tab_kline_4hour));
            add(new TabScrollView.RadioButtonInfo("日K", BaseChartView.ChartType.KLINE_DAY, R.id.tab_kline_day));
            add(new TabScrollView.RadioButtonInfo("周K", BaseChartView.ChartType.KLINE_WEEK, R.id.tab_kline_week));
            add(new TabScrollView.RadioButtonInfo("月K", BaseChartView.ChartType.KLINE_MONTH, R.id.tab_kline_month));
            add(new TabScrollView.RadioButtonInfo("1分", BaseChartView.ChartType.KLINE_MINUTE, R.id.tab_kline_minute));
            add(new TabScrollView.RadioButtonInfo("3分", BaseChartView.ChartType.KLINE_3MINUTE, R.id.tab_kline_3minute));
            add(new TabScrollView.RadioButtonInfo("5分", BaseChartView.ChartType.KLINE_5MINUTE, R.id.tab_kline_5minute));
            add(new TabScrollView.RadioButtonInfo("15分", BaseChartView.ChartType.KLINE_15MINUTE, R.id.tab_kline_15minute));
            add(new TabScrollView.RadioButtonInfo("30分", BaseChartView.ChartType.KLINE_30MINUTE, R.id.tab_kline_30minute));
            add(new TabScrollView.RadioButtonInfo("2小时", BaseChartView.ChartType.KLINE_2HOUR, R.id.tab_kline_2hour));
            add(new TabScrollView.RadioButtonInfo("3小时", BaseChartView.ChartType.KLINE_3HOUR, R.id.tab_kline_3hour));
        }
    };


    /**
     * 不含分钟和小时k线的tab栏数据
     */
    private final ArrayList<TabScrollView.RadioButtonInfo> shortTabs = new ArrayList<TabScrollView.RadioButtonInfo>() {
        {
            // These entries use the same label, type and id as their matches in klineTabs, so a
            // tab keeps its view id in both lists.
            add(new TabScrollView.RadioButtonInfo("分时", BaseChartView.ChartType.TIME_TODAY, R.id.tab_time_today));
            add(new TabScrollView.RadioButtonInfo("5日", BaseChartView.ChartType.TIME_5DAY, R.id.tab_time_5day));
            add(new TabScrollView.RadioButtonInfo("日K", BaseChartView.ChartType.KLINE_DAY, R.id.tab_kline_day));
            add(new TabScrollView.RadioButtonInfo("周K", BaseChartView.ChartType.KLINE_WEEK, R.id.tab_kline_week));
            add(new TabScrollView.RadioButtonInfo("月K", BaseChartView.ChartType.KLINE_MONTH, R.id.tab_kline_month));
        }
    };

    /**
     * 存储当前tab栏klinetype
     */
    private KlineType currentType;

    /**
     * 查找市场对应的k线tab列表
     */
    public ArrayList<TabScrollView.RadioButtonInfo> getTabsForMarket(String market) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1284797403, new Object[]{market})) {
            return (ArrayList<TabScrollView.RadioButtonInfo>) $ledeIncementalChange.accessDispatch(this, 1284797403, new Object[]{market});
        }
        // HashMap accepts a null key here, so a null market finds no entry and gets the full list.
        currentType = marketTypeMap.get(market);
        if (currentType == null) {
            currentType = KlineType.TYPE_ALL_KLINE;
        }
        switch (currentType) {
            case TYPE_ALL_KLINE:
                return klineTabs;
            // Example: "sh" gives TYPE_NO_MINUTE_KLINE and the five short tabs, while "pmec" is
            // absent from the map and gets all fourteen.
            case TYPE_NO_MINUTE_KLINE:
                return shortTabs;
            // "sge" also receives shortTabs, which has neither minute nor hour periods, so its
            // minute tabs are dropped as well.
            case TYPE_NO_HOUR_KLINE:
                return shortTabs;
        }
        // Any KlineType value without a case above also gets the short list.
        return shortTabs;
    }

}
