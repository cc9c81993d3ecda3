/*
 * Holds one minute-level chart point: a raw time string, prices, change, volume figures and a
 * mark. It is filled either from a raw row by setData or from another item by setItem. setData
 * maps an eight-element row by position and keeps its first element as both time and dateStamp.
 * The year, date, hour and minute getters cut fixed positions out of time and fall back to fixed
 * strings when it is null. Every accessor first lets the shared static hook take the call through
 * accessDispatch when isNeedPatch says so. The numeric fields set by setData and every field set
 * by setItem go through the setters, so the hook can step in for each of those writes.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.ObjectFormatter;

import java.util.List;

public class NPMMinTimeItem {
    /**
     * Shared by all instances. Each method passes a fixed integer constant and its arguments,
     * boxed in a new Object array, to isNeedPatch. When that returns true, the same goes to
     * accessDispatch, whose result replaces the plain body.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * setData writes the same string here and into time; setDateStamp and setTime can later make
     * the two differ.
     */
    private String           dateStamp;
    private String           time;
    private double           price;
    private double           avgPrice;
    private double                    change;
    private String                    increase;
    private double                volum;
    private double                volumMoney;
    /**
     * Neither setData nor setItem writes this field, so it stays 0 unless setChangeMark is called.
     */
    private int                       changeMark;

    public NPMMinTimeItem() {
    }

    /**
     * A hook answer is read as a Number and converted with doubleValue, so any Number subtype is
     * accepted; the other numeric getters work the same way.
     */
    public double getAvgPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 786738434, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 786738434, new Object[0])).doubleValue();
        } else {
            return this.avgPrice;
        }
    }

    public double getChange() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1864103963, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1864103963, new Object[0])).doubleValue();
        } else {
            return this.change;
        }
    }

    public int getChangeMark() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -332336755, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -332336755, new Object[0])).intValue();
        } else {
            return this.changeMark;
        }
    }

    /**
     * Joins characters 4-5 and 6-7 of time with a dash, so time "123456789012" gives "56-78". A
     * null time gives "01-01", and a time shorter than 8 characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getDate() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1501697365, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1501697365, new Object[0]);
        } else {
            return time != null ? time.substring(4, 6) + "-" + time.substring(6, 8) : "01-01";
        }
    }

    public String getDateStamp() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1946041766, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1946041766, new Object[0]);
        } else {
            return this.dateStamp;
        }
    }

    /**
     * Returns characters 8-9 of time, so "123456789012" gives "90". It needs at least 10
     * characters and gives "00" when time is null.
     */
    public String getHour() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1364536543, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1364536543, new Object[0]);
        } else {
            return time != null ? time.substring(8, 10) : "00";
        }
    }

    public String getIncrease() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1513322049, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1513322049, new Object[0]);
        } else {
            return this.increase;
        }
    }

    /**
     * Joins characters 8-9 with everything from index 10 on, so "123456789012" gives "90:12" and
     * "12345678901234" gives "90:1234". Exactly 10 characters give "90:", and null gives "00:00".
     */
    public String getMinString() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -735628596, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -735628596, new Object[0]);
        } else {
            return time != null ? time.substring(8, 10) + ":" + time.substring(10) : "00:00";
        }
    }

    public double getPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2136548728, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2136548728, new Object[0])).doubleValue();
        } else {
            return this.price;
        }
    }

    public String getTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1966615446, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1966615446, new Object[0]);
        } else {
            return this.time;
        }
    }

    public double getVolum() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2139580694, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2139580694, new Object[0])).doubleValue();
        } else {
            return this.volum;
        }
    }

    public double getVolumMoney() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -711158848, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -711158848, new Object[0])).doubleValue();
        } else {
            return this.volumMoney;
        }
    }

    /**
     * Returns the first four characters of time, so "123456789012" gives "1234". A null time gives
     * the fixed "2017", and fewer than 4 characters throw StringIndexOutOfBoundsException.
     */
    public String getYear() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1956297766, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1956297766, new Object[0]);
        } else {
            return time != null ? time.substring(0, 4) : "2017";
        }
    }

    /**
     * Setters box the primitive into a new wrapper for the hook's argument array, and they write
     * the field only when the hook does not take the call.
     */
    public void setAvgPrice(double avgPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1082637342, new Object[]{new Double(avgPrice)})) {
            $ledeIncementalChange.accessDispatch(this, 1082637342, new Object[]{new Double(avgPrice)});
        } else {
            this.avgPrice = avgPrice;
        }
    }

    public void setChange(double change) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 180936997, new Object[]{new Double(change)})) {
            $ledeIncementalChange.accessDispatch(this, 180936997, new Object[]{new Double(change)});
        } else {
            this.change = change;
        }
    }

    public void setChangeMark(int changeMark) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -792441315, new Object[]{new Integer(changeMark)})) {
            $ledeIncementalChange.accessDispatch(this, -792441315, new Object[]{new Integer(changeMark)});
        } else {
            this.changeMark = changeMark;
        }
    }

    /**
     * Acts only on a row of exactly 8 elements and silently ignores any other size; a null row
     * throws NullPointerException at size().
     */
    public void setData(List<Object> listdata) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 685634724, new Object[]{listdata})) {
            $ledeIncementalChange.accessDispatch(this, 685634724, new Object[]{listdata});
        } else {
            if(listdata.size() == 8){
                // Element 0 must be a String or null, or the cast throws ClassCastException. It is
                // assigned straight to time and dateStamp, so setTime and setDateStamp and their
                // hook checks are not used for it.
                this.dateStamp = time = (String) listdata.get(0);
                // Elements 1, 2, 3, 5 and 6 go through ObjectFormatter.objectToDouble and the
                // setters, so the hook can still take each write. Element 7 is never read.
                setPrice(ObjectFormatter.objectToDouble(listdata.get(1)));
                setAvgPrice(ObjectFormatter.objectToDouble(listdata.get(2)));
                setChange(ObjectFormatter.objectToDouble(listdata.get(3)));
                // Element 4 is kept as text, not converted; a non-string value there throws
                // ClassCastException.
                setIncrease((String) listdata.get(4));
                setVolum(ObjectFormatter.objectToDouble(listdata.get(5)));
                setVolumMoney(ObjectFormatter.objectToDouble(listdata.get(6)));
            }
        }

    }

    public void setDateStamp(String dateStamp) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1987331268, new Object[]{dateStamp})) {
            $ledeIncementalChange.accessDispatch(this, 1987331268, new Object[]{dateStamp});
        } else {
            this.dateStamp = dateStamp;
        }
    }

    public void setIncrease(String increase) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1998105685, new Object[]{increase})) {
            $ledeIncementalChange.accessDispatch(this, 1998105685, new Object[]{increase});
        } else {
            this.increase = increase;
        }
    }

    /**
     * Copies eight fields through source's getters and this object's setters, so the hook applies
     * on both sides. time and dateStamp are copied separately and keep any difference the source
     * has. changeMark is not copied, and a null source throws NullPointerException.
     */
    public void setItem(NPMMinTimeItem source) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2007457917, new Object[]{source})) {
            $ledeIncementalChange.accessDispatch(this, -2007457917, new Object[]{source});
        } else {
            this.setTime(source.getTime());
            this.setDateStamp(source.getDateStamp());
            this.setPrice(source.getPrice());
            this.setAvgPrice(source.getAvgPrice());
            this.setChange(source.getChange());
            this.setIncrease(source.getIncrease());
            this.setVolum(source.getVolum());
            this.setVolumMoney(source.getVolumMoney());
        }
    }

    public void setPrice(double price) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1034344720, new Object[]{new Double(price)})) {
            $ledeIncementalChange.accessDispatch(this, -1034344720, new Object[]{new Double(price)});
        } else {
            this.price = price;
        }
    }

    public void setTime(String time) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -968063072, new Object[]{time})) {
            $ledeIncementalChange.accessDispatch(this, -968063072, new Object[]{time});
        } else {
            this.time = time;
        }
    }

    public void setVolum(double volum) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1128335666, new Object[]{new Double(volum)})) {
            $ledeIncementalChange.accessDispatch(this, -1128335666, new Object[]{new Double(volum)});
        } else {
            this.volum = volum;
        }
    }

    public void setVolumMoney(double volumMoney) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 348971040, new Object[]{new Double(volumMoney)})) {
            $ledeIncementalChange.accessDispatch(this, 348971040, new Object[]{new Double(volumMoney)});
        } else {
            this.volumMoney = volumMoney;
        }
    }
}
