/*
 * Keeps one in-memory list of candlestick bars per partner, goods and chart type, fills it and
 * extends it in both directions, and mirrors each change to a local store. start, loadNewer and
 * refresh claim a per-type request flag. They then take one of three paths: the bars already in
 * memory, a local-store read answered through resultListener, or a first-page network request.
 * After that, fetchNewer merges the latest bars at the tail and fetchOlder prepends earlier ones
 * at the head. Every path that ends a request releases the flag and posts a what-coded message (0
 * failure, 1 full data, 2 newer merged, 3 older prepended) to the shared ChartEventHandler. Store
 * writes go through uiHandler as what-coded messages, which are dropped when no store is
 * available.
 */
package com.netease.plugincharts.kline;

import android.os.Handler;
import android.os.Message;

import com.netease.galaxy.Galaxy;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.fetch.KLineService;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.service.response.ChartsKLineResponse;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartStateCache;
import com.netease.plugincharts.utils.KLineRealmStore;
import com.netease.plugincharts.utils.ListResultCallback;
import com.netease.plugincharts.utils.MessageInfo;
import com.netease.plugincharts.utils.QuietArrayList;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * K线核心类
 */

public class KLineDataManager implements KLinePresenter {

    // 线的类型
    private BaseChartView.ChartType klineType = BaseChartView.ChartType.KLINE_DAY;

    /**
     * Shared list from ChartDataCache for this partnerId, goodsId and type; every read or write of
     * it locks on the list itself, because network callbacks and the reload thread touch it off
     * the main thread.
     */
    private final List<NPMKLineItem> items;
    /**
     * Network client bound to this partnerId and goodsId; the chart type and an optional date are
     * passed on each request.
     */
    private KLineService klineApi;
    /**
     * Per-type "request in flight" flag. Entry points claim it with compareAndSetFlag(false,
     * true). Every finishing path (success, failure, merge, prepend) sets it back to false, or
     * later start, loadNewer and refresh calls are ignored.
     */
    private ChartStateCache requestGate;
    private String partnerId;
    private String goodsId;
    private final KLineSeries cacheStore;
    /**
     * Local persistence. Its reads and writes only happen inside uiHandler, and only when
     * hasLocalStore passes.
     */
    private KLineRealmStore localStore;
    /**
     * Set by clearData and consumed by the next setAllItems. There it becomes arg2 of the
     * full-data message (1 if the series was wiped first, else 0) and is then reset.
     */
    private boolean pendingRefresh = false; //需要刷新UI

    /**
     * Process-wide receiver of this manager's result messages. The message's obj carries klineType
     * so it can tell which chart type finished.
     */
    private ChartEventHandler chartHandler;

    /**
     * Answer for localStore.loadSeries (uiHandler what 0): stores the version that came with the
     * loaded list, then hands the list to replaceItems.
     */
    private ListResultCallback resultListener;

    /**
     * Several managers with the same partnerId, goodsId and type get the same items list from
     * ChartDataCache. The request gate is keyed only by partnerId and goodsId, with one flag per
     * type inside it.
     */
    public KLineDataManager(String partnerId, String goodsId, BaseChartView.ChartType klineType) {
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.klineType = klineType;
        this.chartHandler = ChartEventHandler.getInstance();
        this.items = ChartDataCache.getInstance().getKLineItems(partnerId, goodsId, klineType);
        this.klineApi = new KLineService(partnerId, goodsId);
        this.cacheStore = KLineSeries.getInstance(partnerId, goodsId);
        this.requestGate = ChartStateCache.getInstance(partnerId, goodsId);
        this.localStore = new KLineRealmStore();

        resultListener = new ListResultCallback<NPMKLineItem>() {
            @Override
            public void onListLoaded(List<NPMKLineItem> datas, String version) {
                saveVersion(version);
                replaceItems(datas);
            }
        };

    }

    private void saveVersion(String version) {
        ChartDataCache.getInstance().putValue(this.partnerId, this.goodsId, klineType, version);
    }

    /**
     * Ends the local-store path. A usable list replaces memory, finishes the request and then asks
     * for bars newer than the stored ones. An empty list wipes the stored series and loads the
     * first page from the network while still holding the flag.
     */
    private void replaceItems(List<NPMKLineItem> datas) {
        // A list whose first element is null is treated the same as an empty one.
        if (datas != null && datas.size() > 0 && datas.get(0) != null) {
            synchronized (items) {
                items.clear();
                items.addAll(datas);
            }
            requestGate.setFlag(klineType, false);
            chartHandler.obtainMessage(1, klineType).sendToTarget();
            fetchNewer();
        } else {
            clearData();
            fetchFirstPage();
        }

    }


