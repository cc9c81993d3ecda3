package io.realm;

import com.netease.plugincharts.chartmodel.DayChart;

/**
 * Accessor contract for MinTime5DayChart. It groups identifier and version strings with a RealmList of
 * DayChart entries.
 */
public interface MinTime5DayChartRealmProxyInterface {
    /**
     * Each DayChart in days carries its own five identifying strings, a float lastClosePrice and
     * its own TimeTick items.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$partnerId();
    public void realmSet$partnerId(String value);
    public String realmGet$wareId();
    public void realmSet$wareId(String value);
    public String realmGet$chartType();
    public void realmSet$chartType(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    /**
     * days holds DayChart objects as a RealmList.
     */
    public RealmList<DayChart> realmGet$days();
    public void realmSet$days(RealmList<DayChart> value);
}
