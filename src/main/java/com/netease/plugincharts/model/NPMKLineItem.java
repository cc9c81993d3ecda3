/*
 * Holds one candle of a K-line chart: raw open, high, low, close, volume and date fields parsed
 * from a list row, plus indicator fields named after MA, RSI, MACD, KDJ, BOLL, EMA and SMA that
 * are filled only through setters. setMinData and the two setData overloads read a row and derive
 * display strings from its date stamp. formatItemData then copies whichever indicator group the
 * KLineChartView currently selects into the shared volumeAreaMA and priceMA slots and sets the two
 * draw flags, so it must run after the indicator setters. Every method except the static hook
 * first offers its call to $ledeIncementalChange, and when that hook accepts, the hook's result
 * replaces the method body.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.ObjectFormatter;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.KLineChartView;

import java.util.List;

/**
 * Mutable item with no explicit constructor, so every numeric field starts at 0, every String at
 * null and both flags at false until a parser or setter runs; formatItemData treats those zero
 * defaults like real values, so an indicator never set reads as 0.
 */
public class NPMKLineItem {
    /**
     * Static, so one assignment affects every item at once; while it is null every method skips
     * the hook and runs its own body.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Both draw flags are written only by formatItemData's index switch and by their setters;
     * INDEX_VOL turns on the volume flag, INDEX_MACD the MACD flag, and RSI and KDJ clear both.
     */
    private boolean isDrawVolumeStick;
    private boolean isDrawMacdStick;
    /**
     * Written only through setOffsetDateTime; getOffsetDateTime falls back to dateTime when this
     * is empty, so it can stay null.
     */
    private String offsetDateTime;
    /**
     * Derived from the date stamp by the parsers: "45-67 89:01" style for the twelve-character
     * layout, "0123-45" style for the default layout.
     */
    private String dateTime;
    /**
     * In the twelve-character layout this equals dateTime; in the default layout it also appends
     * everything after the sixth character, e.g. "0123-45-67".
     */
    private String date;
    /**
     * Read as a long through ObjectFormatter.objectToLong, from column 4 in setMinData and column
     * 7 in setData.
     */
    private long volum;
    private double volumMoney;
    /**
     * Volume averages are longs, but formatItemData widens them into the double volumeAreaMA
     * slots; longs above 2^53 lose precision in that step.
     */
    private long volumMA1;
    private long volumMA2;
    private long volumMA3;
    /**
     * Open, high, low and close come from different columns in the two row layouts: setMinData
     * uses 0, 1, 2, 3 for open, high, low, close, while setData uses 1, 3, 4, 2.
     */
    private double open;
    private double close;
    private double high;
    private double low;
    /**
     * change, increase and changeMark are filled only by setData (columns 5, 6 and 9); setMinData
     * leaves whatever values were already here.
     */
    private double change;
    private String increase;
    private int changeMark;
    /**
     * Source values for priceMA1..priceMA4 when the chart's price type is PRICE_PMA; non-positive
     * values are not copied as they are.
     */
    private double ma1;
    private double ma2;
    private double ma3;
    private double ma4;
    /**
     * Source values for the volume-area slots under INDEX_RSI; unlike the other groups, 0 is kept
     * because the test is >= 0.
     */
    private double rsi1;
    private double rsi2;
    private double rsi3;
    /**
     * formatItemData never reads macd; under INDEX_MACD only dif and dea are copied, and the MACD
     * flag is set instead.
     */
    private double macd;
    private double dif;
    private double dea;
    /**
     * Under INDEX_KDJ, K and D are floored at 0 when copied, while J is copied unchanged and so
     * may stay negative.
     */
    private double kdjK;
    private double kdjD;
    private double kdjJ;
    /**
     * Under PRICE_BOLL these fill priceMA1..priceMA3 in the order mid, upper, lower, which differs
     * from the declaration order here.
     */
    private double bollMid;
    private double bollLower;
    private double bollUpper;
    /**
     * Output slots written by formatItemData's price switch; they hold either MA values, BOLL
     * values or Integer.MIN_VALUE, depending on the price type at the time of the last call.
     */
    private double priceMA1;
    private double priceMA2;
    private double priceMA3;
    private double priceMA4;
    /**
     * Output slots written by formatItemData's index switch and shared by the VOL, MACD, RSI and
     * KDJ groups; whichever group was last selected decides their meaning.
     */
    private double volumeAreaMA1;
    private double volumeAreaMA2;
    private double volumeAreaMA3;
    /**
     * The EMA fields are only stored and returned; no method here derives or reads them otherwise.
     */
    private double EMA1;
    private double EMA2;
    /**
     * SMA1..SMA3 can also be reached by a 1-based index through assignSMA and fetchSMA.
     */
    private double SMA1;
    private double SMA2;
    private double SMA3;
    /**
     * SMAABS1..SMAABS3 mirror the SMA slots and are reached the same way through assignSMAABS and
     * fetchSMAABS.
     */
    private double SMAABS1;
    private double SMAABS2;
    private double SMAABS3;
    /**
     * The raw stamp string exactly as it arrived in the row, kept alongside the formatted dateTime
     * and date.
     */
    private String dateStamp;

