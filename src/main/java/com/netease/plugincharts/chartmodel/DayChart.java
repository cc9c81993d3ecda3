/*
 * Holds one Realm record of daily chart data: a primary-key id, four string attributes, a float
 * closing price and a list of TimeTick records. Each public getter and setter first checks the
 * static $ledeIncementalChange hook. If that hook is non-null and isNeedPatch returns true, the
 * call goes to accessDispatch with the receiver and boxed arguments; otherwise it falls through to
 * the matching realmGet$ or realmSet$ method. Those methods implement DayChartRealmProxyInterface
 * over the plain fields, and a Realm proxy subclass can override them to reach stored data. The
 * static hook is the only state shared by all instances.
 */
package com.netease.plugincharts.chartmodel;

import com.netease.lede.patchbase.LedeIncementalChange;

import io.realm.DayChartRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm's annotation processing treats this class as a stored model, and the realmGet$ and
 * realmSet$ pairs below are the accessors that model relies on.
 */
@RealmClass
public class DayChart extends RealmObject implements DayChartRealmProxyInterface {
    // Hot-patch hook: when set, calls are dispatched to the patched implementation.
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Realm keys records on this value, so at most one stored DayChart can have a given id.
     */
    @PrimaryKey private String id;
    private String chartType;
    private String wareId;
    private String version;
    private String partnerId;
    /**
     * Stored as a float, while the TimeTick price fields are doubles, so copying a TimeTick price
     * here narrows it.
     */
    private float lastClosePrice;
    /**
     * A link list to TimeTick records. The accessors below pass it around as a raw RealmList, so
     * element types are not checked there.
     */
    private RealmList<TimeTick> items;

    /**
     * A Realm proxy subclass is bound to its object context before any accessor runs. A plain
     * instance skips this and keeps its values in its own fields.
     */
    public DayChart() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getChartType() {
        // The null check comes first, so when no hook is set the getter only reads one static
        // field. The integer is this method's key, passed identically to isNeedPatch and
        // accessDispatch.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 605284023, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 605284023, new Object[0]) : realmGet$chartType();
    }

    public String getId() {
        // The same key, -2116003704, is used by TimeTick.getId, so the receiver passed as the
        // first argument is what separates the two calls.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2116003704, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -2116003704, new Object[0]) : realmGet$id();
    }

    public RealmList<TimeTick> getItems() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1412390256, new Object[0])
                ? (RealmList) $ledeIncementalChange.accessDispatch(this, -1412390256, new Object[0]) : realmGet$items();
    }

    public float getLastClosePrice() {
        // The dispatched result is cast to Number and narrowed, so any Number works; for example,
        // a Double 12.5 comes back as 12.5f.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -336436140, new Object[0])
                ? ((Number) $ledeIncementalChange.accessDispatch(this, -336436140, new Object[0])).floatValue()
                : realmGet$lastClosePrice();
    }

    public String getPartnerId() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2144654388, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -2144654388, new Object[0]) : realmGet$partnerId();
    }

    public String getVersion() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 714076055, new Object[0]) : realmGet$version();
    }

    public String getWareId() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1805177781, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -1805177781, new Object[0]) : realmGet$wareId();
    }

    public void setChartType(String chartType) {
        // When the hook takes the call, this method never writes the field; any store is left to
        // accessDispatch.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -525947897, new Object[]{chartType})) {
            $ledeIncementalChange.accessDispatch(this, -525947897, new Object[]{chartType});
        } else {
            realmSet$chartType(chartType);
        }
    }

    public void setId(String id) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 246942702, new Object[]{id})) {
            $ledeIncementalChange.accessDispatch(this, 246942702, new Object[]{id});
        } else {
            realmSet$id(id);
        }
    }

    public void setItems(RealmList<TimeTick> items) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1131825904, new Object[]{items})) {
            $ledeIncementalChange.accessDispatch(this, 1131825904, new Object[]{items});
        } else {
            realmSet$items(items);
        }
    }

    public void setLastClosePrice(float lastClosePrice) {
        // The float is boxed into a new Float for isNeedPatch, and boxed again for accessDispatch
        // when patching applies.
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -526430384, new Object[]{new Float(lastClosePrice)})) {
            $ledeIncementalChange.accessDispatch(this, -526430384, new Object[]{new Float(lastClosePrice)});
        } else {
            realmSet$lastClosePrice(lastClosePrice);
        }
    }

    public void setPartnerId(String partnerId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 125307282, new Object[]{partnerId})) {
            $ledeIncementalChange.accessDispatch(this, 125307282, new Object[]{partnerId});
        } else {
            realmSet$partnerId(partnerId);
        }
    }

    public void setVersion(String version) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 779193383, new Object[]{version})) {
            $ledeIncementalChange.accessDispatch(this, 779193383, new Object[]{version});
        } else {
            realmSet$version(version);
        }
    }

    public void setWareId(String wareId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1742189941, new Object[]{wareId})) {
            $ledeIncementalChange.accessDispatch(this, -1742189941, new Object[]{wareId});
        } else {
            realmSet$wareId(wareId);
        }
    }

    @Override
    public String realmGet$chartType() {
        return chartType;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public float realmGet$lastClosePrice() {
        return lastClosePrice;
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
    public void realmSet$lastClosePrice(float lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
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