    /**
     * Runs on the background thread started by reload. The flag is released and the chart is told
     * that data exists before fetchNewer starts, so the newer-bar request runs without holding the
     * flag.
     */
    private void onDataReady() {
        requestGate.setFlag(klineType, false);
        if (null != chartHandler) {
            chartHandler.obtainMessage(1, klineType).sendToTarget();
        }
        fetchNewer();
    }

    /**
     * 获取本地保存的版本
     */
    private String getCachedVersion() {
        return ChartDataCache.getInstance().getValue(partnerId, goodsId, klineType);
    }

    /**
     * 第一条数据的日期
     */
    private String getFirstDateStamp() {
        // isEmpty is true when the list is empty, so there is no first date to report. A null
        // date sent to fetchKLine asks for the first page instead of older data.
        if (isEmpty()) {
            return null;
        }
        return items.get(0).getDateStamp();

    }

    /**
     * 倒数第二条数据的日期
     */
    private String getPrevDateStamp() {
        // With 5 bars this returns the date of index 3. With fewer than 2 bars it returns null,
        // which makes fetchNewer wipe the series and load the first page instead.
        if (isEmpty()) {
            return null;
        }
        if (size() < 2) {
            return null;
        }
        return items.get(size() - 2).getDateStamp();
    }

    /**
     * 判断本地存储是否可用
     */
    private boolean hasLocalStore() {
        // Both the instance and the store's availability check are needed; uiHandler ignores every
        // message when this returns false.
        if (localStore == null || !KLineRealmStore.isAvailable()) {
            return false;
        }
        return true;
    }


    @Override
    public void bindHandler(Handler handler, MessageInfo messageInfo) {
        // Forwards the four MessageInfo fields unchanged to the caller's handler; no manager state
        // is read.
        if (handler != null) {
            handler.obtainMessage(messageInfo.what, messageInfo.arg1, messageInfo.arg2, messageInfo.obj).sendToTarget();
        }

    }

    @Override
    public void copyItems(List<NPMKLineItem> itemList) {
        // The caller's list is cleared and refilled under the lock, so it gets a consistent
        // snapshot even while callbacks are changing items.
        synchronized (items) {
            itemList.clear();
            itemList.addAll(items);
        }
    }

    @Override
    public void start() {
        // If a request for this type is already in flight, the call does nothing.
        if (requestGate.compareAndSetFlag(klineType, false, true)) {
            this.load();   // 从内存取数据
        }
    }

    @Override
    public void loadNewer() {
        // Resuming with data fetches only newer bars; with an empty list it falls back to the full
        // load, under the flag already claimed here.
        if (requestGate.compareAndSetFlag(klineType, false, true)) {
            if (isEmpty()) {
                this.load();
            } else {
                this.fetchNewer(); //获取最新数据
            }
        }
    }

    @Override
    public void refresh() {
        // Refresh with data pages in older bars; with an empty list it falls back to the full
        // load, under the flag already claimed here.
        if (requestGate.compareAndSetFlag(klineType, false, true)) {
            if (isEmpty()) {
                this.load();
            } else {
                this.fetchOlder(); //加载更多数据
            }
        }
    }

    /**
     * 设置首批数据
     *
     * @param rawData
     */
    public void setAllItems(List<List<Object>> rawData) {
        // Each raw row becomes one NPMKLineItem through setData with the current type. An empty or
        // null page leaves memory unchanged but still runs the release and notify steps below.
        if (rawData != null && rawData.size() != 0 && items != null) {
            List<NPMKLineItem> datas = new QuietArrayList<>();
            for (List<Object> entry : rawData) {
                datas.add(new NPMKLineItem().setData(entry, klineType));
            }

            synchronized (items) {
                items.clear();
                items.addAll(datas);
            }
            // Persists the whole series (what 1). The store reads getCachedVersion when it handles
            // the message, which is why fetchFirstPage saves the version before calling this
            // method.
            if (uiHandler != null) {
                uiHandler.obtainMessage(1, datas).sendToTarget();
            }

        }
        // The flag is released even when the page was empty, so an empty answer still ends the
        // request.
        requestGate.setFlag(klineType, false);
        if (chartHandler != null) {
            chartHandler.obtainMessage(1,
                    0,
                    pendingRefresh ? 1 : 0,
                    klineType)
                    .sendToTarget();
            pendingRefresh = false;
        }
    }

