// Stand-in for the host app's goods record (one product of a trade partner), as
// NPMTradePartnerService reads it from partner-catalogue.json.
package com.netease.ntespm.publicservice;

/**
 * A product's name and trading sessions. A trade time reads "HH:mm-HH:mm;HH:mm-HH:mm", sessions in
 * the order of the trading day; an end before its start is past midnight.
 */
public class Goods {

    private final String goodsName;
    private final String tradeTime;
    // Sessions in winter where they differ (summer is tradeTime), else null.
    final String winterTradeTime;

    Goods(String goodsName, String tradeTime, String winterTradeTime) {
        this.goodsName = goodsName;
        this.tradeTime = tradeTime;
        this.winterTradeTime = winterTradeTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTradeTime() {
        return tradeTime;
    }
}
