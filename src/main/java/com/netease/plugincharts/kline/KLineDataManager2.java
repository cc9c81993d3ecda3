/*
 * Keeps one instrument's K-line bars for the current chart period in memory, filling them from the
 * local database when it is usable and from a full network fetch otherwise, then topping them up
 * with incremental fetches keyed on the second-to-last bar. The shared KLineSeries instance serves
 * as the lock for both itself and the cachedItems snapshot. A per-period busy flag in
 * ChartStateCache stops overlapping loads and is cleared when a load finishes or fails. Database
 * work is queued to messageHandler as numbered messages, and results go to ChartEventHandler as
 * codes 0 (failure), 1 (full load done) or 2 (incremental done).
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

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * K线数据管理类<br/>
 * 管理存储并维护K线数据
 */
public class KLineDataManager2 implements KLinePresenter {

    /**
     * Network client built for this partner and goods pair; used for both full fetches and fetches
     * of newer bars.
     */
    private KLineService requestApi ;

    /**
     * Database store; it is touched only after isDataLoadable reports it as usable.
     */
    private KLineRealmStore dataLoader ;

    /**
     * Receives the completion codes, with the period as the message object.
     */
    private ChartEventHandler refreshHandler ;

    /**
     * 缓存的K线数据
     */
    private final List<NPMKLineItem> cachedItems ;

    /**
     * Obtained by partner and goods key rather than created here; every read and write in this
     * class synchronizes on it.
     */
    private final KLineSeries storage ;

    /**
     * 状态缓存
     */
    private ChartStateCache statusCache ;

    /**
     * 交易所代码
     */
    private String partnerId ;

    /**
     * 商品代码
     */
    private String goodsId ;

    /**
     * 当前周期类型
     */
    private BaseChartView.ChartType period = BaseChartView.ChartType.KLINE_DAY;

    /**
     * Receives the database result, saves its version and then hands the list to updateCache.
     */
    private ListResultCallback<NPMKLineItem> callback ;

    /**
     * Set by invalidateCache and reported once, as arg2 of the next full-load message, then reset.
     */
    private boolean needRefresh = false ;

    public KLineDataManager2(String partnerId, String goodsId, BaseChartView.ChartType type) {
        this.partnerId = partnerId ;
        this.goodsId = goodsId ;
        period = type ;
        refreshHandler = ChartEventHandler.getInstance() ;
        cachedItems = new QuietArrayList<>();
        requestApi = new KLineService(partnerId, goodsId);
        storage = KLineSeries.getInstance(partnerId, goodsId);

        statusCache = ChartStateCache.getInstance(partnerId, this.goodsId);
        dataLoader = new KLineRealmStore();
        callback = new ListResultCallback<NPMKLineItem>() {
            @Override
            public void onListLoaded(List<NPMKLineItem> result, String version) {
                saveVersion(version);
                updateCache(result);
            }
        };
    }

    /**
     * Stores the version under partner, goods and period; invalidateCache passes null to forget
     * it.
     */
    private void saveVersion(String version) {
        ChartDataCache.getInstance().putValue(partnerId, goodsId, period, version);
    }

    /**
     * Handles the database result. Null entries are removed from the caller's list in place before
     * it replaces storage. An empty list, or one whose first entry is null, falls back to a full
     * network fetch.
     */
    private void updateCache(List<NPMKLineItem> result) {
        if (result != null && result.size() > 0 && result.get(0) != null) {
            synchronized (storage) {
                storage.clear();
                Iterator<NPMKLineItem> iterator = result.iterator();
                while (iterator.hasNext()) {
                    NPMKLineItem kLineItem = iterator.next();
                    if (kLineItem == null) {
                        iterator.remove();
                    }
                }
                storage.addItems(result);
            }
            // The flag is cleared before the incremental request, and that request does not check
            // the flag.
            statusCache.setFlag(period, false);
            if (refreshHandler != null) {
                refreshHandler.obtainMessage(1, period)
                        .sendToTarget();
            }
            requestIncrementalData();
        } else {
            requestFullData();
        }
    }

