package com.netease.plugincharts.utils;

import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表数据缓存类
 * 用于在内存中管理K线和分时图数据
 * 设计为单例模式，提供统一的数据访问接口
 */
public class ChartDataCache {
    // 单例实例
    private static volatile ChartDataCache instance;
    
    // 普通数据缓存，使用字符串存储
    private Map<String, String> stringCache = new HashMap<>();
    
    // 有容量上限的LRU缓存
    private final LruCache<String,NPMMinTimeDayItem> minuteItemCache = new LruCache<>(3);
    /**
     * Holds at most three five-day lists; a fourth key evicts the least recently accessed one.
     */
    private final LruCache<String,List<NPMMinTimeDayItem>> dayItemsCache = new LruCache<>(3);
    /**
     * Up to eight K-line lists, one per goods, market and chart type, evicted by least recent
     * access.
     */
    private final LruCache<String,List<NPMKLineItem>> klineCache = new LruCache<>(8);
    
    /**
     * 私有构造函数，防止外部实例化
     */
    private ChartDataCache() {
        
    }
    
    /**
     * 获取单例实例
     * @return 缓存管理器实例
     */
    public static ChartDataCache getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (ChartDataCache.class) {
                if (instance == null) {
                    instance = new ChartDataCache();
                }
            }
        }
        return instance;
    }
    
    /**
     * 构建缓存键
     * @param goodsId 商品ID
     * @param market 市场代码
     * @param period 周期类型
     * @return 缓存键字符串
     */
    private String buildKey(String goodsId, String market, String period) {
        // Key example: goods "A1", market "sh", period "KLINE_DAY" gives "A1_sh_KLINE_DAY".
        // Underscores inside the parts can make two different triples share one key.
        return goodsId + "_" + market + "_" + period;
    }
    
    /**
     * 构建缓存键(使用图表类型)
     * @param goodsId 商品ID
     * @param market 市场代码
     * @param chartType 图表类型
     * @return 缓存键字符串
     */
    private String buildKeyForType(String goodsId, String market, BaseChartView.ChartType chartType) {
        // The key uses the enum's toString, so renaming a constant orphans entries stored under
        // the old name.
        return buildKey(goodsId, market, chartType.toString());
    }
    
    /**
     * 获取分钟分时图当前数据
     * @param goodsId 商品ID
     * @param market 市场代码
     * @return 当前分时图数据
     */
    public NPMMinTimeDayItem getMinuteItem(String goodsId, String market) {
        String key = buildKeyForType(goodsId, market, BaseChartView.ChartType.TIME_TODAY);

        // The check and the put are separate locked calls, so two threads can both miss and each
        // insert a fresh item; the later put replaces the earlier one.
        if (minuteItemCache.containsKey(key)) {
            return minuteItemCache.get(key);
        } else {
            // A miss stores an empty item and returns it, so callers never get null and fill the
            // cached object in place.
            minuteItemCache.put(key,new NPMMinTimeDayItem());
            return minuteItemCache.get(key);
        }
    }
    
    /**
     * 获取K线数据项列表
     * @param goodsId 商品ID
     * @param market 市场代码
     * @param chartType K线类型(日K、周K等)
     * @return K线数据项列表
     */
    public List<NPMKLineItem> getKLineItems(String goodsId, String market, BaseChartView.ChartType chartType) {
        String key = buildKeyForType(goodsId, market, chartType);

        // Returns the live cached list; callers add to it directly and the additions persist until
        // eviction.
        if (klineCache.containsKey(key)) {
            return klineCache.get(key);
        } else {
            klineCache.put(key,new ArrayList<NPMKLineItem>());
            return klineCache.get(key);
        }
    }
    
    /**
     * 保存字符串数据
     * @param goodsId 商品ID
     * @param market 市场代码
     * @param chartType 图表类型
     * @param value 数据值
     */
    public void putValue(String goodsId, String market, BaseChartView.ChartType chartType, String value) {
        // stringCache is never reassigned to null, so this check always passes; the map is a plain
        // HashMap with no locking.
        if (null != stringCache) {
            String key = buildKeyForType(goodsId, market, chartType);
            stringCache.put(key, value);
        }
    }
    
    /**
     * 获取字符串数据
     * @param goodsId 商品ID
     * @param market 市场代码
     * @param chartType 图表类型
     * @return 数据值
     */
    public String getValue(String goodsId, String market, BaseChartView.ChartType chartType) {
        String key = buildKeyForType(goodsId, market, chartType);
        return null != stringCache ? stringCache.get(key) : null;
    }

    /**
     * 获取5日分时数据项列表
     * @param goodsId 商品ID
     * @param market 市场代码
     * @return 5日分时数据项列表
     */
    public List<NPMMinTimeDayItem> getFiveDayItems(String goodsId, String market) {
        String key = buildKeyForType(goodsId, market, BaseChartView.ChartType.TIME_5DAY);
        // Only one five-day entry per goods and market, since the chart type is fixed to
        // TIME_5DAY.
        if (dayItemsCache.containsKey(key)) {
            return dayItemsCache.get(key);
        } else {
            dayItemsCache.put(key, new ArrayList<NPMMinTimeDayItem>());
            return dayItemsCache.get(key);
        }
    }

    /**
     * 清除所有缓存数据
     */
    public void clearAll() {
        minuteItemCache.clear();
        dayItemsCache.clear();
        klineCache.clear();
        stringCache.clear();
    }

}
