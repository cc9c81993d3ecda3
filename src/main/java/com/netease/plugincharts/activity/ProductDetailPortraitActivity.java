/*
 * Shows one product's detail screen in portrait: a price data panel, a chart area, an optional
 * trade toolbar at the bottom and a pull-to-refresh container. onCreate fixes the order of setup:
 * it loads the layout, builds the orientation listener, attaches the presenter, binds views, wires
 * listeners and then runs init, which asks the presenter for data. The presenter answers through
 * the ChartContract.View callbacks such as setData and setProductDeliveryInfo, which store the
 * market snapshot in mFullMarketInfo and push it into the views. Tilting the device,
 * double-tapping the chart or pressing the fullscreen button opens the landscape activity with
 * that snapshot, and a buy or sell choice made there is replayed on the toolbar when it returns. A
 * shake can show a one-time helper dialog.
 */
package com.netease.plugincharts.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.abtest.ABTestAndroid;
import com.netease.galaxy.Galaxy;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.ntespmmvp.factory.RequiresPresenter;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.plugin.trade.service.IProductTradeToolbar;
import com.netease.plugin.trade.service.NPMTradePublicService;
import com.netease.pluginbasiclib.app.NTESPMBaseActivity;
import com.netease.pluginbasiclib.common.util.NetworkObserverUtil;
import com.netease.pluginbasiclib.common.util.ShakeDetector;
import com.netease.pluginbasiclib.common.util.SystemBarHelper;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.view.pulltorefreshview.RefreshListenerAdapter;
import com.netease.pluginbasiclib.view.pulltorefreshview.RefreshView;
import com.netease.plugincharts.R;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.contract.ChartContract;
import com.netease.plugincharts.framework.ContextHolder;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.model.NPMProductDeliveryInfo;
import com.netease.plugincharts.model.TimeTodayLandmineModel;
import com.netease.plugincharts.presenter.ProductDetailPresenter;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.utils.UserGuideManager;
import com.netease.plugincharts.view.RefreshActionView;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.productdetail.ChartDetailView;
import com.netease.plugincharts.view.productdetail.PortraitProductDataView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view, as the network listener registered in setListener, and as the
 * shake listener registered in init, onPostCreate and onStart.
 */
@RequiresPresenter(ProductDetailPresenter.class)
public class ProductDetailPortraitActivity extends NTESPMBaseActivity<ProductDetailPresenter> implements NetworkObserverUtil.NetworkListener, ShakeDetector.OnShakeListener, ChartContract.View {

    /**
     * Request code for the landscape activity; only this code is acted on in onActivityResult.
     */
    private static final int REQ_CODE_FULLSCREEN = 100;
    /**
     * Request code for the indicator chooser; onActivityResult passes it to the superclass and
     * does nothing else with it.
     */
    private static final int REQ_CODE_SAVEBACK = 101;
    /**
     * Handler passed to UserGuideManager each time the window gains focus.
     */
    protected Handler mLocalHandler = new Handler();

