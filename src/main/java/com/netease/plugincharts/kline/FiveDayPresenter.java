/*
 * Keeps five days of minute chart data for one partner and goods pair. It tries the days already
 * held in memory first, then the ChartRealmCache store, then the network. A per-chart-type flag in
 * ChartStateCache is taken by start and loadNewer and released by the completion and failure
 * paths. Each network response carries a version that is compared with the one saved in
 * ChartDataCache; a mismatch deletes the stored chart and forces a full five-day reload. Once five
 * days are held, only points newer than the last stamp of the fifth day are fetched and appended.
 * Results go out as ChartEventHandler messages, and store work is queued onto uiHandler.
 */
package com.netease.plugincharts.kline;

import android.os.Handler;
import android.os.Message;

import com.netease.galaxy.Galaxy;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.fetch.MinTimeService;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.service.response.ChartsMinTime5DayResponse;
import com.netease.plugincharts.service.response.ChartsMinTimeResponse;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartRealmCache;
import com.netease.plugincharts.utils.ChartStateCache;
import com.netease.plugincharts.utils.ListResultCallback;
import com.netease.plugincharts.utils.MessageInfo;
import com.netease.plugincharts.utils.QuietArrayList;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * display data back to charts
 * will check data save/load
 */
public class FiveDayPresenter implements ChartPresenter {
    /**
     * Final and filled in place with clear/addAll under its own lock. The fifth entry is treated
     * as the newest day, because its last point's stamp drives incremental fetches.
     */
    private final List<NPMMinTimeDayItem> dayItems;
    protected MinTimeService dataSource;
    private BaseChartView.ChartType chartType;
    private String partnerId;
    private String goodsId;
    private ChartEventHandler messageHandler;
    private ListResultCallback loadCallback;
    private ChartStateCache cache;

    /**
     * Set by invalidateCache and sent as arg2 (1) with the next full-data message in
     * setMinTimeData, then cleared.
     */
    private boolean pendingRefresh = false;

