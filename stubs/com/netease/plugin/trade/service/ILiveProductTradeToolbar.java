// Stand-in for the trade plug-in's live-room trade bar: the same buy and sell bar as
// IProductTradeToolbar, anchored to a view of the host's live room.
package com.netease.plugin.trade.service;

import android.content.Context;
import android.view.View;

/**
 * initProduct takes (partner, partner name or null, goods code, goods name or type), as the product
 * bar does.
 */
public class ILiveProductTradeToolbar extends IProductTradeToolbar {

    private View anchorView;

    public ILiveProductTradeToolbar(Context context) {
        super(context);
    }

    /** The live room's view that an order panel would open over; this bar opens the host's pages instead. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
