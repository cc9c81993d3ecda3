/*
 * Stores one Realm record of chart data: a primary-key id, six double quantities, and three
 * strings named increase, time and dateStamp. DayChart collects these records in its items list.
 * Each public accessor checks the static $ledeIncementalChange hook. A non-null hook whose
 * isNeedPatch returns true gets the call through accessDispatch with the boxed arguments;
 * otherwise the realmGet$ or realmSet$ methods of TimeTickRealmProxyInterface read or write the
 * fields. No method validates values, so nulls, negative numbers and NaN are stored as given.
 */
package com.netease.plugincharts.chartmodel;

import com.netease.lede.patchbase.LedeIncementalChange;

import io.realm.TimeTickRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * Marked for Realm's annotation processing, which relies on the realmGet$ and realmSet$ accessors
 * below for stored instances.
 */
@RealmClass
public class TimeTick extends RealmObject implements TimeTickRealmProxyInterface {
    // Hot-patch hook: when set, calls are dispatched to the patched implementation.
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Realm keys records on this value, so two TimeTick records with the same id cannot both be
     * stored.
     */
    @PrimaryKey private String id;
    /**
     * The numeric fields default to 0.0, so an unset volum or price cannot be told apart from a
     * real zero.
     */
    private double volum;
    private double change;
    private double avgPrice;
    /**
     * Unlike change, this field is held as a String, and nothing here parses or formats it.
     */
    private String increase;
    private double price;
    private double volumMoney;
    /**
     * time and dateStamp are kept as raw strings; no ordering or date parsing is applied to them.
     */
    private String time;
    private String dateStamp;

    /**
     * Only a Realm proxy subclass gets its object context injected here; plain instances keep data
     * in their own fields.
     */
    public TimeTick() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getAvgPrice() {
        // The dispatched value is narrowed through Number.doubleValue, so an Integer 3 returned by
        // the hook becomes 3.0.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 786738434, new Object[0])
                ? ((Number) $ledeIncementalChange.accessDispatch(this, 786738434, new Object[0])).doubleValue()
                : realmGet$avgPrice();
    }

    public double getChange() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1864103963, new Object[0])
                ? ((Number) $ledeIncementalChange.accessDispatch(this, 1864103963, new Object[0])).doubleValue()
                : realmGet$change();
    }

    public String getDateStamp() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1946041766, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -1946041766, new Object[0]) : realmGet$dateStamp();
    }

    public String getId() {
        // Uses the same key as DayChart.getId, so the receiver passed to the hook is what
        // separates the two methods.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2116003704, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, -2116003704, new Object[0]) : realmGet$id();
    }

    public String getIncrease() {
        // Returns the stored string unchanged; a null increase comes back as null.
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1513322049, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 1513322049, new Object[0]) : realmGet$increase();
    }

    public double getPrice() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2136548728, new Object[0])
                ? ((Number) $ledeIncementalChange.accessDispatch(this, -2136548728, new Object[0])).doubleValue()
                : realmGet$price();
    }

    public String getTime() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1966615446, new Object[0])
                ? (String) $ledeIncementalChange.accessDispatch(this, 1966615446, new Object[0]) : realmGet$time();
    }

    public double getVolum() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2139580694, new Object[0])
                ? ((Number) $ledeIncementalChange.accessDispatch(this, -2139580694, new Object[0])).doubleValue()
                : realmGet$volum();
    }

    public double getVolumMoney() {
        return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -711158848, new Object[0])
                ? ((Number) $ledeIncementalChange.accessDispatch(this, -711158848, new Object[0])).doubleValue()
                : realmGet$volumMoney();
    }

    public void setAvgPrice(double avgPrice) {
        // The double is boxed into a new Double for each hook call, so a patched call builds two
        // arrays and two boxes.
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1082637342, new Object[]{new Double(avgPrice)})) {
            $ledeIncementalChange.accessDispatch(this, 1082637342, new Object[]{new Double(avgPrice)});
        } else {
            realmSet$avgPrice(avgPrice);
        }
    }

    public void setChange(double change) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 180936997, new Object[]{new Double(change)})) {
            $ledeIncementalChange.accessDispatch(this, 180936997, new Object[]{new Double(change)});
        } else {
            realmSet$change(change);
        }
    }

    public void setDateStamp(String dateStamp) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1987331268, new Object[]{dateStamp})) {
            $ledeIncementalChange.accessDispatch(this, 1987331268, new Object[]{dateStamp});
        } else {
            realmSet$dateStamp(dateStamp);
        }
    }

    public void setId(String id) {
        // Shares key 246942702 with DayChart.setId; only the receiver passed to the hook differs
        // between the two calls.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 246942702, new Object[]{id})) {
            $ledeIncementalChange.accessDispatch(this, 246942702, new Object[]{id});
        } else {
            realmSet$id(id);
        }
    }

    public void setIncrease(String increase) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1998105685, new Object[]{increase})) {
            // When patching applies, the field is not written here; any store is left to
            // accessDispatch.
            $ledeIncementalChange.accessDispatch(this, 1998105685, new Object[]{increase});
        } else {
            realmSet$increase(increase);
        }
    }

    public void setPrice(double price) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -1034344720, new Object[]{new Double(price)})) {
            $ledeIncementalChange.accessDispatch(this, -1034344720, new Object[]{new Double(price)});
        } else {
            realmSet$price(price);
        }
    }

    public void setTime(String time) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -968063072, new Object[]{time})) {
            $ledeIncementalChange.accessDispatch(this, -968063072, new Object[]{time});
        } else {
            realmSet$time(time);
        }
    }

    public void setVolum(double volum) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -1128335666, new Object[]{new Double(volum)})) {
            $ledeIncementalChange.accessDispatch(this, -1128335666, new Object[]{new Double(volum)});
        } else {
            realmSet$volum(volum);
        }
    }

    public void setVolumMoney(double volumMoney) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 348971040, new Object[]{new Double(volumMoney)})) {
            $ledeIncementalChange.accessDispatch(this, 348971040, new Object[]{new Double(volumMoney)});
        } else {
            realmSet$volumMoney(volumMoney);
        }
    }

    @Override
    public double realmGet$avgPrice() {
        return avgPrice;
    }

    @Override
    public double realmGet$change() {
        return change;
    }

    @Override
    public String realmGet$dateStamp() {
        return dateStamp;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$increase() {
        return increase;
    }

    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public double realmGet$volum() {
        return volum;
    }

    @Override
    public double realmGet$volumMoney() {
        return volumMoney;
    }

    @Override
    public void realmSet$avgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    @Override
    public void realmSet$change(double change) {
        this.change = change;
    }

    @Override
    public void realmSet$dateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$increase(String increase) {
        this.increase = increase;
    }

    @Override
    public void realmSet$price(double price) {
        this.price = price;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public void realmSet$volum(double volum) {
        this.volum = volum;
    }

    @Override
    public void realmSet$volumMoney(double volumMoney) {
        // The last accessor; like the rest, it does no rounding or range check, so a negative or
        // NaN volumMoney is kept as is.
        this.volumMoney = volumMoney;
    }
}
