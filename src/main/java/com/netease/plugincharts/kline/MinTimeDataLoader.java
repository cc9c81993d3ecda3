/*
 * Loads intraday minute points for one chart, keeps them in an in-memory list and mirrors them to
 * a local store. A load starts at start() or loadNewer(), which claim a per-type busy flag in
 * ChartStateCache, and every path that finishes clears that flag and posts a what code to
 * ChartEventHandler. A full load tries the in-memory list first, then a database query posted
 * through uiHandler whose result returns in loadCallback, then the network. After a full load from
 * memory or the database, loadIncremental asks for points after the last held date stamp. Server
 * replies carry a version kept in ChartDataCache, and a mismatch deletes the stored day and
 * restarts the network load.
 */
package com.netease.plugincharts.kline;

import android.os.Handler;
import android.os.Message;

import com.netease.galaxy.Galaxy;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.fetch.MinTimeService;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.service.response.ChartsMinTimeResponse;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartRealmCache;
import com.netease.plugincharts.utils.ChartStateCache;
import com.netease.plugincharts.utils.ListResultCallback;
import com.netease.plugincharts.utils.MessageInfo;
import com.netease.plugincharts.utils.QuietArrayList;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads intraday minute data for one partner, goods id and chart type. It tries memory first, then
 * the local database, then the network, and follows each full load with an incremental one.
 * Progress is reported to ChartEventHandler: what 0 means no data or failure, 1 means a full load
 * is done, and 2 means an incremental round is done.
 */
public class MinTimeDataLoader implements ChartPresenter {
    /**
     * When this static field is set and isNeedPatch accepts the object, method id and arguments,
     * each guarded method hands the call to accessDispatch and skips its own body. When the field
     * is null, every method runs as written below. Each anonymous class has its own such field
     * with the same guard.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * partnerId, goodsId and chartType together key every lookup in ChartDataCache,
     * ChartStateCache and ChartRealmCache, so they must match the chart this loader serves.
     */
    private String partnerId;
    private String goodsId;
    private BaseChartView.ChartType chartType;
    /**
     * The in-memory points. Every rewrite, and every read that must not see a half-filled list,
     * locks on this list itself. For TIME_TODAY the list is taken from the ChartDataCache day item
     * rather than created here.
     */
    private final List<NPMMinTimeItem> items;
    /**
     * Holds the close price that copyItems returns and that a full save writes.
     */
    private NPMMinTimeDayItem dayItem;

    private MinTimeService requestor;
    private ChartStateCache cacheManager;
    private ChartRealmCache localCache;
    /**
     * Receives the database query result; its behaviour is set in the constructor.
     */
    private ListResultCallback loadCallback;

