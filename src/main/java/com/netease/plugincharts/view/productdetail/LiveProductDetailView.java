/*
 * Builds a live-product detail panel by inflating its layout through a context whose inflater and
 * resources come from the plugin's own context. When a product is bound, it asks the trade plugin
 * service for a trade toolbar, docks it at the bottom of the board and stretches the chart
 * thumbnail between the price strip and the toolbar. The thumbnail passes each market-info update
 * to the price data view through a listener. setAnchorView reaches the toolbar only after
 * bindProduct has created it, and startRefresh and stopRefresh drive only the thumbnail.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugin.charts.interfaces.IProductDetail;
import com.netease.plugin.trade.service.ILiveProductTradeToolbar;
import com.netease.plugin.trade.service.NPMTradePublicService;
import com.netease.plugincharts.R;
import com.netease.plugincharts.framework.ContextHolder;
import com.netease.plugincharts.model.NPMFullMarketInfo;

/**
 * 直播产品详情UI
 */
public class LiveProductDetailView extends IProductDetail {


    /**
     * The wrapped context built in initViews; it is also handed to the trade service when the
     * toolbar is created.
     */
    private Context context;
    /**
     * Container that the trade toolbar is added to at runtime.
     */
    private RelativeLayout board;
    private LiveProductPriceDataView priceDataView;
    private TradeChartThumbnailView thumbnailView;
    /**
     * Stays null until bindProduct runs and the trade service is available, so every use checks
     * for null.
     */
    private ILiveProductTradeToolbar tradeToolbar;

    public LiveProductDetailView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Must run from the constructor before any other method, because all the view fields are
     * assigned here.
     */
    private void initViews(Context context) {
        // 布局加载和资源都走插件自身的Context
        this.context = new ContextWrapper(context) {
            // Only the layout inflater service is redirected; every other service name falls
            // through to the host context given to the constructor.
            @Override
            public Object getSystemService(String name) {
                if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                    return ContextHolder.getInstance().getContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }

            @Override
            public Resources getResources() {
                return ContextHolder.getInstance().getContext().getResources();
            }
        };
        // Passing this as the root attaches the inflated layout directly under this view.
        LayoutInflater.from(this.context).inflate(R.layout.layout_live_product_detail, this);
        board = (RelativeLayout) findViewById(R.id.layout_board);
        priceDataView = (LiveProductPriceDataView) findViewById(R.id.live_product_price_data);
        thumbnailView = (TradeChartThumbnailView) findViewById(R.id.thumbnail_view);
        thumbnailView.setDrawBackground(false);
        thumbnailView.setClickable(false);
    }

    /**
     * Without the trade service no toolbar is added and the thumbnail keeps the layout params from
     * the XML.
     */
    private void initTradeToolbar(String prdType) {
        NPMTradePublicService service = PluginServiceRepo.getNPMTradePublicService();
        if (service != null) {
            // The overload that takes a type string is used only when the argument equals "hht";
            // any other value, including null, gets the plain toolbar.
            if("hht".equals(prdType)){
                tradeToolbar = service.getLiveProductTradeToolbar(context,prdType);
            }else{
                tradeToolbar = service.getLiveProductTradeToolbar(context);
            }

            // The id is set before adding so the ABOVE rule at the thumbnail's layout params can
            // refer to the toolbar.
            tradeToolbar.setId(R.id.product_trade_toolbar);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            board.addView(tradeToolbar, lp);

            // These params replace the thumbnail's XML params, filling the space between the price
            // data strip and the toolbar.
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.live_product_price_data);
            lp.addRule(RelativeLayout.ABOVE, R.id.product_trade_toolbar);
            thumbnailView.setLayoutParams(lp);

            // Each market info the thumbnail refreshes is copied straight into the price strip,
            // keeping both views showing the same data.
            thumbnailView.setOnMarketInfoRefreshListener(new TradeChartThumbnailView.MarketInfoRefreshListener() {
                @Override
                public void onMarketInfoUpdated(NPMFullMarketInfo data) {
                    priceDataView.setData(data);
                }
            });
        }
    }

    /**
     * The toolbar is built and placed first, then the thumbnail is started and the toolbar is
     * given the codes.
     */
    public void bindProduct(String prdCode, String quoteCode, String prdType) {
        initTradeToolbar(prdCode);
        thumbnailView.init(prdCode, quoteCode);
        if (tradeToolbar != null) {
            tradeToolbar.initProduct(prdCode, null, quoteCode, prdType);
        }
    }

    @Override
    public void setAnchorView(View anchorView) {
        if (tradeToolbar != null) {
            tradeToolbar.setAnchorView(anchorView);
        }
    }

    @Override
    public void startRefresh() {
        thumbnailView.startRefresh();
    }

    @Override
    public void stopRefresh() {
        thumbnailView.stopRefresh();
    }
}
