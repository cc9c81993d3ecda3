package io.realm;

import com.netease.plugincharts.chartmodel.TimeTick;

/**
 * Accessor contract for DayChart. It shares the id, partnerId, wareId, chartType and version
 * strings with KLineChart, and adds a closing price.
 */
public interface DayChartRealmProxyInterface {
    /**
     * Each field has a realmGet$ and a realmSet$ of the same type. The five strings match those on
     * KLineChart and MinTime5DayChart.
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
     * lastClosePrice is a float, while prices on the item types are double.
     */
    public float realmGet$lastClosePrice();
    public void realmSet$lastClosePrice(float value);
    /**
     * items holds TimeTick entries, whose price fields are double.
     */
    public RealmList<TimeTick> realmGet$items();
    public void realmSet$items(RealmList<TimeTick> value);
}
