/*
 * Holds one entry of a K-line chart as a Realm model: a primary-key id, the date, dateStamp and
 * dateTime strings, the open, high, low, close, change and volumMoney doubles, the volum long and
 * the increase string. Each public accessor first asks the class's static $ledeIncementalChange,
 * when it is set, whether this call should be dispatched. If so, accessDispatch supplies the
 * result or receives the value, and the normal body is skipped. Otherwise the accessor forwards to
 * its realmGet$ or realmSet$ counterpart, which uses the plain field on unmanaged instances and is
 * overridden by Realm's proxy subclass on managed ones. Numeric values cross the dispatcher boxed,
 * as Double or Long.
 */
package com.netease.plugincharts.chartmodel;

import com.netease.lede.patchbase.LedeIncementalChange;

import io.realm.KLineItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * ***  K线的每一部分Item  ***
 */
@RealmClass
public class KLineItem extends RealmObject implements KLineItemRealmProxyInterface{
    /**
     * Static and separate from the fields of the same name in KLineChart and MinTime5DayChart;
     * while it is null the first operand of each && is false, so isNeedPatch is never called.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Realm's primary key for KLineItem rows. On an unmanaged instance the string fields below
     * start as null and the numeric ones as 0 until a setter runs, so getters return 0 rather than
     * null for unset numbers.
     */
    @PrimaryKey
    private String id;
    /*时间*/
    private String date;
    /*时间戳*/
    private String dateStamp;
    /*时间*/
    private String dateTime;
    /*涨跌幅*/
    private double change;
    /*收盘价*/
    private double close;
    /*最低价*/
    private double low;
    /*最高价*/
    private double high;
    /*开盘价*/
    private double open;
    /*成交量*/
    private long volum;
    /*成交额*/
    private double volumMoney;
    /*涨或跌*/
    private String increase;

