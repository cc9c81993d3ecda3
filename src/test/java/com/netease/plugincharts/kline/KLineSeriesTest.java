/*
 * Tests KLineSeries merging 1-minute bars into 5-minute bars across the end of an sh trading
 * session. The first test adds bars to an instance from getInstance and reads them back by period.
 * The second passes a list with null holes to the static resample. Both give PluginServiceRepo the
 * host context and register a trade-partner service before touching KLineSeries.
 */
package com.netease.plugincharts.kline;

import static org.junit.Assert.assertEquals;

import com.netease.ntespm.publicservice.NPMTradePartnerService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KLineSeriesTest {

    private static NPMKLineItem bar(String stamp, double o, double h, double l, double c, long v) {
        // The amount is close times volume, and the stamp is yyyyMMddHHmm, as in 202401021457.
        return new NPMKLineItem().setMinData(Arrays.<Object>asList(o, h, l, c, v, c * v, stamp));
    }

    @Test
    public void fiveMinuteBarsMergeAndCloseAtTheSessionEnd() {
        Host host = new Host();
        PluginServiceRepo.setBundleContext(host.context);
        host.register(NPMTradePartnerService.class, new NPMTradePartnerService());
        // sh trades 09:30-11:30;13:00-15:00, so the bar of 14:59 ends a session
        KLineSeries series = KLineSeries.getInstance("sh", "sh");
        // Emptying the series first means only the eight bars added below are merged.
        series.clear();
        List<NPMKLineItem> minutes = new ArrayList<>(Arrays.asList(
                bar("202401021457", 10, 12, 9, 11, 1),
                bar("202401021458", 11, 15, 10, 12, 2),
                bar("202401021459", 12, 13, 8, 13, 3)));
        // Five bars, 0930 to 0934 of the next day; for m = 30 the bar is open 50, high 80, low 40,
        // close 51, and for m = 34 it is open 54, high 84, low 44, close 55, each with volume 1.
        for (int m = 30; m < 35; m++) {
            minutes.add(bar("2024010309" + m, 20 + m, 50 + m, 10 + m, 21 + m, 1));
        }
        series.addItems(minutes);

        List<NPMKLineItem> five = series.getItemsByPeriod(ChartType.KLINE_5MINUTE);

        // Two bars: 1457 to 1459 close early at the session end, and the next morning's five bars
        // make the second.
        assertEquals(2, five.size());
        NPMKLineItem end = five.get(0);
        // First bar: open 10 from 1457, close 13 from 1459, high max(12, 15, 13) = 15, low min(9,
        // 10, 8) = 8, volume 1 + 2 + 3 = 6.
        assertEquals(10, end.getOpen(), 0);
        assertEquals(13, end.getClose(), 0);
        assertEquals(15, end.getHigh(), 0);
        assertEquals(8, end.getLow(), 0);
        assertEquals(6, end.getVolum());
        NPMKLineItem next = five.get(1);
        // Second bar: open 50 from 0930, close 55 from 0934, high 84 from 0934 and low 40 from
        // 0930.
        assertEquals(50, next.getOpen(), 0);
        assertEquals(55, next.getClose(), 0);
        assertEquals(84, next.getHigh(), 0);
        assertEquals(40, next.getLow(), 0);
    }

    @Test
    public void nullBarsAfterTheSessionEndAndAtTheTailAreSkipped() {
        Host host = new Host();
        PluginServiceRepo.setBundleContext(host.context);
        host.register(NPMTradePartnerService.class, new NPMTradePartnerService());
        KLineSeries.getInstance("sh", "sh");
        List<NPMKLineItem> minutes = Arrays.asList(
                bar("202401021457", 10, 12, 9, 11, 1),
                bar("202401021458", 11, 15, 10, 12, 2),
                bar("202401021459", 12, 13, 8, 13, 3),
                null,
                bar("202401030930", 20, 22, 19, 21, 1),
                bar("202401030931", 21, 24, 20, 23, 1),
                null);

        // A null after the session-end bar and a null at the tail are skipped; neither ends a bar
        // early or breaks the merge.
        List<NPMKLineItem> five = KLineSeries.resample(minutes, 5, false);

        assertEquals(2, five.size());
        assertEquals(13, five.get(0).getClose(), 0);
        assertEquals(6, five.get(0).getVolum());
        // The unfinished second bar holds only 0930 and 0931, yet it is returned with the close
        // and stamp of its last bar.
        assertEquals(23, five.get(1).getClose(), 0);
        assertEquals("202401030931", five.get(1).getDateStamp());
    }
}
