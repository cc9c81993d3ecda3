/*
 * Holds one market-data record for a single item as plain strings (prices, changes, volumes, five
 * buy and five sell levels, and date and time text) plus a few int flags, and it can be carried
 * through Java serialization. Every method first checks the shared static $ledeIncementalChange
 * hook. When the hook is set and isNeedPatch answers true, the call and its arguments go to
 * accessDispatch, and the method neither reads nor writes its own field. Otherwise the getters and
 * setters touch the fields directly, with a few exceptions: getPartnerName fills an empty name
 * from the partner service and keeps it, getDefaultIndexLine picks a chart index type from the
 * partner id, and the boolean checks reduce goodsId and enableTrade. _access$super lets the hook
 * reach Object's toString through the same number that toString passes.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.utils.ChartSettings;

import java.io.Serializable;

/**
 *  单品行情的实体
 */

public class NPMFullMarketInfo implements Serializable {
    /**
     * Shared by all instances and never assigned in this class, so it stays null unless other code
     * sets it. While it is null, the && in every method stops at the null test, and a call costs
     * one static read before the plain field access.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Fixed at 1, so Java serialization keeps accepting older streams after members are added or
     * removed. A field whose type changes still breaks reading of streams written before the
     * change.
     */
    private static final long serialVersionUID = 1;

    /**
     * 货品名称
     */
    private String goodsName;
    /**
     * 货品代号
     */
    private String goodsId;
    /**
     * 货品 供应商ID
     */
    private String partnerId;
    /**
     * 供应商名称
     */
    private String partnerName;
    /**
     * 交易所
     */
    private String exchID;

    /**
     * 货品ID
     */
    private String markWareID;

    /**
     * 货品blockID
     */
    private String blockID;

    /**
     * 交易品种ID
     */
    private String wareID;

    /**
     * 交易品种名称
     */
    private String wareName;

    /**
     * 开盘价
     */
    private String openPrice;

    /**
     * 最新价
     */
    private String newPrice;

    /**
     * 涨跌额
     */
    private String raiseLoss;

    /**
     * 涨跌幅
     */
    private String upRate;

    /**
     * 最高价
     */
    private String highPrice;

    /**
     * 最低价
     */
    private String lowerPrice;

    /**
     * 成交均价
     */
    private String avgPrice;

    /**
     * 成交手数
     */
    private String contNum;

    /**
     * 持仓手数
     */
    private String holdNum;

    /**
     * 前日均价
     */
    private String yesAvgPrice;

    /**
     * 昨日收盘价
     */
    private String lastClosePrice;

    /**
     * 买价1
     */
    private String buyPrice1;

    /**
     * 买价2
     */
    private String buyPrice2;

    /**
     * 买价3
     */
    private String buyPrice3;

    /**
     * 买价4
     */
    private String buyPrice4;

    /**
     * 买价5
     */
    private String buyPrice5;

    /**
     * 买量1
     */
    private String buyNum1;

    /**
     * 买量2
     */
    private String buyNum2;

    /**
     * 买量3
     */
    private String buyNum3;

    /**
     * 买量4
     */
    private String buyNum4;

    /**
     * 买量5
     */
    private String buyNum5;

    /**
     * 卖价1
     */
    private String salePrice1;

    /**
     * 卖价2
     */
    private String salePrice2;

    /**
     * 卖价3
     */
    private String salePrice3;

    /**
     * 卖价4
     */
    private String salePrice4;

    /**
     * 卖价5
     */
    private String salePrice5;

    /**
     * 卖量1
     */
    private String saleNum1;

    /**
     * 卖量2
     */
    private String saleNum2;

    /**
     * 卖量3
     */
    private String saleNum3;

    /**
     * 卖量4
     */
    private String saleNum4;

    /**
     * 卖量5
     */
    private String saleNum5;

    /**
     * 成交金额
     */
    private String contMoney;

    /**
     * 成交量(数量)
     */
    private String realNum;

    /**
     * 日期
     */
    private String fdate;

    /**
     * 时间
     */
    private String ftime;

    /**
     * 分钟开盘时间
     */
    private String minTime;

    /**
     * 数据同步时间.
     */
    private String synTime;
    /**
     * 是否处于交易时间
     */
    private String isTradeTime;

