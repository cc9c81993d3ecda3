/*
 * Keeps a list of K-line items copied from a data source, a visible window over that list
 * (startIndex, offset, endIndex), and the minimum and maximum of the shown price and index series
 * within that window, which the chart uses to scale its axes. The constructor registers a
 * DataChangeListener with the shared ChartEventHandler. When that listener gets a message and the
 * view passes isSupported, it binds a ChartEventListener to the data source. That listener's
 * callbacks copy new items in, compute indicators, move the window and refresh the view. The range
 * getters recompute lazily whenever their value still holds the sentinel set by resetStats, and
 * release unregisters the listener.
 */
package com.netease.plugincharts.kline;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartListener;
import com.netease.plugincharts.utils.ChartMessageHandler;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.utils.KLineIndicators;
import com.netease.plugincharts.utils.MessageInfo;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;
import com.netease.plugincharts.view.charts.KLineChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * k线的Controller
 */
public class KLineController extends UnitFormatter {

    /**
     * Each method below except the constructor first checks this hook. When it is set and
     * isNeedPatch matches the method's integer key and arguments, accessDispatch handles the call
     * and the method's own body is skipped.
     */
    static LedeIncementalChange $ledeIncementalChange;
    private static final String TAG = KLineController.class.getSimpleName();
    /**
     * 可见区域之后是否还有数据
     */
    private boolean reachedEnd;
    /**
     * Running extremes over the visible window, one pair per series. resetStats puts each at a
     * sentinel, and each lazy getter treats its sentinel as not yet computed and calls
     * recalculate.
     */
    private double maxPrice;
    private double minPrice;
    private double maxMacd;
    private double minMacd;
    private double maxVolume;
    /**
     * The shown code only ever sets this to 0, in resetStats and updateVolumeStats.
     */
    private double volumeFloor;
    private double maxRsi;
    private double minRsi;
    private double maxKdj;
    private double minKdj;
    private double maxBoll;
    private double minBoll;
    /**
     * 价格最大值
     */
    private float priceMax;
    /**
     * 价格最小值
     */
    private float priceMin;
    /**
     * Filled by updateScaleRange from the stat pair of the current index type. The value is cast
     * to float before it is stored.
     */
    private double indexMax;
    private double indexMin;
    /**
     * startIndex is the first visible item and endIndex the last, both inclusive. offset is the
     * scroll position, which updateWindow clamps and copies into startIndex. When all three are 0
     * together, onResult and onIndexChanged treat the window as not placed yet.
     */
    private int startIndex = 0;
    private int offset = 0;
    private int endIndex = 0;
    /**
     * k线类型
     */
    private ChartType klineType = ChartType.KLINE_DAY;
    /**
     * Counts loads in a row that ended empty. It is reset to 0 by any non-empty result.
     */
    private int retryCount = 0;

    /**
     * The constructor casts the given view to this type, so any other BaseChartView throws
     * ClassCastException.
     */
    private KLineChartView chartView;
    /**
     * k线数据
     */
    private List<NPMKLineItem> items;
    /**
     * Registered with the ChartEventHandler singleton in the constructor. release removes it and
     * sets it to null, so a second release does nothing.
     */
    private ChartListener dataObserver;
    private KLinePresenter dataSource;

    /**
     * K线横轴数据间隔
     */
    private int[][] spacingTable = {{48, 36, 24},
        {36, 24, 12},
        {35, 25, 15},
        {35, 25, 15}};

    /**
     * Passed to dataSource.bindHandler, which delivers the data-state callbacks below.
     */
    private ChartEventListener chartListener = new ChartEventListener();

    /**
     * The listener is registered before the data source exists. resetStats then sets every extreme
     * to its sentinel, so the first getter call computes real values.
     */
    public KLineController(BaseChartView chartView, String partnerId, String goodsId, ChartType klineType) {
        this.chartView = (KLineChartView)chartView;
        this.klineType = klineType;
        // CopyOnWriteArrayList lets readers iterate a snapshot while the data source writes. Each
        // write copies the backing array.
        this.items = new CopyOnWriteArrayList<>();
        this.dataObserver = new DataChangeListener(klineType);
        ChartEventHandler.getInstance().addListener(dataObserver);
        this.dataSource = createDataSource(partnerId, goodsId, klineType);
        resetStats();
    }

