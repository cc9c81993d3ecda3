/*
 * Drives the detail page of njs/AG through the Host harness and checks where each chart's rows
 * come from on successive visits. The first visit goes to the network. The next is served from the
 * in-memory ChartDataCache, and the one after that from the Realm database once memory is cleared.
 * After the database switch is turned off, the rows come from the network again. visit counts the
 * chart endpoints requested, source reads the data-source events logged under the Galaxy tag, and
 * rows compares the row counts held between visits. Smaller tests cover repeated requests on an
 * empty answer, per-product flags in ChartStateCache, and LruCache order under concurrent reads.
 */
package com.netease.plugincharts.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;
import com.netease.plugincharts.view.productdetail.ChartSlideTabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** Issue 6: the chart caches (J24-J27, J29-J31) and the database switch (J8), through the detail page. */
@RunWith(RobolectricTestRunner.class)
public class ChartCachesTest {
    /**
     * Opens the detail page for partner njs and goods AG with trading enabled.
     */
    private static final String URI = "ntesfa://chartview?partnerId=njs&partnerName=南交所&goodsId=AG&goodsName=白银&enableTrade=1";
    /**
     * Tabs are shown in this order on each visit.
     */
    private static final ChartType[] TABS = {ChartType.TIME_TODAY, ChartType.TIME_5DAY, ChartType.KLINE_DAY, ChartType.KLINE_5MINUTE};
    private static final String ALL = "[K线, 五日图, 分时图, 分钟K线]"; // the charts' names in their data-source events
    /**
     * Endpoint paths of the full loads; a first visit, and a visit with the database off, must
     * include all of them.
     */
    private static final List<String> FULL = Arrays.asList("kline/getPreDailyList.do", "min/getDay5PriceList.do", "min/getMinPriceList.do", "mink/getMinDefaultList.do");
    /**
     * The whole key set expected when memory or the database answers: only newer-rows endpoints,
     * each with the ?date suffix that visit adds, and three of them for four charts.
     */
    private static final String NEWER = "[kline/getPostDailyList.do?date, min/getPostMinList.do?date, mink/getPostMinList.do?date]";
    private Host host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void reopenedChartsComeFromMemoryThenTheDatabaseAndAskOnlyForNewerRows() throws Exception {
        start(null);
        // First visit: nothing is cached, so full loads go out and all four charts report the
        // network; rows records the counts that later visits must match.
        assertTrue(visit(3, TABS).keySet().containsAll(FULL));
        assertEquals(ALL, source("网络"));
        List<Integer> rows = rows();

        // Same process again: memory answers every chart, none reads the database, and only newer
        // rows are requested.
        assertEquals("memory", NEWER, visit(3, TABS).keySet().toString());
        assertEquals(ALL, source("内存"));
        assertEquals("[]", source("数据库"));
        assertEquals(rows, rows());

        ChartDataCache.getInstance().clearAll(); // what a process restart leaves: the database only
        // With memory emptied, the database answers every chart and none reports the network, yet
        // the newer-rows requests still go out.
        assertEquals("database", NEWER, visit(3, TABS).keySet().toString());
        assertEquals(ALL, source("数据库"));
        assertEquals("[]", source("网络"));
        assertEquals(rows, rows());

        // The switch intent carries ChartDBSwitch off and ChartDBVersion all; the next line shows
        // it disables the database.
        host.chartsService().handleChartDBSwitch(host.app, new Intent().putExtra("ChartDBSwitch", "off").putExtra("ChartDBVersion", "all"));
        assertFalse(ChartDatabase.isDbEnabled());
        assertTrue(visit(3, TABS).keySet().containsAll(FULL));
        assertEquals("database off: memory emptied, all from the network", ALL, source("网络"));
        assertEquals("[]", source("数据库"));
        assertEquals(rows, rows());
    }