    /**
     * Bundle key that carries the partner id to ChooseIndicatorsActivity.
     */
    public static final String KLINE_PARTNERID_TYPE = "kline_partnerid_type";
    /**
     * Fallback for the fullscreen A/B flag; init hides the fullscreen button only when the flag is
     * 2, so this default keeps it visible.
     */
    private static final int FULLSCREEN_PLAN_DEFAULT_VALUE = 0;
    /**
     * Product introduction pages keyed by partnerId + "_" + goodsId; setData shows the
     * goods-details menu item only when a key is present here.
     */
    private static final Map<String, String> PRODUCT_INTRO_URLS = new HashMap<String, String>() {{
        put("njs_AG", "https://products.example/nfop/goods-desc-njs-ag/index.htm");
        put("pmec_GDAG", "https://products.example/nfop/goods-desc-pmec-ag/index.htm");
        put("pmec_GDPD", "https://products.example/nfop/goods-desc-pmec-gdpd/index.htm");
        put("pmec_GDPT", "https://products.example/nfop/goods-desc-pmec-gdpt/index.htm");

        put("hht_LSAG15kg", "https://products.example/nfop/goods-desc-hht-lsag15kg/index.htm");
        put("hht_LSAG100g", "https://products.example/t/embed/goods-desc-hht.do?goodsId=LSAG100g");
        put("hht_LSC1t", "https://products.example/t/embed/goods-desc-hht.do?goodsId=LSC1t");
        put("hht_LSSM1t", "https://products.example/t/embed/goods-desc-hht.do?goodsId=LSSM1t");
        put("hht_SP100g", "https://products.example/t/embed/goods-desc-hht.do?goodsId=SP100g");
        put("hht_SP20kg", "https://products.example/t/embed/goods-desc-hht.do?goodsId=SP20kg");
    }};
    private OrientationEventListener mOrientationListener;
    private RefreshView refreshView;
    private RelativeLayout layoutBoard;
    private ImageView btnFullscreen;
    private IProductTradeToolbar chartBottomBar;
    /**
     * Arms the orientation listener: set when the device is near upright and cleared after
     * fullscreen opens, so one tilt opens the landscape screen once rather than on every sensor
     * reading.
     */
    private boolean finishable = false;
    /**
     * Current market snapshot. Toolbar setup, init, onShake and enterFullScreen all read it, so it
     * must be non-null before bindViews runs; the only assignment shown is in setData.
     */
    private NPMFullMarketInfo mFullMarketInfo;
    private PortraitProductDataView productDataView;
    private ChartDetailView chartDetailView;
    /**
     * Values of tradeFlag; only MARKET_OPEN is compared, so any other value hides the refresh menu
     * item.
     */
    private static final int MARKET_DEFAULT = -1;
    private static final int MARKET_OPEN = 1;
    private static final int MARKET_CLOSE = 0;
    private RefreshActionView refreshActionView;
    private ShakeDetector shakeDetector;
    private Dialog newUserHelperDialog;
    /**
     * Static, so it is shared across all instances of this activity; onWindowFocusChanged sets it
     * from window focus.
     */
    public static boolean isVisible = false;

