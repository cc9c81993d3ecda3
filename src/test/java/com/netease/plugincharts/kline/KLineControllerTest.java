/*
 * Tests KLineController on a day K-line chart shown through a Host harness, with the trade-partner
 * service registered and preferences bound to the app. The chart helper wires up a view, its
 * controller and a LastChartTracker record. Data then reaches the controller in one of two ways:
 * by filling the cache and posting an event, or by pushing pages through a KLineDataManager.
 * idle() runs the main looper so those posts take effect before the assertions. tearDown resets
 * the index type because one test switches it to MACD.
 */
package com.netease.plugincharts.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.ntespm.publicservice.NPMTradePartnerService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.ChartEventHandler;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.utils.LastChartTracker;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;
import com.netease.plugincharts.view.charts.KLineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KLineControllerTest {

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        PluginServiceRepo.setBundleContext(host.context);
        host.register(NPMTradePartnerService.class, new NPMTradePartnerService());
        ChartPreference.getInstance().setContext(host.app);
    }

    @After
    public void tearDown() {
        ChartSettings.setIndexType(ChartSettings.IndexType.INDEX_VOL);
    }

    /** A day chart on screen with its controller, as KLineChartView.refreshData sets it up. */
    private KLineController chart(String goodsId) {
        KLineChartView view = new KLineChartView(host.app, "njs", goodsId, null, ChartType.KLINE_DAY);
        host.show(view);
        // refreshData would create the controller itself; here it is assigned to the view's field
        // directly, and the view is recorded as the last chart shown.
        view.kLineController = new KLineController(view, "njs", goodsId, ChartType.KLINE_DAY);
        LastChartTracker.getInstance().recordChart(view);
        // Load-more starts enabled, so the paging test can later see a short page turn it off.
        view.setLoadEnable(true);
        return view.kLineController;
    }

    private static List<Object> row(int day, double close) {
        String stamp = LocalDate.of(2023, 1, 1).plusDays(day).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The stamp is a fixed start date plus the given number of days, formatted yyyyMMdd, so a
        // later day always sorts later as a string. The numeric columns are built from close, with
        // close+1 and close-1 among them.
        return Arrays.<Object>asList(stamp, close, close, close + 1, close - 1, 0.0, "0.00%", 1, close, 0);
    }

    private static List<List<Object>> rows(int from, int to) {
        List<List<Object>> rows = new ArrayList<>();
        for (int day = from; day < to; day++) {
            // Closes rise by 0.1 a day from 10; for example, day 150 closes at 25.0. The steady
            // trend keeps the MACD lines away from zero.
            rows.add(row(day, 10 + day * 0.1));
        }
        return rows;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void maxMacdIsScannedWhenReadFirstAfterSwitchingToMacd() {
        KLineController controller = chart("AU");
        List<NPMKLineItem> items = ChartDataCache.getInstance().getKLineItems("njs", "AU", ChartType.KLINE_DAY);
        for (List<Object> row : rows(0, 150)) {
            items.add(new NPMKLineItem().setData(row, ChartType.KLINE_DAY));
        }
        // The event carries the day chart type. idle() delivers it so the controller's window
        // covers the cached items before the range is checked.
        ChartEventHandler.getInstance().obtainMessage(1, ChartType.KLINE_DAY).sendToTarget();
        idle();
        assertTrue(controller.getEndIndex() > controller.getStartIndex());

        // The user picks MACD; the chart switches its type (and recomputes) before it reads the range.
        ChartSettings.setIndexType(ChartSettings.IndexType.INDEX_MACD);
        KLineChartView view = (KLineChartView) ReflectionHelpers.getField(controller, "chartView");
        // The view switches its index type before anything reads the range, as happens when the
        // user picks MACD, so getMaxMacd is read for the first time after the switch.
        view.setIndexAndPriceType(ChartSettings.getIndexType(), ChartSettings.getPriceType());

        // Scans the visible window from start to end inclusive on its own: the largest of MACD,
        // DIF and DEA must equal the controller's maximum exactly.
        double max = -Double.MAX_VALUE;
        for (int i = controller.getStartIndex(); i <= controller.getEndIndex(); i++) {
            NPMKLineItem item = controller.getItem(i);
            max = Math.max(max, Math.max(item.getMacd(), Math.max(item.getDif(), item.getDea())));
        }
        assertTrue(max > 0.01);
        assertEquals(max, controller.getMaxMacd(), 0);
    }

    @Test
    public void olderPagesArePrependedInOrderAndAShortPageStopsLoadMore() {
        KLineController controller = chart("AG");
        KLineChartView view = (KLineChartView) ReflectionHelpers.getField(controller, "chartView");
        KLineDataManager source = new KLineDataManager("njs", "AG", ChartType.KLINE_DAY);
        // First page: days 300 to 449, which is 150 rows.
        source.setAllItems(rows(300, 450));
        idle();
        assertEquals(150, controller.getItemCount());
        String newest = controller.getItem(controller.getEndIndex()).getDateStamp();

        // A full page of 150 older rows brings the count to 300 and keeps load-more enabled.
        source.prependOlder(rows(150, 300));
        idle();
        assertEquals(300, controller.getItemCount());
        assertTrue(ReflectionHelpers.<Boolean>getField(view, "loadEnable"));

        // Only 40 rows come back this time, fewer than the earlier pages, and the view turns
        // load-more off; 300 plus 40 gives 340.
        source.prependOlder(rows(110, 150));
        idle();
        assertEquals(340, controller.getItemCount());
        // Strictly increasing stamps show that each page went in front of the others, in order and
        // without duplicates.
        for (int i = 1; i < controller.getItemCount(); i++) {
            assertTrue(controller.getItem(i - 1).getDateStamp().compareTo(controller.getItem(i).getDateStamp()) < 0);
        }
        // The window moved by the reported count, so the same newest bar is still at its end.
        assertEquals(newest, controller.getItem(controller.getEndIndex()).getDateStamp());
        assertFalse(ReflectionHelpers.<Boolean>getField(view, "loadEnable"));
    }

    @Test
    public void loadNewerAndRefreshWithNothingInMemoryRunTheFullLoad() throws Exception {
        // This test needs real market-data answers, so it starts a Host server of its own besides
        // the one built in setUp. It stops that server in finally even if a wait fails.
        Host server = Host.start(null);
        try {
            KLineDataManager day = new KLineDataManager("njs", "AG", ChartType.KLINE_DAY);
            // Both managers start with nothing in memory. loadNewer and refresh are each expected
            // to run the full load instead, with up to eight seconds allowed for data to arrive.
            day.loadNewer();
            assertTrue(server.runUntil(() -> !day.isEmpty(), 8000));
            KLineDataManager week = new KLineDataManager("njs", "AG", ChartType.KLINE_WEEK);
            week.refresh();
            assertTrue(server.runUntil(() -> !week.isEmpty(), 8000));
        } finally {
            server.stop();
        }
    }
}