    /**
     * Appends newer bars at the tail. It only runs when memory already holds bars, because the
     * merge compares against the held second-to-last bar.
     */
    public void mergeLatest(List<List<Object>> rawData) {
        if (rawData != null && rawData.size() != 0 && !this.isEmpty()) {
            List<NPMKLineItem> datas = new QuietArrayList<>();
            if (rawData.size() > 0) {
                for (List<Object> entry : rawData) {
                    datas.add(new NPMKLineItem().setData(entry, klineType));
                }

                synchronized (items) {
                    // Example: held dates end …D7, D8, D9 and the batch starts at D9. D9 is later
                    // than D8, so the held D9 is removed and D9 plus any later bars are appended.
                    // If the batch starts at D8 or earlier, memory is left unchanged.
                    int ret = TimeUtils.dateCompare(datas.get(0).getDateStamp(), items.get(size() - 2).getDateStamp());
                    if (ret > 0) {
                        items.remove(size() - 1);
                        items.addAll(datas);
                    }
                }
                if (uiHandler != null) {
                    // The batch is posted for storage as an append (what 3) after the lock is
                    // released.
                    uiHandler.obtainMessage(3, datas).sendToTarget();
                }
            }
        }

        requestGate.setFlag(klineType, false);

        if (chartHandler != null) {
            // Message what 2 tells the chart that newer bars were merged; it is sent on every
            // return from this method.
            chartHandler.obtainMessage(2, klineType).sendToTarget();
        }
    }

    /**
     * 加载更多
     *
     * @param rawData
     */
    public void prependOlder(List<List<Object>> rawData) {
        // Adds earlier bars at the head. Like mergeLatest, it needs at least one held bar to
        // compare with.
        if (rawData != null && rawData.size() != 0 && !isEmpty()) {
            List<NPMKLineItem> datas = new QuietArrayList<>();
            for (List<Object> entry : rawData) {
                datas.add(new NPMKLineItem().setData(entry, klineType));
            }

            synchronized (items) {
                // Example: held bars start at D20 and the batch ends at D19. D19 is earlier, so
                // the whole batch goes in front. If the batch ends at D20 or later, nothing is
                // inserted.
                int ret = TimeUtils.dateCompare(datas.get(datas.size() - 1).getDateStamp(), items.get(0).getDateStamp());
                if (ret < 0) {
                    items.addAll(0, datas);
                }
            }
            if (uiHandler != null) {
                uiHandler.obtainMessage(2, datas).sendToTarget();
            }
        }

        requestGate.setFlag(klineType, false);

        if (chartHandler != null && rawData != null) {
            // arg1 is the number of raw rows received, counted before the date check. If rawData
            // is null, no message is sent, but the flag was still released above.
            chartHandler.obtainMessage(3, rawData.size(), 0, klineType).sendToTarget();
        }
    }


    @Override
    public boolean isEmpty() {
        synchronized (items) {
            return items.size() <= 0;
        }
    }

    /**
     * 先从内存取数据，然后展示。内存为空则全部获取，然后展示
     */
    public void load() {
        this.reload();
    }

