/*
 * Robolectric tests that start a Host, ask its charts service for the trade-chart thumbnail of one
 * product, show it, and then run the host with runUntil until the quotes given to the refresh
 * listener or the MinuteChart's rows reach the expected values. Some tests copy a bundled
 * market-data JSON into a temp file, pass its path to Host.start, and later edit and rewrite that
 * file to change what the host serves. The cases are: the first curve and a pushed price,
 * switching product, a first fetch retried once the data appears, and polling while the socket
 * push is down.
 */
package com.netease.plugincharts.view.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.view.productdetail.TradeChartThumbnailView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The trade-chart thumbnail the host asks the charts service for. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Each test assigns this through Host.start before stop() runs after it.
     */
    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    /** The time-share rows a minute chart draws. */
    public static List<NPMMinTimeItem> items(MinuteChart chart) {
        // Gives an empty list while the chart has no data source, so runUntil conditions can call
        // size() and isEmpty() before the first fetch has arrived.
        return chart.dataSource == null ? Collections.<NPMMinTimeItem>emptyList() : chart.dataSource.getItems();
    }

    @Test
    public void curveDrawsAndAPushedQuoteMovesTheLastPoint() throws Exception {
        File data = File.createTempFile("market", ".json");
        // The parsed tree is kept in memory so the test can edit it and write it back to the same
        // path the host reads.
        ObjectNode store = (ObjectNode) mapper.readTree(getClass().getResourceAsStream("/marketdata/market-data.json"));
        mapper.writeValue(data, store);
        host = Host.start(data.getPath());
        List<NPMFullMarketInfo> quotes = new ArrayList<>();
        TradeChartThumbnailView thumbnail = (TradeChartThumbnailView) host.chartsService().getTradeChartThumbnailView(host.app, "njs", "AG");
        thumbnail.setOnMarketInfoRefreshListener(quotes::add);
        host.show(thumbnail);
        MinuteChart chart = Host.<MinuteChart>find(thumbnail, v -> v instanceof MinuteChart);
        // Waits up to 10000 ms for more than 500 minute rows and at least one quote; the latest
        // quote is the one checked.
        assertTrue(host.runUntil(() -> items(chart).size() > 500 && !quotes.isEmpty(), 10000));
        assertEquals("5532.00", quotes.get(quotes.size() - 1).getNewPrice());

        // The file is only changed once the push socket is connected, so the new price can arrive
        // as a push.
        assertTrue(host.runUntil(() -> SocketPushManager.getInstance().isConnected(), 5000));
        // The forming minute trades higher in the data file (its close 5536 + 3): the server pushes the new quote.
        ArrayNode days = (ArrayNode) store.get("products").get(0).get("minutes");
        ArrayNode bars = (ArrayNode) days.get(days.size() - 1).get("bars");
        bars.set(bars.size() - 1, mapper.readTree("[0, 8, -4, 3, 22, 4]"));
        // Editing the tree changes nothing the host sees until it is written back to the file.
        mapper.writeValue(data, store);
        assertTrue(host.runUntil(() -> "5539.00".equals(quotes.get(quotes.size() - 1).getNewPrice()), 10000));
        List<NPMMinTimeItem> rows = items(chart);
        // Checks the chart's last row as well as the listener, so the pushed price must also reach
        // the drawn curve.
        assertEquals(5539.0, rows.get(rows.size() - 1).getPrice(), 0.001);

        // Switched to another product, the chart listens to the pushed ticks through its new presenter only.
        Field field = ChartEventHandler.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(ChartEventHandler.getInstance());
        int before = listeners.size();
        thumbnail.init("pmec", "GDAG");
        assertTrue(host.runUntil(() -> !items(chart).isEmpty(), 10000));
        // An unchanged count means switching product to pmec/GDAG left no extra listener
        // registered.
        assertEquals(before, listeners.size());
    }

    @Test
    public void anotherProductsThumbnailWaitsForItsOwnInfo() throws Exception {
        host = Host.start(null);
        List<NPMFullMarketInfo> quotes = new ArrayList<>();
        TradeChartThumbnailView thumbnail = (TradeChartThumbnailView) host.chartsService().getTradeChartThumbnailView(host.app, "njs", "AG");
        thumbnail.setOnMarketInfoRefreshListener(quotes::add);
        host.show(thumbnail);
        MinuteChart chart = Host.<MinuteChart>find(thumbnail, v -> v instanceof MinuteChart);
        assertTrue(host.runUntil(() -> !quotes.isEmpty(), 10000));
        thumbnail.init("pmec", "GDAG");
        // This click comes after init switched to GDAG but before any GDAG quote has arrived, so
        // no activity may start.
        chart.getOnChartListener().onClick(BaseChartView.ChartType.TIME_TODAY, null);
        assertNull("no chart opens on the old product's info", shadowOf(host.app).getNextStartedActivity());
        // Waits for a quote whose goodsId is GDAG; only then does the second click open a chart.
        assertTrue(host.runUntil(() -> "GDAG".equals(quotes.get(quotes.size() - 1).getGoodsId()), 10000));
        chart.getOnChartListener().onClick(BaseChartView.ChartType.TIME_TODAY, null);
        // The started activity carries the new product in its goodsId extra.
        assertEquals("GDAG", shadowOf(host.app).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void aFailedFirstFetchIsRetriedWhileThePushIsUp() throws Exception {
        File data = File.createTempFile("market", ".json");
        ObjectNode store = (ObjectNode) mapper.readTree(getClass().getResourceAsStream("/marketdata/market-data.json"));
        ((ObjectNode) store.get("products").get(0)).put("goodsId", "AG-later");
        mapper.writeValue(data, store);
        host = Host.start(data.getPath());
        List<NPMFullMarketInfo> quotes = new ArrayList<>();
        TradeChartThumbnailView thumbnail = (TradeChartThumbnailView) host.chartsService().getTradeChartThumbnailView(host.app, "njs", "AG");
        thumbnail.setOnMarketInfoRefreshListener(quotes::add);
        host.show(thumbnail);
        assertTrue(host.runUntil(() -> SocketPushManager.getInstance().isConnected(), 5000));
        ((ObjectNode) store.get("products").get(0)).put("goodsId", "AG");
        mapper.writeValue(data, store);
        assertTrue(host.runUntil(() -> !quotes.isEmpty(), 15000));
    }

    @Test
    public void whileThePushIsDownThePriceIsPolled() throws Exception {
        // The second argument false starts the host without the socket push, as the next line
        // checks.
        host = Host.start(null, false);
        assertFalse(SocketPushManager.getInstance().isConnected());
        List<NPMFullMarketInfo> quotes = new ArrayList<>();
        TradeChartThumbnailView thumbnail = (TradeChartThumbnailView) host.chartsService().getTradeChartThumbnailView(host.app, "njs", "AG");
        thumbnail.setOnMarketInfoRefreshListener(quotes::add);
        host.show(thumbnail);
        // the first fetch from init and the fallback poll, then one every 5 s of the main looper's clock
        assertTrue(host.runUntil(() -> quotes.size() >= 4, 20000));
    }
}
