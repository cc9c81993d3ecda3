/*
 * Keeps the per-minute price items for one goods of one partner and drives a MinuteChart view from
 * them: the item list, the price and volume extremes, the scroll window and the time-axis ticks.
 * Loaded data comes from MinTimeDataLoader, whose callbacks reach RefreshTask, which copies the
 * items in (loadData) and then recomputes the window (refreshChart). For TIME_TODAY charts a
 * TickListener registered with ChartEventHandler hands events to the loader together with
 * refreshTask, and dispose must be called to unregister it. Value and datestamp pairs given to
 * onPairReceived update the last minute in place or append the next minute, and the result is kept
 * in pendingItem so it survives the next loadData.
 */
package com.netease.plugincharts.kline;

import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartListener;
import com.netease.plugincharts.utils.ChartMessageHandler;
import com.netease.plugincharts.utils.KeyValueCallback;
import com.netease.plugincharts.utils.MessageInfo;
import com.netease.plugincharts.utils.TradeTimeUtils;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.MinuteChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Managed minute chart data
 */
public class MinuteChartPresenter extends UnitFormatter implements
        KeyValueCallback {

    /**
     * Cast to MinuteChart in refreshChart, adjustScrollOffset and getTickInterval, so any other
     * view type makes those calls throw ClassCastException.
     */
    private BaseChartView chartView;

    private String partnerId;
    private String goodsId;

    private BaseChartView.ChartType chartType;

    /**
     * A CopyOnWriteArrayList, so updateExtremes and getTickIndexes can iterate a snapshot while
     * onPairReceived or appendPendingItem append items.
     */
    private List<NPMMinTimeItem> items;

    private static final String TAG = MinuteChartPresenter.class.getSimpleName();

    /**
     * Starts at Double.MAX_VALUE and maxPrice at 0, so the first positive price sets both;
     * updateExtremes and onPairReceived only widen the range, and only the setters move it back.
     */
    private double minPrice = Double.MAX_VALUE;

    private double maxPrice = 0;
    private double maxVolume = 0;

    private float lastClosePrice;

    /**
     * The scale factor compared in adjustScrollOffset; for a 240-minute trading day it is 240 / 60
     * / 4 = 1.0.
     */
    private float minScaleFactor;

    /**
     * Index of the first displayed item; scrollDelta collects scroll requests until refreshChart
     * applies them, and endIndex is the last displayed index.
     */
    private int scrollOffset = 0;

    private int maxScrollOffset;

    private int scrollDelta = 0;

    private int endIndex = 0;

    private int minuteCount = 0;

    private ChartListener tickReceiver;

    /**
     * Set by RefreshTask.onResult so that the next refreshChart jumps to the latest data; any user
     * scroll clears it first.
     */
    private boolean pendingReset = false;

    /**
     * Loads minute chart data
     */
    private MinTimeDataLoader dataLoader;

    /**
     * start time of the day "HH:mm"
     */
    private String openTime;

    /**
     * Minutes between axis labels, picked by getTickInterval from the current scale.
     */
    private int[] tickSpacings = {300, 180, 120};


    public MinuteChartPresenter(BaseChartView chartView, String partnerId, String goodsId, BaseChartView.ChartType chartType) {
        this.chartView = chartView;
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.chartType = chartType;
        this.items = new CopyOnWriteArrayList<>();
        if (chartType == BaseChartView.ChartType.TIME_TODAY) {
            this.tickReceiver = new TickListener(chartType);
            ChartEventHandler.getInstance().addListener(tickReceiver);
        }
        this.dataLoader = new MinTimeDataLoader(partnerId, goodsId, chartType);
        this.minScaleFactor = PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(partnerId, null, null) / 60.0F / 4.0F;
        // Runs after partnerId is assigned, since formatOpenTime looks up the open time by
        // partner.
        this.openTime = formatOpenTime();

    }

    /**
     * Moves scrollOffset by the pending scrollDelta and clears the delta; the delta is dropped
     * instead of applied while the view is scaling and either the scale is at minScaleFactor or
     * all remaining items already fit. With maxScrollOffset 100, offset 95 and delta 20, the
     * offset becomes 115 and is then clamped to 100; the result never goes below 0.
     */
    private void adjustScrollOffset() {
        if (scrollDelta > maxScrollOffset) {
            scrollDelta = maxScrollOffset;
        }
        if (((MinuteChart) chartView).getDisplayDataCount() < getItemCount() - scrollOffset) {
            // except min scale
            if (((MinuteChart) chartView).getScaleFactor() != minScaleFactor) {
                scrollOffset += scrollDelta;
                scrollDelta = 0;
            } else {
                if (!chartView.scaling) {
                    scrollOffset += scrollDelta;
                    scrollDelta = 0;
                } else {
                    scrollDelta = 0;
                }
            }
        } else { // all remaining items fit on the screen
            if (!chartView.scaling) {
                scrollOffset += scrollDelta;
                scrollDelta = 0;
            } else {
                scrollDelta = 0;
            }
        }

        if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

    }

    /**
     * format market's openTime to HH:mm
     */
    private String formatOpenTime() {
        String openTime = PluginServiceRepo.getNPMTradePartnerService().openTimeForPartner(partnerId, null, null);
        // Inserts a colon after the first two characters, turning "0930" into "09:30"; the string
        // needs at least two characters.
        openTime = openTime.substring(0, 2) + ":" + openTime.substring(2, openTime.length());
        return openTime;
    }

    /**
     * reset scroll params to default
     */
    private void resetScroll() {
        scrollOffset = 0;
        scrollDelta = 0;
        endIndex = 0;
    }

    /**
     * copyItems returns the last close price, and the pending pushed minute is re-appended before
     * the extremes are widened.
     */
    private void loadData() {
        // Data is copied only while the loader holds some, so an empty result is never shown.
        if (!dataLoader.isEmpty()) {
            setLastClosePrice(dataLoader.copyItems(items));
            appendPendingItem();
            updateExtremes();
        }

    }

    /**
     * For "sge" the first item's yyyyMMddHHmm time is moved one day ahead when its week index is 0
     * to 3 and three days when it is 4, any other index leaves it unchanged; characters 4-6 and
     * 6-8 then give the "MM-dd" label. Other partners use the item's own date, and an empty list
     * gives "".
     */
    public String getDateLabel(String partnerId) {

        if (items != null && items.size() > 0) {
            String date = "";
            if ("sge".equals(partnerId)) {
                date = items.get(0).getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                switch (TimeUtils.getWeekIndexOfDate(date, format)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        date = TimeUtils.getDateAfter(date, format, 1);
                        break;
                    case 4:
                        date = TimeUtils.getDateAfter(date, format, 3);
                        break;
                }

                date = date.substring(4, 6) + "-" + date.substring(6, 8);
            } else {
                date = items.get(0).getDate();
            }

            return date;
        }
        return "";
    }

    /**
     * Updates the chart's scroll parameters and refreshes the view.
     */
    public void refreshChart() {
        if (isEmpty()) {
            // The view is still refreshed so it redraws with no data.
            chartView.refresh();
            return;
        }

        if (minuteCount <= 0 && items != null && items.size() > 0) {
            // Computed once from the first item and cached; later loads never recompute it.
            minuteCount = TradeTimeUtils.getMinutesLength(items.get(0), partnerId, goodsId);
        }

        // For exchange codes the scroll step is skipped, so scrollOffset keeps its previous value
        // and only endIndex and the extremes are recomputed.
        if (!TradeTimeUtils.isExchangeCode(goodsId)) {
            // With 660 trading minutes and 240 displayed items this gives 660 - 240 - 1 = 419.
            maxScrollOffset = minuteCount - ((MinuteChart) chartView).getDisplayDataCount() - 1;

            if (scrollDelta > 0) {
                adjustScrollOffset();
            } else {
                // A reset requested by a fresh load jumps to the latest data instead of the start.
                // With 600 items and an unfinished day, the offset becomes 600 - 540 = 60. When
                // the item count is exactly minuteCount + 1, the offset is minuteCount - 600
                // instead, but not below 0.
                if (getItemCount() > 540 && pendingReset) {
                    if (getItemCount() - 1 != minuteCount) {
                        scrollOffset = getItemCount() - 540;
                    } else {
                        scrollOffset = Math.max(0, minuteCount - 600);
                    }
                    scrollDelta = 0;
                    pendingReset = false;
                } else {
                    adjustScrollOffset();
                }
            }
        }

        // clamp the end index to the last minute
        endIndex = Math.min(minuteCount - 1, scrollOffset + ((MinuteChart) chartView).getDisplayDataCount());

        // recompute price and volume extremes
        updateExtremes();
        chartView.refresh();
    }

    public void setLastClosePrice(float price) {
        this.lastClosePrice = price;
    }

    public void scrollBy(int value) {
        // Clearing pendingReset keeps a user scroll from being overridden by a jump to the latest
        // data.
        scrollDelta += value;
        pendingReset = false;
        refreshChart();
    }

    public void scrollByPixels(int downX, int currentX) {
        // Half the drag distance in pixels becomes items, truncated by integer division: dragging
        // from x 300 to 200 adds 50, scrolling towards later minutes.
        scrollDelta += (downX - currentX) / 2;
        pendingReset = false;
        refreshChart();
    }

    /**
     * Replaces the minute items with the given day's data
     */
    public void setDayData(NPMMinTimeDayItem result) {
        // Scroll state and the cached minuteCount are left as they are.
        this.items.clear();
        this.items.addAll(result.getItems());
        this.setLastClosePrice(result.getLastClosePrice());
        updateExtremes();
    }

    /**
     * Updates the last minute item, or appends the next minute, with a pushed price.
     */
    @Override
    public void onPairReceived(String value, String datestamp) {

        // The last item is needed to compare timestamps, so nothing happens before data is loaded.
        if (isEmpty()) return;
        int size = getItemCount();
        NPMMinTimeItem lastItem = items.get(size - 1);

        double price = Tools.parseDouble(value, lastItem.getPrice());

        // A datestamp equal to the last minute updates it; one exactly a minute later appends a
        // new item; any other datestamp changes no item but still widens the extremes and
        // refreshes.
        if (datestamp.equals(lastItem.getDateStamp())) {

            lastItem.setPrice(price);

            double change = price - getLastClosePrice();
            // With a last close of 100 and a price of 102, change is 2 and increase is 2.0, shown
            // with two decimals and a percent sign.
            double increase = change / getLastClosePrice() * 100;
            String percentString = Arith.formatDoubleString(increase, 2) + "%";
            lastItem.setChange(change);
            lastItem.setIncrease(percentString);
        } else {
            // Check for next datastamp
            String nextDatestamp = TimeUtils.getMinuteAfter(lastItem.getDateStamp(), "yyyyMMddHHmm", 1);
            if (TimeUtils.dateCompare(datestamp, nextDatestamp) == 0) {
                NPMMinTimeItem item = new NPMMinTimeItem();
                item.setDateStamp(datestamp);
                item.setTime(datestamp);
                item.setPrice(price);

                // The new minute starts with the previous average price.
                item.setAvgPrice(lastItem.getAvgPrice());

                double change = price - getLastClosePrice();
                double increase = change / getLastClosePrice() * 100;
                String percentString = Arith.formatDoubleString(increase, 2) + "%";
                item.setChange(change);
                item.setIncrease(percentString);

                // Double.MIN_VALUE is the smallest positive double, not zero.
                item.setVolum(Double.MIN_VALUE);
                item.setVolumMoney(Double.MIN_VALUE);

                // Add new item to the list
                items.add(item);

                // Remembered so that appendPendingItem can add it again after loadData copies the
                // loader's items, if it is still one minute after the last loaded item.
                pendingItem = item;
            }
        }

        // Only the pushed price is checked here; average price and volume are widened only by
        // updateExtremes.
        if (Double.compare(price, maxPrice) > 0)
            setMaxPrice(price);
        if (Double.compare(price, minPrice) < 0)
            setMinPrice(price);

        chartView.refresh();
    }

    public NPMMinTimeItem getItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || items == null || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public void reloadData() {
        dataLoader.start();
    }

    /**
     * Counts consecutive empty loads in RefreshTask; any non-empty load resets it to 0.
     */
    private int retryCount = 0;

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void loadNewer() {
        dataLoader.loadNewer();
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public boolean isEmpty() {
        return items == null || items.size() <= 0;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public String getVolumeLabel() {
        return getUnit(getMaxVolume());
    }

    /**
     * Widens maxPrice over price and average price, minPrice over the same values but only those
     * above 0, and maxVolume over volume.
     */
    public void updateExtremes() {
        for (NPMMinTimeItem item : items) {
            if (this.maxPrice < item.getPrice()) {
                this.maxPrice = item.getPrice();
            }

            if (this.maxPrice < item.getAvgPrice()) {
                this.maxPrice = item.getAvgPrice();
            }

            if (item.getPrice() > 0.0D && this.minPrice > item.getPrice()) {
                this.minPrice = item.getPrice();
            }

            if (item.getAvgPrice() > 0.0D && this.minPrice > item.getAvgPrice()) {
                this.minPrice = item.getAvgPrice();
            }

            if (this.maxVolume < item.getVolum()) {
                this.maxVolume = item.getVolum();
            }
        }
    }

    public List<String> getTimeLabels() {

        List<String> labels = new ArrayList<>();
        for (int minutes : getTickIndexes()) {
            // Each tick index is a minute count after openTime, so with openTime "09:00" index 120
            // gives "11:00".
            labels.add(TimeUtils.getMinuteAfter(openTime, "HH:mm", minutes));
        }

        return labels;
    }

    public List<Integer> getTickIndexes() {
        List<Integer> tickIndexes = new ArrayList<>();
        int tickInterval = getTickInterval();
        // Rounds minuteCount down to a multiple of the interval; the loop then finds the first
        // index in the window divisible by the interval, e.g. interval 120 and window 50..289 give
        // ticks 120 and 240. If none qualifies, startIndex stays 0 and ticks start from 0.
        int minutes = minuteCount - (minuteCount % tickInterval);
        int startIndex = 0;
        for (int i = scrollOffset; i <= endIndex; i++) {
            if ((minutes - i) % tickInterval == 0) {
                startIndex = i;
                break;
            }
        }
        for (int i = startIndex; i <= endIndex; i += tickInterval) {
            tickIndexes.add(i);
        }
        // add the last index
        if (minuteCount % tickInterval == 0 && endIndex == minuteCount - 1) {
            tickIndexes.add(minuteCount);
        }
        return tickIndexes;
    }

    public int getTickInterval() {
        // With 240 trading minutes the thresholds are 240 / 60 / 9 ≈ 0.44 and 240 / 60 / 15 ≈
        // 0.27, so scale 1.0 gives 120 minutes, 0.3 gives 180 and 0.2 gives 300.
        float minutesLength = PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(partnerId, null, null);
        int spacingIndex;
        if (((MinuteChart) chartView).getScaleFactor() > minutesLength / 60.0F / 9.0F) {
            spacingIndex = 2;
        } else if (((MinuteChart) chartView).getScaleFactor() > minutesLength / 60.0F / 15.0F) {
            spacingIndex = 1;
        } else {
            spacingIndex = 0;
        }

        return tickSpacings[spacingIndex];
    }

    public double getMaxPrice() {
        return this.maxPrice;
    }

    public double getMinPrice() {
        return this.minPrice;
    }

    public double getMaxVolume() {
        return this.maxVolume;
    }

    public float getLastClosePrice() {
        return this.lastClosePrice;
    }

    public List<NPMMinTimeItem> getItems() {
        // Returns the live list, so changes by the caller change the chart data.
        return items;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    private NPMMinTimeItem pendingItem;

    /**
     * Appends the pendingItem to the list if it is one minute after the last item in the list
     */
    public void appendPendingItem() {
        // The pending item is kept and added only when its datestamp is exactly one minute after
        // the last item; it is never cleared here.
        if (pendingItem != null && !isEmpty()) {
            int size = getItemCount();
            NPMMinTimeItem lastItem = items.get(size - 1);

            String datestamp = TimeUtils.getMinuteAfter(lastItem.getDateStamp(), "yyyyMMddHHmm", 1);
            if (TimeUtils.dateCompare(pendingItem.getDateStamp(), datestamp) == 0) {
                items.add(pendingItem);
            }
        }
    }


    /**
     * Unregisters the tick listener
     */
    public void dispose() {
        // Nulling the field makes a second call do nothing.
        if (tickReceiver != null) {
            ChartEventHandler.getInstance().removeListener(tickReceiver);
            tickReceiver = null;
        }
    }

    /**
     * Listens to pair events
     */
    class TickListener extends ChartListener {

        public TickListener(BaseChartView.ChartType chartType) {
            super(chartType);
        }

        @Override
        public void onResult(MessageInfo result) {
            // The loader is given refreshTask, so its callbacks land in loadData and refreshChart.
            if (chartView != null && MinuteChartPresenter.this.isSupported(chartView)) {
                dataLoader.bindHandler(refreshTask, result);
            }
        }

    }

    /**
     * Field initializers run before the constructor body, so refreshTask exists before the
     * TickListener is registered.
     */
    private RefreshTask refreshTask = new RefreshTask();

    /**
     * Handles loader callbacks and refreshes the chart view
     */
    class RefreshTask extends ChartMessageHandler {

        @Override
        public void onStart() {
            // Loads first so refreshChart sees the new items; an empty result triggers reloadData
            // until three retries are used, then state 2 is set, while data sets state 3.
            loadData();
            refreshChart();
            if (isEmpty()) {
                // retry up to three times before showing the empty state
                if (retryCount < 3) {
                    reloadData();
                    retryCount++;
                } else {
                    chartView.setState(2);
                }
            } else {
                retryCount = 0;
                chartView.setState(3);
            }
        }

        @Override
        public void onStop() {
            loadData();
            refreshChart();
        }

        /**
         * Resets the scroll parameter to entire screen
         */
        @Override
        public void onResult(boolean forceInit) {
            // With forceInit the window is zeroed so the block below always runs; otherwise the
            // block runs only while no scroll has happened yet, so a user's position is not moved
            // by later results.
            if (forceInit) {
                resetScroll();
            }

            loadData();
            if (scrollOffset == 0 && scrollDelta == 0 && endIndex == 0) {
                if (isEmpty()) {
                    // retry up to three times before showing the empty state
                    if (retryCount < 3) {
                        reloadData();
                        retryCount++;
                    } else {
                        chartView.setState(2);
                    }
                } else {
                    retryCount = 0;
                    chartView.setState(3);
                }
                if (chartView.getOnChartListener() != null) {
                    chartView.getOnChartListener().onItemHide(chartType);
                }
                // go back to end
                pendingReset = true;
                // pendingReset makes this refreshChart move the window to the latest minutes.
                refreshChart();
            }
        }
    }

}