    /**
     * Parses a row whose first six columns are open, high, low, close, volume and volume money and
     * whose seventh (index 6) is a date stamp string; returns this so parsing can be chained after
     * construction. The list must have at least seven entries, or List.get throws.
     */
    public NPMKLineItem setMinData(List<Object> arrayData) {
        // When the static hook is set and isNeedPatch accepts this method's id and arguments, the
        // result of accessDispatch is cast and returned and nothing below runs; otherwise the body
        // parses the row as usual. Every method except the static field follows this same pattern.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 196690273, new Object[]{arrayData})) {
            return (NPMKLineItem) $ledeIncementalChange.accessDispatch(this, 196690273, new Object[]{arrayData});
        }
        // Numeric columns go through ObjectFormatter so each entry is converted to double or long
        // before the setter stores it.
        setOpen(ObjectFormatter.objectToDouble(arrayData.get(0)));
        setHigh(ObjectFormatter.objectToDouble(arrayData.get(1)));
        setLow(ObjectFormatter.objectToDouble(arrayData.get(2)));
        setClose(ObjectFormatter.objectToDouble(arrayData.get(3)));
        setVolum(ObjectFormatter.objectToLong(arrayData.get(4)));
        setVolumMoney(ObjectFormatter.objectToDouble(arrayData.get(5)));
        // The cast requires a String; any other type at index 6 throws ClassCastException, and a
        // stamp shorter than twelve characters makes substring throw.
        String dateStamp = (String) arrayData.get(6);
        // Takes characters 4-5, 6-7, 8-9 and 10-11; for the stamp "012345678901" this gives "45-67
        // 89:01", and characters 0-3 are dropped.
        this.dateTime = dateStamp.substring(4, 6) + "-" + dateStamp.substring(6, 8) + " " + dateStamp.substring(8, 10) + ":" + dateStamp.substring(10, 12);
        // date gets the very same string as dateTime on this path.
        this.date = dateStamp.substring(4, 6) + "-" + dateStamp.substring(6, 8) + " " + dateStamp.substring(8, 10) + ":" + dateStamp.substring(10, 12);
        this.dateStamp = dateStamp;
        return this;
    }

    // Row layout: [0] date stamp, [1] open, [2] close, [3] high, [4] low, [5] change,
    // [6] increase, [7] volume, [8] volume money, [9] change mark
    public NPMKLineItem setData(List<Object> arrayData) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 374453811, new Object[]{arrayData})) {
            return (NPMKLineItem) $ledeIncementalChange.accessDispatch(this, 374453811, new Object[]{arrayData});
        }
        // Passing a null chart type selects the default date layout in the two-argument overload,
        // the same one used for any type outside the hour cases.
        return setData(arrayData, null);
    }

    /**
     * Parses a ten-column row (layout described above) and formats its date stamp according to
     * chartType; returns this for chaining. The list needs at least ten entries and index 0 must
     * be a String.
     */
    public NPMKLineItem setData(List<Object> arrayData, BaseChartView.ChartType chartType) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1132860322, new Object[]{arrayData, chartType})) {
            return (NPMKLineItem) $ledeIncementalChange.accessDispatch(this, -1132860322, new Object[]{arrayData, chartType});
        }
        String dateStamp = (String) arrayData.get(0);
        // The null check is required because a switch on a null enum reference throws
        // NullPointerException.
        if (chartType != null) {
            switch (chartType) {
                // The four hour chart types share the twelve-character stamp layout also used by
                // setMinData, so dateTime and date both become "45-67 89:01" for "012345678901".
                case KLINE_HOUR:
                case KLINE_2HOUR:
                case KLINE_3HOUR:
                case KLINE_4HOUR:
                    this.dateTime = dateStamp.substring(4, 6) + "-" + dateStamp.substring(6, 8)
                            + " " + dateStamp.substring(8, 10) + ":" + dateStamp.substring(10, 12);
                    this.date = dateStamp.substring(4, 6) + "-" + dateStamp.substring(6, 8)
                            + " " + dateStamp.substring(8, 10) + ":" + dateStamp.substring(10, 12);
                    this.dateStamp = dateStamp;
                    break;
                // Any other chart type uses the day-style layout, which needs at least six
                // characters.
                default:
                    // For the stamp "01234567" dateTime becomes "0123-45" and date "0123-45-67"; a
                    // six-character stamp gives date "0123-45-" because substring(6) returns an
                    // empty string, and a shorter stamp throws.
                    this.dateTime = dateStamp.substring(0, 4) + "-" + dateStamp.substring(4, 6);
                    this.date = dateStamp.substring(0, 4) + "-" + dateStamp.substring(4, 6) + "-"
                            + dateStamp.substring(6);
                    this.dateStamp = dateStamp;
                    break;
            }
        } else {
            // Repeats the default branch so a null chart type formats exactly like an unlisted
            // type; a change to one layout must be mirrored in the other.
            this.dateTime = dateStamp.substring(0, 4) + "-" + dateStamp.substring(4, 6);
            this.date = dateStamp.substring(0, 4) + "-" + dateStamp.substring(4, 6) + "-"
                    + dateStamp.substring(6);
            this.dateStamp = dateStamp;
        }
        // Column order here is open, close, high, low, unlike setMinData, so swapping the parser
        // used for a row mislabels the prices.
        setOpen(ObjectFormatter.objectToDouble(arrayData.get(1)));
        setClose(ObjectFormatter.objectToDouble(arrayData.get(2)));
        setHigh(ObjectFormatter.objectToDouble(arrayData.get(3)));
        setLow(ObjectFormatter.objectToDouble(arrayData.get(4)));
        setChange(ObjectFormatter.objectToDouble(arrayData.get(5)));
        // Column 6 is stored as a String with a plain cast, without ObjectFormatter, so a numeric
        // entry there throws ClassCastException.
        setIncrease((String) arrayData.get(6));
        setVolum(ObjectFormatter.objectToLong(arrayData.get(7)));
        setVolumMoney(ObjectFormatter.objectToDouble(arrayData.get(8)));
        // changeMark is converted to int; setMinData never touches this field.
        setChangeMark(ObjectFormatter.objectToInt(arrayData.get(9)));
        return this;
    }

    /**
     * On the hook path the dispatched value is cast to Number, so a non-Number result throws
     * ClassCastException and a null result throws NullPointerException during unboxing.
     */
    public double getOpen() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1572057909, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1572057909, new Object[0])).doubleValue();
        }
        // Holds column 0 after setMinData or column 1 after setData.
        return open;
    }

    /**
     * When the hook takes the call the field is not written here, so the stored value changes only
     * if the dispatched code changes it.
     */
    public void setOpen(double open) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1256794549, new Object[]{new Double(open)})) {
            $ledeIncementalChange.accessDispatch(this, -1256794549, new Object[]{new Double(open)});
            return;
        }
        this.open = open;
    }

    public double getClose() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -493283401, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -493283401, new Object[0])).doubleValue();
        }
        // Holds column 3 after setMinData or column 2 after setData.
        return close;
    }

    public void setClose(double close) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1632727135, new Object[]{new Double(close)})) {
            $ledeIncementalChange.accessDispatch(this, -1632727135, new Object[]{new Double(close)});
            return;
        }
        this.close = close;
    }

    public double getHigh() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 391446157, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 391446157, new Object[0])).doubleValue();
        }
        // Holds column 1 after setMinData or column 3 after setData.
        return high;
    }

    public void setHigh(double high) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 798946803, new Object[]{new Double(high)})) {
            $ledeIncementalChange.accessDispatch(this, 798946803, new Object[]{new Double(high)});
            return;
        }
        this.high = high;
    }

    public double getLow() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1392155027, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1392155027, new Object[0])).doubleValue();
        }
        // Holds column 2 after setMinData or column 4 after setData.
        return low;
    }

    public void setLow(double low) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 118578245, new Object[]{new Double(low)})) {
            $ledeIncementalChange.accessDispatch(this, 118578245, new Object[]{new Double(low)});
            return;
        }
        this.low = low;
    }

    public double getChange() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1864103963, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1864103963, new Object[0])).doubleValue();
        }
        // Set only by setData from column 5; after setMinData alone it keeps its earlier value, 0
        // on a fresh item.
        return change;
    }

    public void setChange(double change) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 180936997, new Object[]{new Double(change)})) {
            $ledeIncementalChange.accessDispatch(this, 180936997, new Object[]{new Double(change)});
            return;
        }
        this.change = change;
    }

    public String getIncrease() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1513322049, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1513322049, new Object[0]);
        }
        // Null on a fresh item until setData stores column 6 or the setter is called.
        return increase;
    }

    public void setIncrease(String increase) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1998105685, new Object[]{increase})) {
            $ledeIncementalChange.accessDispatch(this, 1998105685, new Object[]{increase});
            return;
        }
        this.increase = increase;
    }

    public long getVolum() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2139580688, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2139580688, new Object[0])).longValue();
        }
        // Holds column 4 after setMinData or column 7 after setData.
        return volum;
    }

    public void setVolum(long volum) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1128329900, new Object[]{new Long(volum)})) {
            $ledeIncementalChange.accessDispatch(this, -1128329900, new Object[]{new Long(volum)});
            return;
        }
        this.volum = volum;
    }

    public double getVolumMoney() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -711158848, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -711158848, new Object[0])).doubleValue();
        }
        // Holds column 5 after setMinData or column 8 after setData.
        return volumMoney;
    }

    public void setVolumMoney(double volumMoney) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 348971040, new Object[]{new Double(volumMoney)})) {
            $ledeIncementalChange.accessDispatch(this, 348971040, new Object[]{new Double(volumMoney)});
            return;
        }
        this.volumMoney = volumMoney;
    }

    public int getChangeMark() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -332336755, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -332336755, new Object[0])).intValue();
        }
        // Set only by setData from column 9.
        return changeMark;
    }

    public void setChangeMark(int changeMark) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -792441315, new Object[]{new Integer(changeMark)})) {
            $ledeIncementalChange.accessDispatch(this, -792441315, new Object[]{new Integer(changeMark)});
            return;
        }
        this.changeMark = changeMark;
    }

    public String getDateTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1661814408, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1661814408, new Object[0]);
        }
        // Returns the formatted string built by the last parser call, or whatever setDateTime
        // stored since then.
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1988565778, new Object[]{dateTime})) {
            $ledeIncementalChange.accessDispatch(this, -1988565778, new Object[]{dateTime});
            return;
        }
        // Overwrites the parsed value without touching date or dateStamp, so the three can then
        // disagree.
        this.dateTime = dateTime;
    }

    public String getDate() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1501697365, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1501697365, new Object[0]);
        }
        // On the twelve-character path this equals dateTime; on the default path it carries the
        // extra day part.
        return date;
    }

    public void setDate(String date) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1799345601, new Object[]{date})) {
            $ledeIncementalChange.accessDispatch(this, 1799345601, new Object[]{date});
            return;
        }
        this.date = date;
    }

    public String getDateStamp() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1946041766, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1946041766, new Object[0]);
        }
        // The unformatted stamp; both parsers store it after formatting.
        return dateStamp;
    }

    public void setDateStamp(String dateStamp) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1987331268, new Object[]{dateStamp})) {
            $ledeIncementalChange.accessDispatch(this, 1987331268, new Object[]{dateStamp});
            return;
        }
        // Setting the stamp does not reformat dateTime or date; only the parsers derive those.
        this.dateStamp = dateStamp;
    }

    public double getMa1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1814204124, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1814204124, new Object[0])).doubleValue();
        }
        // Read by formatItemData under PRICE_PMA to fill priceMA1.
        return ma1;
    }

    public void setMa1(double ma1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 317198364, new Object[]{new Double(ma1)})) {
            $ledeIncementalChange.accessDispatch(this, 317198364, new Object[]{new Double(ma1)});
            return;
        }
        // Values of 0 or below stored here are not copied as they are into priceMA1 but replaced
        // by Integer.MIN_VALUE.
        this.ma1 = ma1;
    }

    public double getMa2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1815127645, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1815127645, new Object[0])).doubleValue();
        }
        return ma2;
    }

    public void setMa2(double ma2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 345827515, new Object[]{new Double(ma2)})) {
            $ledeIncementalChange.accessDispatch(this, 345827515, new Object[]{new Double(ma2)});
            return;
        }
        this.ma2 = ma2;
    }

    public double getMa3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1816051166, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1816051166, new Object[0])).doubleValue();
        }
        return ma3;
    }

    public void setMa3(double ma3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 374456666, new Object[]{new Double(ma3)})) {
            $ledeIncementalChange.accessDispatch(this, 374456666, new Object[]{new Double(ma3)});
            return;
        }
        this.ma3 = ma3;
    }

    public double getMa4() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1816974687, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1816974687, new Object[0])).doubleValue();
        }
        return ma4;
    }

    public void setMa4(double ma4) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 403085817, new Object[]{new Double(ma4)})) {
            $ledeIncementalChange.accessDispatch(this, 403085817, new Object[]{new Double(ma4)});
            return;
        }
        this.ma4 = ma4;
    }

    public double getRsi1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 931247188, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 931247188, new Object[0])).doubleValue();
        }
        // Read by formatItemData under INDEX_RSI; a stored 0 is copied as 0 because the test there
        // is >= 0.
        return rsi1;
    }

    public void setRsi1(double rsi1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 352909580, new Object[]{new Double(rsi1)})) {
            $ledeIncementalChange.accessDispatch(this, 352909580, new Object[]{new Double(rsi1)});
            return;
        }
        // A negative value set here becomes Integer.MIN_VALUE in volumeAreaMA1 once formatItemData
        // runs under INDEX_RSI.
        this.rsi1 = rsi1;
    }

    public double getRsi2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 932170709, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 932170709, new Object[0])).doubleValue();
        }
        return rsi2;
    }

    public void setRsi2(double rsi2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 381538731, new Object[]{new Double(rsi2)})) {
            $ledeIncementalChange.accessDispatch(this, 381538731, new Object[]{new Double(rsi2)});
            return;
        }
        this.rsi2 = rsi2;
    }

    public double getRsi3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 933094230, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 933094230, new Object[0])).doubleValue();
        }
        return rsi3;
    }

    public void setRsi3(double rsi3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 410167882, new Object[]{new Double(rsi3)})) {
            $ledeIncementalChange.accessDispatch(this, 410167882, new Object[]{new Double(rsi3)});
            return;
        }
        this.rsi3 = rsi3;
    }

    public double getMacd() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1887257696, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1887257696, new Object[0])).doubleValue();
        }
        // Not read by formatItemData; it is only stored and returned.
        return macd;
    }

    public void setMacd(double macd) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -75535744, new Object[]{new Double(macd)})) {
            $ledeIncementalChange.accessDispatch(this, -75535744, new Object[]{new Double(macd)});
            return;
        }
        this.macd = macd;
    }

    public double getDif() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1600381888, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -1600381888, new Object[0])).doubleValue();
        }
        // Copied unchanged into volumeAreaMA1 under INDEX_MACD, including negative values.
        return dif;
    }

    public void setDif(double dif) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1839214392, new Object[]{new Double(dif)})) {
            $ledeIncementalChange.accessDispatch(this, 1839214392, new Object[]{new Double(dif)});
            return;
        }
        this.dif = dif;
    }

    public double getDea() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1719516097, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -1719516097, new Object[0])).doubleValue();
        }
        // Copied unchanged into volumeAreaMA2 under INDEX_MACD.
        return dea;
    }

    public void setDea(double dea) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1853946087, new Object[]{new Double(dea)})) {
            $ledeIncementalChange.accessDispatch(this, -1853946087, new Object[]{new Double(dea)});
            return;
        }
        this.dea = dea;
    }

    public double getKdjK() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1241464101, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1241464101, new Object[0])).doubleValue();
        }
        // Copied into volumeAreaMA1 under INDEX_KDJ, with 0 or below replaced by 0.
        return kdjK;
    }

    public void setKdjK(double kdjK) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1379699291, new Object[]{new Double(kdjK)})) {
            $ledeIncementalChange.accessDispatch(this, 1379699291, new Object[]{new Double(kdjK)});
            return;
        }
        this.kdjK = kdjK;
    }

    public double getKdjD() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1234999454, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1234999454, new Object[0])).doubleValue();
        }
        return kdjD;
    }

    public void setKdjD(double kdjD) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1179295234, new Object[]{new Double(kdjD)})) {
            $ledeIncementalChange.accessDispatch(this, 1179295234, new Object[]{new Double(kdjD)});
            return;
        }
        this.kdjD = kdjD;
    }

    public double getKdjJ() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1240540580, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1240540580, new Object[0])).doubleValue();
        }
        // Copied into volumeAreaMA3 under INDEX_KDJ with no floor, so a value such as -12.5 stays
        // -12.5.
        return kdjJ;
    }

    public void setKdjJ(double kdjJ) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1351070140, new Object[]{new Double(kdjJ)})) {
            $ledeIncementalChange.accessDispatch(this, 1351070140, new Object[]{new Double(kdjJ)});
            return;
        }
        this.kdjJ = kdjJ;
    }

    public double getPriceMA1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -337484769, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -337484769, new Object[0])).doubleValue();
        }
        // Holds ma1, bollMid or Integer.MIN_VALUE, depending on the price type when formatItemData
        // last ran.
        return priceMA1;
    }

    public void setPriceMA1(double priceMA1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 591456417, new Object[]{new Double(priceMA1)})) {
            $ledeIncementalChange.accessDispatch(this, 591456417, new Object[]{new Double(priceMA1)});
            return;
        }
        // A value set here is overwritten on the next formatItemData call whenever the price type
        // is PRICE_PMA or PRICE_BOLL.
        this.priceMA1 = priceMA1;
    }

    public double getPriceMA2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -336561248, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -336561248, new Object[0])).doubleValue();
        }
        return priceMA2;
    }

    public void setPriceMA2(double priceMA2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 620085568, new Object[]{new Double(priceMA2)})) {
            $ledeIncementalChange.accessDispatch(this, 620085568, new Object[]{new Double(priceMA2)});
            return;
        }
        this.priceMA2 = priceMA2;
    }

    public double getPriceMA3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -335637727, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -335637727, new Object[0])).doubleValue();
        }
        return priceMA3;
    }

    public void setPriceMA3(double priceMA3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 648714719, new Object[]{new Double(priceMA3)})) {
            $ledeIncementalChange.accessDispatch(this, 648714719, new Object[]{new Double(priceMA3)});
            return;
        }
        this.priceMA3 = priceMA3;
    }

    public double getPriceMA4() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -334714206, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -334714206, new Object[0])).doubleValue();
        }
        // Under PRICE_BOLL this slot always gets Integer.MIN_VALUE, as BOLL supplies only three
        // values.
        return priceMA4;
    }

    public void setPriceMA4(double priceMA4) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 677343870, new Object[]{new Double(priceMA4)})) {
            $ledeIncementalChange.accessDispatch(this, 677343870, new Object[]{new Double(priceMA4)});
            return;
        }
        this.priceMA4 = priceMA4;
    }

    public double getVolumeAreaMA1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -694652491, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -694652491, new Object[0])).doubleValue();
        }
        // Holds dif, a volume average, rsi1 or a floored kdjK, depending on the index type when
        // formatItemData last ran.
        return volumeAreaMA1;
    }

    public void setVolumeAreaMA1(double volumeAreaMA1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1818121885, new Object[]{new Double(volumeAreaMA1)})) {
            $ledeIncementalChange.accessDispatch(this, -1818121885, new Object[]{new Double(volumeAreaMA1)});
            return;
        }
        // Overwritten by formatItemData for any of the four handled index types.
        this.volumeAreaMA1 = volumeAreaMA1;
    }

    public double getVolumeAreaMA2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -693728970, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -693728970, new Object[0])).doubleValue();
        }
        return volumeAreaMA2;
    }

    public void setVolumeAreaMA2(double volumeAreaMA2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1789492734, new Object[]{new Double(volumeAreaMA2)})) {
            $ledeIncementalChange.accessDispatch(this, -1789492734, new Object[]{new Double(volumeAreaMA2)});
            return;
        }
        this.volumeAreaMA2 = volumeAreaMA2;
    }

    public double getVolumeAreaMA3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -692805449, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -692805449, new Object[0])).doubleValue();
        }
        // Under INDEX_MACD this slot always gets Integer.MIN_VALUE, since only dif and dea are
        // copied.
        return volumeAreaMA3;
    }

    public void setVolumeAreaMA3(double volumeAreaMA3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1760863583, new Object[]{new Double(volumeAreaMA3)})) {
            $ledeIncementalChange.accessDispatch(this, -1760863583, new Object[]{new Double(volumeAreaMA3)});
            return;
        }
        this.volumeAreaMA3 = volumeAreaMA3;
    }

    public double getBollLower() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1716226253, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -1716226253, new Object[0])).doubleValue();
        }
        // Copied into priceMA3 under PRICE_BOLL.
        return bollLower;
    }

    public void setBollLower(double bollLower) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1691433381, new Object[]{new Double(bollLower)})) {
            $ledeIncementalChange.accessDispatch(this, 1691433381, new Object[]{new Double(bollLower)});
            return;
        }
        this.bollLower = bollLower;
    }

    public double getBollMid() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -954473926, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -954473926, new Object[0])).doubleValue();
        }
        // Copied into priceMA1 under PRICE_BOLL.
        return bollMid;
    }

    public void setBollMid(double bollMid) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1386857086, new Object[]{new Double(bollMid)})) {
            $ledeIncementalChange.accessDispatch(this, 1386857086, new Object[]{new Double(bollMid)});
            return;
        }
        this.bollMid = bollMid;
    }

    public double getBollUpper() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -978195372, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -978195372, new Object[0])).doubleValue();
        }
        // Copied into priceMA2 under PRICE_BOLL.
        return bollUpper;
    }

    public void setBollUpper(double bollUpper) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1199413084, new Object[]{new Double(bollUpper)})) {
            $ledeIncementalChange.accessDispatch(this, -1199413084, new Object[]{new Double(bollUpper)});
            return;
        }
        this.bollUpper = bollUpper;
    }

    public boolean isDrawVolumeStick() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1544868787, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, 1544868787, new Object[0])).booleanValue();
        }
        // True only after formatItemData ran with INDEX_VOL, unless set directly.
        return isDrawVolumeStick;
    }

    public void setDrawVolumeStick(boolean drawVolumeStick) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1833973821, new Object[]{new Boolean(drawVolumeStick)})) {
            $ledeIncementalChange.accessDispatch(this, 1833973821, new Object[]{new Boolean(drawVolumeStick)});
            return;
        }
        // A value set here survives formatItemData only when the index type is not one of the four
        // handled cases.
        isDrawVolumeStick = drawVolumeStick;
    }

    public boolean isDrawMacdStick() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1054598984, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, -1054598984, new Object[0])).booleanValue();
        }
        // True only after formatItemData ran with INDEX_MACD, unless set directly.
        return isDrawMacdStick;
    }

    public void setDrawMacdStick(boolean drawMacdStick) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 993591768, new Object[]{new Boolean(drawMacdStick)})) {
            $ledeIncementalChange.accessDispatch(this, 993591768, new Object[]{new Boolean(drawMacdStick)});
            return;
        }
        isDrawMacdStick = drawMacdStick;
    }

    public long getVolumMA1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -468470653, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -468470653, new Object[0])).longValue();
        }
        // Under INDEX_VOL a positive value is copied into volumeAreaMA1; 0 or below becomes
        // Integer.MIN_VALUE.
        return volumMA1;
    }

    public void setVolumMA1(long volumMA1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 825866889, new Object[]{new Long(volumMA1)})) {
            $ledeIncementalChange.accessDispatch(this, 825866889, new Object[]{new Long(volumMA1)});
            return;
        }
        // Stored as long, so fractional averages must be rounded or truncated by the caller before
        // this call.
        this.volumMA1 = volumMA1;
    }

    public long getVolumMA2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -467547132, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -467547132, new Object[0])).longValue();
        }
        return volumMA2;
    }

    public void setVolumMA2(long volumMA2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 854496040, new Object[]{new Long(volumMA2)})) {
            $ledeIncementalChange.accessDispatch(this, 854496040, new Object[]{new Long(volumMA2)});
            return;
        }
        this.volumMA2 = volumMA2;
    }

    public long getVolumMA3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -466623611, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -466623611, new Object[0])).longValue();
        }
        return volumMA3;
    }

    public void setVolumMA3(long volumMA3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 883125191, new Object[]{new Long(volumMA3)})) {
            $ledeIncementalChange.accessDispatch(this, 883125191, new Object[]{new Long(volumMA3)});
            return;
        }
        this.volumMA3 = volumMA3;
    }

    public double getEMA1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -761018237, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -761018237, new Object[0])).doubleValue();
        }
        // Plain storage; no method here computes or reads the EMA fields.
        return EMA1;
    }

    public void setEMA1(double EMA1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -567711043, new Object[]{new Double(EMA1)})) {
            $ledeIncementalChange.accessDispatch(this, -567711043, new Object[]{new Double(EMA1)});
            return;
        }
        this.EMA1 = EMA1;
    }

    public double getEMA2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -760094716, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -760094716, new Object[0])).doubleValue();
        }
        return EMA2;
    }

    public void setEMA2(double EMA2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -539081892, new Object[]{new Double(EMA2)})) {
            $ledeIncementalChange.accessDispatch(this, -539081892, new Object[]{new Double(EMA2)});
            return;
        }
        this.EMA2 = EMA2;
    }

    public double getSMA1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2131477323, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2131477323, new Object[0])).doubleValue();
        }
        // Also returned by fetchSMA for index 1 and for any index outside 1 to 3.
        return SMA1;
    }

    public void setSMA1(double SMA1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -102269749, new Object[]{new Double(SMA1)})) {
            $ledeIncementalChange.accessDispatch(this, -102269749, new Object[]{new Double(SMA1)});
            return;
        }
        // Also reached by assignSMA(1, value).
        this.SMA1 = SMA1;
    }

    public double getSMA2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2130553802, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2130553802, new Object[0])).doubleValue();
        }
        return SMA2;
    }

    public void setSMA2(double SMA2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -73640598, new Object[]{new Double(SMA2)})) {
            $ledeIncementalChange.accessDispatch(this, -73640598, new Object[]{new Double(SMA2)});
            return;
        }
        this.SMA2 = SMA2;
    }

    public double getSMA3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2129630281, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2129630281, new Object[0])).doubleValue();
        }
        return SMA3;
    }

    public void setSMA3(double SMA3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -45011447, new Object[]{new Double(SMA3)})) {
            $ledeIncementalChange.accessDispatch(this, -45011447, new Object[]{new Double(SMA3)});
            return;
        }
        this.SMA3 = SMA3;
    }

    public double getSMAABS1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1878766629, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1878766629, new Object[0])).doubleValue();
        }
        // Also returned by fetchSMAABS for index 1 and for any index outside 1 to 3.
        return SMAABS1;
    }

    public void setSMAABS1(double SMAABS1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -976998925, new Object[]{new Double(SMAABS1)})) {
            $ledeIncementalChange.accessDispatch(this, -976998925, new Object[]{new Double(SMAABS1)});
            return;
        }
        // Also reached by assignSMAABS(1, value).
        this.SMAABS1 = SMAABS1;
    }

    public double getSMAABS2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1879690150, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1879690150, new Object[0])).doubleValue();
        }
        return SMAABS2;
    }

    public void setSMAABS2(double SMAABS2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -948369774, new Object[]{new Double(SMAABS2)})) {
            $ledeIncementalChange.accessDispatch(this, -948369774, new Object[]{new Double(SMAABS2)});
            return;
        }
        this.SMAABS2 = SMAABS2;
    }

    public double getSMAABS3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1880613671, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1880613671, new Object[0])).doubleValue();
        }
        return SMAABS3;
    }

    public void setSMAABS3(double SMAABS3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -919740623, new Object[]{new Double(SMAABS3)})) {
            $ledeIncementalChange.accessDispatch(this, -919740623, new Object[]{new Double(SMAABS3)});
            return;
        }
        this.SMAABS3 = SMAABS3;
    }

    /**
     * Writes SMA1, SMA2 or SMA3 through their setters by a 1-based index, so loops over indicator
     * periods can address the slots by number.
     */
    public void assignSMA(int index, double value) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1086033862, new Object[]{new Integer(index), new Double(value)})) {
            $ledeIncementalChange.accessDispatch(this, -1086033862, new Object[]{new Integer(index), new Double(value)});
            return;
        }
        // Any index outside 1 to 3 matches no case and the value is dropped without an error;
        // assignSMA(0, 5.0) changes nothing.
        switch (index) {
            case 1:
                setSMA1(value);
                break;
            case 2:
                setSMA2(value);
                break;
            case 3:
                setSMA3(value);
                break;
        }
    }

    /**
     * Writes SMAABS1, SMAABS2 or SMAABS3 by a 1-based index, through the setters.
     */
    public void assignSMAABS(int index, double value) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1989374044, new Object[]{new Integer(index), new Double(value)})) {
            $ledeIncementalChange.accessDispatch(this, 1989374044, new Object[]{new Integer(index), new Double(value)});
            return;
        }
        // As in assignSMA, an index outside 1 to 3 leaves every field unchanged.
        switch (index) {
            case 1:
                setSMAABS1(value);
                break;
            case 2:
                setSMAABS2(value);
                break;
            case 3:
                setSMAABS3(value);
                break;
        }
    }

    /**
     * Reads an SMA slot by a 1-based index; it reads the fields directly rather than through the
     * getters.
     */
    public double fetchSMA(int index) {
        double sma;
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1172802365, new Object[]{new Integer(index)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1172802365, new Object[]{new Integer(index)})).doubleValue();
        }
        switch (index) {
            case 1:
                sma = SMA1;
                break;
            case 2:
                sma = SMA2;
                break;
            case 3:
                sma = SMA3;
                break;
            // An out-of-range index falls back to SMA1, so fetchSMA(4) returns SMA1 even though
            // assignSMA(4, x) stored nothing.
            default:
                sma = SMA1;
                break;
        }
        return sma;
    }

    /**
     * Reads an SMAABS slot by a 1-based index, reading the fields directly.
     */
    public double fetchSMAABS(int index) {
        double smaAbs;
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 40366437, new Object[]{new Integer(index)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 40366437, new Object[]{new Integer(index)})).doubleValue();
        }
        switch (index) {
            case 1:
                smaAbs = SMAABS1;
                break;
            case 2:
                smaAbs = SMAABS2;
                break;
            case 3:
                smaAbs = SMAABS3;
                break;
            // An out-of-range index returns SMAABS1, mirroring fetchSMA.
            default:
                smaAbs = SMAABS1;
                break;
        }
        return smaAbs;
    }

    /**
     * Copies the indicator group that kLineChartView currently selects into the volumeAreaMA and
     * priceMA slots and sets both draw flags; the indicator fields must already be set, since
     * unset ones read as 0. The view must not be null.
     */
    public void formatItemData(KLineChartView kLineChartView) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -705777603, new Object[]{kLineChartView})) {
            $ledeIncementalChange.accessDispatch(this, -705777603, new Object[]{kLineChartView});
            return;
        }
        // The index switch and the price switch below are independent: each writes only its own
        // slots, so one call updates both the lower-area slots and the price slots.
        switch (kLineChartView.getCurrentIndexType()) {
            case INDEX_MACD:
                this.volumeAreaMA1 = this.dif;
                this.volumeAreaMA2 = this.dea;
                // Integer.MIN_VALUE widens to -2147483648.0 in this double slot, far below any
                // value the other two slots can take from dif and dea.
                this.volumeAreaMA3 = Integer.MIN_VALUE;
                this.isDrawVolumeStick = false;
                this.isDrawMacdStick = true;
                break;
            case INDEX_VOL:
                // A non-positive average is replaced rather than kept: volumMA2 = 0 gives
                // volumeAreaMA2 = -2147483648.0, while volumMA1 = 1500 gives 1500.0.
                this.volumeAreaMA1 = this.volumMA1 > 0 ? this.volumMA1 : Integer.MIN_VALUE;
                this.volumeAreaMA2 = this.volumMA2 > 0 ? this.volumMA2 : Integer.MIN_VALUE;
                this.volumeAreaMA3 = this.volumMA3 > 0 ? this.volumMA3 : Integer.MIN_VALUE;
                this.isDrawVolumeStick = true;
                this.isDrawMacdStick = false;
                break;
            case INDEX_RSI:
                // The test is >= 0 here, so rsi1 = 0 is kept as 0.0 while rsi1 = -1 becomes
                // -2147483648.0.
                this.volumeAreaMA1 = this.rsi1 >= 0 ? this.rsi1 : Integer.MIN_VALUE;
                this.volumeAreaMA2 = this.rsi2 >= 0 ? this.rsi2 : Integer.MIN_VALUE;
                this.volumeAreaMA3 = this.rsi3 >= 0 ? this.rsi3 : Integer.MIN_VALUE;
                this.isDrawVolumeStick = false;
                this.isDrawMacdStick = false;
                break;
            case INDEX_KDJ:
                // K and D are floored at 0 rather than replaced by Integer.MIN_VALUE: kdjK = -3.2
                // gives 0, kdjK = 41.7 stays 41.7.
                this.volumeAreaMA1 = this.kdjK > 0 ? this.kdjK : 0;
                this.volumeAreaMA2 = this.kdjD > 0 ? this.kdjD : 0;
                this.volumeAreaMA3 = this.kdjJ;
                this.isDrawVolumeStick = false;
                this.isDrawMacdStick = false;
                break;
            // Any other index type leaves the three slots and both flags exactly as an earlier
            // call or setter left them.
            default:
                break;
        }
        switch (kLineChartView.getCurrentPriceType()) {
            case PRICE_PMA:
                // Same replacement rule as the volume averages: ma3 = 0 gives priceMA3 =
                // -2147483648.0.
                this.priceMA1 = this.ma1 > 0 ? this.ma1 : Integer.MIN_VALUE;
                this.priceMA2 = this.ma2 > 0 ? this.ma2 : Integer.MIN_VALUE;
                this.priceMA3 = this.ma3 > 0 ? this.ma3 : Integer.MIN_VALUE;
                this.priceMA4 = this.ma4 > 0 ? this.ma4 : Integer.MIN_VALUE;
                break;
            case PRICE_BOLL:
                // BOLL values are copied without any sign test, so a 0 or negative band value
                // passes through unchanged.
                this.priceMA1 = this.bollMid;
                this.priceMA2 = this.bollUpper;
                this.priceMA3 = this.bollLower;
                this.priceMA4 = Integer.MIN_VALUE;
                break;
            // Any other price type leaves priceMA1..priceMA4 as they were.
            default:
                break;
        }
    }

    /**
     * Returns the offset label when one was set, otherwise falls back to the parsed dateTime.
     */
    public String getOffsetDateTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1763082443, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1763082443, new Object[0]);
        }
        // When Tools.isNotEmpty rejects offsetDateTime, as for a fresh item where it is null, the
        // value of dateTime is returned instead.
        return Tools.isNotEmpty(offsetDateTime) ? offsetDateTime : dateTime;
    }

    public void setOffsetDateTime(String offsetDateTime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1460832481, new Object[]{offsetDateTime})) {
            $ledeIncementalChange.accessDispatch(this, 1460832481, new Object[]{offsetDateTime});
            return;
        }
        // Setting it does not change dateTime; clearing it makes the getter return dateTime again.
        this.offsetDateTime = offsetDateTime;
    }
}