    /**
     * Locks the activity to portrait and builds the tilt listener; the listener is only enabled in
     * onResume and onActivityResult and disabled in onPause.
     */
    private void orientationSet() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 0 means the system auto-rotate setting is off; tilting then never opens
                // fullscreen.
                int screenLockState = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                // A reading within 30 degrees of upright (0 to 30 or 330 and up) arms the
                // listener.
                if (rotation <= 30 || rotation >= 330) {
                    finishable = true;
                }
                if (finishable && screenLockState != 0) {
                    // Example: a reading of 10 arms it, then a reading of 90 with auto-rotate on
                    // opens fullscreen; further readings such as 95 do nothing until the device
                    // returns near upright.
                    if (rotation >= 60 && rotation <= 300) {
                        enterFullScreen();
                    }
                }
            }
        };
    }

    /**
     * Copies the snapshot and the current chart type into a bundle for the landscape activity.
     * enableTrade is sent as 1 or 0 rather than a boolean.
     */
    public void enterFullScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt("enableTrade", mFullMarketInfo.isEnableTrade() ? 1 : 0);
        bundle.putString("partnerId", mFullMarketInfo.getPartnerId());
        bundle.putString("partnerName", mFullMarketInfo.getPartnerName());
        bundle.putString("goodsId", mFullMarketInfo.getGoodsId());
        bundle.putString("goodsName", mFullMarketInfo.getWareName());
        bundle.putString("newPrice", mFullMarketInfo.getNewPrice());
        bundle.putString("upRate", mFullMarketInfo.getUpRate());
        bundle.putString("raiseLoss", mFullMarketInfo.getRaiseLoss());
        bundle.putString("lastClosePrice", mFullMarketInfo.getLastClosePrice());
        bundle.putString("yesAvgPrice", mFullMarketInfo.getYesAvgPrice());
        bundle.putString("highPrice", mFullMarketInfo.getHighPrice());
        bundle.putString("lowerPrice", mFullMarketInfo.getLowerPrice());
        bundle.putInt("tradeFlag", mFullMarketInfo.getTradeFlag());
        bundle.putSerializable("currentChartType", chartDetailView.getChartType());
        startActivityForResult(ProductDetailLandscapeActivity.class, bundle, REQ_CODE_FULLSCREEN);
        // Disarms the tilt listener so continuing sensor readings do not open a second landscape
        // screen.
        finishable = false;
    }

    /**
     * Dispatches a patched call to the matching superclass method.
     */
    public Object _access$super(Object receiver, final int methodHash, final Object[] args) {
        // Each known key runs exactly one superclass method with its arguments cast from args; an
        // unknown key does nothing, and every path returns null.
        switch (methodHash) {
            case -641568046:
                super.onCreate((Bundle) args[0]);
                break;
            case 1835627922:
                super.onPostCreate((Bundle) args[0]);
                break;
            case -1512649357:
                super.onResume();
                break;
            case 2133689546:
                super.onStart();
                break;
            case 797441118:
                super.onPause();
                break;
            case 188604040:
                super.onStop();
                break;
            case -1504501726:
                super.onDestroy();
                break;
            case -1723356186:
                super.createToolbar();
                break;
            case 1257714799:
                // The two int arguments arrive boxed, so they are read through Number.intValue.
                super.onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), (Intent) args[2]);
                break;
            case -2012646654:
                super.onWindowFocusChanged((Boolean) args[0]);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Must run after setContentView so findViewById finds the views, and before init, which uses
     * btnFullscreen, chartBottomBar and chartDetailView.
     */
    protected void bindViews() {
        createToolbar();
        layoutBoard = findViewById(R.id.layout_board);
        btnFullscreen = findViewById(R.id.btn_fullscreen);
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        // A pull refreshes delivery data, product data and the chart together.
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                Galaxy.doEvent("PRODUCT_REFRESH", "下拉按钮刷新");
                getPresenter().refreshProductDeliveryData();
                getPresenter().refreshProductData();
                refreshChartData();
            }
        });

        productDataView = (PortraitProductDataView) findViewById(R.id.price_data_view);
        chartDetailView = (ChartDetailView) findViewById(R.id.chart_detail_view);
        final NPMTradePublicService npmTradePublicService = PluginServiceRepo.getNPMTradePublicService();
        // The trade toolbar exists only when the trade service is available; without it
        // chartBottomBar stays null and refreshView keeps its layout parameters from XML.
        if (npmTradePublicService != null) {
            chartBottomBar = npmTradePublicService.getProductTradeToolbar(this, mFullMarketInfo.getPartnerId());
            // The id is needed so the ABOVE rule below can place refreshView relative to the
            // toolbar.
            chartBottomBar.setId(R.id.product_trade_toolbar);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutBoard.addView(chartBottomBar, lp);
            RelativeLayout.LayoutParams refreshViewRule = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Puts the refresh container between the top toolbar and the trade toolbar so neither
            // covers it.
            refreshViewRule.addRule(RelativeLayout.BELOW, R.id.toolbar);
            refreshViewRule.addRule(RelativeLayout.ABOVE, R.id.product_trade_toolbar);
            refreshView.setLayoutParams(refreshViewRule);
        }

    }

    @Override
    protected void createToolbar() {
        super.createToolbar();
        getToolbar().setTitle(PluginServiceRepo.getNPMTradePartnerService().getPartnerProductName(mFullMarketInfo.getGoodsId(), mFullMarketInfo.getWareName(), mFullMarketInfo.getPartnerId(),mFullMarketInfo.getPartnerName()));
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_black);
        getToolbar().inflateMenu(R.menu.menu_product_detail);
        getToolbar().setTitleTextColor(getResources().getColor(android.R.color.black));
        SystemBarHelper.tintStatusBar(getWindow(), getResources().getColor(R.color.colorPrimaryDark), 0);
        SystemBarHelper.setStatusBarDarkMode(this, true);
        refreshActionView = new RefreshActionView(this);
        // Replaces the refresh menu item's view with a RefreshActionView, which
        // showRefreshAnimation and hideRefreshAnimation later drive.
        getToolbar().getMenu().findItem(R.id.menu_refresh).setActionView(refreshActionView);
        hideToolbarDivLine();
        refreshActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @TransformedDCSDK
            public void onClick(View view) {
                // refreshView is assigned in bindViews after this method returns, which is before
                // any click can happen.
                refreshView.startRefresh();
                Galaxy.doEvent("PRODUCT_REFRESH", "按钮刷新");
            }
        });
    }

    @Override
    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishRefresh();
        }
    }

    @Override
    public Intent getActivityIntent() {
        return getIntent();
    }

    /**
     * Wraps the given context so that resources and the layout inflater are taken
     * from the plugin's application context.
     *
     * @param context
     * @return
     */
    public Context getContext(Context context) {
        // Only the layout inflater and Resources come from the plugin's application context; every
        // other system service still comes from the wrapped context. onShake builds the helper
        // dialog with this wrapper.
        return new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                    return ContextHolder.getInstance().getContext().getApplicationContext().getSystemService(name);
                } else {
                    return super.getSystemService(name);
                }
            }

            @Override
            public Resources getResources() {
                return ContextHolder.getInstance().getContext().getApplicationContext().getResources();
            }
        };
    }

    @Override
    public void hideRefreshAnimation() {
        if (refreshActionView != null) {
            refreshActionView.finishRefresh();
        }
    }

    protected void init() {
        //默认方案0
        int fullscreenStyle = ABTestAndroid.getInstance().findFlagByCase("CASE_FULLSCREEN_PLAN", FULLSCREEN_PLAN_DEFAULT_VALUE);
        // Flag value 2 hides the fullscreen button; any other value, including the default 0,
        // shows it.
        if (fullscreenStyle == 2) {
            btnFullscreen.setVisibility(View.GONE);
        } else {
            btnFullscreen.setVisibility(View.VISIBLE);
        }
        // The trade toolbar is shown only when the product allows trading.
        if (chartBottomBar != null) {
            chartBottomBar.setVisibility(mFullMarketInfo.isEnableTrade() ? View.VISIBLE : View.GONE);
            chartBottomBar.initProduct(mFullMarketInfo.getPartnerId(), mFullMarketInfo.getPartnerName(), mFullMarketInfo.getWareID(), mFullMarketInfo.getWareName());
        }

        chartDetailView.setup(mFullMarketInfo, mFullMarketInfo.getPartnerId(), mFullMarketInfo.getGoodsId(), this, false);
        // A chart type the opener asked for becomes the saved tab, which restoreTabState selects.
        if (Tools.isNotEmpty(getIntent().getStringExtra("chartLineType"))) {
            // valueOf throws IllegalArgumentException if the extra is not a ChartType name.
            ChartSettings.setLastTab(mFullMarketInfo.getPartnerId(), BaseChartView.ChartType.valueOf(getIntent().getStringExtra("chartLineType")).ordinal());
        }
        // The price panel is filled here only when both the new price and the comparison average
        // are present; otherwise it waits for setData.
        if (Tools.isNotEmpty(mFullMarketInfo.getNewPrice()) && Tools.isNotEmpty(mFullMarketInfo.getYesAvgPrice())) {
            productDataView.setData(mFullMarketInfo);
        }
        // Asks the presenter for fresh data, which comes back through setProductDeliveryInfo and
        // setData.
        getPresenter().refreshProductDeliveryData();
        getPresenter().refreshProductData();
        String partnerId = mFullMarketInfo.getPartnerId();
        // Logs a per-partner product event for sge, njs and pmec only; other partners log nothing.
        if ("sge".equals(partnerId)) {
            Galaxy.doEvent("PRODUCT_PRODUCT_NAME_SGE", mFullMarketInfo.getWareName());
        } else if ("njs".equals(partnerId)) {
            Galaxy.doEvent("PRODUCT_PRODUCT_NAME_NJS", mFullMarketInfo.getWareName());
        } else if ("pmec".equals(partnerId)) {
            Galaxy.doEvent("PRODUCT_PRODUCT_NAME_PMEC", mFullMarketInfo.getWareName());
        }
        DataCollectionCustomService dataCollectionCustomService = PluginServiceRepo.getDataCollectionCustomService();
        if (dataCollectionCustomService != null) {
            dataCollectionCustomService.setPageAlias(this, mFullMarketInfo.getGoodsId(), false);
        }
        // The detector is created here, so onStart and onPostCreate, which run after onCreate, can
        // register on it.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.registerOnShakeListener(this);
        shakeDetector.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The indicator chooser's result is not handled here beyond the superclass.
        if (requestCode == REQ_CODE_FULLSCREEN) {
            // Re-enables tilt detection after returning from landscape.
            mOrientationListener.enable();
            if (data != null && data.getExtras() != null) {
                // getInt returns 0 when the extra is missing, and performAction ignores values
                // other than buy and sell.
                int action = data.getExtras().getInt("action");
                performAction(action);
            }
        }
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views exist only after setContentView, the presenter is
        // attached before init asks it for data, and the orientation listener exists before
        // onResume enables it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_portrait);
        orientationSet();
        getPresenter().onTakeView(this);
        bindViews();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chartDetailView != null) {
            // Stops the chart views and unregisters the network listener added in setListener.
            chartDetailView.pauseCharts();
        }
        NetworkObserverUtil.getInstance().unregister(this);
        shakeDetector.stop();
    }

    @Override
    public void onNetworkChange(boolean connected) {
        // Only a reconnect triggers a refresh; losing the connection is ignored.
        if (refreshView != null && connected) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops tilt detection while the screen is not in front, so a tilt cannot open fullscreen
        // from the background.
        mOrientationListener.disable();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        shakeDetector.registerOnShakeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        chartDetailView.post(new Runnable() {
            @Override
            public void run() {
                chartDetailView.restoreTabState();
            }
        });
        mOrientationListener.enable();
    }

    @Override
    public void onShake() {
        // Does nothing while finishing, once the helper has been closed by the user, or when the
        // app is not in the foreground.
        if (isFinishing() || ChartPreference.getInstance().isHelperClosed() || !Tools.isAppOnForeground()) {
            return;
        }
        // Prevents stacking a second dialog over one already showing.
        if (newUserHelperDialog != null && newUserHelperDialog.isShowing()) {
            return;
        }
        // Picks the helper variant: 5 when trading is disabled, 41, 42 or 43 for njs, pmec or hht,
        // and 4 for other tradeable partners. Example: trading enabled and partner pmec gives 42.
        int helperType = 4;
        if (!mFullMarketInfo.isEnableTrade()) {
            helperType = 5;
        } else {
            if ("njs".equals(mFullMarketInfo.getPartnerId())) {
                helperType = 41;
            } else if ("pmec".equals(mFullMarketInfo.getPartnerId())) {
                helperType = 42;
            } else if ("hht".equals(mFullMarketInfo.getPartnerId())) {
                helperType = 43;
            }
        }
        // Uses the wrapped context so the dialog is inflated with the plugin's resources.
        newUserHelperDialog = PluginServiceRepo.getNewUserHintService().getNewUserHelperDialog(getContext(this), helperType, -1);
        Monitor.showDialog(newUserHelperDialog);
        // Recorded as soon as the dialog is shown.
        ChartPreference.getInstance().setHelperShown();
    }

    @Override
    protected void onStart() {
        super.onStart();
        shakeDetector.registerOnShakeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so shakes are ignored while the activity is
        // stopped.
        shakeDetector.removeOnShakeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each focus gain asks UserGuideManager to show the landmine intro for the current
            // partner.
            new UserGuideManager().showLandmineIntro(this, mLocalHandler, mFullMarketInfo.getPartnerId());
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * Replays a buy or sell chosen on the landscape screen on the portrait trade toolbar; nothing
     * happens without a toolbar.
     */
    private void performAction(int action) {
        if (chartBottomBar != null) {
            if (action == ProductDetailLandscapeActivity.ACTION_BUY) {
                chartBottomBar.performActionBuy();
            } else if (action == ProductDetailLandscapeActivity.ACTION_SELL) {
                chartBottomBar.performActionSell();
            }
        }
    }

    @Override
    public void refreshChartData() {
        if (chartDetailView != null) {
            chartDetailView.refreshChart();
        }

    }

    @Override
    public void setData(NPMFullMarketInfo data) {
        mFullMarketInfo = data;
        if (chartBottomBar != null) {
            chartBottomBar.initProduct(data.getPartnerId(), data.getPartnerName(), data.getWareID(), data.getWareName());
        }
        if (productDataView != null) {
            productDataView.setData(data);
            // Example: partner pmec and goods GDAG give the key pmec_GDAG, which has an entry, so
            // the goods-details item is shown and opens that page.
            final String partnerGoodsKey = data.getPartnerId() + "_" + data.getGoodsId();
            if (Tools.isNotEmpty(PRODUCT_INTRO_URLS.get(partnerGoodsKey))) {
                getToolbar().getMenu().findItem(R.id.menu_goods_details).setVisible(true);
                // The listener returns true for every menu item, including ones it does not
                // handle.
                getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_goods_details:
                                String detailsUrl = PRODUCT_INTRO_URLS.get(partnerGoodsKey);
                                if (Tools.isNotEmpty(detailsUrl)) {
                                    PluginServiceRepo.getUIBusService().openUri(detailsUrl, null);
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }
            // The refresh menu item is visible only when tradeFlag is MARKET_OPEN (1); 0, -1 or
            // any other value hides it.
            if (data.getTradeFlag() == MARKET_OPEN) {
                getToolbar().getMenu().findItem(R.id.menu_refresh).setVisible(true);
            } else {
                getToolbar().getMenu().findItem(R.id.menu_refresh).setVisible(false);
            }
        }
        if (chartDetailView != null) {
            // The chart view receives every new snapshot, even when the price panel is not bound.
            chartDetailView.updateMarketInfo(data);
        }
    }

    @Override
    public void setLandmineInfo(List<TimeTodayLandmineModel> landmines) {
    }

    public void setListener() {
        // A double-tap on the chart opens fullscreen directly, without the analytics event logged
        // by the button.
        chartDetailView.setOnDoubleClickListener(new ChartDetailView.DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                enterFullScreen();
            }
        });
        chartDetailView.setOnChooseIndicatorClickListener(new ChartDetailView.IndicatorClickListener() {
            @Override
            public void onIndicatorSettingClick() {
                Bundle bundle = new Bundle();
                // The chooser receives the partner id under KLINE_PARTNERID_TYPE and returns with
                // REQ_CODE_SAVEBACK.
                bundle.putString(KLINE_PARTNERID_TYPE, mFullMarketInfo.getPartnerId());
                startActivityForResult(ChooseIndicatorsActivity.class, bundle, REQ_CODE_SAVEBACK);
            }
        });

        btnFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            @TransformedDCSDK
            public void onClick(View v) {
                Galaxy.doEvent("PRODUCT_CHART_LANDSCAPE", mFullMarketInfo.getGoodsId());
                enterFullScreen();
            }
        });
        // Unregistered in onDestroy.
        NetworkObserverUtil.getInstance().register(this);
    }

    /*行情统计响应*/
    @Override
    public void setProductDeliveryInfo(final List<NPMProductDeliveryInfo> dataList) {
        // A null list is ignored, and the chart is told that delivery data arrived only after the
        // panel has received it.
        if (productDataView != null) {
            if (dataList != null) {
                productDataView.setProductDeliveryInfo(dataList);
                if (chartDetailView != null) {
                    chartDetailView.markDeliveryReceived();
                }
            }
        }
    }

    /*不需要刷新时间组件, 直接空方法即可*/
    @Override
    public void setRefreshTime(long time) {
        if (refreshView != null) {

        }
    }

    @Override
    public void showRefreshAnimation() {
        // Starts the toolbar refresh indicator; hideRefreshAnimation stops it.
        if (refreshActionView != null) {
            refreshActionView.startRefresh();
        }
    }

    /**
     * Starts a refresh of the pull-to-refresh view if bindViews has already found it.
     */
    public void startRefresh() {
        if (refreshView != null) {
            refreshView.startRefresh();
        }
    }

}
