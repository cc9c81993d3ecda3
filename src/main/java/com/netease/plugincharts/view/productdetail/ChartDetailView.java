/*
 * Hosts a product's chart screen: a tab strip picks one chart, a pager that cannot be swiped shows
 * it, and a cursor bar and indicator tab views react to touches on the chart. The constructors
 * inflate the layout and wire the listeners. setup then stores the product, builds one chart page
 * per tab and applies the gesture and loading flags, so it must run before restoreTabState,
 * refreshChart, updateMarketInfo or any chart event. currentTabIndex is shared by every path as
 * the tab position, the index into charts and chartPages, and the ChartType ordinal. Chart
 * callbacks all arrive through chartEventListener, which drops selection events from any chart but
 * the current one.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.galaxy.Galaxy;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.pluginbasiclib.view.ScrollViewPager;
import com.netease.plugincharts.R;
import com.netease.plugincharts.fetch.MinTimeService;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.service.response.TimeTodayLandmineResponse;
import com.netease.plugincharts.utils.ChartViewPagerAdapter;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.utils.KeyValueCallback;
import com.netease.plugincharts.utils.ChartEventListener;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.ChartView;
import com.netease.plugincharts.view.charts.CrosshairView;
import com.netease.plugincharts.view.charts.KLineChartView;
import com.netease.plugincharts.view.charts.KLineTabIndexView;
import com.netease.plugincharts.view.charts.KlineLandmineView;
import com.netease.plugincharts.view.charts.LandmineChartView;
import com.netease.plugincharts.view.charts.MinuteChart;
import com.netease.plugincharts.view.charts.MinuteLandmineView;
import com.netease.plugincharts.view.charts.MinutePoint;
import com.netease.plugincharts.view.charts.TrendChart;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 图表详情页，负责展示多个图表的展示、切换等
 */
public class ChartDetailView extends RelativeLayout implements KLineChartView.LocationCallback {

    /**
     * Market code of the product, null until setup; it drives the tab data, the saved tab and
     * indicator state, and the gesture rules in updateInteractionState.
     */
    private String exchange;
    private String productCode;

    private NPMFullMarketInfo marketInfo;
    private MinTimeService chartDataService;
    private FrameLayout chartContainer;             // 图表容器
    private ChartSlideTabView chartTabView;         // 展示图表的TAB
    private ScrollViewPager chartPager;             // ViewPage，用来切换各个具体的图表
    private boolean fullScreen;                     // 全屏|普通

    /**
     * Indexed like the tabs: position 0 holds a MinuteChart, position 1 a TrendChart and every
     * later position a KLineChartView; initCharts fills it.
     */
    private List<BaseChartView> charts = new ArrayList<>();   //存储ViewPage中的BaseChartView
    /**
     * Overlay views matched to charts by index; each one is drawn above its chart to show the
     * selected item.
     */
    private List<ChartView> chartPages = new ArrayList<>();   //存储CrossView

    /**
     * Serves as the tab position, a ChartType ordinal and the index into charts, chartPages and
     * tabNames, so all of these must keep the same order.
     */
    private int currentTabIndex = 0;//当前选中的tab
    /**
     * Set once the floating price tab view is added; onLocationChanged passes it into
     * shouldShowTopTab, so that view is added at most once.
     */
    private boolean topTabAdded;
    /**
     * Floating indicator tab view for the normal layout; it stays null until onLocationChanged
     * creates it, hence the null checks wherever it is used.
     */
    private KLineTabIndexView priceTabView;

    private Context context;

    private ChartEventListener chartEventListener;
    private LandmineChartView timeTodayInfoView;
    private ProductCursorBar cursorBar;
    private KLineTabIndexView tabRadioGroup;

    //可使用加载的周期
    private List<BaseChartView.ChartType> klineTypes = new ArrayList<BaseChartView.ChartType>() {{
        // setLoadEnable only touches KLine charts whose type is in this list; other KLine types
        // keep their own setting.
        add(BaseChartView.ChartType.KLINE_DAY);
        add(BaseChartView.ChartType.KLINE_WEEK);
        add(BaseChartView.ChartType.KLINE_MONTH);
        add(BaseChartView.ChartType.KLINE_HOUR);
        add(BaseChartView.ChartType.KLINE_2HOUR);
        add(BaseChartView.ChartType.KLINE_3HOUR);
        add(BaseChartView.ChartType.KLINE_4HOUR);
    }};