    /**
     * Runs for both plain and proxy instances; only a subclass implementing RealmObjectProxy gets
     * realm$injectObjectContext called before use.
     */
    public KLineItem(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getChange(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1864103963, new Object[0])) {
            // The dispatch result is unboxed through Number, so any numeric type works: an Integer
            // 5 comes back as 5.0, while a null result throws NullPointerException and a
            // non-Number result throws ClassCastException.
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1864103963, new Object[0])).doubleValue();
        }
        // On a managed proxy this reads the row's value; on an unmanaged instance it is the change
        // field, 0.0 if setChange was never called.
        return realmGet$change();
    }

    public double getClose(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -493283401, new Object[0])) {
            // Same unboxing as getChange: a Float 1.5f from the dispatcher returns 1.5.
            return ((Number) $ledeIncementalChange.accessDispatch(this, -493283401, new Object[0])).doubleValue();
        }
        return realmGet$close();
    }

    public String getDate(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1501697365, new Object[0])) {
            // String results are cast, not converted, so a dispatcher returning a number for
            // getDate would throw ClassCastException.
            return (String) $ledeIncementalChange.accessDispatch(this, 1501697365, new Object[0]);
        }
        return realmGet$date();
    }

    public String getDateStamp(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1946041766, new Object[0])) {
            // dateStamp is held as a String, so neither path parses it as a number.
            return (String) $ledeIncementalChange.accessDispatch(this, -1946041766, new Object[0]);
        }
        return realmGet$dateStamp();
    }

    public String getDateTime(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1661814408, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1661814408, new Object[0]);
        }
        return realmGet$dateTime();
    }

    public double getHigh(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 391446157, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 391446157, new Object[0])).doubleValue();
        }
        return realmGet$high();
    }

    public String getId(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2116003704, new Object[0])) {
            // This number recurs as the getId number in KLineChart and MinTime5DayChart; here it
            // is only checked through this class's own static field.
            return (String) $ledeIncementalChange.accessDispatch(this, -2116003704, new Object[0]);
        }
        return realmGet$id();
    }

    public String getIncrease(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1513322049, new Object[0])) {
            // increase is a String, so the dispatch result is cast rather than unboxed like the
            // price getters.
            return (String) $ledeIncementalChange.accessDispatch(this, 1513322049, new Object[0]);
        }
        return realmGet$increase();
    }

    public double getLow(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1392155027, new Object[0])) {
            // A Long 7 from the dispatcher would be widened by doubleValue and returned as 7.0.
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1392155027, new Object[0])).doubleValue();
        }
        return realmGet$low();
    }

    public double getOpen(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1572057909, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1572057909, new Object[0])).doubleValue();
        }
        return realmGet$open();
    }

    public long getVolum(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2139580688, new Object[0])) {
            // Unboxed with longValue, which truncates toward zero: a Double 12.9 from the
            // dispatcher becomes 12, and a Double above Long.MAX_VALUE becomes Long.MAX_VALUE.
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2139580688, new Object[0])).longValue();
        }
        return realmGet$volum();
    }

    public double getVolumMoney(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -711158848, new Object[0])) {
            // Returns a double like the price getters, so a Long 1000 from the dispatcher comes
            // back as 1000.0.
            return ((Number) $ledeIncementalChange.accessDispatch(this, -711158848, new Object[0])).doubleValue();
        }
        return realmGet$volumMoney();
    }

    public void setChange(double change){
        // The double is boxed into a new Double for each of the two arrays, so isNeedPatch and
        // accessDispatch receive equal but distinct objects.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 180936997, new Object[]{new Double(change)})) {
            $ledeIncementalChange.accessDispatch(this, 180936997, new Object[]{new Double(change)});
            return;
        }
        // Without dispatch the value goes to realmSet$change, and on a managed proxy that write
        // targets the Realm row and needs an open write transaction.
        realmSet$change(change);
    }

    public void setClose(double close){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1632727135, new Object[]{new Double(close)})) {
            $ledeIncementalChange.accessDispatch(this, -1632727135, new Object[]{new Double(close)});
            return;
        }
        realmSet$close(close);
    }

    public void setDate(String date){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1799345601, new Object[]{date})) {
            $ledeIncementalChange.accessDispatch(this, 1799345601, new Object[]{date});
            return;
        }
        realmSet$date(date);
    }

    public void setDateStamp(String dateStamp){
        // dateStamp is stored exactly as given, with no format check on either path.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1987331268, new Object[]{dateStamp})) {
            $ledeIncementalChange.accessDispatch(this, 1987331268, new Object[]{dateStamp});
            return;
        }
        realmSet$dateStamp(dateStamp);
    }

    public void setDateTime(String dateTime){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1988565778, new Object[]{dateTime})) {
            $ledeIncementalChange.accessDispatch(this, -1988565778, new Object[]{dateTime});
            return;
        }
        realmSet$dateTime(dateTime);
    }

    public void setHigh(double high){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 798946803, new Object[]{new Double(high)})) {
            $ledeIncementalChange.accessDispatch(this, 798946803, new Object[]{new Double(high)});
            return;
        }
        realmSet$high(high);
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

    public void setIncrease(String increase){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1998105685, new Object[]{increase})) {
            $ledeIncementalChange.accessDispatch(this, 1998105685, new Object[]{increase});
            return;
        }
        realmSet$increase(increase);
    }

    public void setLow(double low){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 118578245, new Object[]{new Double(low)})) {
            $ledeIncementalChange.accessDispatch(this, 118578245, new Object[]{new Double(low)});
            return;
        }
        realmSet$low(low);
    }

    public void setOpen(double open){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1256794549, new Object[]{new Double(open)})) {
            $ledeIncementalChange.accessDispatch(this, -1256794549, new Object[]{new Double(open)});
            return;
        }
        realmSet$open(open);
    }

    public void setVolum(long volum){
        // volum is boxed as a new Long, and it is the only setter in this class that does not pass
        // a Double to the dispatcher.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1128329900, new Object[]{new Long(volum)})) {
            $ledeIncementalChange.accessDispatch(this, -1128329900, new Object[]{new Long(volum)});
            return;
        }
        realmSet$volum(volum);
    }

    public void setVolumMoney(double volumMoney){
        // A dispatched call returns before realmSet$volumMoney, so the field keeps its old value
        // unless the dispatcher changes it.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 348971040, new Object[]{new Double(volumMoney)})) {
            $ledeIncementalChange.accessDispatch(this, 348971040, new Object[]{new Double(volumMoney)});
            return;
        }
        realmSet$volumMoney(volumMoney);
    }

    /**
     * The realmGet$ bodies below read the Java fields directly; Realm's proxy subclass overrides
     * them, so these bodies run only on unmanaged objects.
     */
    @Override
    public double realmGet$change() {
        return change;
    }

    @Override
    public double realmGet$close() {
        return close;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$dateStamp() {
        return dateStamp;
    }

    @Override
    public String realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public double realmGet$high() {
        return high;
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
    public double realmGet$low() {
        return low;
    }

    @Override
    public double realmGet$open() {
        return open;
    }

    /**
     * volum is a primitive long, so on an unmanaged instance it reads 0 rather than null when
     * never set.
     */
    @Override
    public long realmGet$volum() {
        return volum;
    }

    @Override
    public double realmGet$volumMoney() {
        return volumMoney;
    }

    /**
     * The realmSet$ bodies below store the value with no range or null check; negative prices or a
     * NaN double are kept as given.
     */
    @Override
    public void realmSet$change(double change) {
        this.change = change;
    }

    @Override
    public void realmSet$close(double close) {
        this.close = close;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$dateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    @Override
    public void realmSet$dateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public void realmSet$high(double high) {
        this.high = high;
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
    public void realmSet$low(double low) {
        this.low = low;
    }

    @Override
    public void realmSet$open(double open) {
        this.open = open;
    }

    @Override
    public void realmSet$volum(long volum) {
        // Plain assignment of the long; like the other setters here it does nothing to keep
        // volumMoney in step.
        this.volum = volum;
    }

    @Override
    public void realmSet$volumMoney(double volumMoney) {
        this.volumMoney = volumMoney;
    }
}
