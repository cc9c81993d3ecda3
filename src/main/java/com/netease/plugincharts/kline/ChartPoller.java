/*
 * Keeps a list of minute-chart presenters for one partner, goods id and chart type, and derives
 * price and volume ranges and date labels from them. The constructor registers a ChangeObserver
 * with the ChartEventHandler singleton, and release must be called to unregister it. When a
 * message arrives and the observer's isSupported check accepts the view, the message goes to the
 * loader together with retryTask. The callbacks of retryTask refill the list from the loader, set
 * the view state, restart loading while the list stays empty, and redraw the view. Live value
 * pairs go to the fifth presenter.
 */
package com.netease.plugincharts.kline;

import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartListener;
import com.netease.plugincharts.utils.ChartMessageHandler;
import com.netease.plugincharts.utils.KeyValueCallback;
import com.netease.plugincharts.utils.MessageInfo;
import com.netease.plugincharts.view.charts.BaseChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChartPoller extends UnitFormatter implements KeyValueCallback {
    /**
     * Copy-on-write, so the loops below iterate over a snapshot while a refill may be replacing
     * entries.
     */
    private List<MinuteChartPresenter> items;
    private BaseChartView view;
    private String partnerId;
    private String goodsId;
    private BaseChartView.ChartType chartType;
    private FiveDayPresenter loader;
    private ChartListener dataObserver;
    /**
     * Handed to the loader with every accepted message; retryCount is shared by all its callbacks
     * and goes back to 0 once a fill leaves the list non-empty.
     */
    private RefreshTask retryTask = new RefreshTask();
    private int retryCount = 0;

    public ChartPoller(BaseChartView view, String partnerId, String goodsId, BaseChartView.ChartType chartType) {
        this.view = view;
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.chartType = chartType;
        items = new CopyOnWriteArrayList<>();
        dataObserver = new ChangeObserver(chartType);
        // The singleton keeps this observer, and through it this poller, referenced until release
        // runs.
        ChartEventHandler.getInstance().addListener(dataObserver);
        loader = new FiveDayPresenter(partnerId, goodsId, chartType);
    }

    private void stopRetrying() {
    }

    private void refillItems() {
        // Items are only refilled when the loader is not empty.
        if (!loader.isEmpty()) {
            loader.fillItems(items, view);
            // With a full set of five, the last presenter is the one that also receives live pairs
            // in onPairReceived.
            if (items.size() == 5) {
                items.get(4).appendPendingItem();
            }
        }
    }

    public MinuteChartPresenter getItem(int position) {
        if (items == null) {
            // This presenter is not stored in the list; with a list, a position outside 0..size-1
            // throws IndexOutOfBoundsException.
            return new MinuteChartPresenter(view, partnerId, goodsId, chartType);
        }
        return items.get(position);
    }

    public void start() {
        loader.start();
    }

    // Forwarded to the fifth item, only when all five items are present.
    @Override
    public void onPairReceived(String value, String datestamp) {
        if (items == null || items.size() != 5) {
            return;
        }
        items.get(4).onPairReceived(value, datestamp);
    }

    public void loadNewer() {
        loader.loadNewer();
    }

    public boolean isEmpty() {
        return items == null || items.size() <= 0;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public double getMaxValue() {
        // Non-positive maxima are skipped: maxima 0, 12.5 and 11 give 12.5, and if none is
        // positive the result stays 0.
        double maxValue = 0;
        for (MinuteChartPresenter item : items) {
            maxValue = maxValue < item.getMaxPrice() && Double.compare(item.getMaxPrice(), 0) > 0 ? item.getMaxPrice() : maxValue;
        }
        return maxValue;
    }

    public double getMinValue() {
        // Non-positive minima are skipped: minima 0, 9.8 and 10.2 give 9.8, while an empty list or
        // one with no positive minimum returns Double.MAX_VALUE.
        double minValue = Double.MAX_VALUE;
        for (MinuteChartPresenter item : items) {
            minValue = minValue > item.getMinPrice() && Double.compare(item.getMinPrice(), 0) > 0 ? item.getMinPrice() : minValue;
        }
        return minValue;
    }

    public double getMaxAmount() {
        // Volumes are not filtered, but since the start is 0 a negative volume can never be
        // returned.
        double maxValue = 0;
        for (MinuteChartPresenter item : items) {
            maxValue = maxValue < item.getMaxVolume() ? item.getMaxVolume() : maxValue;
        }
        return maxValue;
    }

    public List<MinuteChartPresenter> getItems() {
        return items;
    }

    public String getFormattedMax() {
        return getUnit(getMaxAmount());
    }

    public List<String> getLabels() {
        List<String> dates = new ArrayList<>();
        for (MinuteChartPresenter item : items) {
            // One label per presenter, in list order, so label i belongs to getItems().get(i).
            dates.add(item.getDateLabel(partnerId));
        }
        return dates;
    }

    class ChangeObserver extends ChartListener {
        public ChangeObserver(BaseChartView.ChartType chartType) {
            super(chartType);
        }

        @Override
        public void onResult(MessageInfo message) {
            if (view == null) {
                return;
            }
            if (!isSupported(view)) {
                return;
            }
            // The loader later reports back through the callbacks of retryTask.
            loader.bindHandler(retryTask, message);
        }

    }

    class RefreshTask extends ChartMessageHandler {
        @Override
        public void onStart() {
            refillItems();
            if (isEmpty()) {
                // Retries loading up to three times before showing the empty state.
                if (retryCount < 3) {
                    start();
                    retryCount++;
                } else {
                    view.setState(2);
                }
            } else {
                retryCount = 0;
                view.setState(3);
            }
            // Redrawn on every path, whether loading retried or not.
            view.refresh();
        }

        @Override
        public void onStop() {
            // Unlike the other callbacks, this one leaves retryCount and the view state untouched.
            refillItems();
            view.refresh();
        }

        @Override
        public void onResult(boolean dataLoaded) {
            if (dataLoaded) {
                stopRetrying();
            }
            refillItems();
            if (isEmpty()) {
                if (retryCount < 3) {
                    start();
                    retryCount++;
                } else {
                    view.setState(2);
                }
            } else {
                retryCount = 0;
                view.setState(3);
            }

            // Sent after each result, with this poller's chart type, only when the view has a
            // listener set.
            if (view.getOnChartListener() != null) {
                view.getOnChartListener().onItemHide(chartType);
            }
            view.refresh();
        }
    }

    public void release() {
        // The null check plus clearing the field make a second release call do nothing.
        if (dataObserver != null) {
            ChartEventHandler.getInstance().removeListener(dataObserver);
            dataObserver = null;
        }
    }

}