    /**
     * Both constructors only inflate the layout and wire listeners; no chart exists until setup
     * runs.
     */
    public ChartDetailView(Context context) {
        super(context);
        initView();
    }

    public ChartDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Labels for the tab-switch analytics event, looked up by currentTabIndex, so their order has
     * to follow the ChartType order.
     */
    private static String[] tabNames = {"分时", "5日", "日K", "周K", "月K", "1分", "3分",
            "5分", "15分", "30分", "1小时", "2小时", "3小时", "4小时"};

    /**
     * Stacks one pager page: the chart at the bottom, its overlay above it and, for page 0 only,
     * the landmine info view on top, since later addView calls draw over earlier ones.
     * timeTodayInfoView must already exist when page 0 is built.
     */
    private FrameLayout createChartPage(View chart, View crosshairView, int index) {
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        root.addView(chart, params);

        root.addView(crosshairView, params);
        if (index == 0) {
            root.addView(timeTodayInfoView, params);
        }

        root.setLayoutParams(rootParams);
        return root;
    }

    /**
     * Re-applies the market and the saved index and price selections to the given tab view, then
     * hides it on TIME_TODAY and TIME_5DAY and shows it on every other tab. A null view is skipped
     * because priceTabView may not exist yet.
     */
    private void refreshTabView(KLineTabIndexView view, boolean isFullScreen) {
        if (view == null) {
            return;
        }

        view.setQuotesType(exchange, isFullScreen);
        view.checkIndexTab(ChartSettings.getIndexType());
        view.checkPriceTab(ChartSettings.getPriceType());

        if (BaseChartView.ChartType.values()[currentTabIndex] == BaseChartView.ChartType.TIME_TODAY
                || BaseChartView.ChartType.values()[currentTabIndex] == BaseChartView.ChartType.TIME_5DAY) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the same visibility rule as refreshTabView, but for a given type, and does not re-apply
     * the saved selections.
     */
    private void updateTabVisibility(BaseChartView.ChartType chartType, KLineTabIndexView view) {
        if (view == null) {
            return;
        }
        if (chartType == BaseChartView.ChartType.TIME_TODAY || chartType == BaseChartView.ChartType.TIME_5DAY) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Ends a selection: the current overlay is redrawn with a null item, the tab strip comes back
     * and the cursor bar hides.
     */
    private void clearChartSelection(BaseChartView.ChartType chartType, Object selectedItem) {
        chartPages.get(currentTabIndex).updateChart(null, false);
        chartPages.get(currentTabIndex).postInvalidate();
        if (chartTabView.getVisibility() == GONE) {
            chartTabView.setVisibility(VISIBLE);
        }
        cursorBar.hideCursor();
    }

    /**
     * Draws the item on the current overlay; only a non-null item hides the tab strip and passes
     * the item to the cursor bar.
     */
    private void showChartSelection(BaseChartView.ChartType chartType, Object selectedItem, boolean isLongPress) {
        chartPages.get(currentTabIndex).updateChart(selectedItem, isLongPress);
        chartPages.get(currentTabIndex).postInvalidate();
        if (selectedItem != null) {
            if (chartTabView.getVisibility() == VISIBLE) {
                chartTabView.setVisibility(GONE);
            }
            cursorBar.onCursorChanged(chartType, selectedItem);
        }
    }

    /**
     * True when not full screen and either the current KLineChartView reports a state of 1 or less
     * or ChartSettings does not list the product as a known stock. A true argument always gives
     * false, and onLocationChanged relies on that once topTabAdded is set.
     */
    private boolean shouldShowTopTab(boolean fullScreen) {
        if (!fullScreen && (charts != null) && charts.get(currentTabIndex) instanceof KLineChartView) {
            if (((KLineChartView) charts.get(currentTabIndex)).getState() <= 1) {
                return true;
            }
        }
        return !fullScreen && !ChartSettings.isKnownStock(this.exchange, this.productCode);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_chart_detail_view, this);

        // fullScreen is still false here because setup assigns it later, so the full-screen tab
        // group always starts hidden.
        findViews();
        if (!fullScreen) {
            tabRadioGroup.setVisibility(GONE);
        }
        setListeners();
    }

    private void findViews() {
        chartPager = (ScrollViewPager) findViewById(R.id.vPager);
        // Pages change only through the tab callback, never by swiping.
        chartPager.setScrollable(false);
        chartTabView = (ChartSlideTabView) findViewById(R.id.chart_tab);
        chartContainer = (FrameLayout) findViewById(R.id.frame);
        cursorBar = (ProductCursorBar) findViewById(R.id.product_time_cursor_view);
        tabRadioGroup = (KLineTabIndexView) findViewById(R.id.tab_radio_group);
    }

    /**
     * Builds one chart, one overlay and one page per tab. The tab count comes from chartTabView,
     * which setup fills through setTabData just before this runs. The KLine chart at position i
     * gets ChartType.values()[i].
     */
    private void initCharts() {
        /******************************将KLine加入图表************************************/
        for (int i = 0; i < chartTabView.getCurrentTabCount(); i++) {
            if (i == 0) {
                MinuteChart minuteChart = new MinuteChart(context, exchange, productCode, chartEventListener);
                minuteChart.initZoom();
                charts.add(minuteChart);
            } else if (i == 1) {
                TrendChart trendChart = new TrendChart(context, exchange, productCode, chartEventListener);
                charts.add(trendChart);
            } else {
                KLineChartView kLineChartView = new KLineChartView(context, exchange, productCode, chartEventListener, BaseChartView.ChartType.values()[i]);
                kLineChartView.setLocationCallback(this);
                charts.add(kLineChartView);
            }
        }
        // Built from the chart at position 0, which the loop above always makes a MinuteChart.
        timeTodayInfoView = new LandmineChartView((MinuteChart) charts.get(0), exchange);

        /******************************将相关crossview加入图表************************************/
        for (int i = 0; i < chartTabView.getCurrentTabCount(); i++) {
            if (i == 0) {
                chartPages.add(new KlineLandmineView((MinuteChart) charts.get(i)));
            } else if (i == 1) {
                chartPages.add(new MinuteLandmineView((TrendChart) charts.get(i)));
            } else {
                chartPages.add(new CrosshairView((KLineChartView) charts.get(i)));
            }
        }

        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < chartTabView.getCurrentTabCount(); i++) {
            pages.add(createChartPage(charts.get(i), chartPages.get(i), i));
        }
        chartPager.setAdapter(new ChartViewPagerAdapter(pages));
        // An offscreen limit equal to the tab count keeps every page attached, so charts on hidden
        // pages stay alive and can still send events.
        chartPager.setOffscreenPageLimit(chartTabView.getCurrentTabCount());
    }