    /**
     * 完成数据加载
     */
    private void completeLoad() {
        // Used when memory already holds data: it notifies like a finished load and then asks only
        // for newer bars.
        statusCache.setFlag(period, false);
        if (refreshHandler != null) {
            refreshHandler.obtainMessage(1, period)
                    .sendToTarget();
        }
        requestIncrementalData();
    }

    private String loadVersion() {
        return ChartDataCache.getInstance().getValue(partnerId, goodsId, period);
    }

    /**
     * Uses the second-to-last bar because the last one may still be forming. With 10 items it
     * reads index 8. It returns null with fewer than two items, which makes requestIncrementalData
     * fall back to a full reload.
     */
    private String getPrevDateStamp() {
        String time = null ;
        if (!storage.isEmpty() && storage.size() >= 2) {
            time = storage.getItem(storage.size() - 2).getDateStamp();
        }

        return time;
    }

    /**
     * Filters the shared series down to the current period. The caller must hold the storage lock.
     * When storage is empty, the previous snapshot is left as it was.
     */
    private void loadCachedItems() {
        if (null != storage && !storage.isEmpty()) {
            cachedItems.clear();
            cachedItems.addAll(storage.getItemsByPeriod(period));
        }
    }

    /**
     * Requires both a store object and the store class reporting itself available.
     */
    private boolean isDataLoadable() {
        boolean canLoad = false;
        if (dataLoader != null && KLineRealmStore.isAvailable()) {
            canLoad = true;
        }
        return canLoad;
    }

    @Override
    public void start() {
        // The flag moves from false to true only if no load is running, so a second start during a
        // load does nothing.
        if(statusCache.compareAndSetFlag(period, false, true)){
            refreshData();
        }
    }