    @Test
    public void anEmptyAnswerIsAskedForThreeTimesMoreThenNoData() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Loads the packaged market data and empties the minutes of the first product, so the
        // edited copy answers time-share and minute bars with nothing.
        ObjectNode data = (ObjectNode) mapper.readTree(getClass().getResourceAsStream("/marketdata/market-data.json"));
        ((ObjectNode) data.get("products").get(0)).putArray("minutes"); // njs/AG: no time-share, no minute bars
        File file = File.createTempFile("market", ".json");
        mapper.writeValue(file, data);
        start(file.getPath());
        // State 2 means no data. Each of the three charts requests its full endpoint four times:
        // the first answer plus three more after empty ones.
        assertEquals("{min/getDay5PriceList.do=4, min/getMinPriceList.do=4, mink/getMinDefaultList.do=4}",
                visit(2, ChartType.TIME_TODAY, ChartType.TIME_5DAY, ChartType.KLINE_5MINUTE).toString());
    }

    @Test
    public void anotherProductGetsFreshBusyFlags() {
        ChartStateCache ag = ChartStateCache.getInstance("AG", "njs");
        // Sets the day-K flag of AG from false to true; getInstance for the same product returns
        // that very object, while AU gets its own object whose flag is still false.
        assertTrue(ag.compareAndSetFlag(ChartType.KLINE_DAY, false, true));
        assertSame(ag, ChartStateCache.getInstance("AG", "njs"));
        assertTrue(ChartStateCache.getInstance("AU", "njs").compareAndSetFlag(ChartType.KLINE_DAY, false, true));
    }

    @Test(timeout = 60000)
    public void concurrentReadsKeepTheEvictionOrder() throws Exception {
        // Capacity 3, filled with a, b, c in that order.
        final LruCache<String, Integer> cache = new LruCache<>(3);
        final String[] keys = {"a", "b", "c"};
        for (int i = 0; i < keys.length; i++) {
            cache.put(keys[i], i);
        }
        Thread[] readers = new Thread[8];
        for (int t = 0; t < readers.length; t++) {
            readers[t] = new Thread(() -> {
                for (int i = 0; i < 200000; i++) {
                    // Eight threads read the three keys in turn, 200000 times each, to stress the
                    // access order that get updates.
                    cache.get(keys[i % 3]);
                }
            });
            readers[t].start();
        }
        for (Thread reader : readers) {
            reader.join();
        }
        // Reading a, b, c in this order after the threads end makes a the least recently used
        // whatever order they left, and checks that no value was lost.
        for (String key : keys) {
            assertEquals((Integer) Arrays.asList(keys).indexOf(key), cache.get(key));
        }
        cache.put("d", 3); // "a" is now the least recently used
        assertEquals(Arrays.asList(false, true, true, true),
                Arrays.asList(cache.containsKey("a"), cache.containsKey("b"), cache.containsKey("c"), cache.containsKey("d")));
    }

    private void start(String dataFile) throws Exception {
        // Starts the host with the given market-data file, initialises the chart database and then
        // deletes the four njs/AG charts from it.
        host = Host.start(dataFile);
        host.chartsService().initChartDB(host.app);
        // As a fresh process: no charts of earlier tests in this JVM in the database.
        new ChartRealmCache().deleteDay("njs", "AG", ChartType.TIME_TODAY);
        new ChartRealmCache().deleteChart("njs", "AG", ChartType.TIME_5DAY);
        new KLineRealmStore().deleteSeries("njs", "AG", ChartType.KLINE_DAY);
        new KLineRealmStore().deleteSeries("njs", "AG", ChartType.KLINE_5MINUTE);
    }

    /**
     * Opens the page, shows each tab until its chart is in the state (3 drawn, 2 no data) and closes the page;
     * answers the chart requests it made, counted by endpoint.
     */
    private Map<String, Integer> visit(int state, ChartType... types) {
        // Clearing the requests and the log first ties both the counts and the source events to
        // this visit only.
        host.server.requests.clear();
        ShadowLog.clear();
        PluginServiceRepo.getUIBusService().openUri(URI, null);
        // openUri only starts an activity; the page is built by hand from the intent Robolectric
        // caught and taken through setup.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        ActivityController<? extends Activity> page;
        try {
            page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        View root = page.get().getWindow().getDecorView();
        for (ChartType type : types) {
            // The tab strip is looked up again for each type, then the chart of that type.
            ChartSlideTabView tabs = (ChartSlideTabView) Host.find(root, v -> v instanceof ChartSlideTabView);
            if (tabs.getCurrentTab() != type) {
                tabs.setCurrentTab(type);
            }
            BaseChartView chart = (BaseChartView) Host.find(root, v -> v instanceof BaseChartView && ((BaseChartView) v).getChartType() == type);
            // The message is built before the wait, so on a timeout it shows the state the chart
            // had when its tab was chosen.
            assertTrue(type + " state " + chart.getState(), host.runUntil(() -> chart.getState() == state, 10000));
        }
        host.runUntil(() -> false, 1500); // the requests that follow a show
        page.pause().stop().destroy();
        Map<String, Integer> loads = new TreeMap<>();
        for (String request : host.server.requests) {
            // Only chart data under /priceinfo/ counts; real-time price requests are left out.
            if (request.contains("/priceinfo/") && !request.contains("getRealTimePrice")) {
                // 11 is the length of "/priceinfo/", so path starts just past it.
                String path = request.substring(request.indexOf("/priceinfo/") + 11);
                // The key is the path up to its query, plus ?date when the query has date=, so
                // full and newer-rows loads count apart; a counted request without '?' would make
                // substring throw.
                loads.merge(path.substring(0, path.indexOf('?')) + (path.contains("date=") ? "?date" : ""), 1, Integer::sum);
            }
        }
        return loads;
    }

    /** The charts whose data-source event of the last visit names the source (内存 memory, 数据库 database, 网络 network). */
    private static String source(String where) {
        Set<String> charts = new TreeSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Galaxy")) {
            // An event counts when it carries the _DATA_SOURCE marker and ends with the phrase for
            // where; the chart name is the text between ": " and that phrase.
            if (item.msg.contains("_DATA_SOURCE: ") && item.msg.endsWith("从" + where + "中获取数据")) {
                // A TreeSet drops repeats and sorts names, so the string compares directly with
                // ALL or "[]".
                charts.add(item.msg.substring(item.msg.indexOf(": ") + 2, item.msg.indexOf('从')));
            }
        }
        return charts.toString();
    }

    /** Rows held for the time-share, the five days, day K and the 1-minute bars. */
    private static List<Integer> rows() {
        ChartDataCache cache = ChartDataCache.getInstance();
        int fiveDays = 0;
        for (NPMMinTimeDayItem day : cache.getFiveDayItems("njs", "AG")) {
            fiveDays += day.getItems().size();
        }
        // The last count is of KLINE_MINUTE, not of the 5-minute tab that visit shows.
        return Arrays.asList(cache.getMinuteItem("njs", "AG").getItems().size(), fiveDays,
                cache.getKLineItems("njs", "AG", ChartType.KLINE_DAY).size(), cache.getKLineItems("njs", "AG", ChartType.KLINE_MINUTE).size());
    }
}