    /**
     * 根据市场和当前图表类型设置图表是否可平移、缩放
     */
    private void updateInteractionState() {
        // Example: with exchange "sh" on TIME_TODAY, panning and zooming are turned off on every
        // chart and the minute chart scale goes back to 1; any other tab on the same product turns
        // both back on. Other markets always allow both.
        BaseChartView.ChartType type = BaseChartView.ChartType.values()[currentTabIndex];
        // SH SZ 分时图默认不可手势操作
        if ("sh".equals(exchange) || "sz".equals(exchange)
                || "LSSM1t".equals(productCode) || "LSC1t".equals(productCode)) {
            // 分时图时不能缩放、平移
            if (type == BaseChartView.ChartType.TIME_TODAY) {
                setMovable(false);
                setZoomable(false);
                ((MinuteChart) charts.get(0)).setScaleFactor(1f);
            } else {
                setMovable(true);
                setZoomable(true);
            }
        } else {
            //其他默认是可手势操作
            setMovable(true);
            setZoomable(true);
        }
    }


    /**
     * Restores the saved index type, price indicator and tab for the exchange, falling back to the
     * exchange default or the current tab. It does nothing until setup has stored an exchange, and
     * the stored ordinals index the enum arrays directly.
     */
    public void restoreTabState() {
        if (Tools.isEmpty(exchange)) {
            return;
        }

        int lastIndexType = ChartSettings.getLastIndex(exchange, ChartSettings.getIndexTypeFor(exchange).ordinal());
        ChartSettings.setIndexType(ChartSettings.IndexType.values()[lastIndexType]);
        int lastPrice = ChartSettings.getLastPrice(exchange, ChartSettings.getPriceTypeFor(exchange).ordinal());
        ChartSettings.setPriceType(ChartSettings.PriceIndicator.values()[lastPrice]);
        currentTabIndex = ChartSettings.getLastTab(exchange, currentTabIndex);
        // If the saved tab is already showing, its data is refreshed here; otherwise the tab
        // switch is posted to run later on the tab view's UI thread.
        if (BaseChartView.ChartType.values()[currentTabIndex] == chartTabView.getCurrentTab()) {
            refreshChart();
        } else {
            chartTabView.post(new Runnable() {
                @Override
                public void run() {
                    chartTabView.setCurrentTab(BaseChartView.ChartType.values()[currentTabIndex]);
                }
            });
        }

        // Picks the indicator tab view that matches the layout; priceTabView may still be null.
        if (fullScreen) {
            refreshTabView(tabRadioGroup, true);
        } else {
            refreshTabView(priceTabView, false);
        }
    }

