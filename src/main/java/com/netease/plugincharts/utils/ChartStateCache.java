package com.netease.plugincharts.utils;

import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图表状态缓存类（单例模式）
 * 功能：缓存图表状态，支持原子操作保证线程安全
 */
public class ChartStateCache {
    private static volatile ChartStateCache instance; // 单例实例（volatile保证可见性）
    private static String cachedKey = "";             // 缓存的关键键
    private static String cachedValue = "";           // 缓存的关键值

    // 线程安全的图表状态存储结构
    private final Map<ChartPeriod, AtomicBoolean> flags = new ConcurrentHashMap<ChartPeriod, AtomicBoolean>() {{
        // 预初始化所有支持的图表周期键
        put(ChartPeriod.time_day, new AtomicBoolean(false));
        put(ChartPeriod.time_5day, new AtomicBoolean(false));
        put(ChartPeriod.kline_day, new AtomicBoolean(false));
        put(ChartPeriod.kline_week, new AtomicBoolean(false));
        put(ChartPeriod.kline_month, new AtomicBoolean(false));
        put(ChartPeriod.kline_minute, new AtomicBoolean(false));
        put(ChartPeriod.kline_1h, new AtomicBoolean(false));
        put(ChartPeriod.kline_2h, new AtomicBoolean(false));
        put(ChartPeriod.kline_3h, new AtomicBoolean(false));
        put(ChartPeriod.kline_4h, new AtomicBoolean(false));
    }};

    /**
     * 私有构造方法，禁止外部实例化
     */
    private ChartStateCache() {}

    /**
     * 获取单例实例（双重检查锁定）
     * @param newKey 新的关键键
     * @param newValue 新的关键值
     * @return ChartStateCache单例实例
     */
    public static ChartStateCache getInstance(String newKey, String newValue) {
        // A call with a key or value pair different from the last one replaces the instance,
        // giving fresh flags all false; checkAndCache also records the new pair.
        boolean same = checkAndCache(newKey, newValue);
        if (instance != null && same) return instance;

        synchronized (ChartStateCache.class) {
            // Rechecked under the lock with the answer of the one checkAndCache call above.
            if (instance == null || !same) {
                instance = new ChartStateCache();
            }
        }
        return instance;
    }

    /**
     * 检查并缓存键值
     * @param newKey 新的关键键
     * @param newValue 新的关键值
     * @return 是否与缓存相同
     */
    private static boolean checkAndCache(String newKey, String newValue) {
        // True means the pair matches the cached pair; cachedKey and cachedValue
        // are static and written outside any lock on the fast path.
        boolean same = cachedKey.equals(newKey) && cachedValue.equals(newValue);
        cachedKey = newKey;
        cachedValue = newValue;
        return same;
    }

    /**
     * 设置指定图表类型的状态标志
     * @param chartType 图表类型
     * @param state 状态值
     */
    public void setFlag(BaseChartView.ChartType chartType, boolean state) {
        // A chart type with no preset period key gives null from the map and this throws
        // NullPointerException.
        flags.get(ChartPeriod.fromChartType(chartType)).set(state);
    }

    /**
     * 原子比较并设置指定图表类型的状态标志
     * @param chartType 图表类型
     * @param expect 期望值
     * @param update 新值
     * @return 是否成功设置为新值
     */
    public boolean compareAndSetFlag(BaseChartView.ChartType chartType, boolean expect, boolean update) {
        // Returns true only if the flag held expect and was atomically set to update, letting one
        // caller claim a chart period.
        return flags.get(ChartPeriod.fromChartType(chartType)).compareAndSet(expect, update);
    }
}
