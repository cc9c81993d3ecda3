/*
 * Loads one product's data for the detail screens. onTakeView stores the view and the partner and
 * goods ids, and pushes a first quote built from the launching intent's extras. The two refresh
 * methods send those ids to the market-info and delivery services, and their JsonCallback answers
 * are written back into the same view. A quote refresh shows the refresh animation first and ends
 * it on both callbacks, while a delivery fetch touches the view only on a successful answer.
 * onTakeView must run before either refresh, since both read the fields it sets.
 */
package com.netease.plugincharts.presenter;

import android.content.Intent;

import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.contract.ChartContract;
import com.netease.plugincharts.fetch.MarketInfoService;
import com.netease.plugincharts.fetch.ProductDeliveryService;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.service.response.MarketInfoResponse;
import com.netease.plugincharts.service.response.ProductDeliveryInfoResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Drives the product detail screens: the product from the launch extras, its quote and its
 * delivery goods.
 */
public class ProductDetailPresenter {
    /**
     * Set in onTakeView and used by every callback; it is null until then.
     */
    private ChartContract.View view;
    /**
     * Read once from the launch extras; together with goodsId it keys both service requests until
     * onTakeView runs again.
     */
    private String partnerId;
    private String goodsId;

    /**
     * Hands the view the product named by its launch extras before returning, since the screens
     * read it right after this call.
     */
    public void onTakeView(ChartContract.View view) {
        this.view = view;
        Intent intent = view.getActivityIntent();
        partnerId = intent.getStringExtra("partnerId");
        goodsId = intent.getStringExtra("goodsId");
        // Price fields are stored as the strings passed in; none is parsed here.
        NPMFullMarketInfo info = new NPMFullMarketInfo();
        info.setPartnerId(partnerId);
        info.setPartnerName(intent.getStringExtra("partnerName"));
        info.setGoodsId(goodsId);
        // The goods id doubles as the ware id, and the goods name as the ware name below, so code
        // reading either pair sees the same product.
        info.setWareID(goodsId);
        info.setGoodsName(intent.getStringExtra("goodsName"));
        info.setWareName(intent.getStringExtra("goodsName"));
        // A missing extra gives 0 here and -1 for tradeFlag; absent string extras stay null.
        info.setEnableTrade(intent.getIntExtra("enableTrade", 0));
        info.setIsTradeTime(intent.getStringExtra("isTradeTime"));
        info.setNewPrice(intent.getStringExtra("newPrice"));
        info.setUpRate(intent.getStringExtra("upRate"));
        info.setRaiseLoss(intent.getStringExtra("raiseLoss"));
        info.setLastClosePrice(intent.getStringExtra("lastClosePrice"));
        info.setYesAvgPrice(intent.getStringExtra("yesAvgPrice"));
        info.setHighPrice(intent.getStringExtra("highPrice"));
        info.setLowerPrice(intent.getStringExtra("lowerPrice"));
        info.setTradeFlag(intent.getIntExtra("tradeFlag", -1));
        view.setData(info);
    }

    /**
     * On a successful answer that carries a ret body, replaces the view's quote and stamps the
     * refresh time with the wall clock in milliseconds.
     */
    public void refreshProductData() {
        view.showRefreshAnimation();
        new MarketInfoService(partnerId, goodsId).fetchMarketInfo(new JsonCallback<MarketInfoResponse>(MarketInfoResponse.class) {
            @Override
            public void onSuccess(MarketInfoResponse model, Response response, Call call) {
                // An unsuccessful answer or one without ret leaves the shown quote and refresh
                // time as they were, but the animation is still ended.
                if (model.isSuccess() && model.getRet() != null) {
                    view.setData(model.getRet());
                    view.setRefreshTime(System.currentTimeMillis());
                }
                // Called from both callbacks, so the refresh indicators come down whatever the
                // answer.
                endRefresh();
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // The exception is dropped; only the refresh indicators are reset.
                endRefresh();
            }
        });
    }

    /**
     * Unlike the quote refresh, it shows no animation, and a failure or unsuccessful answer leaves
     * the shown delivery goods unchanged.
     */
    public void refreshProductDeliveryData() {
        new ProductDeliveryService(partnerId, goodsId).fetchDeliveryInfo(new JsonCallback<ProductDeliveryInfoResponse>(ProductDeliveryInfoResponse.class) {
            @Override
            public void onSuccess(ProductDeliveryInfoResponse model, Response response, Call call) {
                if (model.isSuccess()) {
                    view.setProductDeliveryInfo(model.getDeliveryGoodsList());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
            }
        });
    }

    /**
     * Ends both indicators: the animation started in refreshProductData and the view's
     * pull-to-refresh state.
     */
    private void endRefresh() {
        view.hideRefreshAnimation();
        view.finishRefresh();
    }
}
