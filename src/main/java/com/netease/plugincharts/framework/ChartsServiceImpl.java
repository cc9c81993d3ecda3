/*
 * Implements the ChartsService that ChartsActivator registers for other bundles. Two methods build
 * chart views, and two pass chart-database work to ChartDatabase's static methods. Each view
 * request creates a new view from the caller's Context and binds it to the given product before
 * returning it. The caller therefore owns the instance, and nothing is cached between calls. As
 * elsewhere in the plugin, each method first defers to the $ledeIncementalChange dispatcher when
 * it reports a patch.
 */
package com.netease.plugincharts.framework;

import android.content.Context;
import android.content.Intent;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugin.charts.interfaces.IChartThumbnail;
import com.netease.plugin.charts.interfaces.IProductDetail;
import com.netease.plugin.charts.service.ChartsService;
import com.netease.plugincharts.utils.ChartDatabase;
import com.netease.plugincharts.view.productdetail.LiveProductDetailView;
import com.netease.plugincharts.view.productdetail.TradeChartThumbnailView;

public class ChartsServiceImpl implements ChartsService {
    static LedeIncementalChange $ledeIncementalChange;

    @Override
    public IProductDetail getLiveProductDetailView(Context context, String market, String stockId, String goodId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 930945841, new Object[]{context, market, stockId, goodId})) {
            return (IProductDetail) $ledeIncementalChange.accessDispatch(this, 930945841, new Object[]{context, market, stockId, goodId});
        } else {
            LiveProductDetailView liveProductDetailView = new LiveProductDetailView(context);
            // Binding happens before the view is returned, so the caller receives a view already
            // tied to market, stockId and goodId.
            liveProductDetailView.bindProduct(market, stockId, goodId);
            return liveProductDetailView;
        }
    }

    @Override
    public IChartThumbnail getTradeChartThumbnailView(Context context, String stockId, String goodId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1610000225, new Object[]{context, stockId, goodId})) {
            return (IChartThumbnail) $ledeIncementalChange.accessDispatch(this, -1610000225, new Object[]{context, stockId, goodId});
        } else {
            TradeChartThumbnailView tradeChartThumbnailView = new TradeChartThumbnailView(context);
            // The thumbnail takes no market argument; init receives only stockId and goodId.
            tradeChartThumbnailView.init(stockId, goodId);
            return tradeChartThumbnailView;
        }
    }

    @Override
    public void handleChartDBSwitch(Context context, Intent intent) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 16138486, new Object[]{context, intent})) {
            $ledeIncementalChange.accessDispatch(this, 16138486, new Object[]{context, intent});
        } else {
            // ChartDatabase reads the switch details from the Intent, and this method adds no
            // checks of its own.
            ChartDatabase.applySwitchFromIntent(context, intent);

        }
    }

    @Override
    public void initChartDB(Context context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 557550325, new Object[]{context})) {
            $ledeIncementalChange.accessDispatch(this, 557550325, new Object[]{context});
        } else {
            // Sets up the chart database for the given Context through ChartDatabase.initRealm,
            // for callers going through the registered service.
            ChartDatabase.initRealm(context);
        }
    }
}