    @Override
    public void bindHandler(final Handler handler, final MessageInfo msgInfo) {
        // Builds the snapshot on a background thread and then posts the caller's message, so the
        // receiver can pull the data through copyItems.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (storage) {
                    loadCachedItems();
                    if (handler!=null) {
                        handler.obtainMessage(msgInfo.what, msgInfo.arg1, msgInfo.arg2, msgInfo.obj).sendToTarget();
                    }
                }
            }
        }).start();
    }

    @Override
    public void copyItems(List<NPMKLineItem> list) {
        // Replaces the contents of the given list with the snapshot; the list must be mutable.
        synchronized (storage){
            list.clear();
            list.addAll(cachedItems);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isEmpty() {
        synchronized (storage) {
            return storage.isEmpty() ;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this manager. Codes: 0 load from the database, 1 save a full series, 3 append bars,
     * 4 delete the series. All codes are ignored while the store is unavailable.
     */
    private final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isDataLoadable()) {
                // obj is a bar list only for codes 1 and 3; for codes 0 and 4 it is null.
                List<NPMKLineItem> data = (List<NPMKLineItem>) msg.obj ;
                switch (msg.what) {
                    case 0:// 从数据库加载数据
                        dataLoader.loadSeries(partnerId, goodsId, period, callback);
                        break;
                    case 1:// 存储数据
                        if (data != null && data.size() >= 2) {
                            // The store drops the trailing, still-forming bar itself, so the
                            // database only holds completed bars.
                            dataLoader.saveSeries(partnerId, goodsId, period, loadVersion(), data);
                        }
                        break;
                    case 3:// 更新数据
                        if (data != null && data.size() >= 2) {
                            // Same rule as case 1: the store never appends the last, incomplete
                            // bar.
                            dataLoader.appendItems(partnerId, goodsId, period, data, true);
                        }
                        break;
                    case 4:
                        dataLoader.deleteSeries(partnerId, goodsId, period);
                        break;
                }
            }
        }
    };

    @Override
    public void loadNewer() {
        // Same busy-flag guard as start; with no data in memory a full load runs, otherwise only
        // an incremental update.
        if(statusCache.compareAndSetFlag(period, false, true)){
            // 当数据仍在更新时，忽略这次请求
            if(isEmpty()){
                refreshData();
            } else {
                requestIncrementalData();
            }
        }
    }

    /**
     * Turns each raw row into a bar with setMinData and replaces the stored series wholesale.
     * cachedItems is cleared, so it stays empty until the next bindHandler. Null or empty input
     * still clears the flag and notifies.
     */
    public void handleFullData(List<List<Object>> rawList) {

        if (rawList != null && rawList.size() != 0 && cachedItems!=null) {
            List<NPMKLineItem> tmpItems = new QuietArrayList<>();
            for (List<Object> data : rawList) {
                tmpItems.add(new NPMKLineItem().setMinData(data));
            }

            synchronized (storage) {
                cachedItems.clear();
                storage.clear();
                storage.addItems(tmpItems);
            }
            // 持久化
            if(messageHandler!=null){
                messageHandler.obtainMessage(1, tmpItems).sendToTarget();
            }
        }
        statusCache.setFlag(period, false);
        if (refreshHandler != null) {
            // arg2 is 1 when the cache was invalidated since the last full load, telling the
            // receiver that earlier data was discarded.
            refreshHandler.obtainMessage(1, 0, needRefresh? 1 : 0, period).sendToTarget();
            needRefresh = false;
        }
    }

    public void handleIncrementalData(List<List<Object>> rawList) {
        // Skipped when nothing is in memory, since the merge reads the stored second-to-last bar.
        if (rawList != null && rawList.size() != 0 && !isEmpty()) {
            List<NPMKLineItem> itemList = new QuietArrayList<>();
            // Always true after the check above.
            if (rawList.size() > 0) {
                for (List<Object> raw : rawList) {
                    itemList.add(new NPMKLineItem().setMinData(raw));
                }
                synchronized (storage) {
                    // New data is merged only when its first stamp is later than the last
                    // completed bar; the old forming bar (last item) is replaced by the fetched
                    // items. Requires at least two stored items, which the incremental path
                    // ensures via getPrevDateStamp.
                    if (TimeUtils.dateCompare(itemList.get(0).getDateStamp(),
                            storage.getItem(storage.size() - 2).getDateStamp()) > 0) {
                        // Example: the stored series ends 10:00, 10:01 and the fetched list starts
                        // at 10:01, which is later than 10:00, so the stored 10:01 bar is dropped
                        // and the fetched bars are appended after 10:00.
                        storage.removeItem(storage.size() - 1);
                        // 添加到已缓存的数据中
                        storage.addItems(itemList);
                    }
                }

                // 持久化
                if(messageHandler!=null){
                    messageHandler.obtainMessage(3, itemList).sendToTarget();
                }
            }
        }

        statusCache.setFlag(period, false);
        if (refreshHandler != null) {
            // Code 2 marks an incremental update, unlike the code 1 sent for full loads.
            refreshHandler.obtainMessage(2, period).sendToTarget();
        }
    }

    public void refreshData(){
        loadData();
    }

    /**
     * With nothing in memory the data comes from the database (or the network). Otherwise a
     * background thread notifies right away and fetches only newer bars.
     */
    public void loadData(){
        if(isEmpty()){
            loadFromDatabase();
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Records which source served the data as an analytics event.
                    Galaxy.doEvent("KLINE_MIN_DATA_SOURCE", "分钟K线从内存中获取数据");
                    completeLoad();
                }
            }).start();
        }
    }

    public void loadFromDatabase() {
        if (isDataLoadable()) {
            if(messageHandler != null){
                Galaxy.doEvent("KLINE_MIN_DATA_SOURCE", "分钟K线从数据库中获取数据");
                // Code 0 makes messageHandler call loadSeries; its result comes back through
                // callback into updateCache.
                messageHandler.obtainMessage(0).sendToTarget();
            }
        } else {
            requestFullData();
        }
    }

    public void requestFullData() {
        // Passes null as the start stamp to ask for the whole series. The response is processed in
        // beforeResponse; onSuccess forwards to the three-argument overload, which does nothing.
        requestApi.fetchKLine(new JsonCallback<ChartsKLineResponse>(ChartsKLineResponse.class) {
            @Override
            public void beforeResponse(ChartsKLineResponse parseResponse) {
                handleResponse(parseResponse);
            }

            public void handleResponse(ChartsKLineResponse object, Response response, Call call) {

            }

            public void handleResponse(ChartsKLineResponse object) {
                if (object.isSuccess()) {
                    Galaxy.doEvent("KLINE_MIN_DATA_SOURCE", "分钟K线从网络中获取数据");
                    String version = loadVersion() ;
                    // An empty stored version counts as a match. Example: stored "A" and server
                    // "B" leads to invalidateCache, which sets the stored version to null, and
                    // then a refetch; that refetch sees no stored version and accepts "B".
                    if(Tools.isNotEmpty(version) && !version.equals(object.getVersion())){
                        invalidateCache();
                        requestFullData();
                    }else{
                        saveVersion(object.getVersion());
                        handleFullData(object.getRet());
                    }
                }else{
                    // An unsuccessful reply releases the busy flag and reports code 0, the same as
                    // a transport failure.
                    statusCache.setFlag(period, false);
                    if (refreshHandler != null) {
                        refreshHandler.obtainMessage(0, period).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                statusCache.setFlag(period, false);
                if(refreshHandler!=null){
                    refreshHandler.obtainMessage(0, period).sendToTarget();
                }
            }

            @Override
            public void onSuccess(ChartsKLineResponse object, Response response, Call call) {
                handleResponse(object, response, call);
            }
        }, period, null) ;
    }

    public void requestIncrementalData() {
        // The server is asked for bars from the second-to-last stored bar onward, so the forming
        // bar gets refreshed.
        String lastStamp = getPrevDateStamp() ;
        if(Tools.isNotEmpty(lastStamp)) {
            requestApi.fetchNewerKLine(new JsonCallback<ChartsKLineResponse>(ChartsKLineResponse.class) {
                @Override
                public void beforeResponse(ChartsKLineResponse parseResponse) {
                    handleResponse(parseResponse);
                }

                public void handleResponse(ChartsKLineResponse object, Response response, Call call) {

                }

                public void handleResponse(ChartsKLineResponse object) {
                    if (object.isSuccess()) {
                        String version = loadVersion() ;
                        // Same version rule as the full fetch: a mismatch discards everything and
                        // restarts with a full request.
                        if(Tools.isNotEmpty(version) && !version.equals(object.getVersion())){
                            invalidateCache();
                            requestFullData();
                        }else{
                            saveVersion(object.getVersion());
                            handleIncrementalData(object.getRet());
                        }
                    }
                    else {
                        statusCache.setFlag(period, false);
                        if (refreshHandler != null) {
                            refreshHandler.obtainMessage(0, period).sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    statusCache.setFlag(period, false);
                    if(refreshHandler!=null){
                        refreshHandler.obtainMessage(0, period).sendToTarget();
                    }
                }

                @Override
                public void onSuccess(ChartsKLineResponse object, Response response, Call call) {
                    handleResponse(object, response, call);
                }
            }, period, lastStamp);
        } else {
            // With fewer than two bars there is no stamp to resume from, so the cache is wiped and
            // fully refetched.
            invalidateCache();
            requestFullData();
        }
    }

    /**
     * Forgets the version, marks needRefresh and queues code 4 to delete the database series. The
     * in-memory series is not cleared here; the next handleFullData replaces it.
     */
    public void invalidateCache(){
        saveVersion(null);
        needRefresh = true;
        if(messageHandler != null){
            messageHandler.obtainMessage(4).sendToTarget();
        }
    }
}