    private ChartRealmCache localCache;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the presenter, so store calls run there. Codes: 0 queries the store, 1 saves all days, 3
     * appends points, 4 deletes the chart. Nothing runs while the store is unavailable.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (hasLocalData()) {
                switch (msg.what) {
                    case 0:
                        // The result returns through loadCallback, which saves the version and
                        // hands the days to applyDayData.
                        localCache.queryChart(partnerId, goodsId, chartType, loadCallback);
                        break;
                    case 1: {
                        List<NPMMinTimeDayItem> dayItems = (List<NPMMinTimeDayItem>) msg.obj;
                        // The version is read when the message is handled, not when it is sent.
                        // loadNetwork saves the response version before calling setMinTimeData, so
                        // the two match.
                        localCache.saveDays(partnerId, goodsId, chartType, getSavedVersion(), dayItems);
                    }
                    break;
                    case 3: {
                        List<NPMMinTimeItem> items = (List<NPMMinTimeItem>) msg.obj;
                        localCache.appendDayItemsAtSlot(partnerId, goodsId, chartType, items, false);
                    }
                    break;
                    case 4:
                        localCache.deleteChart(partnerId, goodsId, chartType);
                        break;
                }
            }
        }
    };

    public FiveDayPresenter(String partnerId, String goodsId, BaseChartView.ChartType chartType) {
        this.chartType = chartType;
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        messageHandler = ChartEventHandler.getInstance();
        // If this list already holds days, loadData serves them without touching the store or the
        // network.
        dayItems = ChartDataCache.getInstance().getFiveDayItems(partnerId, goodsId);
        dataSource = new MinTimeService(partnerId, goodsId);
        cache = ChartStateCache.getInstance(partnerId, goodsId);

        localCache = new ChartRealmCache();
        loadCallback = new ListResultCallback<NPMMinTimeDayItem>() {

            @Override
            public void onListLoaded(List<NPMMinTimeDayItem> list, String version) {
                // The version is stored first so that the incremental fetch started from
                // applyDayData compares against it.
                saveVersion(version);
                applyDayData(list);
            }
        };
    }

    private void saveVersion(String version) {
        ChartDataCache.getInstance().putValue(partnerId, goodsId, chartType, version);
    }

    private void applyDayData(List<NPMMinTimeDayItem> items) {
        // Stored days are used only when at least one day exists and the first day is not empty.
        // For example, five days whose first is empty are discarded, the store entry is deleted
        // and a full network load runs.
        if (items != null && items.size() > 0 && !items.get(0).isEmpty()) {
            synchronized (dayItems) {
                dayItems.clear();
                dayItems.addAll(items);
                cache.setFlag(chartType, false);
                if (messageHandler != null)
                    messageHandler.obtainMessage(1, chartType).sendToTarget();
            }
            // After the stored days are shown, only the points newer than them are fetched.
            loadIncremental();
        } else {
            invalidateCache();
            loadNetwork();
        }
    }


    /**
     * Same as the success path of applyDayData, but the list is kept as is. It is used when memory
     * already holds days.
     */
    private void notifyCacheReady() {
        cache.setFlag(chartType, false);
        if (messageHandler != null)
            messageHandler.obtainMessage(1, chartType).sendToTarget();
        loadIncremental();
    }

    /**
     * A stamp is returned only with exactly five days and a non-empty fifth day. With four days it
     * returns null, and loadIncremental falls back to a full reload.
     */
    private String getLastDateStamp() {
        if (!isEmpty()) {
            int count = dayItems.size();
            if (count == 5 && dayItems.get(4) != null && !dayItems.get(4).isEmpty()) {
                int innerCount = dayItems.get(4).getItems().size();
                return dayItems.get(4).getItems().get(innerCount - 1).getDateStamp();
            }
        }
        return null;
    }

    private String getSavedVersion() {
        return ChartDataCache.getInstance().getValue(partnerId, goodsId, chartType);
    }

    private void invalidateCache() {
        // With the version cleared, the reload that follows has no old version to mismatch, so it
        // saves and applies the new data instead of invalidating again.
        saveVersion(null);
        pendingRefresh = true;
        if (uiHandler != null) {
            uiHandler.obtainMessage(4).sendToTarget();
        }
    }

    private boolean hasLocalData() {
        // Both the instance and the static availability check must pass.
        return localCache != null && ChartRealmCache.isAvailable();
    }


    @Override
    public void start() {
        // Only one load per chart type runs at a time. If the flag is already set, the call does
        // nothing.
        if (cache.compareAndSetFlag(chartType, false, true)) {
            startLoad();
        }
    }

    @Override
    public void bindHandler(Handler handler, MessageInfo info) {
        if (handler != null) {
            // Copies the MessageInfo fields into one message for the given handler.
            handler.obtainMessage(info.what, info.arg1, info.arg2, info.obj).sendToTarget();
        }
    }

    @Override
    public void refresh() {
        //do nothing for five day;
    }

    public void setMinTimeData(List<ChartsMinTimeResponse.ChartsMinTime> data) {
        // Each response entry becomes one day with its previous close price and its point rows.
        // The held days are replaced, a store save is queued, the flag is released, and message 1
        // is sent.
        List<NPMMinTimeDayItem> items = new QuietArrayList();

        for (ChartsMinTimeResponse.ChartsMinTime item : data) {
            NPMMinTimeDayItem dayItem = new NPMMinTimeDayItem();
            dayItem.setLastClosePrice(item.getLastClosePrice());
            dayItem.setData5Day(item.getData());
            items.add(dayItem);
        }
        synchronized (dayItems) {
            dayItems.clear();
            dayItems.addAll(items);
        }
        if (uiHandler != null) {
            uiHandler.obtainMessage(1, items).sendToTarget();
        }
        cache.setFlag(chartType, false);
        if (messageHandler != null) {
            messageHandler.obtainMessage(1, 0, pendingRefresh ? 1 : 0, chartType).sendToTarget();
            // pendingRefresh is reset only when a messageHandler exists.
            pendingRefresh = false;
        }
    }

    public void fillItems(List<MinuteChartPresenter> charts, BaseChartView baseChartView) {
        // The lock keeps setMinTimeData and appendMinTimeItems from changing the days while one
        // MinuteChartPresenter is built per held day.
        synchronized (dayItems) {
            charts.clear();
            for (NPMMinTimeDayItem dayData : dayItems) {
                MinuteChartPresenter chartPresenter = new MinuteChartPresenter(baseChartView, partnerId, goodsId, chartType);
                chartPresenter.setDayData(dayData);
                charts.add(chartPresenter);
            }
        }
    }

    @Override
    public void loadNewer() {
        // The flag is taken here; with no days held the full load runs under it, otherwise only
        // the newest points are fetched.
        if (cache.compareAndSetFlag(chartType, false, true)) {
            if (isEmpty()) {
                startLoad();
            } else {
                loadIncremental();
            }
        }
    }

    /**
     * Rows are added to the fifth day only if the first new stamp is later than the last held one.
     * If the last held point is 14:58, a batch starting at 14:59 is appended, while a batch
     * starting at 14:58 is dropped. The flag is released and message 2 is sent even when the rows
     * are empty.
     */
    public void appendMinTimeItems(List<List<Object>> rows) {
        if (rows != null && rows.size() != 0 && !isEmpty()) {
            List<NPMMinTimeItem> items = new QuietArrayList();
            for (List<Object> row : rows) {
                NPMMinTimeItem npmMinTimeItem = new NPMMinTimeItem();
                npmMinTimeItem.setData(row);
                items.add(npmMinTimeItem);
            }

            synchronized (dayItems) {
                // Checked again inside the lock because the days may have been replaced since the
                // first check.
                if (!isEmpty()) {
                    int count = dayItems.size();
                    if (count >= 5 && dayItems.get(4) != null && !dayItems.get(4).isEmpty()) {
                        List<NPMMinTimeItem> innerItems = dayItems.get(4).getItems();
                        int innerCount = innerItems.size();
                        if (TimeUtils.dateCompare(items.get(0).getDateStamp(), innerItems.get(innerCount - 1).getDateStamp()) > 0)
                            innerItems.addAll(items);
                    }
                }
            }
            if (uiHandler != null) {
                // Queued whenever rows were converted, whether or not they were added in memory.
                uiHandler.obtainMessage(3, items).sendToTarget();
            }
        }
        cache.setFlag(chartType, false);
        if (messageHandler != null)
            messageHandler.obtainMessage(2, chartType).sendToTarget();
    }

    @Override
    public boolean isEmpty() {
        // Counts days only, so five empty days still count as non-empty.
        return dayItems == null || dayItems.size() <= 0;
    }

    public void startLoad() {
        loadData();
    }

    public void loadData() {
        if (!isEmpty()) {
            //cache data first;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Galaxy.doEvent("FIVE_DAY_DATA_SOURCE", "五日图从内存中获取数据");
                    notifyCacheReady();
                }
            }).start();
        } else {
            // With no days in memory, the store is tried next.
            loadLocal();
        }
    }

    public void loadLocal() {
        // hasLocalData also needs ChartRealmCache.isAvailable, so when it is false the
        // network is used directly.
        if (hasLocalData()) {
            if (uiHandler != null) {
                Galaxy.doEvent("FIVE_DAY_DATA_SOURCE", "五日图从数据库中获取数据");
                uiHandler.obtainMessage(0).sendToTarget();
            }
        } else {
            loadNetwork();
        }
    }

    /**
     * when newest data has changed, we need load new data instead
     */
    public void loadNetwork() {
        //load from network
        dataSource.fetchMinTime5Day(new JsonCallback<ChartsMinTime5DayResponse>(ChartsMinTime5DayResponse.class) {

            // All handling is done in beforeResponse.
            @Override
            public void onSuccess(ChartsMinTime5DayResponse o, Response response, Call call) {

            }

            @Override
            public void beforeResponse(ChartsMinTime5DayResponse response) {
                // A failed or empty response releases the flag and sends message 0.
                if (response.isSuccess()) {
                    List<ChartsMinTimeResponse.ChartsMinTime> items = response.getRet();
                    if (items != null && items.size() != 0) {
                        Galaxy.doEvent("FIVE_DAY_DATA_SOURCE", "五日图从网络中获取数据");
                        String oldVersion = getSavedVersion();
                        // If "v1" is saved and the response says "v2", the data is invalidated and
                        // refetched. If no version is saved, the response version is stored and
                        // its data applied.
                        if (Tools.isNotEmpty(oldVersion) && !oldVersion.equals(response.getVersion())) {
                            invalidateCache();
                            loadNetwork();
                        } else {
                            saveVersion(response.getVersion());
                            setMinTimeData(items);
                        }
                    } else {
                        cache.setFlag(chartType, false);
                        if (messageHandler != null)
                            messageHandler.obtainMessage(0, chartType).sendToTarget();
                    }
                } else {
                    cache.setFlag(chartType, false);
                    if (messageHandler != null)
                        messageHandler.obtainMessage(0, chartType).sendToTarget();
                }

            }

            // Network errors release the flag so that a later start or loadNewer can try again.
            @Override
            public void onFailure(Exception e, Call call) {
                cache.setFlag(chartType, false);
                if (messageHandler != null)
                    messageHandler.obtainMessage(0, chartType).sendToTarget();
            }
        });
    }

    /**
     * Fetches the points dated after the last stamp held for the fifth day.
     */
    public void loadIncremental() {
        //load from network
        String stamp = getLastDateStamp();
        if (Tools.isNotEmpty(stamp)) {
            dataSource.fetchMinTimeForDate(new JsonCallback<ChartsMinTimeResponse>(ChartsMinTimeResponse.class) {

                @Override
                public void onSuccess(ChartsMinTimeResponse o, Response response, Call call) {

                }

                @Override
                public void beforeResponse(ChartsMinTimeResponse response) {
                    if (response.isSuccess()) {
                        // Checked again because the days may have changed while the request was in
                        // flight. With fewer than five days, or an empty fifth day, it falls back
                        // to a full reload.
                        if (!isEmpty() && dayItems.size() >= 5 && !dayItems.get(4).isEmpty()) {
                            ChartsMinTimeResponse.ChartsMinTime ret = response.getRet();
                            if (ret != null && ret.getData() != null) {
                                String oldVersion = getSavedVersion();
                                if (Tools.isNotEmpty(oldVersion) && !oldVersion.equals(response.getVersion())) {
                                    invalidateCache();
                                    loadNetwork();
                                } else {
                                    saveVersion(response.getVersion());
                                    // The new version is saved before the append, so the next
                                    // incremental fetch compares against it.
                                    appendMinTimeItems(ret.getData());
                                }
                            } else {
                                cache.setFlag(chartType, false);
                                if (messageHandler != null)
                                    messageHandler.obtainMessage(0, chartType).sendToTarget();
                            }
                        } else {
                            invalidateCache();
                            loadNetwork();
                        }
                    } else {
                        cache.setFlag(chartType, false);
                        if (messageHandler != null)
                            messageHandler.obtainMessage(0, chartType).sendToTarget();
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    cache.setFlag(chartType, false);
                    if (messageHandler != null)
                        messageHandler.obtainMessage(0, chartType).sendToTarget();
                }
            }, stamp);
        } else {
            // Without a stamp there is nothing to append to, so the whole five days are reloaded.
            invalidateCache();
            loadNetwork();
        }
    }
}
