// Stand-in for the trade plug-in's public service, which hands out its trade bars.
package com.netease.plugin.trade.service;

import android.content.Context;

/**
 * Builds a new trade bar on every call; one bar fits every partner and product type here.
 */
public class NPMTradePublicService {

    public IProductTradeToolbar getProductTradeToolbar(Context context, String partnerId) {
        return new IProductTradeToolbar(context);
    }

    public ILiveProductTradeToolbar getLiveProductTradeToolbar(Context context) {
        return new ILiveProductTradeToolbar(context);
    }

    public ILiveProductTradeToolbar getLiveProductTradeToolbar(Context context, String prdType) {
        return new ILiveProductTradeToolbar(context);
    }
}