    /**
     * 重新计算,包含折线和指标的最值
     */
    private void recalculate() {
        // Walks the current window and folds each item into the extremes of the price and index
        // series the view shows. The lazy getters and updateWindow call this.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1044054898, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1044054898, new Object[0]);
        } else {
            // With no items the old extremes stay as they are, because resetStats is not reached.
            if (items.size() == 0) {
                return;
            }
            // Clearing first makes the extremes reflect only this window, not earlier windows.
            resetStats();
            //只判断可显示的范围内,计算各部分最值
            for (int i = startIndex; i <= endIndex; i++) {
                NPMKLineItem item = items.get(i);
                if (item == null) {
                    continue;
                }
                // Only the series the view shows is scanned. The other pairs stay at their
                // sentinels until their type is selected and this runs again.
                switch (chartView.getCurrentPriceType()) {
                    case PRICE_PMA:
                        updatePriceStats(item);
                        break;
                    case PRICE_BOLL:
                        updateBollStats(item);
                        break;
                    default:
                        break;
                }
                switch (chartView.getCurrentIndexType()) {
                    case INDEX_MACD:
                        updateMacdStats(item);
                        break;
                    case INDEX_VOL:
                        updateVolumeStats(item);
                        break;
                    case INDEX_RSI:
                        updateRsiStats(item);
                        break;
                    case INDEX_KDJ:
                        updateKdjStats(item);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 重置最值数据
     */
    private void resetStats() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 460834388, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 460834388, new Object[0]);
        } else {
            // Each minimum starts at Double.MAX_VALUE so the first Math.min takes the item's
            // value. maxMacd starts at -Double.MAX_VALUE because MACD values can be negative.
            // maxRsi and maxKdj start at Double.MIN_VALUE, which is the value their getters
            // compare against.
            maxPrice = 0;
            minPrice = Double.MAX_VALUE;
            maxMacd = -Double.MAX_VALUE;
            minMacd = Double.MAX_VALUE;
            maxVolume = 0;
            volumeFloor = 0;
            maxRsi = Double.MIN_VALUE;
            minRsi = Double.MAX_VALUE;
            maxKdj = Double.MIN_VALUE;
            minKdj = Double.MAX_VALUE;
            maxBoll = 0;
            minBoll = Double.MAX_VALUE;
        }
    }