    // 设置图表TAB切换回调
    private void initGestures() {
        // currentTabIndex is updated first because refreshChart, the analytics label, the pager,
        // the visibility rule, the saved tab and the gesture rules all read it; the pager jumps
        // without animation.
        chartTabView.setOnCheckTabCallBack(new TabContracts.OnTabCheckListener() {
            @Override
            public void onTabChecked(BaseChartView.ChartType chartType) {
                currentTabIndex = chartType.ordinal();
                refreshChart();
                Galaxy.doEvent("PRODUCT_CHART_TAB", tabNames[currentTabIndex]);
                chartPager.setCurrentItem(currentTabIndex, false);
                chartPager.requestFocus();
                if (fullScreen) {
                    updateTabVisibility(chartType, tabRadioGroup);
                } else {
                    updateTabVisibility(chartType, priceTabView);
                }
                ChartSettings.setLastTab(exchange, chartType.ordinal());
                updateInteractionState();
            }
        });
    }

    /**
     * Runs from the constructor, so chartEventListener exists before initCharts hands it to each
     * chart.
     */
    private void setListeners() {
        tabRadioGroup.setOnIndexTabChangedListener(new KLineTabIndexView.OnIndexTabChangedListener() {
            @Override
            public void onIndexTabChanged(ChartSettings.IndexType indexType) {
                // The global index type is set before the refresh so the redrawn chart reads it; a
                // null type is applied but not saved.
                ChartSettings.setIndexType(indexType);
                charts.get(currentTabIndex).refresh();

                if (indexType != null) {
                    ChartSettings.setLastIndex(exchange, indexType.ordinal());
                }
            }
        });

        tabRadioGroup.setOnPriceTabChangedListener(new KLineTabIndexView.OnPriceTabChangedListener() {
            @Override
            public void onPriceTabChanged(ChartSettings.PriceIndicator priceType) {
                ChartSettings.setPriceType(priceType);
                charts.get(currentTabIndex).refresh();

                ChartSettings.setLastPrice(exchange, ChartSettings.getPriceType().ordinal());
            }
        });

        // Shared by every chart; callbacks that carry a selection check the chart type against the
        // current tab.
        chartEventListener = new ChartEventListener() {
            @Override
            public void onItemShow(BaseChartView.ChartType chartType) {
            }

            @Override
            public void onItemChange(BaseChartView.ChartType chartType, Object selectedItem, boolean isLongPress) {
                // Pages stay alive off screen, so events from a chart on a hidden page are dropped
                // here.
                if (chartType != BaseChartView.ChartType.values()[currentTabIndex]) {
                    return;
                }

                showChartSelection(chartType, selectedItem, isLongPress);
                if (BaseChartView.ChartType.values()[currentTabIndex] == BaseChartView.ChartType.TIME_TODAY) {
                    // On the minute tab the item is cast to MinutePoint and also updates the
                    // landmine view.
                    timeTodayInfoView.updateSelection(isLongPress, (MinutePoint) selectedItem);
                }
            }

            @Override
            public void onItemRemove(BaseChartView.ChartType chartType) {
                if (chartType == BaseChartView.ChartType.TIME_TODAY) {
                    timeTodayInfoView.postInvalidate();
                }
            }

            @Override
            public void onItemUpdate(BaseChartView.ChartType type, Object selectedItem) {
                if (type != BaseChartView.ChartType.values()[currentTabIndex]) {
                    return;
                }
                clearChartSelection(type, selectedItem);
            }

            @Override
            public void onItemHide(BaseChartView.ChartType chartType) {
                if (chartType == BaseChartView.ChartType.TIME_TODAY) {
                    // Each time the minute chart reports onItemHide, the landmine info is fetched
                    // again.
                    loadLandmineInfo();
                }
            }

            @Override
            public void onChartUpdated(BaseChartView.ChartType chartType) {
            }

            @Override
            public void onItemFocus(BaseChartView.ChartType chartType) {
                // Forwards to the listener registered through setOnDoubleClickListener, which must
                // be set before the charts can send this.
                doubleClickListener.onDoubleClick();
            }

            @Override
            public void onClick(BaseChartView.ChartType chartType, BaseChartView.AreaType area) {
                // Taps on the two time tabs switch nothing.
                if (chartType == BaseChartView.ChartType.TIME_TODAY) {
                    return;
                }
                if (BaseChartView.ChartType.TIME_5DAY == chartType) {
                    return;
                }

                switch (area) {
                    case MASTER_AREA:
                        if (fullScreen) {
                            tabRadioGroup.syncTabSelection(0, 1);
                        } else {
                            // Outside full screen a tap on the master area cycles the price
                            // indicator: ordinal p becomes (p + 1) modulo the number of
                            // indicators, so the last one wraps to 0. The analytics label is
                            // chosen from p before the change.
                            int priceValue = ChartSettings.getPriceType().ordinal();
                            if (priceValue == 1) {
                                Galaxy.doEvent("CHANGE_TO_MA", "切换至MA");
                            } else {
                                Galaxy.doEvent("CHANGE_TO_BOLL", "切换至BOLL");
                            }

                            // 切换到下一个主图指标
                            ChartSettings.setPriceType(ChartSettings.PriceIndicator.values()[(priceValue + 1) % ChartSettings.PriceIndicator.values().length]);
                            ChartSettings.setLastPrice(exchange, ChartSettings.getPriceType().ordinal());

                            // 刷新图表
                            charts.get(currentTabIndex).refresh();
                        }
                        break;
                    case SLAVE_AREA:
                        if (fullScreen) {
                            tabRadioGroup.syncTabSelection(0, 0);
                        } else {
                            // priceTabView only exists after onLocationChanged has added it.
                            if (priceTabView != null) {
                                priceTabView.syncTabSelection(0, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        initGestures();
    }

    private void setChartThumb(boolean isThumb) {
        for (BaseChartView chart : charts) {
            if (chart != null) {
                chart.setChartThumb(isThumb);
            }
        }
    }

    /**
     * Passes the flag to each chart's setDataLoaded.
     */
    private void setFullScreen(boolean isFullScreen) {
        for (BaseChartView chart : charts) {
            if (chart != null) {
                chart.setDataLoaded(isFullScreen);
            }
        }
    }

    private void setLoadEnable(boolean loadEnable) {
        for (BaseChartView chart : charts) {
            if (chart != null && chart instanceof KLineChartView) {
                if (klineTypes.contains(chart.getChartType())) {
                    ((KLineChartView) chart).setLoadEnable(loadEnable);
                }
            }
        }
    }

    /**
     * Called by KLine charts with their bounds; adds the floating price tab view into
     * chartContainer once. Example: a first call outside full screen where shouldShowTopTab(false)
     * is true sets topTabAdded; every later call checks shouldShowTopTab(true), which is false,
     * and returns.
     */
    @Override
    public void onLocationChanged(float left, float top, float right, float bottom) {
        if (fullScreen || !shouldShowTopTab(topTabAdded)) {
            return;
        }
        topTabAdded = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The reported bounds become margins, truncated to int.
        params.setMargins((int) left, (int) top, (int) right, (int) bottom);

        // Index changes here update the same global settings as the full-screen tab group.
        priceTabView = new KLineTabIndexView(context, exchange, new KLineTabIndexView.OnIndexTabChangedListener() {
            @Override
            public void onIndexTabChanged(ChartSettings.IndexType indexType) {
                ChartSettings.setIndexType(indexType);
                charts.get(currentTabIndex).refresh();

                if (indexType != null) {
                    ChartSettings.setLastIndex(exchange, indexType.ordinal());
                }
            }
        });
        priceTabView.setOnChooseClickListener(new KLineTabIndexView.OnChooseClickListener() {
            @Override
            public void onChoose() {
                Galaxy.doEvent("INDICATOR_SETTING", "曲线设置");
                Bundle data = new Bundle();
                // This bundle is filled in but not passed on: the listener's screen puts the same
                // partner id into the extras it opens the indicator list with.
                data.putString("kline_partnerid_type", exchange);

                // Relies on the listener set through setOnChooseIndicatorClickListener.
                indicatorClickListener.onIndicatorSettingClick();
            }
        });
        // Added to the container before its market and index selection are applied.
        chartContainer.addView(priceTabView, params);
        priceTabView.setQuotesType(exchange, fullScreen);
        priceTabView.checkIndexTab(ChartSettings.getIndexType());
    }

    private void setMovable(boolean isMovable) {
        for (BaseChartView chart : charts) {
            if (chart != null) {
                chart.setMovable(isMovable);
            }
        }
    }

    private void setShowIndicator(boolean isShow) {
        for (BaseChartView chart : charts) {
            if (chart != null) {
                chart.setShowIndicator(isShow);
            }
        }
    }

    private void setZoomable(boolean isZoomable) {
        for (BaseChartView chart : charts) {
            if (chart != null) {
                chart.setZoomable(isZoomable);
            }
        }
    }

    /**
     * Sends the latest price and minute time only while a time tab is showing; the chart there is
     * cast to KeyValueCallback. Calls before setup or with null info do nothing.
     */
    public void updateMarketInfo(NPMFullMarketInfo marketInfo) {
        if (charts == null || charts.size() == 0) {
            return;
        }

        if (marketInfo == null) {
            return;
        }

        if (BaseChartView.ChartType.values()[currentTabIndex] == BaseChartView.ChartType.TIME_TODAY
                || BaseChartView.ChartType.values()[currentTabIndex] == BaseChartView.ChartType.TIME_5DAY) {
            ((KeyValueCallback) charts.get(currentTabIndex)).onPairReceived(marketInfo.getNewPrice(), marketInfo.getMinTime());
        }
    }

    /**
     * Tab data has to be set before initCharts, which reads the tab count; the gesture, loading
     * and indicator flags come after, since they loop over the charts built there.
     */
    public void setup(NPMFullMarketInfo marketInfo, String exchange, String productCode, Context context, boolean fullScreen) {
        this.marketInfo = marketInfo;
        this.exchange = exchange;
        this.productCode = productCode;
        this.context = context;
        this.fullScreen = fullScreen;

        chartDataService = new MinTimeService(exchange, productCode);

        //游标相关
        cursorBar.setStockCodes(exchange, productCode);

        //渲染TAB数据
        chartTabView.setTabData(exchange, fullScreen);

        //初始化全部图表
        initCharts();

        setFullScreen(fullScreen);
        updateInteractionState();
        setLoadEnable(true);
        setShowIndicator(true);
    }

    /**
     * Refreshes only the chart on the current tab.
     */
    public void refreshChart() {
        if (charts == null) {
            return;
        }
        charts.get(currentTabIndex).refreshData();
    }

    /**
     * Calls updateLayout on each chart, skipping null entries.
     */
    public void pauseCharts() {
        if (charts == null || charts.isEmpty()) {
            return;
        }
        for (BaseChartView chart : charts) {
            if (chart != null) {
                chart.updateLayout();
            }
        }
    }

    /**
     * A failed request is ignored, and a response whose isSuccess is false leaves the landmine
     * view unchanged.
     */
    public void loadLandmineInfo() {
        chartDataService.fetchLandmine(new JsonCallback<TimeTodayLandmineResponse>(TimeTodayLandmineResponse.class) {
            @Override
            public void onSuccess(TimeTodayLandmineResponse model, Response response, Call call) {
                if (model.isSuccess()) {
                    timeTodayInfoView.setShowLandmineInfo(model.getRet());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
            }
        });
    }

    /**
     * Sets the delivery flag on each KLine chart; other chart types are skipped.
     */
    public void markDeliveryReceived() {
        if (charts == null) {
            return;
        }
        for (BaseChartView chart : charts) {
            if (chart instanceof KLineChartView) {
                ((KLineChartView) chart).setReceivedDeliveryInfo(true);
            }
        }
    }

    /**
     * Type of the chart on the current tab; needs setup to have built the charts.
     */
    public BaseChartView.ChartType getChartType() {
        return charts.get(currentTabIndex).getChartType();
    }

    /**
     * Called when the indicator settings button on the floating tab view is tapped.
     */
    public interface IndicatorClickListener {
        void onIndicatorSettingClick();
    }

    private IndicatorClickListener indicatorClickListener;

    public void setOnChooseIndicatorClickListener(IndicatorClickListener listener) {
        indicatorClickListener = listener;
    }

    /**
     * Called when a chart reports onItemFocus.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }

    private DoubleClickListener doubleClickListener;

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }
}