    /**
     * 交易状态标识
     */
    private int tradeFlag = -1;

    /**
     * 类别
     */
    private String category;

    /**
     * 是否可交易
     */
    private int enableTrade;

    /**
     * 供补丁分发调用父类方法（目前只有 toString）
     */
    public Object _access$super(Object instance, int methodHash, Object[] args) {
        // Returns Object's toString for this object (class name, @, hex hash code), but only when
        // methodHash equals the number toString passes to the hook. Any other number yields null.
        // Neither instance nor args is read. Calling super here skips this class's toString
        // override, including its hook check.
        return methodHash == -2128160755 ? super.toString() : null;
    }

    /**
     * Shows the shape every getter below repeats: consult the hook first, and fall back to the
     * field only when the hook is unset or isNeedPatch answers false.
     */
    public String getAvgPrice() {
        // The empty argument array is built only after the null test passes, because &&
        // short-circuits. Getters take no arguments, so the array is empty in both the check and
        // the dispatch.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 805999116, new Object[0])) {
            // The dispatch result replaces the field value completely and is cast to String. A
            // non-String result throws ClassCastException here, while null passes through as null.
            return ((String) $ledeIncementalChange.accessDispatch(this, 805999116, new Object[0]));
        }
        // Plain path: returns the stored string unchanged, which is null until setAvgPrice runs.
        return avgPrice;
    }

    /**
     * Besides this getter and setBlockID, only toString reads blockID. No derived method in this
     * class depends on its value.
     */
    public String getBlockID() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2053650425, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -2053650425, new Object[0]));
        }
        return blockID;
    }

    /**
     * The five buy quantities live in five separate fields, buyNum1 to buyNum5, each with its own
     * getter and its own dispatch constant. There is no indexed access, so code walking the levels
     * has to call each getter by name.
     */
    public String getBuyNum1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 253007102, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 253007102, new Object[0]));
        }
        return buyNum1;
    }

    /**
     * Paired by position with getBuyPrice2. Nothing in this class checks that a price and its
     * quantity were set together, so one may be null while the other is not.
     */
    public String getBuyNum2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1785049187, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1785049187, new Object[0]));
        }
        return buyNum2;
    }

    /**
     * Returns the raw string with no numeric parsing or default, so an unset level comes back as
     * null rather than zero.
     */
    public String getBuyNum3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 471861820, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 471861820, new Object[0]));
        }
        return buyNum3;
    }

    public String getBuyNum4() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1566194469, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1566194469, new Object[0]));
        }
        return buyNum4;
    }

    public String getBuyNum5() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 690716538, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 690716538, new Object[0]));
        }
        return buyNum5;
    }

    /**
     * Prices are kept as text, so no rounding or formatting happens on the way in or out. A caller
     * comparing levels has to parse them, and the order across buyPrice1 to buyPrice5 is whatever
     * the setters were given.
     */
    public String getBuyPrice1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -601869695, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -601869695, new Object[0]));
        }
        return buyPrice1;
    }

    public String getBuyPrice2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1655041312, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1655041312, new Object[0]));
        }
        return buyPrice2;
    }

    public String getBuyPrice3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -383014977, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -383014977, new Object[0]));
        }
        return buyPrice3;
    }

    public String getBuyPrice4() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1873896030, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1873896030, new Object[0]));
        }
        return buyPrice4;
    }

    public String getBuyPrice5() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -164160259, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -164160259, new Object[0]));
        }
        return buyPrice5;
    }

    /**
     * Free-form string. Nothing in this class branches on category, unlike partnerId and goodsId.
     */
    public String getCategory() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -423164667, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -423164667, new Object[0]));
        }
        return category;
    }

    /**
     * contMoney, contNum and realNum are stored separately, and nothing here derives one from
     * another. For instance, no average is computed from money over quantity, so getAvgPrice
     * returns only what setAvgPrice stored.
     */
    public String getContMoney() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 431945729, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 431945729, new Object[0]));
        }
        return contMoney;
    }

    public String getContNum() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1485056261, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1485056261, new Object[0]));
        }
        return contNum;
    }

    /**
     * Chooses a ChartSettings index type from the partner id: exactly "ods" or "pmec" yields
     * INDEX_MACD, and anything else yields INDEX_VOL. For example, partnerId "pmec" returns
     * INDEX_MACD, while "PMEC", "" or null all return INDEX_VOL, because equals is case-sensitive
     * and returns false for null.
     */
    public ChartSettings.IndexType getDefaultIndexLine() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1359737451, new Object[0])) {
            return ((ChartSettings.IndexType) $ledeIncementalChange.accessDispatch(this, -1359737451, new Object[0]));
        }
        // Reads through getPartnerId rather than the field, so a hook that reroutes getPartnerId
        // also changes this result. The literals sit on the left of equals, so a null id never
        // throws here.
        if (!"ods".equals(getPartnerId()) && !"pmec".equals(getPartnerId())) {
            return ChartSettings.IndexType.INDEX_VOL;
        }
        // Reached only for the two listed ids.
        return ChartSettings.IndexType.INDEX_MACD;
    }

    public String getExchID() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 464735280, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 464735280, new Object[0]));
        }
        return exchID;
    }

    /**
     * fdate and ftime are separate strings with no combined form here. Their format is whatever
     * the setters received, and nothing checks that they describe the same moment.
     */
    public String getFdate() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1547591077, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1547591077, new Object[0]));
        }
        return fdate;
    }

    public String getFtime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1082672996, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1082672996, new Object[0]));
        }
        return ftime;
    }

    public String getGoodsId() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 445921022, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 445921022, new Object[0]));
        }
        return goodsId;
    }

    public String getGoodsName() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1220542578, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1220542578, new Object[0]));
        }
        return goodsName;
    }

    /**
     * No check ties highPrice to lowerPrice or newPrice. The three strings are independent and may
     * disagree or be null.
     */
    public String getHighPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1861896584, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1861896584, new Object[0]));
        }
        return highPrice;
    }

    public String getHoldNum() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 349799816, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 349799816, new Object[0]));
        }
        return holdNum;
    }

    /**
     * Returned as a string, not a boolean. It is unrelated in code to tradeFlag and enableTrade:
     * each of the three is set on its own, and none is derived from another.
     */
    public String getIsTradeTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -665582456, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -665582456, new Object[0]));
        }
        return isTradeTime;
    }

    /**
     * raiseLoss and upRate are not computed here from lastClosePrice and newPrice. All four are
     * separate stored strings that can disagree.
     */
    public String getLastClosePrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1155032252, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1155032252, new Object[0]));
        }
        return lastClosePrice;
    }

    public String getLowerPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2042391291, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 2042391291, new Object[0]));
        }
        return lowerPrice;
    }

    public String getMarkWareID() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1625330594, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1625330594, new Object[0]));
        }
        return markWareID;
    }

    public String getMinTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1076203152, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1076203152, new Object[0]));
        }
        return minTime;
    }

    public String getNewPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -532104358, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -532104358, new Object[0]));
        }
        return newPrice;
    }

    public String getOpenPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 187076656, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 187076656, new Object[0]));
        }
        return openPrice;
    }

    /**
     * getDefaultIndexLine reads the id through this getter, while getPartnerName and toString read
     * the partnerId field directly. So a rerouted getPartnerId affects the index choice but not
     * the name lookup.
     */
    public String getPartnerId() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2144654388, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -2144654388, new Object[0]));
        }
        return partnerId;
    }

    /**
     * Fills the partner name lazily. When Tools.isEmpty reports the stored name empty, it asks the
     * trade partner service from PluginServiceRepo for the name matching the partnerId field and
     * stores the answer back, so later calls skip the lookup.
     */
    public String getPartnerName() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 317520092, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 317520092, new Object[0]));
        }
        // The assignment runs on every plain call, even when the name is already present. If the
        // service returns an empty result, the field stays empty and the next call asks again.
        // toString reads the field directly, so it shows null until this getter or setPartnerName
        // has filled it.
        partnerName = Tools.isEmpty(partnerName) ? PluginServiceRepo.getNPMTradePartnerService().getPartnerNameByID(partnerId) : partnerName;
        return partnerName;
    }

    public String getRaiseLoss() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -244111840, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -244111840, new Object[0]));
        }
        return raiseLoss;
    }

    public String getRealNum() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1292172647, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1292172647, new Object[0]));
        }
        return realNum;
    }

    /**
     * Mirrors the buy side: five sale quantities in saleNum1 to saleNum5, each read through its
     * own getter and its own dispatch constant.
     */
    public String getSaleNum1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1744445489, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1744445489, new Object[0]));
        }
        return saleNum1;
    }

    public String getSaleNum2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -293610800, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -293610800, new Object[0]));
        }
        return saleNum2;
    }

    public String getSaleNum3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1963300207, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1963300207, new Object[0]));
        }
        return saleNum3;
    }

    public String getSaleNum4() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -74756082, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -74756082, new Object[0]));
        }
        return saleNum4;
    }

    public String getSaleNum5() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2112812371, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -2112812371, new Object[0]));
        }
        return saleNum5;
    }

    /**
     * Sale prices, like buy prices, stay strings. Nothing here compares salePrice1 with buyPrice1
     * or requires the sell side to sit above the buy side.
     */
    public String getSalePrice1() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1848656652, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1848656652, new Object[0]));
        }
        return salePrice1;
    }

    public String getSalePrice2() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 408254355, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 408254355, new Object[0]));
        }
        return salePrice2;
    }

    public String getSalePrice3() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1629801934, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1629801934, new Object[0]));
        }
        return salePrice3;
    }

    public String getSalePrice4() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 627109073, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 627109073, new Object[0]));
        }
        return salePrice4;
    }

    public String getSalePrice5() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1410947216, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1410947216, new Object[0]));
        }
        return salePrice5;
    }

    /**
     * Independent of fdate, ftime and minTime. No method here reads two of these time strings
     * together.
     */
    public String getSynTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2048706266, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 2048706266, new Object[0]));
        }
        return synTime;
    }

    /**
     * The hook result is taken as any Number and narrowed with intValue, so a Long or Double from
     * accessDispatch is accepted, with any fractional part dropped. A null result throws
     * NullPointerException.
     */
    public int getTradeFlag() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -131310668, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -131310668, new Object[0])).intValue();
        }
        // Starts at -1 from the field initializer, so -1 means setTradeFlag has not run or was
        // given -1. Every other instance field starts at null or 0.
        return tradeFlag;
    }

    public String getUpRate() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1001683320, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1001683320, new Object[0]));
        }
        return upRate;
    }

    public String getWareID() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1011885973, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -1011885973, new Object[0]));
        }
        return wareID;
    }

    public String getWareName() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 137024923, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 137024923, new Object[0]));
        }
        return wareName;
    }

    public String getYesAvgPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1094262673, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, 1094262673, new Object[0]));
        }
        return yesAvgPrice;
    }

    /**
     * Reduces the int to a boolean: 0 gives false, and any other value, negatives included, gives
     * true; for example, 1 and -1 both return true. The default 0 makes an unset instance report
     * false.
     */
    public boolean isEnableTrade() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -687926494, new Object[0])) {
            // The hook result is cast to Boolean and unboxed, so a null result throws
            // NullPointerException.
            return (Boolean) $ledeIncementalChange.accessDispatch(this, -687926494, new Object[0]);
        }
        return enableTrade != 0;
    }

    /**
     * 指数产品不显示按钮
     */
    public boolean isProductNotShowButton() {
        // True only when goodsId equals "index" exactly, case-sensitive; null or any other id
        // gives false. It reads the field, not getGoodsId, so rerouting getGoodsId does not change
        // the answer.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -132248216, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, -132248216, new Object[0]);
        }
        return "index".equals(goodsId);
    }

    public boolean isShowPriceDiscuss() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 520942793, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, 520942793, new Object[0]);
        }
        // Always false on the plain path; the only way to get true is through the hook.
        return false;
    }

    /**
     * Shows the shape every setter below repeats: the value is wrapped in a one-element array for
     * both the check and the dispatch. When the hook takes the call, the method returns without
     * assigning the field.
     */
    public void setAvgPrice(String avgPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1545931242, new Object[]{avgPrice})) {
            $ledeIncementalChange.accessDispatch(this, 1545931242, new Object[]{avgPrice});
            // This return keeps the field untouched; without it, a dispatched call would also run
            // the plain assignment.
            return;
        }
        // Stores the reference as given; null and empty strings are accepted without checks.
        this.avgPrice = avgPrice;
    }

    public void setBlockID(String blockID) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 879018423, new Object[]{blockID})) {
            $ledeIncementalChange.accessDispatch(this, 879018423, new Object[]{blockID});
            return;
        }
        this.blockID = blockID;
    }

    /**
     * Setting one level leaves the other levels and the matching buyPrice1 as they were. The class
     * never clears levels, so values from an earlier update stay until each one is overwritten.
     */
    public void setBuyNum1(String buyNum1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -629042272, new Object[]{buyNum1})) {
            $ledeIncementalChange.accessDispatch(this, -629042272, new Object[]{buyNum1});
            return;
        }
        this.buyNum1 = buyNum1;
    }

    public void setBuyNum2(String buyNum2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 615722209, new Object[]{buyNum2})) {
            $ledeIncementalChange.accessDispatch(this, 615722209, new Object[]{buyNum2});
            return;
        }
        this.buyNum2 = buyNum2;
    }

    public void setBuyNum3(String buyNum3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1860486690, new Object[]{buyNum3})) {
            $ledeIncementalChange.accessDispatch(this, 1860486690, new Object[]{buyNum3});
            return;
        }
        this.buyNum3 = buyNum3;
    }

    public void setBuyNum4(String buyNum4) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1189716125, new Object[]{buyNum4})) {
            $ledeIncementalChange.accessDispatch(this, -1189716125, new Object[]{buyNum4});
            return;
        }
        this.buyNum4 = buyNum4;
    }

    public void setBuyNum5(String buyNum5) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 55048356, new Object[]{buyNum5})) {
            $ledeIncementalChange.accessDispatch(this, 55048356, new Object[]{buyNum5});
            return;
        }
        this.buyNum5 = buyNum5;
    }

    public void setBuyPrice1(String buyPrice1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 706992509, new Object[]{buyPrice1})) {
            $ledeIncementalChange.accessDispatch(this, 706992509, new Object[]{buyPrice1});
            return;
        }
        this.buyPrice1 = buyPrice1;
    }

    public void setBuyPrice2(String buyPrice2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1951756990, new Object[]{buyPrice2})) {
            $ledeIncementalChange.accessDispatch(this, 1951756990, new Object[]{buyPrice2});
            return;
        }
        this.buyPrice2 = buyPrice2;
    }

    public void setBuyPrice3(String buyPrice3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1098445825, new Object[]{buyPrice3})) {
            $ledeIncementalChange.accessDispatch(this, -1098445825, new Object[]{buyPrice3});
            return;
        }
        this.buyPrice3 = buyPrice3;
    }

    public void setBuyPrice4(String buyPrice4) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 146318656, new Object[]{buyPrice4})) {
            $ledeIncementalChange.accessDispatch(this, 146318656, new Object[]{buyPrice4});
            return;
        }
        this.buyPrice4 = buyPrice4;
    }

    public void setBuyPrice5(String buyPrice5) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1391083137, new Object[]{buyPrice5})) {
            $ledeIncementalChange.accessDispatch(this, 1391083137, new Object[]{buyPrice5});
            return;
        }
        this.buyPrice5 = buyPrice5;
    }

    public void setCategory(String category) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2096559633, new Object[]{category})) {
            $ledeIncementalChange.accessDispatch(this, 2096559633, new Object[]{category});
            return;
        }
        this.category = category;
    }

    public void setContMoney(String contMoney) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1604467715, new Object[]{contMoney})) {
            $ledeIncementalChange.accessDispatch(this, -1604467715, new Object[]{contMoney});
            return;
        }
        this.contMoney = contMoney;
    }

    public void setContNum(String contNum) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1325568323, new Object[]{contNum})) {
            $ledeIncementalChange.accessDispatch(this, 1325568323, new Object[]{contNum});
            return;
        }
        this.contNum = contNum;
    }

    /**
     * The int is boxed into a fresh Integer for each array built, which happens only when the hook
     * is present. The raw int is stored as is and turned into a boolean only in isEnableTrade, so
     * 2 and 1 are stored differently but read the same.
     */
    public void setEnableTrade(int enableTrade) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1429208355, new Object[]{new Integer(enableTrade)})) {
            $ledeIncementalChange.accessDispatch(this, -1429208355, new Object[]{new Integer(enableTrade)});
            return;
        }
        this.enableTrade = enableTrade;
    }

    public void setExchID(String exchID) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -94361786, new Object[]{exchID})) {
            $ledeIncementalChange.accessDispatch(this, -94361786, new Object[]{exchID});
            return;
        }
        this.exchID = exchID;
    }

    public void setFdate(String fdate) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2125775133, new Object[]{fdate})) {
            $ledeIncementalChange.accessDispatch(this, -2125775133, new Object[]{fdate});
            return;
        }
        this.fdate = fdate;
    }

    public void setFtime(String ftime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -598216510, new Object[]{ftime})) {
            $ledeIncementalChange.accessDispatch(this, -598216510, new Object[]{ftime});
            return;
        }
        this.ftime = ftime;
    }

    /**
     * isProductNotShowButton reads this field, so storing "index" makes it return true on its next
     * call.
     */
    public void setGoodsId(String goodsId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1056321952, new Object[]{goodsId})) {
            $ledeIncementalChange.accessDispatch(this, 1056321952, new Object[]{goodsId});
            return;
        }
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1291997680, new Object[]{goodsName})) {
            $ledeIncementalChange.accessDispatch(this, -1291997680, new Object[]{goodsName});
            return;
        }
        this.goodsName = goodsName;
    }

    public void setHighPrice(String highPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -225664170, new Object[]{highPrice})) {
            $ledeIncementalChange.accessDispatch(this, -225664170, new Object[]{highPrice});
            return;
        }
        this.highPrice = highPrice;
    }

    public void setHoldNum(String holdNum) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1923435434, new Object[]{holdNum})) {
            $ledeIncementalChange.accessDispatch(this, -1923435434, new Object[]{holdNum});
            return;
        }
        this.holdNum = holdNum;
    }

    public void setIsTradeTime(String isTradeTime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1239661398, new Object[]{isTradeTime})) {
            $ledeIncementalChange.accessDispatch(this, 1239661398, new Object[]{isTradeTime});
            return;
        }
        this.isTradeTime = isTradeTime;
    }

    public void setLastClosePrice(String lastClosePrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1728074810, new Object[]{lastClosePrice})) {
            $ledeIncementalChange.accessDispatch(this, 1728074810, new Object[]{lastClosePrice});
            return;
        }
        this.lastClosePrice = lastClosePrice;
    }

    public void setLowerPrice(String lowerPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 884636635, new Object[]{lowerPrice})) {
            $ledeIncementalChange.accessDispatch(this, 884636635, new Object[]{lowerPrice});
            return;
        }
        this.lowerPrice = lowerPrice;
    }

    public void setMarkWareID(String markWareID) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1145592104, new Object[]{markWareID})) {
            $ledeIncementalChange.accessDispatch(this, -1145592104, new Object[]{markWareID});
            return;
        }
        this.markWareID = markWareID;
    }

    public void setMinTime(String minTime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -879768498, new Object[]{minTime})) {
            $ledeIncementalChange.accessDispatch(this, -879768498, new Object[]{minTime});
            return;
        }
        this.minTime = minTime;
    }

    public void setNewPrice(String newPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1280570788, new Object[]{newPrice})) {
            $ledeIncementalChange.accessDispatch(this, -1280570788, new Object[]{newPrice});
            return;
        }
        this.newPrice = newPrice;
    }

    public void setOpenPrice(String openPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -605474386, new Object[]{openPrice})) {
            $ledeIncementalChange.accessDispatch(this, -605474386, new Object[]{openPrice});
            return;
        }
        this.openPrice = openPrice;
    }

    /**
     * Changing the id does not reset partnerName, so a name already filled by getPartnerName stays
     * and no new lookup happens. getDefaultIndexLine, by contrast, reflects the new id on its next
     * call.
     */
    public void setPartnerId(String partnerId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 125307282, new Object[]{partnerId})) {
            $ledeIncementalChange.accessDispatch(this, 125307282, new Object[]{partnerId});
            return;
        }
        this.partnerId = partnerId;
    }

    /**
     * Storing a name that Tools.isEmpty reports empty, null included, makes the next
     * getPartnerName call look the name up from partnerId again. A non-empty value is returned as
     * is, without any lookup.
     */
    public void setPartnerName(String partnerName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1651069314, new Object[]{partnerName})) {
            $ledeIncementalChange.accessDispatch(this, 1651069314, new Object[]{partnerName});
            return;
        }
        this.partnerName = partnerName;
    }

    public void setRaiseLoss(String raiseLoss) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1087415874, new Object[]{raiseLoss})) {
            $ledeIncementalChange.accessDispatch(this, -1087415874, new Object[]{raiseLoss});
            return;
        }
        this.raiseLoss = raiseLoss;
    }

    public void setRealNum(String realNum) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1520318551, new Object[]{realNum})) {
            $ledeIncementalChange.accessDispatch(this, 1520318551, new Object[]{realNum});
            return;
        }
        this.realNum = realNum;
    }

    public void setSaleNum1(String saleNum1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 572997733, new Object[]{saleNum1})) {
            $ledeIncementalChange.accessDispatch(this, 572997733, new Object[]{saleNum1});
            return;
        }
        this.saleNum1 = saleNum1;
    }

    public void setSaleNum2(String saleNum2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1817762214, new Object[]{saleNum2})) {
            $ledeIncementalChange.accessDispatch(this, 1817762214, new Object[]{saleNum2});
            return;
        }
        this.saleNum2 = saleNum2;
    }

    public void setSaleNum3(String saleNum3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1232440601, new Object[]{saleNum3})) {
            $ledeIncementalChange.accessDispatch(this, -1232440601, new Object[]{saleNum3});
            return;
        }
        this.saleNum3 = saleNum3;
    }

    public void setSaleNum4(String saleNum4) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 12323880, new Object[]{saleNum4})) {
            $ledeIncementalChange.accessDispatch(this, 12323880, new Object[]{saleNum4});
            return;
        }
        this.saleNum4 = saleNum4;
    }

    public void setSaleNum5(String saleNum5) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1257088361, new Object[]{saleNum5})) {
            $ledeIncementalChange.accessDispatch(this, 1257088361, new Object[]{saleNum5});
            return;
        }
        this.saleNum5 = saleNum5;
    }

    public void setSalePrice1(String salePrice1) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 521234690, new Object[]{salePrice1})) {
            $ledeIncementalChange.accessDispatch(this, 521234690, new Object[]{salePrice1});
            return;
        }
        this.salePrice1 = salePrice1;
    }

    public void setSalePrice2(String salePrice2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1765999171, new Object[]{salePrice2})) {
            $ledeIncementalChange.accessDispatch(this, 1765999171, new Object[]{salePrice2});
            return;
        }
        this.salePrice2 = salePrice2;
    }

    public void setSalePrice3(String salePrice3) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1284203644, new Object[]{salePrice3})) {
            $ledeIncementalChange.accessDispatch(this, -1284203644, new Object[]{salePrice3});
            return;
        }
        this.salePrice3 = salePrice3;
    }

    public void setSalePrice4(String salePrice4) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -39439163, new Object[]{salePrice4})) {
            $ledeIncementalChange.accessDispatch(this, -39439163, new Object[]{salePrice4});
            return;
        }
        this.salePrice4 = salePrice4;
    }

    public void setSalePrice5(String salePrice5) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1205325318, new Object[]{salePrice5})) {
            $ledeIncementalChange.accessDispatch(this, 1205325318, new Object[]{salePrice5});
            return;
        }
        this.salePrice5 = salePrice5;
    }

    public void setSynTime(String synTime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -796943036, new Object[]{synTime})) {
            $ledeIncementalChange.accessDispatch(this, -796943036, new Object[]{synTime});
            return;
        }
        this.synTime = synTime;
    }

    /**
     * Accepts any int, including the initial -1. getTradeFlag returns it unchanged, and no method
     * here interprets it.
     */
    public void setTradeFlag(int tradeFlag) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -715786386, new Object[]{new Integer(tradeFlag)})) {
            $ledeIncementalChange.accessDispatch(this, -715786386, new Object[]{new Integer(tradeFlag)});
            return;
        }
        this.tradeFlag = tradeFlag;
    }

    public void setUpRate(String upRate) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1691301870, new Object[]{upRate})) {
            $ledeIncementalChange.accessDispatch(this, 1691301870, new Object[]{upRate});
            return;
        }
        this.upRate = upRate;
    }

    public void setWareID(String wareID) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1375019627, new Object[]{wareID})) {
            $ledeIncementalChange.accessDispatch(this, 1375019627, new Object[]{wareID});
            return;
        }
        this.wareID = wareID;
    }

    public void setWareName(String wareName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2012399557, new Object[]{wareName})) {
            $ledeIncementalChange.accessDispatch(this, -2012399557, new Object[]{wareName});
            return;
        }
        this.wareName = wareName;
    }

    /**
     * Like every setter here, it touches no other field and recomputes no derived value when a
     * price changes.
     */
    public void setYesAvgPrice(String yesAvgPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -39714451, new Object[]{yesAvgPrice})) {
            $ledeIncementalChange.accessDispatch(this, -39714451, new Object[]{yesAvgPrice});
            return;
        }
        this.yesAvgPrice = yesAvgPrice;
    }

    /**
     * Builds a one-line text of every instance field in declaration order, wrapped in
     * NPMFullMarketInfo{...}.
     */
    @Override
    public String toString() {
        // The number matches the one _access$super checks, so a dispatch target that calls
        // _access$super with it gets Object's toString instead of this text.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2128160755, new Object[0])) {
            return ((String) $ledeIncementalChange.accessDispatch(this, -2128160755, new Object[0]));
        }
        // Reads fields directly, never the getters, so partnerName shows its stored value without
        // triggering the lookup, and a rerouted getter does not change this text. Concatenation
        // prints a null field as the word null inside the quotes, e.g. goodsName='null'. tradeFlag
        // and enableTrade print as unquoted ints, such as tradeFlag=-1 before any set.
        return "NPMFullMarketInfo{" +
                "goodsName='" + goodsName + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", partnerName='" + partnerName + '\'' +
                ", exchID='" + exchID + '\'' +
                ", markWareID='" + markWareID + '\'' +
                ", blockID='" + blockID + '\'' +
                ", wareID='" + wareID + '\'' +
                ", wareName='" + wareName + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", newPrice='" + newPrice + '\'' +
                ", raiseLoss='" + raiseLoss + '\'' +
                ", upRate='" + upRate + '\'' +
                ", highPrice='" + highPrice + '\'' +
                ", lowerPrice='" + lowerPrice + '\'' +
                ", avgPrice='" + avgPrice + '\'' +
                ", contNum='" + contNum + '\'' +
                ", holdNum='" + holdNum + '\'' +
                ", yesAvgPrice='" + yesAvgPrice + '\'' +
                ", lastClosePrice='" + lastClosePrice + '\'' +
                ", buyPrice1='" + buyPrice1 + '\'' +
                ", buyPrice2='" + buyPrice2 + '\'' +
                ", buyPrice3='" + buyPrice3 + '\'' +
                ", buyPrice4='" + buyPrice4 + '\'' +
                ", buyPrice5='" + buyPrice5 + '\'' +
                ", buyNum1='" + buyNum1 + '\'' +
                ", buyNum2='" + buyNum2 + '\'' +
                ", buyNum3='" + buyNum3 + '\'' +
                ", buyNum4='" + buyNum4 + '\'' +
                ", buyNum5='" + buyNum5 + '\'' +
                ", salePrice1='" + salePrice1 + '\'' +
                ", salePrice2='" + salePrice2 + '\'' +
                ", salePrice3='" + salePrice3 + '\'' +
                ", salePrice4='" + salePrice4 + '\'' +
                ", salePrice5='" + salePrice5 + '\'' +
                ", saleNum1='" + saleNum1 + '\'' +
                ", saleNum2='" + saleNum2 + '\'' +
                ", saleNum3='" + saleNum3 + '\'' +
                ", saleNum4='" + saleNum4 + '\'' +
                ", saleNum5='" + saleNum5 + '\'' +
                ", contMoney='" + contMoney + '\'' +
                ", realNum='" + realNum + '\'' +
                ", fdate='" + fdate + '\'' +
                ", ftime='" + ftime + '\'' +
                ", minTime='" + minTime + '\'' +
                ", synTime='" + synTime + '\'' +
                ", isTradeTime='" + isTradeTime + '\'' +
                ", tradeFlag=" + tradeFlag +
                ", category='" + category + '\'' +
                ", enableTrade=" + enableTrade +
                '}';
    }
}
