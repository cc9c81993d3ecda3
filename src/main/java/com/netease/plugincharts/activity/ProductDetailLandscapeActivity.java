/*
 * Shows one product's charts full screen in landscape, fed by a presenter that pushes market data
 * through setData. onCreate fixes orientation and full-screen mode, then calls the presenter's
 * onTakeView before bindViews and init, which both read mFullMarketInfo. The close button, the
 * back key and a chart double tap call quitFullscreenWithAction, which returns the chart type and
 * an action code through setResult. Turning the device back upright after it has been sideways
 * calls finish without setting a result. Buy and sell taps go through a login check, then an
 * account status check, then either return to the caller or open a trade URI.
 */
package com.netease.plugincharts.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.galaxy.Galaxy;
import com.netease.ntespm.publicservice.EventWatcherService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.ntespmmvp.factory.RequiresPresenter;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.plugin.login.service.LoginUserService;
import com.netease.pluginbasiclib.app.NTESPMBaseActivity;
import com.netease.pluginbasiclib.common.util.NetworkObserverUtil;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.swipbackhelper.SwipeBackHelper;
import com.netease.pluginbasiclib.view.CustomAlertDialog;
import com.netease.plugincharts.R;
import com.netease.plugincharts.contract.ChartContract;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.model.NPMProductDeliveryInfo;
import com.netease.plugincharts.model.TimeTodayLandmineModel;
import com.netease.plugincharts.presenter.ProductDetailPresenter;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.productdetail.ChartDetailView;
import com.netease.plugincharts.view.productdetail.LandscapeProductDataView;

import java.util.List;

/**
 * 横屏显示的商品详情页
 */

