/*
 * Holds one K-line chart as a Realm model: an id that Realm treats as the primary key, a RealmList
 * of KLineItem entries, and the chartType, wareId, partnerId and version strings. Each public
 * getter or setter first checks the class's static $ledeIncementalChange. When it is set and
 * isNeedPatch returns true for this receiver, method number and arguments, accessDispatch answers
 * the call and the normal body is skipped. Otherwise the accessor forwards to its realmGet$ or
 * realmSet$ counterpart, which uses the plain field on unmanaged instances and which Realm's
 * generated proxy subclass overrides for managed ones.
 */
package com.netease.plugincharts.chartmodel;

import com.netease.lede.patchbase.LedeIncementalChange;

import io.realm.KLineChartRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class KLineChart extends RealmObject implements KLineChartRealmProxyInterface{
    /**
     * Static, so one value serves every KLineChart instance, and while it is null each accessor
     * runs its normal body. KLineItem and MinTime5DayChart declare their own field of this name,
     * so setting this one does not reach them.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Realm treats id as the primary key, so no two stored KLineChart rows share an id; setId
     * itself performs no uniqueness check.
     */
    @PrimaryKey
    private String id;

    /**
     * Ordered KLineItem entries of the chart; on an unmanaged instance this stays null until
     * setItems runs.
     */
    private RealmList<KLineItem> items;
    private String chartType;
    private String wareId;
    private String partnerId;
    private String version;

    /**
     * Only an instance of a Realm proxy subclass passes the instanceof check and gets its object
     * context injected; a plain new KLineChart() skips it and keeps its values in the fields
     * above.
     */
    public KLineChart(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getChartType(){
        // The same method number goes to isNeedPatch and accessDispatch, and the result is cast to
        // String, so a dispatcher returning any other type would throw ClassCastException here.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 605284023, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 605284023, new Object[0]);
        }
        // Reads through realmGet$chartType rather than the field, so on a managed proxy the value
        // comes from the Realm row and not from the unset Java field.
        return realmGet$chartType();
    }

    public String getId(){
        // The same number is used by getId in KLineItem and MinTime5DayChart; each class checks it
        // only against its own static field.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2116003704, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -2116003704, new Object[0]);
        }
        return realmGet$id();
    }

    public RealmList<KLineItem> getItems(){
        // The cast to RealmList<KLineItem> is unchecked, so a list holding other element types
        // would fail only later, when an element is read as KLineItem.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1412390256, new Object[0])) {
            return (RealmList<KLineItem>) $ledeIncementalChange.accessDispatch(this, -1412390256, new Object[0]);
        }
        // realmGet$items returns a raw RealmList, which reaches the generic return type through an
        // unchecked conversion.
        return realmGet$items();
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
        // The new value travels inside the argument array, and the early return after
        // accessDispatch means realmSet$chartType does not run, so the stored value is whatever
        // the dispatcher leaves.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -525947897, new Object[]{chartType})) {
            $ledeIncementalChange.accessDispatch(this, -525947897, new Object[]{chartType});
            return;
        }
        realmSet$chartType(chartType);
    }

    public void setId(String id){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 246942702, new Object[]{id})) {
            $ledeIncementalChange.accessDispatch(this, 246942702, new Object[]{id});
            return;
        }
        realmSet$id(id);
    }

    public void setItems(RealmList<KLineItem> items) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1131825904, new Object[]{items})) {
            $ledeIncementalChange.accessDispatch(this, 1131825904, new Object[]{items});
            return;
        }
        // On an unmanaged instance realmSet$items keeps the very list passed in, so later changes
        // to the caller's list show through getItems.
        realmSet$items(items);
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
     * These realmGet$ bodies read the Java fields directly and only run as written on unmanaged
     * instances; a managed proxy overrides them.
     */
    @Override
    public String realmGet$chartType() {
        return chartType;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * The raw RealmList type is kept to match KLineChartRealmProxyInterface.
     */
    @Override
    public RealmList realmGet$items() {
        return items;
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
     * Writes only the Java field and accepts null without a check, like every other realmSet$
     * method here.
     */
    @Override
    public void realmSet$chartType(String chartType) {
        this.chartType = chartType;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$partnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public void realmSet$wareId(String wareId) {
        this.wareId = wareId;
    }
}
