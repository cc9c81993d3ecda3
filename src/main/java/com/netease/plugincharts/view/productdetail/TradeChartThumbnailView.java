/*
 * A thumbnail market chart for one product: a minute chart with a landmine overlay on top of it,
 * fed by HTTP market info and by live socket quotes. init(market, code) sets the product, starts
 * polling, fetches once and subscribes to the product's quote topic. Fetch results and quotes both
 * update the shared marketInfo, notify the refresh listener and push the latest price and minute
 * time to the chart. startRefresh and stopRefresh start and stop polling and subscriptions
 * together, driven by visibility and expansion. A click, once info has loaded, sends the product
 * fields in a Bundle to the UI bus to open the chart view.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.galaxy.Galaxy;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugin.charts.interfaces.IChartThumbnail;
import com.netease.plugincharts.fetch.MarketInfoService;
import com.netease.plugincharts.framework.ContextHolder;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.service.response.MarketInfoResponse;
import com.netease.plugincharts.utils.ChartEventListener;
import com.netease.plugincharts.utils.KeyValueCallback;
import com.netease.plugincharts.utils.TradeTimeUtils;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.KlineLandmineView;
import com.netease.plugincharts.view.charts.MinuteChart;
import com.netease.pluginbasiclib.common.json.JsonSerializer;
import com.netease.pluginbasiclib.common.util.PollingDevice;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.pluginbasiclib.socket.Subscriber;
import com.netease.pluginbasiclib.socket.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TradeChartThumbnailView extends IChartThumbnail implements KeyValueCallback {

	private int lastVisibility = -1;
	/**
	 * Context used to build the chart views: resources and the layout inflater come from
	 * ContextHolder's context, and any other system service comes from this view's own context.
	 */
	private Context wrappedContext;

	private String market;
	private String code;

	private MinuteChart minuteChart;
	private KlineLandmineView klineLandmineView;
	/**
	 * Gates onClick only; setClickable below stores it here without calling super, so View's own
	 * clickable flag is left unchanged.
	 */
	private boolean clickable = true;
	/**
	 * Null until a fetch succeeds, and again after init switches product; while null, quotes are
	 * dropped, clicks do nothing and the fallback poll keeps fetching.
	 */
	private NPMFullMarketInfo marketInfo;
	private MarketInfoService marketInfoService;

	@Override
	public boolean isClickable() {
		return clickable;
	}

	private MarketInfoRefreshListener refreshListener;
	/**
	 * Topic-to-subscriber pairs kept across pause and resume so they can be subscribed again; only
	 * unsubscribeAll empties it.
	 */
	protected Map<Topic, Subscriber> subscribers = new HashMap<>();
	private PollingDevice pollingDevice;
	public TradeChartThumbnailView(Context context) {
		this(context, null);
	}

	public TradeChartThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wrappedContext = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return ContextHolder.getInstance().getContext().getResources();
			}

			@Override
			public Object getSystemService(String name) {
				if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
					return ContextHolder.getInstance().getContext().getSystemService(name);
				}
				return super.getSystemService(name);
			}
		};
		// The fixed market and code given here are replaced by init through setStockCode.
		minuteChart = new MinuteChart(wrappedContext, "njs", "AG", new ChartClickListener());
		minuteChart.setIsHasSlave(false);
		minuteChart.setShowIndicator(true);
		minuteChart.setMovable(true);
		minuteChart.setZoomable(true);
		minuteChart.setChartThumb(true);
		minuteChart.initZoom();

		// The overlay shares the chart's layout params and is added after it, so it fills the same
		// area and draws on top.
		klineLandmineView = new KlineLandmineView(minuteChart);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both views sit below a sibling whose id is 1, if the parent has one.
		lp.addRule(RelativeLayout.BELOW, 1);
		minuteChart.setLayoutParams(lp);
		klineLandmineView.setLayoutParams(lp);
		addView(minuteChart);
		addView(klineLandmineView);
		// setLayerType exists only from Honeycomb, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			klineLandmineView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// handler is already set here, because field initializers run before the constructor body.
		pollingDevice = new PollingDevice(handler);
	}


	/**
	 * Bound to the looper of the thread that builds the view, so the polled tasks run on that
	 * thread.
	 */
	private final Handler handler = new Handler();


	Runnable refreshChartTask = new Runnable() {
		@Override
		public void run() {
			refreshChart();
		}
	};

	Runnable socketFallbackTask = new Runnable() {
		@Override
		public void run() {
			if (!SocketPushManager.getInstance().isConnected() || marketInfo == null) {
				loadMarketInfo();
			}
		}
	};

	/**
	 * market and code must be non-null, since equals is called on them; the same product again
	 * keeps marketInfo but still makes a new service, restarts polling, refetches and
	 * resubscribes.
	 */
	public void init(String market, String code) {
		if (!market.equals(this.market) || !code.equals(this.code)) {
			this.market = market;
			this.code = code;
			// The previous product's info is dropped, so its quotes and clicks wait for the new fetch.
			marketInfo = null;
			minuteChart.setStockCode(market, code);
			// Exchange codes get a fixed chart: no zoom or move and scale 1; other codes get both
			// back with zoom reset.
			if (TradeTimeUtils.isExchangeCode(code)) {
				minuteChart.setZoomable(false);
				minuteChart.setMovable(false);
				minuteChart.setScaleFactor(1);
			}else{
				minuteChart.setZoomable(true);
				minuteChart.setMovable(true);
				minuteChart.initZoom();
			}
		}
		marketInfoService = new MarketInfoService(market, code);
		startRefresh();
		loadMarketInfo();
		subscribeTopics();
	}

	/**
	 * 行情数据刷新，重新请求展示接口
	 */
	private void loadMarketInfo() {
		// Without a product set, nothing is fetched.
		if (!Tools.isNotEmpty(market) || !Tools.isNotEmpty(code)) {
			return;
		}
		marketInfoService.fetchMarketInfo(new JsonCallback<MarketInfoResponse>(MarketInfoResponse.class) {
			@Override
			public void onSuccess(MarketInfoResponse model, Response response, Call call) {
				// Only a successful response updates state. Failures are ignored; while the socket
				// is down or no info has loaded yet, the 5 s fallback poll fetches again.
				if (model.isSuccess()) {
					updateMarketInfo(model.getRet());
				}
			}
			@Override
			public void onFailure(Exception e, Call call) {
			}
		});
	}


	private boolean pendingRefresh = false;

	/**
	 * 刷新展示接口
	 */
	private void refreshChart() {
		if (!Tools.isNotEmpty(market) || !Tools.isNotEmpty(code)) {
			return;
		}
		minuteChart.refreshData();
	}

	/**
	 * A null result is ignored, so the last good info stays; a good one replaces the object,
	 * notifies the listener, then updates the chart.
	 */
	private void updateMarketInfo(NPMFullMarketInfo info) {
		if (info == null) {
			return;
		}
		marketInfo = info;
		if (refreshListener != null) {
			refreshListener.onMarketInfoUpdated(marketInfo);
		}
		pushPriceToChart();
	}

	private void pushPriceToChart() {
		if (minuteChart != null && marketInfo != null) {
			// The chart gets the price and minute-time pair from the current info, not from any
			// incoming message.
			minuteChart.onPairReceived(marketInfo.getNewPrice(), marketInfo.getMinTime());
		}
	}


	/**
	 * Applies socket quote arrays to the loaded marketInfo in place, so the listener keeps getting
	 * the same instance.
	 */
	class QuoteSubscriber implements Subscriber {

		private void handleQuote(String response) {
			if (marketInfo == null) {
				return;
			}
			// Element 0 is a time stamp string: for a 14-character stamp the date is characters
			// 0–7, the time 8–13 and the minute time 0–11; elements 3 to 10 fill the price fields.
			List<Object> arr = (List<Object>) JsonSerializer.getInstance().deserialize(response, ArrayList.class, Object.class);
			marketInfo.setFdate(String.valueOf(arr.get(0)).substring(0, 8));
			marketInfo.setFtime(String.valueOf(arr.get(0)).substring(8));
			marketInfo.setNewPrice(String.valueOf(arr.get(3)));
			marketInfo.setRaiseLoss(String.valueOf(arr.get(4)));// 涨幅 3.23
			marketInfo.setUpRate(String.valueOf(arr.get(5)));// 涨跌幅
			marketInfo.setLastClosePrice(String.valueOf(arr.get(6)));// 昨收
			marketInfo.setOpenPrice(String.valueOf(arr.get(7)));// 开盘
			marketInfo.setHighPrice(String.valueOf(arr.get(8)));// 最高价,
			marketInfo.setLowerPrice(String.valueOf(arr.get(9)));// 最低价
			marketInfo.setTradeFlag((Integer) arr.get(10));
            marketInfo.setMinTime(String.valueOf(arr.get(0)).substring(0, 12));
			arr.clear();
			// Same order as updateMarketInfo: listener first, then chart.
			if (refreshListener != null) {
				refreshListener.onMarketInfoUpdated(marketInfo);
			}
			pushPriceToChart();
		}

		@Override
		public void onReceive(String msg) {
			handleQuote(msg);
		}
	}

	protected void subscribeTopics() {
		// Clearing first leaves only the current product's topic in the map and subscribed.
		unsubscribeAll();
		Topic quoteTopic = new Topic("HQ_" + market + "_" + code + "_R_S");
		QuoteSubscriber quoteSubscriber = new QuoteSubscriber();
		SocketPushManager.getInstance().subscribeTopic(quoteTopic, quoteSubscriber);
		subscribers.put(quoteTopic, quoteSubscriber);

	}

    public void onItemUpdate(BaseChartView.ChartType type, Object itemNew) {
        // A null item with picked false clears the overlay's selection.
        klineLandmineView.updateChart(null, false);
        klineLandmineView.postInvalidate();
    }

	public void onItemChange(BaseChartView.ChartType type, Object itemNew, boolean picked) {
		// The overlay follows the chart's picked item; postInvalidate allows this to be called off
		// the UI thread.
		klineLandmineView.updateChart(itemNew, picked);
		klineLandmineView.postInvalidate();
	}

	@Override
	public void onPairReceived(String key, String value) {
		// key and value are ignored; the current marketInfo is pushed again.
		if (minuteChart != null && marketInfo != null) {
			minuteChart.onPairReceived(marketInfo.getNewPrice(), marketInfo.getMinTime());
		}
	}

	public class ChartClickListener implements ChartEventListener {
		@Override
		public void onItemUpdate(BaseChartView.ChartType type, Object itemNew) {
			TradeChartThumbnailView.this.onItemUpdate(type, itemNew);
		}

		@Override
		public void onItemChange(BaseChartView.ChartType type, Object itemNew, boolean picked) {
			TradeChartThumbnailView.this.onItemChange(type, itemNew, picked);
		}

		@Override
		public void onItemShow(BaseChartView.ChartType type) {

		}

		@Override
		public void onItemFocus(BaseChartView.ChartType type) {

		}

		@Override
		public void onItemHide(BaseChartView.ChartType type) {

		}

		@Override
		public void onItemRemove(BaseChartView.ChartType type) {

		}

		@Override
		public void onChartUpdated(BaseChartView.ChartType type) {

		}

		@Override
		public void onClick(BaseChartView.ChartType type, BaseChartView.AreaType areaType) {
			// Does nothing until info has loaded or while clickability is off.
			if (marketInfo == null || !clickable) {
				return;
			}
			// The event label depends on partnerId; any partner other than the two named gets the
			// third label.
			if ("njs".equals(marketInfo.getPartnerId())) {
				Galaxy.doEvent("PRODUCT_CHART_ENTRANCE", "南交所买卖缩略行情图");
			} else if ("sge".equals(marketInfo.getPartnerId())) {
				Galaxy.doEvent("PRODUCT_CHART_ENTRANCE", "上金所买卖缩略行情图");
			} else {
				Galaxy.doEvent("PRODUCT_CHART_ENTRANCE", "广贵进入行情图入口");
			}
			// The chart page opens on the TIME_TODAY line with trading enabled (enableTrade 1) and
			// the product's current price fields.
			Bundle bundle = new Bundle();
			bundle.putInt("enableTrade", 1);
			bundle.putString("isTradeTime", marketInfo.getIsTradeTime());
			bundle.putString("partnerId", marketInfo.getPartnerId());
			bundle.putString("partnerName", marketInfo.getPartnerName());
			bundle.putString("goodsId", marketInfo.getGoodsId());
			bundle.putString("goodsName", marketInfo.getWareName());
			bundle.putString("newPrice", marketInfo.getNewPrice());
			bundle.putString("upRate", marketInfo.getUpRate());
			bundle.putString("raiseLoss", marketInfo.getRaiseLoss());
			bundle.putString("lastClosePrice", marketInfo.getLastClosePrice());
			bundle.putString("yesAvgPrice", marketInfo.getYesAvgPrice());
			bundle.putString("chartLineType", BaseChartView.ChartType.TIME_TODAY.toString());
			PluginServiceRepo.getUIBusService().openUri("ntesfa://chartview", bundle);
		}
	}

    public void unsubscribeAll(){
        if(subscribers!=null){
            for(Map.Entry<Topic,Subscriber> entry:subscribers.entrySet()){
                SocketPushManager.getInstance().unsubscribeTopic(entry.getKey(),entry.getValue());
            }
            subscribers.clear();
        }
    }

	/**
	 * Unlike unsubscribeAll, the map is kept so resumeSubscriptions can add the same pairs again.
	 */
	public void pauseSubscriptions() {
		if (subscribers != null) {
			for (Map.Entry<Topic,Subscriber> entry:subscribers.entrySet()) {
				SocketPushManager.getInstance().unsubscribeTopic(entry.getKey(),entry.getValue());
			}
		}
	}

	/**
	 * Subscribes every stored pair again; startRefresh calls this.
	 */
	public void resumeSubscriptions() {
		if (subscribers != null) {
			for (Map.Entry<Topic,Subscriber> entry:subscribers.entrySet()) {
				SocketPushManager.getInstance().subscribeTopic(entry.getKey(),entry.getValue());
			}
		}
	}

	public MarketInfoRefreshListener getOnMarketInfoRefreshListener() {
		return refreshListener;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Changes that arrive while the view has no parent are ignored.
		if(this.getParent() == null)
			return;

		// Hiding this view or any ancestor stops refresh, but refresh restarts only when this view
		// is itself VISIBLE.
		if(visibility != View.VISIBLE) {
			stopRefresh();
		} else if(this.getVisibility() == View.VISIBLE){
			startRefresh();
		}
	}

	public void setOnMarketInfoRefreshListener(MarketInfoRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * Also resumes socket subscriptions, so polling and push always start together.
	 */
	public void startRefresh() {
		if (pollingDevice != null) {
			// Every 5 s an HTTP fetch is made, but only while the socket is disconnected or no
			// market info has loaded. The chart data is refreshed every 30 s.
			pollingDevice.startPolling(socketFallbackTask, 5000, true);
			pollingDevice.startPolling(refreshChartTask, 30 * 1000, true);
			resumeSubscriptions();
		}
	}

	/**
	 * Ends both polls and pauses subscriptions without forgetting them.
	 */
	public void stopRefresh() {
		if (pollingDevice != null) {
			pollingDevice.endPolling(socketFallbackTask);
			pollingDevice.endPolling(refreshChartTask);
			pauseSubscriptions();
		}
	}

	/**
	 * 设置是否展开，展开时开始刷新
	 */
	public void setExpand(boolean expand) {
		this.expanded = expand;
		// Collapsing does not stop refresh; only a visibility change does.
		if (expand) {
			startRefresh();
		}
	}
	private boolean expanded = false;
	public void setDrawBackground(boolean draw) {
		if (minuteChart != null) {
			minuteChart.setDrawBackground(draw);
		}
	}

	/**
	 * Called with the same marketInfo instance each time; later quotes change it in place.
	 */
	public interface MarketInfoRefreshListener {
		void onMarketInfoUpdated(NPMFullMarketInfo marketInfo);
	}
}