    private ChartEventHandler callbackHandler;
    /**
     * A no-arg Handler is bound to the Looper of the thread that builds the loader, so all
     * database calls below run on that thread in posting order. what 0 queries, 1 saves a full
     * day, 3 appends and 4 deletes.
     */
    private final Handler uiHandler = new Handler() {
        static LedeIncementalChange $ledeIncementalChange;

        @Override
        public void handleMessage(Message message) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 673877017, new Object[]{message})) {
                $ledeIncementalChange.accessDispatch(this, 673877017, new Object[]{message});
                return;
            }
            // All database work is skipped when localCache is null or ChartRealmCache is
            // unavailable. message.obj is only set for what 1 and 3.
            if (!hasLocalCache()) {
                return;
            }
            @SuppressWarnings("unchecked")
            List<NPMMinTimeItem> data = (List<NPMMinTimeItem>) message.obj;
            switch (message.what) {
                case 0:
                    // 从数据库中获取数据
                    localCache.queryDay(partnerId, goodsId, chartType, loadCallback);
                    break;
                case 1:
                    // 保存全量数据
                    localCache.saveDay(partnerId, goodsId, chartType, getCachedVersion(), data,
                            dayItem.getLastClosePrice());
                    break;
                case 3:
                    // 增量更新
                    localCache.appendDayItems(partnerId, goodsId, chartType, data, false);
                    break;
                case 4:
                    // 清空缓存
                    localCache.deleteDay(partnerId, goodsId, chartType);
                    break;
            }
        }
    };
    /**
     * Set by invalidateCache and reported once, as arg2 = 1 of the next full-load message 1, so
     * the receiver can tell a forced reload from a plain one; replaceItems clears it.
     */
    private boolean refreshPending = false;

    public MinTimeDataLoader(String partnerId, String goodsId, BaseChartView.ChartType chartType) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.chartType = chartType;
        // ChartEventHandler is a shared instance, so loaders report to the same receiver and are
        // told apart by the chartType passed as message obj.
        this.callbackHandler = ChartEventHandler.getInstance();

        // Only today's intraday chart reuses the day item held by ChartDataCache, which lets a new
        // loader find points already in memory and skip the database. Other chart types start
        // empty each time.
        if (chartType == BaseChartView.ChartType.TIME_TODAY) {
            this.dayItem = ChartDataCache.getInstance().getMinuteItem(partnerId, goodsId);
            this.items = dayItem.getItems();
        } else {
            this.dayItem = new NPMMinTimeDayItem();
            this.items = new ArrayList<>();
        }
        this.requestor = new MinTimeService(partnerId, goodsId);
        this.cacheManager = ChartStateCache.getInstance(partnerId, goodsId);
        this.localCache = new ChartRealmCache();
        // Called by queryDay with the stored days and their version. The version is kept first, so
        // later network replies are compared against it; then applyDayData fills memory or falls
        // through to the network.
        this.loadCallback = new ListResultCallback<NPMMinTimeDayItem>() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onListLoaded(List<NPMMinTimeDayItem> data, String version) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 695380939, new Object[]{data, version})) {
                    $ledeIncementalChange.accessDispatch(this, 695380939, new Object[]{data, version});
                    return;
                }
                saveCacheVersion(version);
                applyDayData(data);
            }
        };
    }

    private void saveCacheVersion(final String version) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 779193383, new Object[]{version})) {
            $ledeIncementalChange.accessDispatch(this, 779193383, new Object[]{version});
            return;
        }
        // invalidateCache passes null here before a forced reload.
        ChartDataCache.getInstance().putValue(partnerId, goodsId, chartType, version);
    }

    private void applyDayData(List<NPMMinTimeDayItem> data) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1662819810, new Object[]{data})) {
            $ledeIncementalChange.accessDispatch(this, 1662819810, new Object[]{data});
            return;
        }
        // Only the first stored day is used. Example: queryDay returns one day with 240 points and
        // a close price; memory is replaced by those 240 points, the flag is cleared, message 1 is
        // sent, and the incremental fetch starts from the 240th point's stamp. An empty or null
        // list goes to the network instead and leaves the flag set until that request ends.
        if (data != null && data.size() > 0 && data.get(0) != null) {
            synchronized (items) {
                items.clear();
                items.addAll(data.get(0).getItems());
                dayItem.setLastClosePrice(data.get(0).getLastClosePrice());
                cacheManager.setFlag(chartType, false);
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, chartType).sendToTarget();
                }
            }
            // 全量更新完成后，进行增量更新
            loadIncremental();
        } else {
            // 读取本地缓存数据为空时，直接加载网络数据
            loadFromNetwork();
        }
    }

    /**
     * Used when memory already holds points. It gives the same outcome as a database hit without
     * touching the list, so the chart redraws at once and then catches up through loadIncremental.
     */
    private void notifyDataUpdated() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -451897731, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -451897731, new Object[0]);
            return;
        }
        cacheManager.setFlag(chartType, false);
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(1, chartType).sendToTarget();
        }
        // 全量更新完成后，进行增量更新
        loadIncremental();
    }

    /**
     * Returns null for an empty list, which makes loadIncremental fall back to a forced full
     * reload.
     */
    private String getLastDateStamp() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2013455421, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 2013455421, new Object[0]);
        }
        if (!isEmpty()) {
            // 内存中有数据需要以最后一个时间戳作为增量更新的起点
            return items.get(getItemCount() - 1).getDateStamp();
        }
        return null;
    }

    private String getCachedVersion() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 714076055, new Object[0]);
        }
        // When Tools.isNotEmpty rejects the stored value, both network callbacks take the reply's
        // version as is.
        return ChartDataCache.getInstance().getValue(partnerId, goodsId, chartType);
    }

    /**
     * The reset step before any forced full reload: a null version makes the next response be
     * accepted as it is.
     */
    private void invalidateCache() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2022597206, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 2022597206, new Object[0]);
            return;
        }
        // 清空数据版本并删除本地缓存
        saveCacheVersion(null);
        // Raised before the refetch so that the next replaceItems marks its message with arg2 = 1.
        refreshPending = true;
        if (uiHandler != null) {
            // Deletion goes through uiHandler like all other database work, so it runs before any
            // save that this loader posts later.
            uiHandler.obtainMessage(4).sendToTarget();
        }
    }

    private boolean hasLocalCache() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1216277195, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, 1216277195, new Object[0])).booleanValue();
        }
        // Both checks matter: loadFromDbOrNetwork uses this result to choose database or network,
        // and uiHandler uses it to drop every database message.
        return localCache != null && ChartRealmCache.isAvailable();
    }

    /**
     * Copies under the list lock, so dest never sees a list that another thread is clearing or
     * refilling. dest is cleared first, so its old contents are lost. Returns the close price kept
     * for the day.
     */
    public float copyItems(List<NPMMinTimeItem> dest) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -318637674, new Object[]{dest})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -318637674, new Object[]{dest})).floatValue();
        }
        synchronized (items) {
            dest.clear();
            dest.addAll(items);
            return dayItem.getLastClosePrice();
        }
    }

    @Override
    public void start() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }
        // Atomic claim of the per-type busy flag. If a load is already running for this chart
        // type, start does nothing. Each finishing path sets the flag back to false.
        if (cacheManager.compareAndSetFlag(chartType, false, true)) {
            loadData();
        }
    }

    @Override
    public void bindHandler(Handler handler, MessageInfo info) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 863296264, new Object[]{handler, info})) {
            $ledeIncementalChange.accessDispatch(this, 863296264, new Object[]{handler, info});
            return;
        }
        // Forwards info's what, arg1, arg2 and obj as one message. A null handler is ignored, but
        // info must be non-null.
        if (handler != null) {
            handler.obtainMessage(info.what, info.arg1, info.arg2, info.obj).sendToTarget();
        }
    }

    @Override
    public void loadNewer() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1388498462, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1388498462, new Object[0]);
            return;
        }
        // Same busy-flag claim as start. With points in memory, only newer points are fetched;
        // otherwise the full memory, database and network chain runs.
        if (cacheManager.compareAndSetFlag(chartType, false, true)) {
            if (isEmpty()) {
                // 内存中没有数据，进行全量更新
                loadData();
            } else {
                // 内存中有数据，进行增量更新
                loadIncremental();
            }
        }
    }

    /**
     * Has no body, so a refresh request has no effect on this loader.
     */
    @Override
    public void refresh() {
    }

    public void replaceItems(List<List<Object>> list) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2047465062, new Object[]{list})) {
            $ledeIncementalChange.accessDispatch(this, -2047465062, new Object[]{list});
            return;
        }
        // Nothing usable came from the server, so the full load ends with what 0.
        if (list == null || list.size() == 0 || items == null) {
            cacheManager.setFlag(chartType, false);
            if (callbackHandler != null) {
                callbackHandler.obtainMessage(0, chartType).sendToTarget();
            }
            return;
        }
        // Each row is a list of fields that NPMMinTimeItem.setData maps into one point.
        List<NPMMinTimeItem> source = new QuietArrayList<>();
        for (List<Object> row : list) {
            NPMMinTimeItem hisItem = new NPMMinTimeItem();
            hisItem.setData(row);
            source.add(hisItem);
        }
        // Memory is swapped under the lock, so copyItems reads either the old set or the new full
        // set.
        synchronized (items) {
            items.clear();
            items.addAll(source);
        }
        if (uiHandler != null) {
            // The batch saved is source, not items, so the database gets exactly this reply.
            uiHandler.obtainMessage(1, source).sendToTarget();
        }
        cacheManager.setFlag(chartType, false);
        if (callbackHandler != null) {
            // arg1 is 0, and arg2 is 1 only for the first full load after invalidateCache.
            // Example: the stored version differs from the server's, so invalidateCache sets
            // refreshPending, the refetch lands here and sends arg2 = 1, and the reset makes the
            // next full load send 0. The reset is skipped when callbackHandler is null.
            callbackHandler.obtainMessage(1, 0, refreshPending ? 1 : 0, chartType)
                    .sendToTarget();
            refreshPending = false;
        }
    }

    public void appendItems(List<List<Object>> list) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1803463953, new Object[]{list})) {
            $ledeIncementalChange.accessDispatch(this, 1803463953, new Object[]{list});
            return;
        }
        // Empty input, or an empty list in memory, ends the incremental round here: the flag is
        // cleared, message 2 is sent and nothing is stored. The isEmpty check also keeps the
        // last-item read below in range.
        if (list == null || list.size() == 0 || isEmpty()) {
            cacheManager.setFlag(chartType, false);
            if (callbackHandler != null) {
                callbackHandler.obtainMessage(2, chartType).sendToTarget();
            }
            return;
        }
        // Same row-to-point conversion as replaceItems.
        List<NPMMinTimeItem> source = new QuietArrayList<>();
        for (List<Object> row : list) {
            NPMMinTimeItem hisItem = new NPMMinTimeItem();
            hisItem.setData(row);
            source.add(hisItem);
        }
        synchronized (items) {
            // 只有增量时间大于已有数据最后一项的时间才处理
            if (TimeUtils.dateCompare(source.get(0).getDateStamp(), items.get(getItemCount() - 1).getDateStamp()) > 0) {
                items.addAll(source);
            }
        }
        if (uiHandler != null) {
            uiHandler.obtainMessage(3, source).sendToTarget();
        }
        cacheManager.setFlag(chartType, false);
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(2, chartType).sendToTarget();
        }
    }

    @Override
    public boolean isEmpty() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -242754226, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, -242754226, new Object[0])).booleanValue();
        }
        // True when the list is null or holds no points. Loaders use this to choose between a full
        // and an incremental load.
        return items == null || items.size() <= 0;
    }

    /**
     * 读取数据入口
     */
    public void loadData() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -614582169, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -614582169, new Object[0]);
            return;
        }
        // 1.先从缓存中读取
        loadFromCache();
    }

    /**
     * 从缓存中读取数据
     */
    public void loadFromCache() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -688155160, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -688155160, new Object[0]);
            return;
        }
        // With points in memory, nothing is read. A new thread sends the event and runs
        // notifyDataUpdated, so that call and the incremental fetch it starts run on that thread
        // rather than the caller's.
        if (isEmpty()) {
            // 内存中没有数据，从数据库或网络读取
            loadFromDbOrNetwork();
        } else {
            // 内存中已有数据，在新线程中通知更新
            new Thread(new Runnable() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void run() {
                    if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1548812690, new Object[0])) {
                        $ledeIncementalChange.accessDispatch(this, 1548812690, new Object[0]);
                        return;
                    }
                    // Reports the MIN_DAY_DATA_SOURCE event through Galaxy with a fixed label for
                    // the memory source.
                    Galaxy.doEvent("MIN_DAY_DATA_SOURCE",
                            "\u5206\u65f6\u56fe\u4ece\u5185\u5b58\u4e2d\u83b7\u53d6\u6570\u636e");
                    notifyDataUpdated();
                }
            }).start();
        }
    }

    /**
     * 从数据库中读取数据
     */
    public void loadFromDbOrNetwork() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1696822831, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1696822831, new Object[0]);
            return;
        }
        // The query result arrives later in loadCallback on uiHandler's thread, and the busy flag
        // stays set until that chain ends.
        if (hasLocalCache()) {
            if (uiHandler != null) {
                Galaxy.doEvent("MIN_DAY_DATA_SOURCE",
                        "\u5206\u65f6\u56fe\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u6570\u636e");
                uiHandler.obtainMessage(0).sendToTarget();
            }
        } else {
            // 4.进行全量更新
            loadFromNetwork();
        }
    }

    /**
     * 从网络中读取数据
     */
    public void loadFromNetwork() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -73991913, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -73991913, new Object[0]);
            return;
        }
        // fetchMinTime asks for the full day. All handling is in beforeResponse; onSuccess is
        // empty, so beforeResponse settles the outcome.
        requestor.fetchMinTime(new JsonCallback<ChartsMinTimeResponse>(ChartsMinTimeResponse.class) {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void beforeResponse(ChartsMinTimeResponse response) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1585527278, new Object[]{response})) {
                    $ledeIncementalChange.accessDispatch(this, 1585527278, new Object[]{response});
                    return;
                }
                // A failed status or a reply without data ends the load with what 0 and clears the
                // flag.
                if (response.isSuccess()) {
                    ChartsMinTimeResponse.ChartsMinTime ret = response.getRet();
                    if (ret == null || ret.getData() == null) {
                        cacheManager.setFlag(chartType, false);
                        if (callbackHandler != null) {
                            callbackHandler.obtainMessage(0, chartType).sendToTarget();
                        }
                    } else {
                        Galaxy.doEvent("MIN_DAY_DATA_SOURCE",
                                "\u5206\u65f6\u56fe\u4ece\u7f51\u7edc\u4e2d\u83b7\u53d6\u6570\u636e");
                        // 检查缓存版本号，如果版本号不一致则清空本地所有数据
                        String cachedMd5 = getCachedVersion();
                        // A stored version that differs from the server's means the stored points
                        // belong to another data set. invalidateCache clears the version and
                        // queues the stored day for deletion, then the fetch repeats.
                        if (Tools.isNotEmpty(cachedMd5) && !cachedMd5.equals(response.getVersion())) {
                            invalidateCache();
                            loadFromNetwork();
                        } else {
                            // Version and close price are stored before replaceItems, because the
                            // save it posts reads both when it runs.
                            saveCacheVersion(response.getVersion());
                            dayItem.setLastClosePrice(ret.getLastClosePrice());
                            replaceItems(ret.getData());
                        }
                    }
                } else {
                    cacheManager.setFlag(chartType, false);
                    if (callbackHandler != null) {
                        callbackHandler.obtainMessage(0, chartType).sendToTarget();
                    }
                }
            }

            @Override
            public void onSuccess(ChartsMinTimeResponse response, Response response2,
                          Call call) { /* Do nothing */ }

            @Override
            public void onFailure(Exception e, Call call) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1763645061, new Object[]{e, call})) {
                    $ledeIncementalChange.accessDispatch(this, 1763645061, new Object[]{e, call});
                    return;
                }
                // A network failure ends the load the same way as an empty reply.
                cacheManager.setFlag(chartType, false);
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(0, chartType).sendToTarget();
                }
            }
        });
    }

    /**
     * 加载增量数据
     */
    public void loadIncremental() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1412762190, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1412762190, new Object[0]);
            return;
        }
        // The last held date stamp is the start of the request, so only points from that moment on
        // are asked for; appendItems then drops a batch that does not start later.
        String lastDate = getLastDateStamp();
        if (Tools.isNotEmpty(lastDate)) {
            requestor.fetchMinTimeForDate(new JsonCallback<ChartsMinTimeResponse>(ChartsMinTimeResponse.class) {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void beforeResponse(ChartsMinTimeResponse response) {
                    if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1585527278, new Object[]{response})) {
                        $ledeIncementalChange.accessDispatch(this, 1585527278, new Object[]{response});
                        return;
                    }
                    if (response.isSuccess()) {
                        ChartsMinTimeResponse.ChartsMinTime ret = response.getRet();
                        if (ret == null || ret.getData() == null) {
                            cacheManager.setFlag(chartType, false);
                            if (callbackHandler != null) {
                                callbackHandler.obtainMessage(0, chartType)
                                        .sendToTarget();
                            }
                        } else {
                            // 检查缓存版本号，如果版本号不一致则清空本地所有数据
                            String cachedMd5 = getCachedVersion();
                            // Same version check as the full load: on a mismatch, the incremental
                            // round turns into a forced full reload.
                            if (Tools.isNotEmpty(cachedMd5) && !cachedMd5.equals(response.getVersion())) {
                                invalidateCache();
                                loadFromNetwork();
                            } else {
                                saveCacheVersion(response.getVersion());
                                // A reply with a matching version is handed to appendItems, which
                                // applies the date check.
                                appendItems(ret.getData());
                            }
                        }
                    } else {
                        cacheManager.setFlag(chartType, false);
                        if (callbackHandler != null) {
                            callbackHandler.obtainMessage(0, chartType).sendToTarget();
                        }
                    }
                }

                @Override
                public void onSuccess(ChartsMinTimeResponse response, Response response2,
                              Call call) { /* Do nothing */ }

                @Override
                public void onFailure(Exception e, Call call) {
                    if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1763645061, new Object[]{e, call})) {
                        $ledeIncementalChange.accessDispatch(this, 1763645061, new Object[]{e, call});
                        return;
                    }
                    cacheManager.setFlag(chartType, false);
                    if (callbackHandler != null) {
                        callbackHandler.obtainMessage(0, chartType).sendToTarget();
                    }
                }
            }, lastDate);
        } else {
            // 增量更新开始日期为空，进行全量更新
            invalidateCache();
            // No start stamp means memory is empty. The stored version and day are dropped and the
            // full network load runs, so the replaceItems call that follows marks arg2 = 1.
            loadFromNetwork();
        }
    }

    public int getItemCount() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1340942163, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1340942163, new Object[0])).intValue();
        }
        // Returns 0 for a null list. Callers read index count - 1 only after isEmpty is false.
        return items != null ? items.size() : 0;
    }
}
