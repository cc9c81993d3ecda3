/*
 * Exercises the plugin the way its host does, through a Host harness started before each test and
 * stopped after it. The tests cover registering the charts service and URI router, opening the
 * product page from a chartview URI, building the live product view and switching the chart
 * database by intent. Results that load asynchronously are awaited with runUntil and read back as
 * the visible texts of the view tree.
 */
package com.netease.plugincharts.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugin.trade.service.ILiveProductTradeToolbar;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.activity.ProductDetailPortraitActivity;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.ChartDatabase;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.MinuteChart;
import com.netease.plugincharts.view.charts.ThumbnailTest;
import com.netease.plugincharts.view.productdetail.TradeChartThumbnailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host-facing jobs, run as the host runs them: start, stop, open by URI, live panel, chart database. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {

    /**
     * Carries the partner and goods ids and names plus enableTrade. A later test drops the names
     * and enableTrade to show that an incomplete URI opens nothing.
     */
    private static final String URI = "ntesfa://chartview?partnerId=njs&partnerName=南交所&goodsId=AG&goodsName=白银&enableTrade=1";

    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start(null);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void startRegistersServiceAndRouterAndStopRemovesRouter() {
        assertNotNull(host.chartsService());
        assertTrue(host.openUri(URI) instanceof ProductDetailPortraitActivity);
        // Only the activator is stopped here, not the whole host, and that alone is expected to
        // remove the router, so the same URI then opens no activity.
        host.activator.onStop(host.context);
        assertNull(host.openUri(URI));
    }

    @Test
    public void openByUriShowsNameQuoteAndTimeShare() {
        Activity page = host.openUri(URI);
        // Waits up to ten seconds for the new price to appear, and only then reads all texts once
        // for the checks below.
        assertTrue(host.runUntil(() -> Host.texts(page.getWindow().getDecorView()).contains("5532.00"), 10000));
        String texts = Host.texts(page.getWindow().getDecorView());
        assertTrue(texts, texts.startsWith("白银(南交所)\n"));
        // the sample's quote at its last minute: new price, change and rate against the previous
        // day's average, open, high, last close, low
        for (String value : new String[]{"5532.00", "-141.69", "-2.50%", "5661.00", "5663.00", "5660.00", "5514.00"}) {
            assertTrue(value + " in " + texts, texts.contains(value));
        }
        // The time-share series loads separately from the quote, so it gets its own wait.
        assertTrue(host.runUntil(() -> timeShareLoaded(page.getWindow().getDecorView()), 10000));
    }

    @Test
    public void uriMissingAFieldOpensNothingAndOnlyChartviewIsVerified() {
        assertNull(host.openUri("ntesfa://chartview?partnerId=njs&goodsId=AG"));
        ChartsUIRouter router = new ChartsUIRouter();
        // The host part must match exactly: chartviewX is rejected rather than accepted as a
        // prefix match.
        assertTrue(router.verifyUri(Uri.parse("ntesfa://chartview")));
        assertFalse(router.verifyUri(Uri.parse("ntesfa://chartviewX")));
        // A URI that no registered router claims makes the UI bus report false.
        assertFalse(PluginServiceRepo.getUIBusService().openUri("ntesfa://login", null));
    }

    @Test
    public void liveDetailShowsPricePanelThumbnailAndTradeBar() {
        View live = host.chartsService().getLiveProductDetailView(host.app, "njs", "AG", "AG");
        host.show(live);
        assertTrue(host.runUntil(() -> Host.texts(live).contains("5532.00"), 10000));
        assertTrue(Host.texts(live).startsWith("白银\n"));
        assertNotNull(Host.find(live, v -> v instanceof TradeChartThumbnailView));
        assertNotNull(Host.find(live, v -> v instanceof ILiveProductTradeToolbar));
    }

    @Test
    public void chartDatabaseIsInitialisedAndSwitchedByIntent() {
        host.chartsService().initChartDB(host.app);
        assertTrue(ChartDatabase.isDbEnabled());
        // A cached time-today value is stored first, so the test can see that switching the
        // database off also clears the cache.
        ChartDataCache.getInstance().putValue("njs", "AG", BaseChartView.ChartType.TIME_TODAY, "m1");
        host.chartsService().handleChartDBSwitch(host.app, switchIntent("off"));
        assertFalse(ChartDatabase.isDbEnabled());
        assertNull(ChartDataCache.getInstance().getValue("njs", "AG", BaseChartView.ChartType.TIME_TODAY));
        // This intent has no ChartDBVersion extra, so the database stays off.
        host.chartsService().handleChartDBSwitch(host.app, new Intent().putExtra("ChartDBSwitch", "on"));
        assertFalse("one extra missing changes nothing", ChartDatabase.isDbEnabled());
        host.chartsService().handleChartDBSwitch(host.app, switchIntent("on"));
        assertTrue(ChartDatabase.isDbEnabled());
    }

    private static Intent switchIntent(String state) {
        return new Intent().putExtra("ChartDBSwitch", state).putExtra("ChartDBVersion", "all");
    }

    /**
     * Counts as loaded once the minute chart on screen holds more than 500 items; no chart found
     * counts as not loaded.
     */
    private static boolean timeShareLoaded(View root) {
        MinuteChart chart = Host.<MinuteChart>find(root, v -> v instanceof MinuteChart);
        return chart != null && ThumbnailTest.items(chart).size() > 500;
    }
}
