/*
 * Declares, as one nested interface, what a chart screen must offer so that other code can drive
 * its refresh and fill it with data.
 */
package com.netease.plugincharts.contract;

import android.content.Intent;

import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.model.NPMProductDeliveryInfo;
import com.netease.plugincharts.model.TimeTodayLandmineModel;

import java.util.List;

public interface ChartContract {
    /**
     * The screen side: it toggles the refresh animation, takes loaded market, delivery and
     * landmine data plus a refresh time, and exposes its launching Intent and finish.
     */
    interface View {
        void showRefreshAnimation();
        void hideRefreshAnimation();
        void setData(NPMFullMarketInfo marketInfo);
        void setProductDeliveryInfo(List<NPMProductDeliveryInfo> deliveryInfoList);
        void setLandmineInfo(List<TimeTodayLandmineModel> timeTodayLandmineModelList);
        void setRefreshTime(long time);
        void refreshChartData();
        void finishRefresh();
        Intent getActivityIntent();
        void finish();
    }
}
