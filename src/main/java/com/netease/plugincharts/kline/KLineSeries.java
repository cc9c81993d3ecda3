/*
 * Loads a list of one-minute K-line bars from ChartDataCache for one partner and goods id and
 * regroups them into 1, 3, 5, 15 or 30 minute bars on request. getInstance builds a new series and
 * stores that goods record in a static field, which the static resample reads to close groups at
 * trading segment ends, so resample output depends on the most recent getInstance call. resample
 * uses buildItem for each finished group. The list methods read or change the loaded list in
 * place.
 */
package com.netease.plugincharts.kline;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.publicservice.Goods;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.TradeTimeUtils;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineSeries extends UnitFormatter {
    /**
     * When set and its isNeedPatch reports true for a method's id, each method forwards its
     * arguments to accessDispatch and returns that result instead of running its own body.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * May be null if the cache returns null; every accessor below checks for that before use.
     */
    private List<NPMKLineItem> items;

    /**
     * The empty list made first is replaced at once by the cached one-minute list, which is the
     * base for every period in getItemsByPeriod.
     */
    private KLineSeries(String partnerId, String goodsId) {
        items = new ArrayList();
        items = ChartDataCache.getInstance().getKLineItems(partnerId, goodsId, BaseChartView.ChartType.KLINE_MINUTE);
    }

    /**
     * Shared by all instances and by the static resample; null until getInstance runs, in which
     * case resample groups by count only.
     */
    private static Goods goods;

    private static KLineSeries instance = null;

    /**
     * Builds a new series on every call rather than reusing the stored instance, and overwrites
     * the static goods, so two series for different goods share the goods of whichever was made
     * last.
     */
    public static KLineSeries getInstance(String partnerId, String goodsId) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(null, -1174495689, new Object[]{partnerId, goodsId}))) {
            return (KLineSeries)$ledeIncementalChange.accessDispatch(null, -1174495689, new Object[]{partnerId, goodsId});
        }


        instance = new KLineSeries(partnerId,goodsId);
        goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(partnerId, goodsId);

        return instance;
    }

    /**
     * Makes one output bar from a group: open, high, low, volume and amount come from the running
     * totals passed in, while close, date stamp and date time come from source at index, the
     * group's last bar.
     */
    private static NPMKLineItem buildItem(List<NPMKLineItem> source, int index, double open, int size, boolean withDate, double high, double low, long volumn, double amount) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(null, -804359415, new Object[]{source, new Integer(index), new Double(open), new Integer(size), new Boolean(withDate), new Double(high), new Double(low), new Long(volumn), new Double(amount)}))) {
            return (NPMKLineItem)$ledeIncementalChange.accessDispatch(null, -804359415, new Object[]{source, new Integer(index), new Double(open), new Integer(size), new Boolean(withDate), new Double(high), new Double(low), new Long(volumn), new Double(amount)});
        }



        NPMKLineItem item = new NPMKLineItem();

        item.setOpen(open);

        item.setClose(source.get(index).getClose());
        // For groups wider than one minute the label is shifted one minute past the last bar's
        // date, so a 5-minute group whose last bar is at 09:34 is shown at 09:35.
        if (1 == size) {
            item.setDate(source.get(index).getDate());
        } else {
            item.setDate(TimeUtils.getMinuteAfter(source.get(index).getDate(), "MM-dd HH:mm", 1));
        }
        item.setDateStamp(source.get(index).getDateStamp());
        item.setDateTime(source.get(index).getDateTime());
        // Without withDate the offset label drops its first six characters, the "MM-dd " part of
        // an "MM-dd HH:mm" value, leaving only the time.
        if (withDate) {
            if (1 == size) {
                item.setOffsetDateTime(item.getDateTime());
            } else {
                item.setOffsetDateTime(TimeUtils.getMinuteAfter(item.getDateTime(), "MM-dd HH:mm", 1));
            }
        } else {
            if (1 == size) {
                item.setOffsetDateTime(item.getDateTime().substring(6));
            } else {
                item.setOffsetDateTime(TimeUtils.getMinuteAfter(item.getDateTime(), "MM-dd HH:mm", 1).substring(6));
            }
        }

        item.setHigh(high);
        item.setLow(low);
        item.setVolum(volumn);
        item.setVolumMoney(amount);

        return item;
    }
    /**
     * Walks the bars once, accumulating open, high, low, volume and amount and emitting a bar each
     * time size positions have passed or a trading segment ends. For example, size 3 over seven
     * bars with no goods gives bars from positions 0 to 2 and 3 to 5, plus a trailing bar from
     * position 6. The source list is read through a copy and is not modified.
     */
    public static List<NPMKLineItem> resample(List<NPMKLineItem> source, int size, boolean withDate) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(null, 562946213, new Object[]{source, new Integer(size), new Boolean(withDate)}))) {
            return (List)$ledeIncementalChange.accessDispatch(null, 562946213, new Object[]{source, new Integer(size), new Boolean(withDate)});
        }



        List<NPMKLineItem> result = new ArrayList();

        // A size below one, a null list or an empty list yields an empty, non-null result.
        if (1 > size || null == source || source.isEmpty() ) {
            return result;
        }
        List<NPMKLineItem> tempSource = new ArrayList<NPMKLineItem>();
        tempSource.addAll(source);
        double open = 0;
        double high = 0;
        double low = 0;
        long volumn = 0;
        double amount = 0;
        // Counts positions, nulls included, so a null bar still uses one slot of the group.
        int slice = 0;
        // The latest non-null bar, and whether the current group still waits for its first one.
        int last = -1;
        boolean fresh = true;

        DecimalFormat df = new DecimalFormat("#0.00");

        for (int i = 0; i < tempSource.size(); ++i) {
            ++slice;
            if (null == tempSource.get(i)) {
                continue;
            }
            last = i;

            // The first non-null bar of a group resets the running values; the max and min below
            // then compare that bar against itself.
            if (fresh) {
                open = tempSource.get(i).getOpen();
                high = tempSource.get(i).getHigh();
                low = tempSource.get(i).getLow();
                volumn = 0;
                amount = 0;
                fresh = false;
            }
            high = Math.max(tempSource.get(i).getHigh(), high);
            low = Math.min(tempSource.get(i).getLow(), low);
            volumn += tempSource.get(i).getVolum();
            amount += tempSource.get(i).getVolumMoney();

            // Segment ends apply only when goods and its trade time are known. The group closes
            // early when this bar's time part, after the space, is the minute before a segment
            // tail and a next bar exists that is null or not at that tail. With size 5, a group
            // holding three bars that ends on such a minute is emitted as a three-bar group.
            if (null != goods && null != goods.getTradeTime() ) {
                String end1 = TradeTimeUtils.getFirstSegmentTail(goods.getTradeTime());
                String end2 = TradeTimeUtils.getSecondSegmentTail(goods.getTradeTime());
                String prev1 = TradeTimeUtils.previousMinute(end1);
                String prev2 = TradeTimeUtils.previousMinuteLabel(end2);

                // Close the current bar early at the end of a trading segment
                if(null != tempSource.get(i).getDateTime() && null != prev1 && null != prev2 && null != end1 && null != end2 && (
                    (prev1.equals(tempSource.get(i).getDateTime().split(" ")[1]) && i < tempSource.size()-1
                        && (null == tempSource.get(i+1) || !end1.equals(tempSource.get(i+1).getDateTime().split(" ")[1])))
                        || (prev2.equals(tempSource.get(i).getDateTime().split(" ")[1]) && i < tempSource.size()-1
                        && (null == tempSource.get(i+1) || !end2.equals(tempSource.get(i+1).getDateTime().split(" ")[1])))
                )){
                    // Here index i is the group's last bar, so its close and time become the bar's
                    // close and time.
                    NPMKLineItem item = buildItem(tempSource,i,open,size,withDate,high,low,volumn,amount);

                    // The first emitted bar has no previous close, so change is 0 and increase
                    // "0.00%". Later bars round change to two decimals and format increase against
                    // the previous close: previous 10.00 and close 10.456 give change 0.46 and
                    // increase "4.56%".
                    if(result.size() == 0){
                        item.setChange(0);
                        item.setIncrease("0.00%");
                    }else{
                        double change = item.getClose()-result.get(result.size()-1).getClose();
                        item.setChange(Math.round(change * 100 )/ (double) 100);
                        item.setIncrease(df.format((change / result.get(result.size()-1).getClose())*100) +"%");
                    }

                    result.add(item);

                    // Resetting slice to zero here also keeps the size check below from emitting
                    // this bar a second time, since size is at least one.
                    slice = 0;
                    fresh = true;
                }
            }

            // A full group of size positions is emitted even if some of them were null bars.
            if (slice == size) {
                NPMKLineItem item = buildItem(tempSource,i,open,size,withDate,high,low,volumn,amount);

                if(result.size() == 0){
                    item.setChange(0);
                    item.setIncrease("0.00%");
                }else{
                    double change = item.getClose()-result.get(result.size()-1).getClose();
                    item.setChange(Math.round(change * 100 )/ (double) 100);
                    item.setIncrease(df.format((change / result.get(result.size()-1).getClose())*100) +"%");
                }
                result.add(item);

                slice = 0;
                fresh = true;
            }
        }

        // Leftover bars form a trailing partial group, built from the last non-null source bar; its
        // change is stored unrounded. A leftover of null bars alone makes no bar.
        if (0 != slice && !fresh) {
            NPMKLineItem item = new NPMKLineItem();
            item.setOpen(open);

            // last is the latest non-null position, so a group that ends in null bars takes its
            // close and time from the bar before them.
            item.setClose(tempSource.get(last).getClose());
            if (1 == size) {
                item.setDate(tempSource.get(last).getDate());
            } else {
                item.setDate(TimeUtils.getMinuteAfter(tempSource.get(last).getDate(), "MM-dd HH:mm", 1));
            }
            item.setDateStamp(tempSource.get(last).getDateStamp());
            item.setDateTime(tempSource.get(last).getDateTime());
            if (withDate) {
                if (1 == size) {
                    item.setOffsetDateTime(item.getDateTime());
                } else {
                    item.setOffsetDateTime(TimeUtils.getMinuteAfter(item.getDateTime(), "MM-dd HH:mm", 1));
                }
            } else {
                if (1 == size) {
                    item.setOffsetDateTime(item.getDateTime().substring(6));
                } else {
                    item.setOffsetDateTime(TimeUtils.getMinuteAfter(item.getDateTime(), "MM-dd HH:mm", 1).substring(6));
                }
            }

            item.setHigh(high);
            item.setLow(low);
            item.setVolum(volumn);
            item.setVolumMoney(amount);

            if(result.size() == 0){
                item.setChange(0);
                item.setIncrease("0.00%");
            }else{
                double change = item.getClose()-result.get(result.size()-1).getClose();
                item.setChange(change);
                item.setIncrease(df.format((change / result.get(result.size()-1).getClose())*100) +"%");
            }

            result.add(item);
        }

        // Only the working copy is cleared; the returned list and the source are left as they are.
        tempSource.clear();

        return result;
    }


    /**
     * Counts the loaded one-minute bars, not any resampled bars, and gives 0 when no list was
     * loaded.
     */
    public int size() {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, 1340942163, new Object[0]))) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1340942163, new Object[0])).intValue();
        }


        if (null != items) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns a new empty item when no list was loaded; otherwise an out-of-range position throws
     * as List.get does.
     */
    public NPMKLineItem getItem(int nPosition) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, 193687682, new Object[]{new Integer(nPosition)}))) {
            return (NPMKLineItem)$ledeIncementalChange.accessDispatch(this, 193687682, new Object[]{new Integer(nPosition)});
        }


        if (null != items) {
            return items.get(nPosition);
        } else {
            return new NPMKLineItem();
        }
    }

    /**
     * Recomputes from the one-minute bars on every call. The 15 and 30 minute periods keep the
     * date in the offset label and shorter ones show time only; any other chart type gives an
     * empty list.
     */
    public List<NPMKLineItem> getItemsByPeriod(BaseChartView.ChartType type) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, 1205170735, new Object[]{type}))) {
            return (List)$ledeIncementalChange.accessDispatch(this, 1205170735, new Object[]{type});
        }


        switch (type) {
            case KLINE_MINUTE:
                return resample(items,1,false);
            case KLINE_3MINUTE:
                return resample(items,3,false);
            case KLINE_5MINUTE:
                return resample(items,5,false);
            case KLINE_15MINUTE:
                return resample(items,15,true);
            case KLINE_30MINUTE:
                return resample(items,30,true);
            default:
                return new ArrayList<NPMKLineItem>();
        }
    }


    /**
     * Appends to the loaded list in place and does nothing when no list was loaded.
     */
    public void addItems(List<NPMKLineItem> itemList) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, -1351828296, new Object[]{itemList}))) {
            $ledeIncementalChange.accessDispatch(this, -1351828296, new Object[]{itemList});
            return;
        }


        if (null != items) {
            items.addAll(itemList);

        }
    }

    /**
     * A position at or past the end is ignored rather than throwing.
     */
    public void removeItem(int nPos) {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, -341100200, new Object[]{new Integer(nPos)}))) {
            $ledeIncementalChange.accessDispatch(this, -341100200, new Object[]{new Integer(nPos)});
            return;
        }


        if (null != items && nPos < items.size()) {
            items.remove(nPos);

        }
    }

    /**
     * Treats a missing list the same as an empty one.
     */
    public boolean isEmpty() {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, -242754226, new Object[0]))) {
            return ((Boolean)$ledeIncementalChange.accessDispatch(this, -242754226, new Object[0])).booleanValue();
        }



        if (null != items) {
            return items.size() <= 0;
        } else {
            return true;
        }
    }

    public void clear() {
        if (($ledeIncementalChange != null) && ($ledeIncementalChange.isNeedPatch(this, 1049627806, new Object[0]))) {
            $ledeIncementalChange.accessDispatch(this, 1049627806, new Object[0]);
            return;
        }

        if (null != items) {
            items.clear();

        }
    }
}
