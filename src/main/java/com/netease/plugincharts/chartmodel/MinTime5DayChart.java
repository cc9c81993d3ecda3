/*
 * Holds chart data made of a RealmList of DayChart entries, keyed by an id that Realm treats as
 * the primary key, with chartType, wareId, partnerId and version strings alongside. The accessors
 * shared with KLineChart use the same method numbers as there, while days takes the place of items
 * with numbers of its own. Each public accessor checks the class's static $ledeIncementalChange
 * and, when isNeedPatch returns true, lets accessDispatch answer and returns early. Otherwise it
 * forwards to its realmGet$ or realmSet$ method, which reads or writes the field on unmanaged
 * instances and is overridden by Realm's proxy subclass on managed ones.
 */
package com.netease.plugincharts.chartmodel;

import com.netease.lede.patchbase.LedeIncementalChange;

import io.realm.MinTime5DayChartRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * 分时图的数据
 */
@RealmClass
public class MinTime5DayChart extends RealmObject implements MinTime5DayChartRealmProxyInterface {
    /**
     * Static and shared by every MinTime5DayChart instance, separate from the field of the same
     * name in KLineChart; while it is null every accessor runs its normal body.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Realm's primary key, so each stored MinTime5DayChart row has a distinct id; setId does not
     * check for duplicates.
     */
    @PrimaryKey
    private String id;
    /**
     * Ordered DayChart entries; on an unmanaged instance this stays null until setDays runs.
     */
    private RealmList<DayChart> days;
    private String chartType;
    private String wareId;
    private String partnerId;
    private String version;

    /**
     * Only a Realm proxy subclass passes the instanceof check and gets its object context
     * injected; a plain new MinTime5DayChart() stays unmanaged.
     */
    public MinTime5DayChart(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getChartType(){
        // 605284023 is also the getChartType number in KLineChart, but it is checked here only
        // against this class's static field.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 605284023, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 605284023, new Object[0]);
        }
        return realmGet$chartType();
    }

    public RealmList<DayChart> getDays(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1231393683, new Object[0])) {
            // The cast to RealmList<DayChart> is unchecked, so a list with other element types
            // fails only when an element is read as DayChart.
            return (RealmList<DayChart>) $ledeIncementalChange.accessDispatch(this, -1231393683, new Object[0]);
        }
        // realmGet$days returns a raw RealmList, which reaches the generic return type through an
        // unchecked conversion.
        return realmGet$days();
    }

    public String getId(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2116003704, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -2116003704, new Object[0]);
        }
        return realmGet$id();
    }

    public String getPartnerId(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2144654388, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -2144654388, new Object[0]);
        }
        return realmGet$partnerId();
    }

    public String getVersion(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 714076055, new Object[0]);
        }
        return realmGet$version();
    }

    public String getWareId(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1805177781, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1805177781, new Object[0]);
        }
        return realmGet$wareId();
    }

    public void setChartType(String chartType){
        // The argument goes inside the array, and after accessDispatch the early return skips
        // realmSet$chartType, leaving the field as the dispatcher left it.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -525947897, new Object[]{chartType})) {
            $ledeIncementalChange.accessDispatch(this, -525947897, new Object[]{chartType});
            return;
        }
        realmSet$chartType(chartType);
    }

    public void setDays(RealmList<DayChart> days){
        // Both calls get their own array holding the same days reference, so the dispatcher sees
        // the caller's list itself.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 713826635, new Object[]{days})) {
            $ledeIncementalChange.accessDispatch(this, 713826635, new Object[]{days});
            return;
        }
        // On an unmanaged instance realmSet$days keeps the very list passed in, so later changes
        // to the caller's list show through getDays.
        realmSet$days(days);
    }

    public void setId(String id){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 246942702, new Object[]{id})) {
            $ledeIncementalChange.accessDispatch(this, 246942702, new Object[]{id});
            return;
        }
        // Realm rejects changing the primary key of a managed object; on an unmanaged instance
        // this just replaces the id field.
        realmSet$id(id);
    }

    public void setPartnerId(String partnerId){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 125307282, new Object[]{partnerId})) {
            $ledeIncementalChange.accessDispatch(this, 125307282, new Object[]{partnerId});
            return;
        }
        realmSet$partnerId(partnerId);
    }

    public void setVersion(String version){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 779193383, new Object[]{version})) {
            $ledeIncementalChange.accessDispatch(this, 779193383, new Object[]{version});
            return;
        }
        realmSet$version(version);
    }

    public void setWareId(String wareId){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1742189941, new Object[]{wareId})) {
            $ledeIncementalChange.accessDispatch(this, -1742189941, new Object[]{wareId});
            return;
        }
        realmSet$wareId(wareId);
    }

    /**
     * These realmGet$ bodies read the Java fields directly and run as written only on unmanaged
     * instances.
     */
    @Override
    public String realmGet$chartType() {
        return chartType;
    }

    /**
     * The raw RealmList type matches MinTime5DayChartRealmProxyInterface; the proxy subclass replaces
     * this body for managed objects.
     */
    @Override
    public RealmList realmGet$days() {
        return days;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$partnerId() {
        return partnerId;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public String realmGet$wareId() {
        return wareId;
    }

    /**
     * The realmSet$ bodies below assign the field and accept null without a check.
     */
    @Override
    public void realmSet$chartType(String chartType) {
        this.chartType = chartType;
    }

    @Override
    public void realmSet$days(RealmList days) {
        this.days = days;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$partnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    /**
     * Last of the plain setters; like the others it leaves the remaining fields and the days list
     * untouched.
     */
    @Override
    public void realmSet$wareId(String wareId) {
        this.wareId = wareId;
    }
}