@RequiresPresenter(ProductDetailPresenter.class)
public class ProductDetailLandscapeActivity extends NTESPMBaseActivity<ProductDetailPresenter> implements View.OnClickListener,
        NetworkObserverUtil.NetworkListener, ChartContract.View {
    /**
     * Codes placed in the "action" result extra; quitFullscreen sends -1 when the screen closes
     * with no trade request.
     */
    public static final int ACTION_BUY = 10;
    public static final int ACTION_SELL = 11;
    private final EventWatcherService eventWatcher = PluginServiceRepo.getEventWatcherService();
    private ImageButton btnClose;
    private TextView btnBuy;
    private TextView btnSale;
    private ChartDetailView chartDetailView;
    private TextView landscapeGoodName;
    private LandscapeProductDataView productDataView;
    private NPMFullMarketInfo mFullMarketInfo;
    private OrientationEventListener mOrientationListener;
    /**
     * Request codes for handleOrder, whose switch acts only on ORDER_BUY and ORDER_SALE.
     */
    private final static int ORDER_BUY = 0;
    private final static int ORDER_SALE = 1;
    private final static int ORDER_CANCEL = 2;
    private final static int ORDER_UNWIND = 3;
    
    /**
     * Set once the sensor reports a clearly sideways angle (60 to 300), so a near-upright reading
     * closes the screen only after the device has first been turned sideways, and not right after
     * opening while it is still held upright.
     */
    private boolean finishable = false;
    /**
     * Receiver waiting on a login result for the latest tap; it clears itself when it fires, and
     * onDestroy unregisters it if it is still pending.
     */
    private BroadcastReceiver loginReceiver;

    @Override
    public Intent getActivityIntent() {
        return getIntent();
    }

    /**
     * Does nothing while no market info has arrived. A logged-out user gets a one-shot receiver
     * plus the login page, and the same action is retried if login succeeds. A logged-in user
     * without trade rights for this partner gets the open-account dialog instead.
     */
    private void handleOrder(final int action) {
        if (mFullMarketInfo != null) {
            final LoginUserService loginUserService = PluginServiceRepo.getLoginUserService();
            if (loginUserService == null || !loginUserService.hasUserLogin()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.netease.ntespm.action.login_status_change");
                filter.addAction("com.netease.ntespm.action.urs_login_cancel");
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Any other broadcast, such as a login cancel, only unregisters the
                        // receiver without retrying the order.
                        if ("com.netease.ntespm.action.login_status_change".equals(intent.getAction())) {
                            if (loginUserService != null && loginUserService.hasUserLogin()) {
                                handleOrder(action);
                            }
                        }
                        // The receiver unregisters itself on whichever action arrives first, so
                        // one login attempt retries the order at most once.
                        context.unregisterReceiver(this);
                        loginReceiver = null;
                    }
                };
                // Only the latest tap waits for the login.
                if (loginReceiver != null) {
                    unregisterReceiver(loginReceiver);
                }
                loginReceiver = receiver;
                registerReceiver(receiver, filter);
                PluginServiceRepo.getUIBusService().openUri("ntesfa://login", null);
            } else {
                // An account status below 2 for this partner counts as no trade permission.
                if (PluginServiceRepo.getNPMAccountStatusService()
                        .getPartnerAccountStatusByPartnerId(mFullMarketInfo.getPartnerId()) < 2) {
                    showStartOpenAccountDialog();
                } else {

                    switch (action) {
                        case ORDER_BUY:
                            eventWatcher.addEvent("ORDER_MENU_BUY", "ORDER_MENU_BUY");
                            // The current partner is set before either path, so the trade flow
                            // that follows runs for this product's partner.
                            PluginServiceRepo.getNPMTradePartnerService().setCurrentPartnerId(
                                    mFullMarketInfo.getPartnerId());
                            // For partner "hht" the screen closes and hands ACTION_BUY back to the
                            // caller; every other partner opens the home trade tab with partner,
                            // ware id, ware name and tradeTab=BUY in the query.
                            if ("hht".equals(mFullMarketInfo.getPartnerId())) {
                                quitFullscreenWithAction(ACTION_BUY);
                            } else {
                                PluginServiceRepo.getUIBusService().openUri("ntesfa://home"
                                        + "?tab=trade"
                                        + "&partnerId="
                                        + mFullMarketInfo.getPartnerId()
                                        + "&wareId="
                                        + mFullMarketInfo.getGoodsId()
                                        + "&wareName="
                                        + mFullMarketInfo.getWareName()
                                        + "&tradeTab="
                                        + "BUY", null);
                            }
                            break;
                        case ORDER_SALE:
                            eventWatcher.addEvent("ORDER_MENU_SELL", "ORDER_MENU_SELL");
                            PluginServiceRepo.getNPMTradePartnerService().setCurrentPartnerId(
                                    mFullMarketInfo.getPartnerId());
                            // Same split as the buy case, handing back ACTION_SELL or opening the
                            // trade tab with tradeTab=SELL.
                            if ("hht".equals(mFullMarketInfo.getPartnerId())) {
                                quitFullscreenWithAction(ACTION_SELL);
                            } else {
                                PluginServiceRepo.getUIBusService().openUri("ntesfa://home"
                                        + "?tab=trade"
                                        + "&partnerId="
                                        + mFullMarketInfo.getPartnerId()
                                        + "&wareId="
                                        + mFullMarketInfo.getGoodsId()
                                        + "&wareName="
                                        + mFullMarketInfo.getWareName()
                                        + "&tradeTab="
                                        + "SELL", null);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Forces landscape if the screen is currently upright, then builds the orientation listener
     * without enabling it; onResume enables it and onPause disables it.
     */
    private void orientationSet() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Only follow the sensor while auto-rotation is enabled
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
                    return;
                }
                
                // Angles 30 to 160 request reverse landscape and 200 to 330 request landscape, so
                // a reading of 180 or of 0 to 29 leaves the requested orientation unchanged. An
                // unknown reading (-1, when the device lies flat) matches none of these checks.
                if (orientation >= 30 && orientation <= 160) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation >= 200 && orientation <= 330) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (orientation >= 60 && orientation <= 300) {
                    finishable = true;
                }
                // Example: the device reads 270, so finishable becomes true; tilting it to 350
                // then calls finish. Readings near 0 before any sideways reading leave the screen
                // open.
                if (finishable && ((orientation >= 0 && orientation <= 30) || orientation >= 330)) {
                    finish();
                }

            }
        };
    }

    private void quitFullscreen() {
        quitFullscreenWithAction(-1);
    }

    /**
     * Logs the close event and returns RESULT_OK with the chart type currently shown and the given
     * action code, so the caller can keep the same chart and act on a buy or sell request.
     */
    private void quitFullscreenWithAction(int action) {
        eventWatcher.addEvent("ACTION_CHART_CLOSE", "ACTION_CHART_CLOSE");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentChartType", chartDetailView.getChartType());
        bundle.putInt("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Hides the status bar and lets the window lay out past the screen decorations, so the charts
     * use the whole display.
     */
    private void setFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * "Got it" only dismisses the dialog. The other button broadcasts a trade login change of type
     * "change_partner" and opens the open-account page for this product's partner.
     */
    private void showStartOpenAccountDialog() {
        CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(this).setMessage(R.string.current_no_trade_permission)
                .setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).setNegativeButton(getString(R.string.start_open_account), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // 切换登录状态
                        intent.setAction("com.netease.ntespm.action.trade_login_status_change");
                        intent.putExtra("trade_login_status_change_type", "change_partner");
                        sendBroadcast(intent);

                        PluginServiceRepo.getUIBusService().openUri(
                                "ntesfa://openAccount" + "?partnerId="
                                        + mFullMarketInfo.getPartnerId(), null);
                    }
                }).create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key-down routes the back key through quitFullscreen, so the chart
        // type and -1 action are returned instead of a plain finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            quitFullscreen();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Requires mFullMarketInfo to be set already, because the title is built from its goods id,
     * ware name, partner id and partner name.
     */
    protected void bindViews() {
        chartDetailView = (ChartDetailView) findViewById(R.id.chart_detail_view);
        landscapeGoodName = (TextView) findViewById(R.id.landscapeGoodName);
        landscapeGoodName.setText(PluginServiceRepo.getNPMTradePartnerService().getPartnerProductName(
                mFullMarketInfo.getGoodsId(), mFullMarketInfo.getWareName(), mFullMarketInfo.getPartnerId(),
                mFullMarketInfo.getPartnerName()));

        btnClose = (ImageButton) findViewById(R.id.btn_close);
        btnBuy = (TextView) findViewById(R.id.btn_buy);
        btnSale = (TextView) findViewById(R.id.btn_sale);
        
        productDataView = (LandscapeProductDataView) findViewById(R.id.goodsDataView);
    }

    @Override
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the swipe-back gesture is turned off for this page, so a horizontal
        // swipe on the charts does not close it.
        if (SwipeBackHelper.getCurrentPage(this) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false).setPageTranslucent(true)
                    .setNonConvertion(true);
        }
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_product_landscape);
        orientationSet();
        setFullScreen();
        // Must run before bindViews and init, which read mFullMarketInfo; the data is expected to
        // arrive through setData during this call.
        getPresenter().onTakeView(this);
        bindViews();
        setListener();
        init();
    }

    protected void init() {
        // When trading is disabled for the product, the buy and sell buttons are hidden, so
        // handleOrder cannot be reached.
        if (!mFullMarketInfo.isEnableTrade()) {
            btnBuy.setVisibility(View.GONE);
            btnSale.setVisibility(View.GONE);
        }
        chartDetailView.setup(mFullMarketInfo, mFullMarketInfo.getPartnerId(), mFullMarketInfo.getGoodsId(), this, true);
        // The portrait screen's chart type becomes the saved tab, which restoreTabState selects.
        if (getIntent().getSerializableExtra("currentChartType") != null) {
            ChartSettings.setLastTab(mFullMarketInfo.getPartnerId(), ((BaseChartView.ChartType) getIntent().getSerializableExtra("currentChartType")).ordinal());
        }
        DataCollectionCustomService dataCollectionCustomService = PluginServiceRepo.getDataCollectionCustomService();
        if (dataCollectionCustomService != null) {
            dataCollectionCustomService.setPageAlias(this, mFullMarketInfo.getGoodsId(), false);
        }

        // The data panel is filled here only when both the latest price and the previous average
        // price are non-empty; otherwise it waits for a later setData.
        if (Tools.isNotEmpty(mFullMarketInfo.getNewPrice()) && Tools.isNotEmpty(mFullMarketInfo.getYesAvgPrice()))
        {
            productDataView.setData(mFullMarketInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // Pauses the charts, removes the network listener added in setListener, and unregisters
        // any login receiver still waiting.
        super.onDestroy();
        if (chartDetailView != null) {
            chartDetailView.pauseCharts();
        }
        NetworkObserverUtil.getInstance().unregister(this);
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onNetworkChange(boolean networkEnable) {
        // Only a regained connection triggers a chart refresh; losing the network changes nothing.
        if (networkEnable) {
            refreshChartData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor updates while paused, so a hidden screen cannot change orientation or
        // finish itself.
        mOrientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is forced again on each resume, before the saved chart tab is restored and the
        // sensor listener is re-enabled.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        chartDetailView.restoreTabState();
        mOrientationListener.enable();
    }

    @Override
    public void refreshChartData() {
        if (chartDetailView != null) {
            chartDetailView.refreshChart();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                quitFullscreen();
                break;
            case R.id.btn_sale:
                Galaxy.doEvent("PRODUCT_ACTION_SELL", mFullMarketInfo.getGoodsId());
                handleOrder(ORDER_SALE);
                break;
            case R.id.btn_buy:
                Galaxy.doEvent("PRODUCT_ACTION_BUY", mFullMarketInfo.getGoodsId());
                handleOrder(ORDER_BUY);
                break;
            default:
                break;
        }
    }

    protected void setListener() {
        btnClose.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnSale.setOnClickListener(this);
        // A double tap on the chart closes full screen the same way as the close button.
        chartDetailView.setOnDoubleClickListener(new ChartDetailView.DoubleClickListener() {

            @Override
            public void onDoubleClick() {
                quitFullscreen();
            }
        });
        NetworkObserverUtil.getInstance().register(this);
    }

    @Override
    public void setData(NPMFullMarketInfo data) {
        this.mFullMarketInfo = data;
        
        if (productDataView != null)
        {
            productDataView.setData(data);
        }
        
        if (chartDetailView != null) {
            chartDetailView.updateMarketInfo(data);
        }
    }

    @Override
    public void setLandmineInfo(List<TimeTodayLandmineModel> landmineModels) {

    }

    public void startRefresh() {
    }

    @Override
    public void finishRefresh() {
    }

    @Override
    public void setProductDeliveryInfo(List<NPMProductDeliveryInfo> npmProductDeliveryInfos) {
    }

    @Override
    public void setRefreshTime(long time) {
    }

    @Override
    public void showRefreshAnimation() {
    }

    @Override
    public void hideRefreshAnimation() {
    }
}