    /**
     * 内存有数据则直接展示，否则从数据库或服务端获取数据
     */
    public void reload() {
        // When bars are already in memory, no fetch of the first page is needed. onDataReady runs
        // on a new thread and fetches only newer bars.
        if (!isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Galaxy.doEvent("KLINE_DATA_SOURCE", "K线从内存中获取数据");
                    onDataReady();
                }
            }).start();
            return;
        }
        this.loadFromCacheOrNet();
    }

    /**
     * 获取数据
     */
    public void loadFromCacheOrNet() {
        // With a local store, the read is posted to uiHandler (what 0) and its answer arrives
        // through resultListener and replaceItems. Without one, the first page is fetched straight
        // from the network.
        if (hasLocalStore()) {
            if (uiHandler != null) {
                // 从数据库取数据
                Galaxy.doEvent("KLINE_DATA_SOURCE", "K线从数据库中获取数据");
                uiHandler.obtainMessage(0).sendToTarget();
            }
        } else {
            fetchFirstPage();
        }
    }

    /**
     * 获取K线数据
     */
    public void fetchFirstPage() {
        // A null date asks the service for the first page. The flag claimed by the caller stays
        // held until one of the branches below releases it.
        klineApi.fetchKLine(new JsonCallback<ChartsKLineResponse>(ChartsKLineResponse.class) {
            @Override
            public void beforeResponse(ChartsKLineResponse sendResult) {
                /*
                        1.存在缓存的版本：
                        比较版本, 如果和本地版本一致, 展示数据. 如果本地版本和服务端版本不一致, 再次请求全量接口.
                        2.不存在缓存版本:
                        将版本存入本地. 展示数据.
                */
                if (sendResult.isSuccess()) {
                    Galaxy.doEvent("KLINE_DATA_SOURCE", "K线从网络中获取数据");
                    String cacheVersion = getCachedVersion();
                    // 判断版本是否需要更新
                    if (Tools.isNotEmpty(cacheVersion) && !cacheVersion.equals(sendResult.getVersion())) {
                        // 版本不同，如果有缓存就刷表，直接同步接口
                        clearData();
                        fetchFirstPage();
                        return;
                    }
                    // 缓存版本 和 当前版本相同
                    KLineDataManager.this.saveVersion(sendResult.getVersion());

                    KLineDataManager.this.setAllItems(sendResult.getRet());
                } else {
                    // 请求未成功
                    requestGate.setFlag(klineType, false);
                    // 通知数据请求失败
                    if (null != chartHandler) {
                        chartHandler.obtainMessage(0, klineType).sendToTarget();
                    }
                }
            }

            // Results are handled only in beforeResponse, so there is nothing to do here.
            @Override
            public void onSuccess(ChartsKLineResponse sendResult, Response response, Call call) {
                // 数据在 beforeResponse 中处理
            }

            // Releasing the flag here is what lets a later start, loadNewer or refresh issue a new
            // request after a network error.
            @Override
            public void onFailure(Exception e, Call call) {
                // 网络错误
                requestGate.setFlag(klineType, false);
                // 通知数据请求失败
                if (null != chartHandler) {
                    chartHandler.obtainMessage(0, klineType).sendToTarget();
                }
            }

        }, this.klineType, null);
    }

    /**
     * 以倒数第二条数据的日期请求最新数据
     */
    public void fetchNewer() {
        // The request date is the second-to-last bar's date, so the answer can replace the last
        // bar as well as add later ones; see mergeLatest.
        String dateStamp = getPrevDateStamp();
        if (Tools.isNotEmpty(dateStamp)) {
            klineApi.fetchNewerKLine(new JsonCallback<ChartsKLineResponse>(ChartsKLineResponse.class) {
                @Override
                public void beforeResponse(ChartsKLineResponse sendResult) {
                    if (sendResult.isSuccess()) {
                        String cacheVersion = getCachedVersion();
                        // 比较版本号，如果一样展示，如果不一样，请求全量接口，全部展示
                        if (Tools.isNotEmpty(cacheVersion) && !cacheVersion.equals(sendResult.getVersion())) {
                            // 版本不同，如果有缓存就刷表，直接同步接口
                            clearData();
                            // A version change from the server invalidates the held bars. The
                            // series is wiped and reloaded from the first page instead of being
                            // merged.
                            fetchFirstPage();
                        } else {
                            // 缓存版本 和 当前版本相同
                            KLineDataManager.this.saveVersion(sendResult.getVersion());
                            // 合并数据
                            KLineDataManager.this.mergeLatest(sendResult.getRet());
                        }
                    } else {
                        // 请求未成功
                        requestGate.setFlag(klineType, false);
                        // 通知数据请求失败
                        if (null != chartHandler) {
                            chartHandler.obtainMessage(0, klineType).sendToTarget();
                        }
                    }
                }

                @Override
                public void onSuccess(ChartsKLineResponse sendResult, Response response, Call call) {
                    // 数据在 beforeResponse 中处理
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    // 网络错误
                    requestGate.setFlag(klineType, false);
                    // 通知数据请求失败
                    if (null != chartHandler) {
                        chartHandler.obtainMessage(0, klineType).sendToTarget();

                    }
                }

            }, this.klineType, dateStamp);
        } else {
            // Fewer than two bars leaves no date to request from, so the series is treated as
            // unusable and reloaded from scratch.
            clearData();
            fetchFirstPage();
        }
    }

    /**
     * 具体的K线数据请求，进行数据加载
     */
    public void fetchOlder() {
        // Pages backwards from the oldest held bar. getFirstDateStamp is evaluated when the
        // request is made, and it returns null on an empty list, which asks for the first page.
        klineApi.fetchKLine(new JsonCallback<ChartsKLineResponse>(ChartsKLineResponse.class) {
            @Override
            public void beforeResponse(ChartsKLineResponse sendResult) {
                /*
                    拉更多:
                    1.存在缓存的版本：
                    比较版本, 如果和本地版本一致, 返回的数据插入列表最前面.
                    如果本地版本和服务端版本不一致, 再次请求全量接口.
                    2.不存在缓存版本:
                    全量返回展示的数据.
                */

                if (sendResult.isSuccess()) {
                    String cacheVersion = getCachedVersion();
                    // 比较版本号，如果一样展示，如果不一样，请求全量接口，全部展示
                    if (Tools.isNotEmpty(cacheVersion) && !cacheVersion.equals(sendResult.getVersion())) {
                        // 版本不同，如果有缓存就刷表，直接同步接口
                        clearData();
                        fetchFirstPage();
                    } else {
                        KLineDataManager.this.saveVersion(sendResult.getVersion());
                        KLineDataManager.this.prependOlder(sendResult.getRet());
                    }
                } else {
                    // 请求未成功
                    requestGate.setFlag(klineType, false);
                    // 通知数据请求失败
                    if (null != chartHandler) {
                        chartHandler.obtainMessage(0, klineType).sendToTarget();
                    }
                }
            }

            @Override
            public void onSuccess(ChartsKLineResponse sendResult, Response response, Call call) {
                // 数据在 beforeResponse 中处理
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // 网络错误
                requestGate.setFlag(klineType, false);
                // 通知数据请求失败
                if (null != chartHandler) {
                    chartHandler.obtainMessage(0, klineType).sendToTarget();
                }
            }

        }, this.klineType, getFirstDateStamp());
    }

    /**
     * The in-memory bars are left as they are until setAllItems replaces them. Only the version,
     * the refresh marker and the stored series (what 4) are reset.
     */
    public void clearData() {
        saveVersion(null);
        pendingRefresh = true;
        if (uiHandler != null) {
            uiHandler.obtainMessage(4).sendToTarget();
        }
    }

    /**
     * Not locked. mergeLatest calls it inside its own synchronized block; other callers only get a
     * value that may already be out of date.
     */
    public int size() {
        return this.items.size();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager.
     * Store work posted from network callbacks and the reload thread therefore runs one message at
     * a time on that thread.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!hasLocalStore()) {
                return;
            }
            // Messages 0 and 4 carry no obj, so datas is null for them.
            List<NPMKLineItem> datas = (List<NPMKLineItem>) msg.obj;
            switch (msg.what) {
                case 0:
                    localStore.loadSeries(KLineDataManager.this.partnerId, KLineDataManager.this.goodsId, KLineDataManager.this.klineType, KLineDataManager.this.resultListener);
                    break;

                case 1:
                    if (datas != null) {
                        // The version saved with the series is read when the message is handled,
                        // not when it was posted.
                        localStore.saveSeries(KLineDataManager.this.partnerId, KLineDataManager.this.goodsId, KLineDataManager.this.klineType,
                                KLineDataManager.this.getCachedVersion(), datas);
                    }
                    break;

                case 2:
                    // prependOlder always posts a newly built list here, so obj is never null for
                    // this code.
                    localStore.prependItems(KLineDataManager.this.partnerId, KLineDataManager.this.goodsId, KLineDataManager.this.klineType, datas);
                    break;

                case 3:
                    if (datas != null) {
                        localStore.appendItems(KLineDataManager.this.partnerId, KLineDataManager.this.goodsId, KLineDataManager.this.klineType, datas, true);
                    }
                    break;

                case 4:
                    // Sent only by clearData; it removes the stored series for this partnerId,
                    // goodsId and type.
                    localStore.deleteSeries(KLineDataManager.this.partnerId, KLineDataManager.this.goodsId, KLineDataManager.this.klineType);
                    break;
            }
        }
    };

}
