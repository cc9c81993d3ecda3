/*
 * Holds the chart indicator choices in memory and the last-used tab, price and index for each
 * market. indexType and priceType are static fields shared by the whole process and are not
 * persisted here. The last-used values go into ChartPreference under a key made from
 * marketTypeOf(market) followed by a SettingKey name, so markets that map to the same MarketType
 * share stored values. isKnownStock checks a fixed table keyed by market and product id.
 */
package com.netease.plugincharts.utils;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.pluginbasiclib.common.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 股票列表设置中心
 */

public class ChartSettings {
    /**
     * Patch dispatcher: when it reports a patch for a method id, that method forwards its
     * arguments to accessDispatch and returns that result instead.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Stays INDEX_VOL until setIndexType changes it.
     */
    private static IndexType indexType = IndexType.INDEX_VOL;

    public static IndexType getIndexType() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -2010558541, new Object[0])) {
            return (IndexType) $ledeIncementalChange.accessDispatch(null, -2010558541, new Object[0]);
        }
        return indexType;
    }

    public static void setIndexType(IndexType type) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -18620943, new Object[]{type})) {
            $ledeIncementalChange.accessDispatch(null, -18620943, new Object[]{type});
        } else {
            indexType = type;
        }
    }

    /**
     * Stays PRICE_PMA until setPriceType changes it; getPriceTypeFor also reads this field.
     */
    private static PriceIndicator priceType = PriceIndicator.PRICE_PMA;

    public static PriceIndicator getPriceType() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 846063813, new Object[0])) {
            return (PriceIndicator) $ledeIncementalChange.accessDispatch(null, 846063813, new Object[0]);
        }
        return priceType;
    }

    public static void setPriceType(PriceIndicator type) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1592582511, new Object[]{type})) {
            $ledeIncementalChange.accessDispatch(null, -1592582511, new Object[]{type});
        } else {
            priceType = type;
        }
    }

    /**
     * Depends only on the market string, not on the indexType field: "ods", "pmec" and "hht" get
     * MACD, and every other value, including null, gets VOL.
     */
    public static IndexType getIndexTypeFor(String market) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 2094617457, new Object[]{market})) {
            return (IndexType) $ledeIncementalChange.accessDispatch(null, 2094617457, new Object[]{market});
        }
        if ("ods".equals(market) || "pmec".equals(market) || "hht".equals(market)) {
            return IndexType.INDEX_MACD;
        }

        return IndexType.INDEX_VOL;
    }

    public static PriceIndicator getPriceTypeFor(String market) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -861162429, new Object[]{market})) {
            return (PriceIndicator) $ledeIncementalChange.accessDispatch(null, -861162429, new Object[]{market});
        }

        // The same shared priceType is returned whatever market is passed.
        return priceType;
    }

    /**
     * marketTypeOf matches market strings against these constant names, and the names also begin
     * the preference keys, so renaming a constant breaks both the lookup and the saved values.
     */
    public enum MarketType {
        njs,
        pmec,
        sge,
        hht,
        ods,
        index,
    }

    public static MarketType marketTypeOf(String market) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -736339581, new Object[]{market})) {
            return (MarketType) $ledeIncementalChange.accessDispatch(null, -736339581, new Object[]{market});
        }

        MarketType ret;
        // "sz" and "sh" both become index. Any other string must match a constant name exactly,
        // because Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null, and each last-value getter and setter passes that
        // exception on.
        if ("sz".equals(market) || "sh".equals(market)) {
            ret = MarketType.index;
        } else {
            ret = MarketType.valueOf(market);
        }

        return ret;
    }

    public enum IndexType {
        INDEX_MACD  // MACD
        , INDEX_VOL // 柱状
        , INDEX_RSI
        , INDEX_KDJ
    }

    public enum PriceIndicator {
        PRICE_PMA, PRICE_BOLL
    }

    /**
     * Constant names are appended to the market type to form preference keys, so renaming one
     * leaves saved values behind under the old key.
     */
    public enum SettingKey {
        last_tab, // 商品详情上次选中的tab
        last_price, // 上次选中的price
        last_index, // 上次设置的指标线
    }

    public static void setLastTab(String market, int tab) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -881843845, new Object[]{market, new Integer(tab)})) {
            $ledeIncementalChange.accessDispatch(null, -881843845, new Object[]{market, new Integer(tab)});
            return;
        }
        // Example: market "sh" gives "index" plus "last_tab", which is "indexlast_tab"; "sz"
        // builds the same key, so both markets share one saved tab.
        String key = "" + marketTypeOf(market) + SettingKey.last_tab;
        ChartPreference.getInstance().setIntValue(key, tab);
    }

    public static int getLastTab(String market, int def) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -544065694, new Object[]{market, new Integer(def)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(null, -544065694, new Object[]{market, new Integer(def)})).intValue();
        }
        String key = "" + marketTypeOf(market) + SettingKey.last_tab;
        // def is passed to ChartPreference as the fallback when nothing is stored under the key.
        return ChartPreference.getInstance().getIntValue(key, def);
    }

    public static void setLastPrice(String market, int priceType) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1517776569, new Object[]{market, new Integer(priceType)})) {
            $ledeIncementalChange.accessDispatch(null, -1517776569, new Object[]{market, new Integer(priceType)});
            return;
        }
        String key = "" + marketTypeOf(market) + SettingKey.last_price;
        // The price choice is stored as a plain int, so the caller decides how it is encoded.
        ChartPreference.getInstance().setIntValue(key, priceType);
    }

    public static int getLastPrice(String market, int def) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 964491822, new Object[]{market, new Integer(def)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(null, 964491822, new Object[]{market, new Integer(def)})).intValue();
        }
        String key = "" + marketTypeOf(market) + SettingKey.last_price;
        return ChartPreference.getInstance().getIntValue(key, def);
    }

    public static void setLastIndex(String market, int indexType) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -950555618, new Object[]{market, new Integer(indexType)})) {
            $ledeIncementalChange.accessDispatch(null, -950555618, new Object[]{market, new Integer(indexType)});
            return;
        }
        String key = "" + marketTypeOf(market) + SettingKey.last_index;
        ChartPreference.getInstance().setIntValue(key, indexType);
    }

    public static int getLastIndex(String market, int def) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 1531712773, new Object[]{market, new Integer(def)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(null, 1531712773, new Object[]{market, new Integer(def)})).intValue();
        }
        String key = "" + marketTypeOf(market) + SettingKey.last_index;
        return ChartPreference.getInstance().getIntValue(key, def);
    }

    /*
    //已知产品对应的stock_name
     */
    private static final Map<String, String> stockNameMap = new HashMap<String, String>() {
        {
            // Keys follow the market + "_" + productId form that isKnownStock builds.
            put("hht_LSAG100g", "LSAG100g");
            put("hht_LSC1t", "LSC1t");
            put("hht_LSSM1t", "LSSM1t");
            put("hht_SP100g", "SP100g");
            put("hht_SP20kg", "SP20kg");
        }
    };

    public static boolean isKnownStock(String market, String productId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1632600848, new Object[]{market, productId})) {
            return (Boolean) $ledeIncementalChange.accessDispatch(null, -1632600848, new Object[]{market, productId});
        }
        // A null market or product id returns false before any key is built.
        if (market == null || productId == null) {
            return false;
        }
        // Example: ("hht", "SP20kg") builds "hht_SP20kg", which the table maps to "SP20kg", so the
        // product is known; any key missing from the table gives a null lookup.
        String productKey = market + "_" + productId;
        String stockName = stockNameMap.get(productKey);
        return Tools.isNotEmpty(stockName);
    }

}