    /**
     * 数据源有数据时把数据复制到k线数据列表
     */
    private void loadDataIfNeeded() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 408440182, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 408440182, new Object[0]);
        } else {
            // The data source's items are copied into the list only while the source holds data,
            // so an empty source leaves the list as it is.
            if (!dataSource.isEmpty()) {
                // The list itself is handed to the data source to fill, so items and the source's
                // data match after this call.
                dataSource.copyItems(items);
            }
        }
    }

    /**
     * 创建数据源
     */
    private KLinePresenter createDataSource(String partnerId, String goodsId, ChartType klineType) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -863414023, new Object[]{partnerId, goodsId, klineType})) {
            return (KLinePresenter)$ledeIncementalChange.accessDispatch(this, -863414023, new Object[]{partnerId, goodsId, klineType});
        } else {
            // The five minute-based types get KLineDataManager2. Every other type, including ones
            // not listed, gets KLineDataManager.
            switch (klineType) {
                case KLINE_3MINUTE:
                case KLINE_MINUTE:
                case KLINE_5MINUTE:
                case KLINE_15MINUTE:
                case KLINE_30MINUTE:
                    return new KLineDataManager2(partnerId, goodsId, klineType);
                case KLINE_DAY:                 // 日K
                case KLINE_WEEK:                // 周K
                case KLINE_MONTH:               // 月K
                case KLINE_HOUR:
                case KLINE_2HOUR:
                case KLINE_3HOUR:
                case KLINE_4HOUR:
                    return new KLineDataManager(partnerId, goodsId, klineType);
                default:
                    return new KLineDataManager(partnerId, goodsId, klineType);
            }
        }
    }

    /**
     * 更新价格最值
     */
    private void updatePriceStats(NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 404042603, new Object[]{item})) {
            $ledeIncementalChange.accessDispatch(this, 404042603, new Object[]{item});
        } else {
            // The upper price bound covers the high and all four moving averages. No filter is
            // needed here, because a zero value cannot raise the max above a positive high.
            maxPrice = Math.max(maxPrice, item.getHigh());
            maxPrice = Math.max(maxPrice, item.getMa1());
            maxPrice = Math.max(maxPrice, item.getMa2());
            maxPrice = Math.max(maxPrice, item.getMa3());
            maxPrice = Math.max(maxPrice, item.getMa4());

            // Values of zero or below are left out of the minimum. For example, low 10.5 with ma1
            // 0 gives a min of 10.5, not 0.
            if(item.getLow() > 0)
                minPrice = Math.min(minPrice, item.getLow());
            if(item.getMa1() > 0)
                minPrice = Math.min(minPrice, item.getMa1());
            if(item.getMa2() > 0)
                minPrice = Math.min(minPrice, item.getMa2());
            if(item.getMa3() > 0)
                minPrice = Math.min(minPrice, item.getMa3());
            if(item.getMa4() > 0)
                minPrice = Math.min(minPrice, item.getMa4());
        }
    }

    /**
     * 更新macd最值
     */
    private void updateMacdStats(NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1754033766, new Object[]{item})) {
            $ledeIncementalChange.accessDispatch(this, 1754033766, new Object[]{item});
        } else {
            // DIF, DEA and the MACD bar share one axis, so one pair covers all three. Negative
            // values count.
            maxMacd = Math.max(maxMacd, item.getDif());
            maxMacd = Math.max(maxMacd, item.getDea());
            maxMacd = Math.max(maxMacd, item.getMacd());
            minMacd = Math.min(minMacd, item.getDif());
            minMacd = Math.min(minMacd, item.getDea());
            minMacd = Math.min(minMacd, item.getMacd());
        }
    }

    /**
     * 更新VOL最值
     */
    private void updateVolumeStats(NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -117632582, new Object[]{item})) {
            $ledeIncementalChange.accessDispatch(this, -117632582, new Object[]{item});
        } else {
            // The upper bound covers the volume and its three moving averages.
            maxVolume = Math.max(maxVolume, item.getVolum());
            maxVolume = Math.max(maxVolume, item.getVolumMA1());
            maxVolume = Math.max(maxVolume, item.getVolumMA2());
            maxVolume = Math.max(maxVolume, item.getVolumMA3());
            // Keeps the volume axis anchored at zero whatever the visible volumes are.
            volumeFloor = 0;
        }
    }

    /**
     * 更新RSI最值
     */
    private void updateRsiStats(NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1280826799, new Object[]{item})) {
            $ledeIncementalChange.accessDispatch(this, 1280826799, new Object[]{item});
        } else {
            // The three RSI lines share one axis and are folded into one pair.
            maxRsi = Math.max(maxRsi, item.getRsi1());
            maxRsi = Math.max(maxRsi, item.getRsi2());
            maxRsi = Math.max(maxRsi, item.getRsi3());
            minRsi = Math.min(minRsi, item.getRsi1());
            minRsi = Math.min(minRsi, item.getRsi2());
            minRsi = Math.min(minRsi, item.getRsi3());
        }
    }

    /**
     * 更新KDJ最值
     */
    private void updateKdjStats(NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1372039656, new Object[]{item})) {
            $ledeIncementalChange.accessDispatch(this, -1372039656, new Object[]{item});
        } else {
            // K, D and J share one axis. No value is filtered out, so J values below 0 or above
            // 100 widen the range.
            maxKdj = Math.max(maxKdj, item.getKdjK());
            maxKdj = Math.max(maxKdj, item.getKdjD());
            maxKdj = Math.max(maxKdj, item.getKdjJ());
            minKdj = Math.min(minKdj, item.getKdjK());
            minKdj = Math.min(minKdj, item.getKdjD());
            minKdj = Math.min(minKdj, item.getKdjJ());
        }
    }

    /**
     * 更新boll最值
     */
    private void updateBollStats(NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1444507646, new Object[]{item})) {
            $ledeIncementalChange.accessDispatch(this, 1444507646, new Object[]{item});
        } else {
            // The upper bound takes the higher of the candle high and the upper band.
            maxBoll = Math.max(maxBoll, item.getHigh());
            maxBoll = Math.max(maxBoll, item.getBollUpper());

            // The low and the lower band count toward the minimum only when they are above
            // Integer.MIN_VALUE.
            if(item.getLow() > Integer.MIN_VALUE)
                minBoll = Math.min(minBoll, item.getLow());

            if(item.getBollLower() > Integer.MIN_VALUE)
                minBoll = Math.min(minBoll, item.getBollLower());
        }
    }

    /**
     * Registered under the chart type. It receives messages from ChartEventHandler and hands them
     * to the data source together with chartListener.
     */
    class DataChangeListener extends ChartListener {
        static LedeIncementalChange $ledeIncementalChange;

        public DataChangeListener(ChartType chartType) {
            super(chartType);
        }

        @Override
        public void onResult(MessageInfo data) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1004290127, new Object[]{data})) {
                $ledeIncementalChange.accessDispatch(this, -1004290127, new Object[]{data});
            } else {
                // The message is ignored when there is no view or the inherited isSupported check
                // rejects it.
                if (chartView != null && KLineController.this.isSupported(chartView)) {
                    dataSource.bindHandler(chartListener, data);
                }
            }
        }
    }

    /**
     * 继承ChartMessageHandler,用于接收数据状态变化的事件
     */
    class ChartEventListener extends ChartMessageHandler {
        /**
         * A separate hook for this inner class, used the same way as the outer one.
         */
        static LedeIncementalChange $ledeIncementalChange;

        @Override
        public void onStart() {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1347891527, new Object[0])) {
                $ledeIncementalChange.accessDispatch(this, 1347891527, new Object[0]);
            } else {
                // Copying and computing indicators come before the empty check, so the check sees
                // the data just delivered.
                loadDataIfNeeded();
                computeIndicators();

                if (isEmpty()) {
                    // An empty result triggers up to three further loads through load. After
                    // that the view is set to state 2. Any non-empty result resets the counter and
                    // sets state 3.
                    if (retryCount < 3) {
                        load();
                        retryCount ++;
                    } else {
                        chartView.setState(2);
                    }
                } else {
                    retryCount = 0;
                    chartView.setState(3);
                }
                // onLoadFinished runs before the window is recomputed, and updateWindow then
                // refreshes the view.
                chartView.onLoadFinished();
                updateWindow();
            }
        }

        // 载入或者刷新数据
        @Override
        public void onResult(boolean reset) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 714351317, new Object[]{new Boolean(reset)})) {
                $ledeIncementalChange.accessDispatch(this, 714351317, new Object[]{new Boolean(reset)});
            } else {
                // Zeroing the window here makes the block below re-anchor it at the newest item.
                if (reset) {
                    reset();
                }
                loadDataIfNeeded();
                computeIndicators();

                // Same retry rule as onStart: up to three reloads, then state 2, with state 3 and
                // a counter reset on data.
                if (isEmpty()) {
                    if (retryCount < 3) {
                        load();
                        retryCount ++;
                    } else {
                        chartView.setState(2);
                    }
                } else {
                    retryCount = 0;
                    chartView.setState(3);
                }
                // Places the window at the newest item the first time. With 200 items all three
                // become 199, and updateWindow then pulls offset back to count − barCount, for
                // example 140 with 60 bars, showing 140–199.
                if (startIndex == 0 && offset == 0 && endIndex == 0) {
                    startIndex = (getItemCount() - 1);
                    offset = (getItemCount() - 1);
                    endIndex = (getItemCount() - 1);

                    // With fewer than 149 items, further loading is switched off on the view.
                    if (getItemCount() < 149) {
                        chartView.setLoadEnable(false);
                    }
                }
                updateWindow();
                // The outside listener is told only after updateWindow has set the new window and
                // ranges.
                if (chartView.getOnChartListener() != null) {
                    chartView.getOnChartListener().onChartUpdated(klineType);
                }
                chartView.onLoadFinished();
            }
        }

        @Override
        public void onIndexChanged(int index) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1333816935, new Object[]{new Integer(index)})) {
                $ledeIncementalChange.accessDispatch(this, -1333816935, new Object[]{new Integer(index)});
            } else {
                // Copies and recomputes indicators before shifting the window, so the new count is
                // in place when updateWindow clamps.
                loadDataIfNeeded();
                computeIndicators();
                if (startIndex == 0 && offset == 0 && endIndex == 0) {
                    startIndex = (getItemCount() - 1);
                    offset = (getItemCount() - 1);
                    endIndex = (getItemCount() - 1);
                } else {
                    // Shifting all three by index keeps the same items on screen when index items
                    // were inserted ahead of them. For example, a window of 0–59 with index 150
                    // becomes 150–209.
                    startIndex += index;
                    offset += index;
                    endIndex += index;
                    // An index below 149 switches loading off on the view.
                    if (index < 149) {
                        chartView.setLoadEnable(false);
                    }
                }
                updateWindow();
                chartView.onLoadFinished();
            }
        }

        @Override
        public void onStop() {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -852131174, new Object[0])) {
                $ledeIncementalChange.accessDispatch(this, -852131174, new Object[0]);
            } else {
                loadDataIfNeeded();
                computeIndicators();
                // When the newest item is in view, the window jumps to the latest data. Otherwise
                // the user's scroll position is kept and only re-clamped.
                if (isAtEnd()) {
                    scrollToLatest();
                } else {
                    updateWindow();
                }
            }
        }
    }

    public void scrollBy(int dx) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1020919339, new Object[]{new Integer(dx)})) {
            $ledeIncementalChange.accessDispatch(this, 1020919339, new Object[]{new Integer(dx)});
        } else {
            // dx counts items, and positive values move toward newer data. updateWindow clamps the
            // result into 0..count − barCount.
            offset += dx;
            updateWindow();
        }
    }

    public void scrollByDrag(int moveDx, int width) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1775593286, new Object[]{new Integer(moveDx), new Integer(width)})) {
            $ledeIncementalChange.accessDispatch(this, -1775593286, new Object[]{new Integer(moveDx), new Integer(width)});
        } else {
            // Moves by half of moveDx − width, with integer division truncating toward zero. For
            // example, (100 − 40) / 2 = 30 and (10 − 40) / 2 = −15.
            offset += (moveDx - width) / 2;
            updateWindow();
        }
    }

    public boolean isEmpty() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -242754226, new Object[0])) {
            return (Boolean)$ledeIncementalChange.accessDispatch(this, -242754226, new Object[0]);
        } else {
            // A null list and an empty list both count as empty.
            if (items == null) {
                return true;
            }

            if (items.size() <= 0) {
                return true;
            }

            return false;
        }
    }

    public int getItemCount() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1340942163, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1340942163, new Object[0])).intValue();
        } else {
            return items.size();
        }
    }

    public NPMKLineItem getItem(int index) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1329678571, new Object[]{new Integer(index)})) {
            return (NPMKLineItem)$ledeIncementalChange.accessDispatch(this, -1329678571, new Object[]{new Integer(index)});
        } else {
            // No bounds check is made here, so an index outside the list throws from List.get.
            return items.get(index);
        }
    }

    public void setPriceMin(float bottom) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1271815060, new Object[]{new Float(bottom)})) {
            $ledeIncementalChange.accessDispatch(this, -1271815060, new Object[]{new Float(bottom)});
        } else {
            // Overrides the lower price bound. updateScaleRange overwrites it whenever the price
            // type is PMA or BOLL.
            priceMin = bottom;
        }
    }

    public double getMinRsi() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -405528575, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -405528575, new Object[0])).doubleValue();
        } else {
            // The sentinel triggers a recalculation of the current window. If RSI is not the shown
            // index type, recalculate leaves it at Double.MAX_VALUE, and that value is returned.
            if (Double.compare(minRsi, Double.MAX_VALUE) == 0) {
                    recalculate();
            }
            return minRsi;
        }
    }

    public double getMaxKdj() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -928632808, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -928632808, new Object[0])).doubleValue();
        } else {
            // Double.MIN_VALUE is the sentinel resetStats gives maxKdj, so matching it triggers
            // recalculate.
            if (Double.compare(maxKdj, Double.MIN_VALUE) == 0) {
                recalculate();
            }
            return maxKdj;
        }
    }

    public double getMinKdj() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1543366506, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1543366506, new Object[0])).doubleValue();
        } else {
            // It stays at Double.MAX_VALUE when KDJ is not the shown index type.
            if (Double.compare(minKdj, Double.MAX_VALUE) == 0) {
                recalculate();
            }
            return minKdj;
        }
    }

    public double getMaxBoll() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -265490256, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -265490256, new Object[0])).doubleValue();
        } else {
            // 0 is the sentinel for maxBoll, so a window whose true maximum is 0 is recalculated
            // on every call.
            if (Double.compare(maxBoll, 0) == 0) {
                recalculate();
            }
            return maxBoll;
        }
    }

    public double getMinBoll() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -942922850, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -942922850, new Object[0])).doubleValue();
        } else {
            // It stays at Double.MAX_VALUE when BOLL is not the shown price type.
            if (Double.compare(minBoll, Double.MAX_VALUE) == 0) {
                recalculate();
            }
            return minBoll;
        }
    }

    public void setPriceMax(float top) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 646369648, new Object[]{new Float(top)})) {
            $ledeIncementalChange.accessDispatch(this, 646369648, new Object[]{new Float(top)});
        } else {
            // Overrides the upper price bound until the next updateScaleRange call for PMA or
            // BOLL.
            priceMax = top;
        }
    }

    public float getPriceMax() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 743913932, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 743913932, new Object[0])).floatValue();
        } else {
            // Holds whatever setPriceMax or updateScaleRange last stored. No recalculation happens
            // here.
            return priceMax;
        }
    }

    public float getPriceMin() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 156598968, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 156598968, new Object[0])).floatValue();
        } else {
            return priceMin;
        }
    }

    public double getIndexMax() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -491511993, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -491511993, new Object[0])).doubleValue();
        } else {
            // Set only by updateScaleRange, so it holds the previous value until that runs.
            return indexMax;
        }
    }

    public double getIndexMin() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 255293849, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 255293849, new Object[0])).doubleValue();
        } else {
            return indexMin;
        }
    }

    public boolean isAtStart() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 296715724, new Object[0])) {
            return (Boolean)$ledeIncementalChange.accessDispatch(this, 296715724, new Object[0]);
        } else {
            // True once the window starts at the oldest item.
            if(startIndex == 0) {
                return true;
            }
            return false;
        }
    }

    public boolean isAtEnd() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1638511405, new Object[0])) {
            return (Boolean)$ledeIncementalChange.accessDispatch(this, 1638511405, new Object[0]);
        } else {
            // reachedEnd is updated only by updateWindow. Right after that call both tests agree,
            // and each is true exactly when the newest item is visible.
            if (endIndex == getItemCount() - 1 || !reachedEnd) {
                return true;
            }

            return false;
        }
    }

    public int getStartIndex() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1455101184, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -1455101184, new Object[0])).intValue();
        } else {
            // Only valid after updateWindow has clamped it to the list.
            return startIndex;
        }
    }

    public int getEndIndex() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 406578215, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 406578215, new Object[0])).intValue();
        } else {
            // Always within the list after updateWindow, because it is capped at count − 1.
            return endIndex;
        }
    }

    public void updateWindow() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1016804710, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1016804710, new Object[0]);
        } else {
            // With no items, the view is only refreshed and the window is left untouched.
            if (isEmpty()) {
                chartView.refresh();
            } else {
                // 先根据可显示数据量推算出startIndex与endIndex,数据项目为1,只能显示一根蜡烛(Bar),因此数据项目与蜡烛根数是相等的
                int barCount = chartView.getDisplayDataCount();

                // Scrolling before the first item pins the window at index 0.
                if (offset <= 0) {
                    startIndex = 0;
                    offset = 0;
                } else {
                    // The largest start that still fills the screen. For example, 200 items and 60
                    // bars give 140, and 30 items and 60 bars give −30, which is floored to 0.
                    int maxOffset = getItemCount() - barCount;
                    if (maxOffset < 0) {
                        maxOffset = 0;
                    }
                    if (offset > maxOffset) {
                        offset = maxOffset;
                    }
                    startIndex = offset;
                }
                // For example, start 140 with 60 bars and 200 items gives min(199, 199) = 199, and
                // 30 items from start 0 gives min(29, 59) = 29.
                endIndex = Math.min(getItemCount() - 1, startIndex + barCount - 1);// 正好除，或者到了头有多少显示多少
                // True when newer items lie beyond the window.
                reachedEnd = (endIndex != getItemCount() - 1);
                // The extremes are recomputed before refresh so the view draws with the new
                // window's ranges.
                recalculate();
                chartView.refresh();
            }
        }
    }

    public void scrollToLatest() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 317146994, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 317146994, new Object[0]);
        } else {
            // Setting all three to the last index asks for the newest data. updateWindow then
            // clamps offset back to the last full page of bars.
            startIndex = getItemCount() - 1;
            offset = getItemCount() - 1;
            endIndex = getItemCount() - 1;
            updateWindow();
            if (chartView.getOnChartListener() != null) {
                chartView.getOnChartListener().onChartUpdated(klineType);
            }
        }
    }

    public List<String> getTimeLabels() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 482104862, new Object[0])) {
            return (List)$ledeIncementalChange.accessDispatch(this, 482104862, new Object[0]);
        } else {
            List<String> timeLabels = new ArrayList<String>();
            // Indexes outside the list and null items are skipped, so there can be fewer labels
            // than indexes.
            for (int i : getLabelIndexes()) {
                if (i >= 0 && i < items.size()) {
                    NPMKLineItem item = items.get(i);
                    if (item != null)
                        timeLabels.add(item.getOffsetDateTime());
                }
            }
            return timeLabels;
        }
    }

    public List<Integer> getLabelIndexes() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -488915122, new Object[0])) {
            return (List)$ledeIncementalChange.accessDispatch(this, -488915122, new Object[0]);
        } else {
            List<Integer> labelIndex = new ArrayList<Integer>();
            //相邻时间标签之间间隔的数据条数
            int interval = getLabelInterval();
            //总共多少条数据
            int count = getItemCount();
            // Picks window indexes whose distance from count is a multiple of interval, so labels
            // stay fixed to the same items while scrolling. For example, count 200, interval 24
            // and window 140–199 give 176 and 152.
            for (int index = startIndex; index <= endIndex; index++) {
                //按距最新数据的条数取余,最新一条不加标签
                if ((count - index) % interval == 0 && count - 1 != index) {
                    labelIndex.add(index);
                }
            }
            return labelIndex;
        }
    }

    public String getVolumeLabel() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1026942156, new Object[0])) {
            return (String)$ledeIncementalChange.accessDispatch(this, -1026942156, new Object[0]);
        } else {
            // Passes the maximum volume, which may trigger recalculate, to the inherited getUnit.
            return getUnit(getMaxVolume());
        }
    }

    public void reset() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2022597206, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 2022597206, new Object[0]);
        } else {
            // Zeroing all three marks the window as not placed, and the next onResult anchors it
            // at the newest item. The extremes go back to their sentinels.
            startIndex = 0;
            offset = 0;
            endIndex = 0;
            resetStats();
        }
    }

    public void load() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -240236447, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -240236447, new Object[0]);
        } else {
            // Starts the data source. The empty-result retries in the callbacks call this again.
            dataSource.start();
        }
    }

    public void loadNewer() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1158251732, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1158251732, new Object[0]);
        } else {
            // Delegates to the data source's loadNewer.
            dataSource.loadNewer();
        }
    }

    public void loadMore() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1973156268, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1973156268, new Object[0]);
        } else {
            // Delegates to the data source's refresh.
            dataSource.refresh();
        }
    }

    /**
     * 计算指标
     */
    public void computeIndicators() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -381228851, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -381228851, new Object[0]);
        } else {
            // Nothing to compute on an empty list.
            if(isEmpty())
                return;

            // Indicators are computed over the whole list, not just the window, for the index and
            // price types held in ChartSettings.
            KLineIndicators.calcIndicators(items, ChartSettings.getIndexType(), ChartSettings.getPriceType());
        }
    }

    /**
     * k线的X轴的时间数据间隔(非像素值,k线的数据多少条)
     */
    public int getLabelInterval() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -147136947, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -147136947, new Object[0])).intValue();
        } else {
            int periodIndex;
            // The row of spacingTable is chosen by period: day 0, week and month 1, minute types
            // 2, hour types 3, and any other type 0.
            switch (klineType) {
                case KLINE_DAY:    // 日K
                    periodIndex = 0;
                    break;
                case KLINE_WEEK:         // 周K
                case KLINE_MONTH:        // 月K
                    periodIndex = 1;
                    break;
                case KLINE_MINUTE:
                case KLINE_3MINUTE:
                case KLINE_5MINUTE:
                case KLINE_15MINUTE:
                case KLINE_30MINUTE:
                    periodIndex = 2;
                    break;
                case KLINE_HOUR:
                case KLINE_2HOUR:
                case KLINE_3HOUR:
                case KLINE_4HOUR:
                    periodIndex = 3;
                    break;
                default:
                    periodIndex = 0;
                    break;
            }
            int widthIndex;
            // The column is chosen by the view's scale factor: up to 0.4 gives 0, up to 0.7 gives
            // 1, and above that 2. For example, a day chart at 0.5 gives spacingTable[0][1] = 36,
            // and a 2-hour chart at 0.8 gives 15.
            if(chartView.getScaleFactor() <= 0.4f) {
                widthIndex = 0;
            } else if(chartView.getScaleFactor() <= 0.7f) {
                widthIndex = 1;
            } else {
                widthIndex = 2;
            }
            return spacingTable[periodIndex][widthIndex];
        }
    }

    public void updateScaleRange() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1443357162, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1443357162, new Object[0]);
        } else {
            // Copies the extremes of the shown price series into priceMin and priceMax. The
            // getters recalculate when they still hold sentinels, and any other price type leaves
            // the old bounds.
            switch (chartView.getCurrentPriceType()) {
                case PRICE_PMA:
                    priceMin = (float)getMinPrice();
                    priceMax = (float)getMaxPrice();
                    break;
                case PRICE_BOLL:
                    priceMin = (float)getMinBoll();
                    priceMax = (float)getMaxBoll();
                    break;
                default:
                    break;
            }
            // Same for the index axis. The volume case uses volumeFloor, which is 0, as its lower
            // bound.
            switch (chartView.getCurrentIndexType()) {
                case INDEX_MACD:
                    indexMin = (float)getMinMacd();
                    indexMax = (float)getMaxMacd();
                    break;
                case INDEX_VOL:
                    indexMin = (float)getVolumeFloor();
                    indexMax = (float)getMaxVolume();
                    break;
                case INDEX_RSI:
                    indexMin = (float)getMinRsi();
                    indexMax = (float)getMaxRsi();
                    break;
                case INDEX_KDJ:
                    indexMin = (float)getMinKdj();
                    indexMax = (float)getMaxKdj();
                    break;
                default:
                    break;
            }
        }
    }

    public void release() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1983604863, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1983604863, new Object[0]);
        } else {
            // Unregisters the data listener and nulls it, so later calls skip the removal.
            if (dataObserver != null) {
                ChartEventHandler.getInstance().removeListener(dataObserver);
                dataObserver = null;
            }
        }
    }

    public double getMaxPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 391446157, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 391446157, new Object[0])).doubleValue();
        } else {
            // 0 is the sentinel for maxPrice, so the window is rescanned while it stays 0.
            if (Double.compare(maxPrice, 0) == 0) {
                recalculate();
            }
            return maxPrice;
        }
    }

    public double getMinPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1392155027, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1392155027, new Object[0])).doubleValue();
        } else {
            // It stays at Double.MAX_VALUE when PMA is not the shown price type or every low and
            // MA value is 0 or below.
            if (Double.compare(minPrice, Double.MAX_VALUE) == 0) {
                recalculate();
            }
            return minPrice;
        }
    }

    public double getMaxVolume() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 560740794, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 560740794, new Object[0])).doubleValue();
        } else {
            // 0 is the sentinel, so a window of all-zero volumes is rescanned on every call.
            if (Double.compare(maxVolume, 0) == 0) {
                recalculate();
            }
            return maxVolume;
        }
    }

    public double getVolumeFloor() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1262227188, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -1262227188, new Object[0])).doubleValue();
        } else {
            // No recalculation happens here, because the floor is only ever 0.
            return volumeFloor;
        }
    }

    public double getMaxMacd() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1920354072, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1920354072, new Object[0])).doubleValue();
        } else {
            // -Double.MAX_VALUE is the sentinel resetStats gives maxMacd.
            if (Double.compare(maxMacd, -Double.MAX_VALUE) == 0) {
                recalculate();
            }
            return maxMacd;
        }
    }

    public double getMinMacd() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1242921478, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1242921478, new Object[0])).doubleValue();
        } else {
            // It stays at Double.MAX_VALUE when MACD is not the shown index type.
            if (Double.compare(minMacd, Double.MAX_VALUE) == 0) {
                recalculate();
            }
            return minMacd;
        }
    }

    public double getMaxRsi() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1417439407, new Object[0])) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1417439407, new Object[0])).doubleValue();
        } else {
            // Double.MIN_VALUE is the sentinel resetStats gives maxRsi, so matching it triggers
            // recalculate.
            if (Double.compare(maxRsi, Double.MIN_VALUE) == 0) {
                recalculate();
            }
            return maxRsi;
        }
    }

}
