/*
 * Checks how KLineDataManager2 handles 5-minute bars of njs/AG. The first test feeds it a full
 * load and then an incremental update. It then reads the Realm series back through KLineRealmStore
 * to see which bars were kept. The second test calls loadNewer on a manager that holds nothing and
 * waits for it to fill. The first test wires the host context, a trade-partner service,
 * preferences and Realm by hand before any manager exists.
 */
package com.netease.plugincharts.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.ntespm.publicservice.NPMTradePartnerService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.utils.ChartDatabase;
import com.netease.plugincharts.utils.KLineRealmStore;
import com.netease.plugincharts.utils.ListResultCallback;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KLineDataManager2Test {

    @Test
    public void minuteCacheKeepsAllButTheFormingBar() throws Exception {
        Host host = new Host();
        PluginServiceRepo.setBundleContext(host.context);
        host.register(NPMTradePartnerService.class, new NPMTradePartnerService());
        ChartPreference.getInstance().setContext(host.app);
        ChartDatabase.initRealm(host.app);
        List<List<Object>> rows = new ArrayList<>();
        // Six rows stamped 0930 to 0935 of one day, in the layout KLineSeriesTest's bar helper
        // uses: open, high, low, close, volume, amount, stamp.
        for (int m = 0; m < 6; m++) {
            rows.add(Arrays.<Object>asList(10.0, 11.0, 9.0, 10.5, 1, 10.5, "20240102093" + m));
        }

        KLineDataManager2 minutes = new KLineDataManager2("njs", "AG", ChartType.KLINE_5MINUTE);
        minutes.handleFullData(rows);
        // Idling the main looper after each handle call lets any work those calls post run before
        // the next step and before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The update resends the forming bar 0935 and brings 0936: 0935 is now finished.
        minutes.handleIncrementalData(Arrays.asList(rows.get(5), Arrays.<Object>asList(10.0, 11.0, 9.0, 10.5, 1, 10.5, "202401020936")));
        shadowOf(Looper.getMainLooper()).idle();

        final List<NPMKLineItem> stored = new ArrayList<>();
        final CountDownLatch loaded = new CountDownLatch(1);
        // loadSeries answers through a callback, so the latch hands the list over to the test
        // thread; a null list leaves stored empty.
        new KLineRealmStore().loadSeries("njs", "AG", ChartType.KLINE_5MINUTE, new ListResultCallback<NPMKLineItem>() {
            @Override
            public void onListLoaded(List<NPMKLineItem> items, String version) {
                if (items != null) {
                    stored.addAll(items);
                }
                loaded.countDown();
            }
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        // Six bars are stored, 0930 through 0935: the new forming bar 0936 stays out, while 0935
        // is kept once a newer stamp follows it.
        assertEquals(6, stored.size());
        assertEquals("202401020934", stored.get(4).getDateStamp());
        assertEquals("202401020935", stored.get(5).getDateStamp());
    }

    @Test
    public void loadNewerWithNothingInMemoryRunsTheFullLoad() throws Exception {
        Host host = Host.start(null);
        try {
            KLineDataManager2 minutes = new KLineDataManager2("njs", "AG", ChartType.KLINE_5MINUTE);
            minutes.loadNewer();
            // Waits up to 8000 ms for the manager to hold bars; the finally block stops the host
            // even when this assertion fails.
            assertTrue(host.runUntil(() -> !minutes.isEmpty(), 8000));
        } finally {
            host.stop();
        }
    }
}
