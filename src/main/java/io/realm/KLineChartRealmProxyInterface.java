package io.realm;

import com.netease.plugincharts.chartmodel.KLineItem;

/**
 * Accessor contract for KLineChart fields, one getter and one setter per field. Its items are held as a
 * RealmList of KLineItem.
 */
public interface KLineChartRealmProxyInterface {
    /**
     * Uses the same five identifying strings as DayChart and MinTime5DayChart, with the same names
     * and types.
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
     * items is a RealmList, so entries are Realm-managed KLineItem objects.
     */
    public RealmList<KLineItem> realmGet$items();
    public void realmSet$items(RealmList<KLineItem> value);
}
