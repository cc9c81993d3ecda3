/*
 * Exercises ChartRealmCache directly on the njs/AG time-share. It saves a day with its version and
 * last close, appends minutes with and without replacing the last row, queries through a callback
 * and deletes. It also runs the matching five-day calls while counting open Realm instances. setUp
 * gives ChartPreference a context, initialises Realm and requires the store to be available before
 * each test. query bridges the asynchronous queryDay to the test thread with a latch.
 */
package com.netease.plugincharts.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.view.charts.BaseChartView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The time-share day goes through the Realm store as the loader drives it: save, append, query, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRealmCacheTest {
    private static final BaseChartView.ChartType TODAY = BaseChartView.ChartType.TIME_TODAY;
    private static final BaseChartView.ChartType FIVE_DAYS = BaseChartView.ChartType.TIME_5DAY;

    @Before
    public void setUp() {
        ChartPreference.getInstance().setContext(RuntimeEnvironment.getApplication());
        ChartDatabase.initRealm(RuntimeEnvironment.getApplication());
        assertTrue(ChartRealmCache.isAvailable());
    }

    @Test
    public void savedDayComesBackWithNewerMinutesOnly() throws Exception {
        ChartRealmCache cache = new ChartRealmCache();
        // Two minutes, 1030 and 1031, saved under version v7 with last close 5090.
        cache.saveDay("njs", "AG", TODAY, "v7", Arrays.asList(minute("202403151030", 5100), minute("202403151031", 5101)), 5090f);
        // With false, 1032 is appended; the resent 1031 priced 9999 is dropped because its stamp
        // is not newer than the last row.
        cache.appendDayItems("njs", "AG", TODAY, Collections.singletonList(minute("202403151032", 5102)), false);
        cache.appendDayItems("njs", "AG", TODAY, Collections.singletonList(minute("202403151031", 9999)), false);
        Object[] stored = query(cache);
        assertEquals("v7", stored[1]);
        assertEquals(5090f, ((NPMMinTimeDayItem) ((List<?>) stored[0]).get(0)).getLastClosePrice(), 0);
        // Prices 5100, 5101, 5102: no 9999 row.
        assertEquals(Arrays.asList(5100.0, 5101.0, 5102.0), prices(stored));

        cache.deleteDay("njs", "AG", TODAY);
        // After deleteDay the callback gets a null list, not an empty one, and the store remains
        // available.
        assertNull(query(cache)[0]);
        assertTrue(ChartRealmCache.isAvailable());
    }

    @Test
    public void deleteLastReplacesOnlyTheResentMinute() throws Exception {
        ChartRealmCache cache = new ChartRealmCache();
        cache.saveDay("njs", "AG", TODAY, "v7", Arrays.asList(minute("202403151030", 5100), minute("202403151031", 5101)), 5090f);
        // With true, the stored last row 1031 is replaced by the resent 1031 at 5111; the second
        // call with true still keeps 1031, so the last row is removed only when its stamp comes
        // again.
        cache.appendDayItems("njs", "AG", TODAY, Collections.singletonList(minute("202403151031", 5111)), true);
        cache.appendDayItems("njs", "AG", TODAY, Collections.singletonList(minute("202403151032", 5102)), true);
        assertEquals(Arrays.asList(5100.0, 5111.0, 5102.0), prices(query(cache)));
    }

    @Test
    public void everyCallClosesItsRealm() throws Exception {
        ChartRealmCache cache = new ChartRealmCache();
        // Open Realm instances for the default configuration before the calls; every call must
        // release what it opens.
        int open = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration());
        NPMMinTimeDayItem day = new NPMMinTimeDayItem();
        day.setItems(Collections.singletonList(minute("202403151030", 5100)));
        // The five-day chart is saved as five copies of the same day.
        cache.saveDays("njs", "AG", FIVE_DAYS, "v1", Arrays.asList(day, day, day, day, day));
        cache.appendDayItemsAtSlot("njs", "AG", FIVE_DAYS, Collections.singletonList(minute("202403151031", 5101)), false);
        // A null callback: only opening and closing its Realm matters here.
        cache.queryChart("njs", "AG", FIVE_DAYS, null);
        cache.deleteChart("njs", "AG", FIVE_DAYS);
        cache.saveDay("njs", "AG", TODAY, "v7", Collections.singletonList(minute("202403151030", 5100)), 5090f);
        cache.appendDayItems("njs", "AG", TODAY, Collections.singletonList(minute("202403151031", 5101)), false);
        query(cache);
        cache.deleteDay("njs", "AG", TODAY);
        // The loop idles the main looper every 10 ms for up to 5 s until the count is back, so
        // work posted by the calls runs before the check.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()) != open; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(open, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));
        assertTrue(ChartRealmCache.isAvailable());
    }

    /** A minute row as the server sends it: stamp, price, average, change, increase, volume, money, mark. */
    private static NPMMinTimeItem minute(String stamp, double price) {
        NPMMinTimeItem item = new NPMMinTimeItem();
        // Average is price minus 5 and change is price minus the 5090 last close, so 5100 gives
        // 5095 and 10.
        item.setData(Arrays.<Object>asList(stamp, price, price - 5, price - 5090, "0.1%", 12, 61200.5, 1));
        return item;
    }

    /** The prices of the stored day in a query's answer. */
    private static List<Double> prices(Object[] stored) {
        List<Double> prices = new ArrayList<>();
        // The stored day is the first element of the returned list.
        for (NPMMinTimeItem item : ((NPMMinTimeDayItem) ((List<?>) stored[0]).get(0)).getItems()) {
            prices.add(item.getPrice());
        }
        return prices;
    }

    /** The list and version queryDay hands its callback, which runs on the Realm thread. */
    private static Object[] query(ChartRealmCache cache) throws InterruptedException {
        // result[0] gets the list and result[1] the version; await on the latch makes the
        // callback's writes visible to the test thread.
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        cache.queryDay("njs", "AG", TODAY, new ListResultCallback<NPMMinTimeDayItem>() {
            @Override
            public void onListLoaded(List<NPMMinTimeDayItem> list, String version) {
                result[0] = list;
                result[1] = version;
                done.countDown();
            }
        });
        // Fails the test if the callback does not come within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result;
    }
}
