/*
 * Checks KLineIndicators on short bar lists built by hand, against values worked out in the
 * comments: moving averages of closes, Bollinger bands, MACD, RSI, KDJ and volume averages. Each
 * calc call writes its results into the bars it is given, and the tests read them back with
 * tolerance E.
 */
package com.netease.plugincharts.utils;

import static org.junit.Assert.assertEquals;

import com.netease.plugincharts.model.NPMKLineItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class KLineIndicatorsTest {

    /**
     * Tight, so expected values such as 42.86 or 0.3438 only pass because the indicators round to
     * those places.
     */
    private static final double E = 1e-9;

    /** Bars with the given closes; high = close + 1, low = close - 1, volume = close. */
    private static List<NPMKLineItem> bars(double... closes) {
        List<NPMKLineItem> list = new ArrayList<>();
        for (double c : closes) {
            NPMKLineItem item = new NPMKLineItem();
            item.setClose(c);
            item.setHigh(c + 1);
            item.setLow(c - 1);
            // Volume is the close cut to a whole number.
            item.setVolum((long) c);
            list.add(item);
        }
        return list;
    }

    @Test
    public void maAveragesTheLastNClosesAndFewerBeforeTheWindowIsFull() {
        List<NPMKLineItem> list = bars(10, 11, 12, 13, 14);
        // Start 0, periods 2, 3, 5; at bar 4 that gives (13 + 14) / 2 = 13.5, (12 + 13 + 14) / 3 =
        // 13 and (10 + … + 14) / 5 = 12; at bar 1 the 5-bar average uses only the two closes so
        // far.
        KLineIndicators.calcMa(list, 0, 2, 3, 5);
        assertEquals(13.5, list.get(4).getMa1(), E);
        assertEquals(13, list.get(4).getMa2(), E);
        assertEquals(12, list.get(4).getMa3(), E);
        assertEquals((10 + 11) / 2.0, list.get(1).getMa3(), E);
    }

    @Test
    public void maCarriesOnlyTheWindowFromAStartPastTheFirstFullWindow() {
        List<NPMKLineItem> list = bars(10, 11, 12, 13, 14);
        // Start 2, periods 1, 2, 3: bar 4 gets 14, 13.5 and 13, so the windows still reach back
        // before the start index.
        KLineIndicators.calcMa(list, 2, 1, 2, 3);
        assertEquals(14, list.get(4).getMa1(), E);
        assertEquals(13.5, list.get(4).getMa2(), E);
        assertEquals(13, list.get(4).getMa3(), E);
    }

    @Test
    public void bollIsMeanPlusMinusKPopulationDeviationsWithSentinelBeforeTheFirstWindow() {
        List<NPMKLineItem> list = bars(10, 11, 12, 13, 14);
        KLineIndicators.calcBoll(list, 3, 2);
        // Bar 1 lies before the first full 3-bar window, so each band is Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, list.get(1).getBollMid(), E);
        assertEquals(Integer.MIN_VALUE, list.get(1).getBollUpper(), E);
        // window 12, 13, 14: mean 13, variance (1 + 0 + 1) / 3
        double sd = Math.sqrt(2.0 / 3);
        assertEquals(13, list.get(4).getBollMid(), E);
        assertEquals(13 + 2 * sd, list.get(4).getBollUpper(), E);
        assertEquals(13 - 2 * sd, list.get(4).getBollLower(), E);

        List<NPMKLineItem> shorter = bars(10, 11);
        // Two bars never fill a 3-bar window, so even the last bar keeps the sentinel.
        KLineIndicators.calcBoll(shorter, 3, 2);
        assertEquals(Integer.MIN_VALUE, shorter.get(1).getBollLower(), E);
    }

    @Test
    public void macdUsesEmaWeight2OverNPlus1AndTwiceDifMinusDea() {
        List<NPMKLineItem> list = bars(10, 11, 12);
        // fast 3 -> weight 1/2, slow 7 -> weight 1/4, signal 3 -> weight 1/2
        KLineIndicators.calcMacd(list, 1, 3, 7, 3);
        // bar 1: ema 10.5 and 10.25, dif 0.25, dea 0.125, macd 2 * 0.125
        assertEquals(0.25, list.get(1).getDif(), E);
        assertEquals(0.125, list.get(1).getDea(), E);
        assertEquals(0.25, list.get(1).getMacd(), E);
        // bar 2: ema 11.25 and 10.6875, dif 0.5625, dea 0.34375 -> 0.3438, macd 2 * (0.5625 - 0.3438)
        assertEquals(0.5625, list.get(2).getDif(), E);
        assertEquals(0.3438, list.get(2).getDea(), E);
        assertEquals(0.4374, list.get(2).getMacd(), E);
    }

    @Test
    public void rsiIsSmoothedRiseOverSmoothedMoveAnd100WhenFlat() {
        List<NPMKLineItem> list = bars(10, 11, 12, 11);
        KLineIndicators.calcRsiSeries(list, 1, 2, 2, 2);
        // Bar 2 follows two rises and no fall, so smoothed rise equals smoothed move (0.75 each)
        // and RSI is 100.
        assertEquals(100, list.get(2).getRsi1(), E);
        // cycle 2, weights 1/2: rise 0.5, 0.75, 0.375; move 0.5, 0.75, 0.875 -> 0.375 / 0.875
        assertEquals(42.86, list.get(3).getRsi1(), E);

        List<NPMKLineItem> flat = bars(10, 10, 10);
        KLineIndicators.calcRsiSeries(flat, 1, 2, 2, 2);
        // With no move at all the ratio has a zero divisor; RSI is expected to be 100 then too.
        assertEquals(100, flat.get(2).getRsi1(), E);
    }

    @Test
    public void kdjSmoothsRsvOverTheHighLowWindow() {
        List<NPMKLineItem> list = bars(10, 11);
        // Bar 1 becomes high 12, low 10, close 12.
        list.get(1).setHigh(12);
        list.get(1).setClose(12);
        KLineIndicators.calcKdj(list, 1, 3, 3, 3);
        // bar 0: rsv (10 - 9) / (11 - 9) = 50; bar 1: window low 9, high 12, rsv 100
        // K = 100 / 3 + 2 / 3 * 50, D = 2 / 3 * 50 + K / 3, J = 3K - 2D
        assertEquals(66.67, list.get(1).getKdjK(), E);
        assertEquals(55.56, list.get(1).getKdjD(), E);
        // J gets a looser tolerance: 3 × 66.67 − 2 × 55.56 = 88.89, from the rounded K and D.
        assertEquals(88.89, list.get(1).getKdjJ(), 1e-6);
    }

    @Test
    public void volumeAveragesUseWholeNumberDivision() {
        List<NPMKLineItem> list = bars(1, 2, 3, 4, 6, 9);
        // Periods 5, 10, 20 over six bars: the 10-bar average at bar 5 takes all six volumes.
        KLineIndicators.calcVolMa(list, 0, 5, 10, 20);
        // Bar 1: (1 + 2) / 2 in whole numbers is 1.
        assertEquals(3 / 2, list.get(1).getVolumMA1());
        // last 5: 2 + 3 + 4 + 6 + 9 = 24; all 6: 25
        assertEquals(24 / 5, list.get(5).getVolumMA1());
        assertEquals(25 / 6, list.get(5).getVolumMA2());
    }
}
