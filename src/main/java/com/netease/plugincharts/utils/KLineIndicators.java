/*
 * Computes chart indicators in place on a list of K-line items: moving averages of close and
 * volume, Bollinger bands, MACD, RSI and KDJ. calcIndicators reads the period settings from
 * ChartPreference, then runs one sub-chart calculation and one price-line calculation. MACD, RSI
 * and KDJ are recursive: they seed item 0 and then derive each later item from the one before it,
 * so items are processed in ascending order and the loops need a start position of at least 1.
 * Each calculation catches its own exceptions and only logs them, so items already written keep
 * their new values.
 */
package com.netease.plugincharts.utils;

import com.netease.pluginbasiclib.common.util.AppLog;
import com.netease.plugincharts.activity.ChooseIndicatorsActivity;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.model.NPMKLineItem;

import java.util.List;
import java.util.Map;

public class KLineIndicators {

    /**
     * Advances the smoothed rise and the smoothed absolute change for one RSI line by one bar and
     * returns the RSI for currentItem. Each smoothing is new = change/cycle + (cycle-1)/cycle *
     * previous, with both weights rounded to four decimals. The rounded results are stored on
     * currentItem under smaIndex so the next bar can read them. Example: cycle 6 gives weights
     * 0.1667 and 0.8333, and a rise from 10 to 11 with previous sums of 0 gives 0.1667 for both
     * sums, so the RSI is 100.
     */
    public static double calcRsiValue(NPMKLineItem previousItem, NPMKLineItem currentItem, int cycle, int smaIndex) {
        // A non-positive cycle returns 0 and leaves the item's smoothed sums untouched.
        if (cycle <= 0) return 0;

        // RSI计算公式：RSI = (上升幅度之和 / (上升幅度之和 + 下跌幅度之和)) * 100
        double key = Math.round(1.0D / cycle * 10000.0) / 10000.0;
        double remainKey = Math.round((cycle - 1.0D) / cycle * 10000.0) / 10000.0;
        double PRICE_RISE = key * Math.max(currentItem.getClose() - previousItem.getClose(), 0);
        double newSMA = PRICE_RISE + remainKey * previousItem.fetchSMA(smaIndex);
        currentItem.assignSMA(smaIndex, Math.round(newSMA * 10000.0) / 10000.0);

        double PRICE_ABS = key * Math.abs(currentItem.getClose() - previousItem.getClose());
        double newSMAABS = PRICE_ABS + remainKey * previousItem.fetchSMAABS(smaIndex);
        currentItem.assignSMAABS(smaIndex, Math.round(newSMAABS * 10000.0) / 10000.0);

        // If the smoothed absolute change is exactly zero, there is no movement to divide by, so
        // the result is 100. The test uses the unrounded sum.
        if (Double.compare(newSMAABS, 0) == 0) return 100;

        // The ratio uses the unrounded sums and is rounded to four decimals, then scaled to a
        // percentage with two decimals.
        double rsv = Math.round((newSMA / newSMAABS) * 10000.0) / 10000.0;
        return Math.round(rsv * 100 * 100) / 100.0;
    }

    /**
     * Writes the middle, upper and lower Bollinger values for every item over a window of
     * timeCycle closes; items without a full window get Integer.MIN_VALUE in all three. A running
     * sum avoids re-adding the window at each bar, while the deviation is recomputed over the
     * window each time. Example: timeCycle 3, bollDeviation 2 and closes 1, 2, 3 give, at index 2,
     * a middle of 2 and a deviation of sqrt(2/3) ≈ 0.816, so upper ≈ 3.633 and lower ≈ 0.367.
     */
    public static void calcBoll(List<NPMKLineItem> KLineMinList, int timeCycle, int bollDeviation) {
        if (KLineMinList == null || KLineMinList.isEmpty()) {
            return;
        }

        double sum = 0;
        double d = 0;

        try {
            // With fewer items than one window no band can be formed, so every item gets the
            // sentinel.
            if (KLineMinList.size() == 0 || KLineMinList.size() < timeCycle) {
                for (int i = 0; i < KLineMinList.size(); i++) {
                    KLineMinList.get(i).setBollMid(Integer.MIN_VALUE);
                    KLineMinList.get(i).setBollUpper(Integer.MIN_VALUE);
                    KLineMinList.get(i).setBollLower(Integer.MIN_VALUE);
                }
            } else {
                for (int i = 0; i < KLineMinList.size(); i++) {
                    if (i < timeCycle - 1) {
                        KLineMinList.get(i).setBollMid(Integer.MIN_VALUE);
                        KLineMinList.get(i).setBollUpper(Integer.MIN_VALUE);
                        KLineMinList.get(i).setBollLower(Integer.MIN_VALUE);
                        // Closes before the first full window are only accumulated into the
                        // running sum.
                        sum += KLineMinList.get(i).getClose();
                    } else {

                        sum += KLineMinList.get(i).getClose();
                        // total 为当前窗口之和，sum 去掉窗口最早一项后留给下一根K线
                        double total = sum;
                        sum -= KLineMinList.get(i - timeCycle + 1).getClose();

                        double MA = 0;
                        if (i >= 0 && i < timeCycle - 1) {
                            MA = total / (i + 1);
                        } else {
                            MA = total / timeCycle;
                        }

                        // Sums the squared distances over indexes i down to i - timeCycle + 1;
                        // dividing by timeCycle rather than timeCycle - 1 gives the population
                        // deviation.
                        for (int j = i; j > (i - timeCycle); j--) {
                            d += (KLineMinList.get(j).getClose() - MA) * (KLineMinList.get(j).getClose() - MA);
                        }
                        double MD;
                        MD = Math.sqrt(d / timeCycle);
                        // d is declared outside the loop, so it must be cleared before the next
                        // window is summed.
                        d = 0;
                        KLineMinList.get(i).setBollMid(MA);
                        KLineMinList.get(i).setBollLower(MA - (bollDeviation * MD));
                        KLineMinList.get(i).setBollUpper(MA + (bollDeviation * MD));
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("KLineMinList", "[KlineServiceImpl] calcBOOL ERROR, timeCycle:" + timeCycle);
        }
    }

    /**
     * Writes three simple moving averages of close, with periods ma1, ma2 and ma3, for items from
     * startPosition onward, each kept independently with the same running-sum scheme. The first
     * item sums its window directly, walking back no further than index 0; each later item adds
     * its close to the carried sum. Example: ma1 5 and closes 1 to 5 from index 0 give 1.5 at
     * index 1 and 3 at index 4, after which the carried sum becomes 14.
     */
    public static void calcMa(List<NPMKLineItem> KLineMinList, int startPosition, int ma1, int ma2, int ma3) {
        if (KLineMinList == null || KLineMinList.isEmpty()) {
            return;
        }

        // maXSum 为去掉窗口最早一项后的累计和，供下一根K线使用
        double ma1Sum = 0;
        double ma2Sum = 0;
        try {
            double sum1 = 0;
            double sum2 = 0;
            double sum3 = 0;
            double ma3Sum = 0;
            double MA_1 = 0;
            double MA_2 = 0;
            double MA_3 = 0;

            for (int i = startPosition; i < KLineMinList.size(); i++) {
                if (i == startPosition) {
                    sum1 = 0;
                    for (int j = i; (j >= 0) && (j > (i - ma1)); j--) {
                        sum1 += KLineMinList.get(j).getClose();
                    }
                    // When the window is full, its oldest close is dropped so that adding the next
                    // close keeps exactly ma1 values; before that, nothing leaves the window.
                    ma1Sum = i < ma1 - 1 ? sum1 : sum1 - KLineMinList.get(i - ma1 + 1).getClose();
                } else {
                    sum1 = ma1Sum + KLineMinList.get(i).getClose();
                    if (i < ma1 - 1) {
                        ma1Sum = sum1;
                    } else {
                        ma1Sum = sum1 - KLineMinList.get(i - ma1 + 1).getClose();
                    }
                }
                // i < ma1 - 1 means fewer than ma1 closes exist up to index i, so the divisor is
                // the count i + 1 instead of ma1.
                if (i >= 0 && i < ma1 - 1) {
                    MA_1 = sum1 / (i + 1);
                } else {
                    MA_1 = sum1 / ma1;
                }
                KLineMinList.get(i).setMa1(MA_1);

                if (i == startPosition) {
                    sum2 = 0;
                    for (int j = i; (j >= 0) && (j > (i - ma2)); j--) {
                        sum2 += KLineMinList.get(j).getClose();
                    }
                    ma2Sum = i < ma2 - 1 ? sum2 : sum2 - KLineMinList.get(i - ma2 + 1).getClose();
                } else {
                    sum2 = ma2Sum + KLineMinList.get(i).getClose();
                    if (i < ma2 - 1) {
                        ma2Sum = sum2;
                    } else {
                        ma2Sum = sum2 - KLineMinList.get(i - ma2 + 1).getClose();
                    }
                }
                if (i >= 0 && i < ma2 - 1) {
                    MA_2 = sum2 / (i + 1);
                } else {
                    MA_2 = sum2 / ma2;
                }
                KLineMinList.get(i).setMa2(MA_2);

                if (i == startPosition) {
                    sum3 = 0;
                    for (int j = i; (j >= 0) && (j > (i - ma3)); j--) {
                        sum3 += KLineMinList.get(j).getClose();
                    }
                    ma3Sum = i < ma3 - 1 ? sum3 : sum3 - KLineMinList.get(i - ma3 + 1).getClose();
                } else {
                    sum3 = ma3Sum + KLineMinList.get(i).getClose();
                    if (i < ma3 - 1) {
                        ma3Sum = sum3;
                    } else {
                        ma3Sum = sum3 - KLineMinList.get(i - ma3 + 1).getClose();
                    }
                }
                if (i >= 0 && i < ma3 - 1) {
                    MA_3 = sum3 / (i + 1);
                } else {
                    MA_3 = sum3 / ma3;
                }
                KLineMinList.get(i).setMa3(MA_3);
            }
        } catch (Exception e) {
            AppLog.e("KLineMinList", "[KlineServiceImpl] calcMa ERROR, beginIndex:" + startPosition);
        }
    }

    /**
     * Reads all indicator periods, writing the defaults first when none are stored. It then
     * computes the one sub-chart indicator chosen by indexType and the one price line chosen by
     * priceLineType; any other type computes nothing. MACD, RSI and KDJ start at 1 because each
     * bar reads the previous one after item 0 is seeded, while the volume averages start at 0 with
     * fixed periods 5, 10 and 20.
     */
    public static void calcIndicators(List<NPMKLineItem> KLineMinList, ChartSettings.IndexType indexType, ChartSettings.PriceIndicator priceLineType) {
        Map<String, Integer> indicators = ChartPreference.getInstance().getIndicators();
        if (indicators == null) {
            ChooseIndicatorsActivity.saveDefaultValue();
            indicators = ChartPreference.getInstance().getIndicators();
        }

        // Each key must be present: unboxing a missing Integer to int throws a
        // NullPointerException here, outside any catch.
        int ma1 = indicators.get("macycle1_indicator");
        int ma2 = indicators.get("macycle2_indicator");
        int ma3 = indicators.get("macycle3_indicator");
        int timeCycle = indicators.get("boll_cycle");
        int bollDeviation = indicators.get("boll_deviation");
        int macd1 = indicators.get("macd_fast_ema");
        int macd2 = indicators.get("macd_slow_ema");
        int macd3 = indicators.get("macd_macd_ema");
        int rsi1 = indicators.get("rsicycle1_indicator");
        int rsi2 = indicators.get("rsicycle2_indicator");
        int rsi3 = indicators.get("rsicycle3_indicator");
        int ka = indicators.get("kdj_kcycle_indicator");
        int kb = indicators.get("kdj_dcycle_indicator");
        int kc = indicators.get("kdj_jcycle_indicator");

        switch (indexType) {
            case INDEX_MACD:
                calcMacd(KLineMinList, 1, macd1, macd2, macd3);
                break;
            case INDEX_VOL:
                calcVolMa(KLineMinList, 0, 5, 10, 20);
                break;
            case INDEX_RSI:
                calcRsiSeries(KLineMinList, 1, rsi1, rsi2, rsi3);
                break;
            case INDEX_KDJ:
                calcKdj(KLineMinList, 1, ka, kb, kc);
                break;
            default:
                break;
        }

        switch (priceLineType) {
            case PRICE_PMA:
                calcMa(KLineMinList, 0, ma1, ma2, ma3);
                break;
            case PRICE_BOLL:
                calcBoll(KLineMinList, timeCycle, bollDeviation);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same running-sum scheme as calcMa, applied to volume for three periods, but all
     * sums and averages are long, so each average is truncated by integer division. Example:
     * volumes 10 and 11 at indexes 0 and 1 with a period of 5 give 21 / 2 = 10 at index 1.
     */
    public static void calcVolMa(List<NPMKLineItem> KLineMinList, int startPosition, int MA_KEY1, int MA_KEY2, int MA_KEY3) {
        if (KLineMinList == null || KLineMinList.isEmpty()) {
            return;
        }

        // sumX 为去掉窗口最早一项后的累计和，供下一根K线使用
        long sum1 = 0;
        long sum2 = 0;

        try {
            long sum_1 = 0;
            long sum_2 = 0;
            long sum_3 = 0;
            long sum3 = 0;
            long MA_1 = 0;
            long MA_2 = 0;
            long MA_3 = 0;
            for (int i = startPosition; i < KLineMinList.size(); i++) {
                if (i == startPosition) {
                    sum_1 = 0;
                    for (int j = i; (j >= 0) && (j > (i - MA_KEY1)); j--) {
                        sum_1 += KLineMinList.get(j).getVolum();
                    }
                    // sum1, sum2 and sum3 are the carried sums with the oldest window volume
                    // removed; sum_1, sum_2 and sum_3 hold the full window used for the average.
                    sum1 = i < MA_KEY1 - 1 ? sum_1 : sum_1 - KLineMinList.get(i - MA_KEY1 + 1).getVolum();
                } else {
                    sum_1 = sum1 + KLineMinList.get(i).getVolum();
                    if (i < MA_KEY1 - 1) {
                        sum1 = sum_1;
                    } else {
                        sum1 = sum_1 - KLineMinList.get(i - MA_KEY1 + 1).getVolum();
                    }
                }
                if (i >= 0 && i < MA_KEY1 - 1) {
                    MA_1 = sum_1 / (i + 1);
                } else {
                    MA_1 = sum_1 / MA_KEY1;
                }
                KLineMinList.get(i).setVolumMA1(MA_1);

                if (i == startPosition) {
                    sum_2 = 0;
                    for (int j = i; (j >= 0) && (j > (i - MA_KEY2)); j--) {
                        sum_2 += KLineMinList.get(j).getVolum();
                    }
                    sum2 = i < MA_KEY2 - 1 ? sum_2 : sum_2 - KLineMinList.get(i - MA_KEY2 + 1).getVolum();
                } else {
                    sum_2 = sum2 + KLineMinList.get(i).getVolum();
                    if (i < MA_KEY2 - 1) {
                        sum2 = sum_2;
                    } else {
                        sum2 = sum_2 - KLineMinList.get(i - MA_KEY2 + 1).getVolum();
                    }
                }
                if (i >= 0 && i < MA_KEY2 - 1) {
                    MA_2 = sum_2 / (i + 1);
                } else {
                    MA_2 = sum_2 / MA_KEY2;
                }
                KLineMinList.get(i).setVolumMA2(MA_2);

                if (i == startPosition) {
                    sum_3 = 0;
                    for (int j = i; (j >= 0) && (j > (i - MA_KEY3)); j--) {
                        sum_3 += KLineMinList.get(j).getVolum();
                    }
                    sum3 = i < MA_KEY3 - 1 ? sum_3 : sum_3 - KLineMinList.get(i - MA_KEY3 + 1).getVolum();
                } else {
                    sum_3 = sum3 + KLineMinList.get(i).getVolum();
                    sum3 = i < MA_KEY3 - 1 ? sum_3 : sum_3 - KLineMinList.get(i - MA_KEY3 + 1).getVolum();
                }
                if (i >= 0 && i < MA_KEY3 - 1) {
                    MA_3 = sum_3 / (i + 1);
                } else {
                    MA_3 = sum_3 / MA_KEY3;
                }
                KLineMinList.get(i).setVolumMA3(MA_3);
            }
        } catch (Exception e) {
            AppLog.e("KLineMinList", "[KlineServiceImpl] calcVolMa ERROR, beginIndex:" + startPosition);
        }

    }

    public static void calcRsiSeries(List<NPMKLineItem> KLineMinList, int startPosition, int cycle1, int cycle2, int cycle3) {
        if (KLineMinList == null || KLineMinList.isEmpty()) {
            return;
        }

        try {
            NPMKLineItem PreItem = KLineMinList.get(0);
            PreItem.setSMA1(0);
            PreItem.setSMAABS1(0);
            PreItem.setSMA2(0);
            PreItem.setSMAABS2(0);
            PreItem.setSMA3(0);
            PreItem.setSMAABS3(0);
            PreItem.setRsi1(0);
            PreItem.setRsi2(0);
            PreItem.setRsi3(0);

            // Each bar reads item i - 1, which is why the loop needs startPosition of at least 1;
            // with startPosition 0, only item 0 is reset.
            if (startPosition >= 1) {
                for (int i = startPosition; i < KLineMinList.size(); i++) {
                    KLineMinList.get(i).setRsi1(calcRsiValue(KLineMinList.get(i - 1), KLineMinList.get(i), cycle1, 1));
                    KLineMinList.get(i).setRsi2(calcRsiValue(KLineMinList.get(i - 1), KLineMinList.get(i), cycle2, 2));
                    KLineMinList.get(i).setRsi3(calcRsiValue(KLineMinList.get(i - 1), KLineMinList.get(i), cycle3, 3));
                }
            }
        } catch (Exception e) {
            AppLog.e("KLineMinList", "[KlineServiceImpl] calcRSI ERROR, beginIndex:" + startPosition);
        }
    }

    /**
     * Seeds item 0 with both EMAs equal to its close and with DIF, DEA and MACD at zero, then
     * updates each later item from its predecessor. Each EMA is previous*(n-1)/(n+1) +
     * close*2/(n+1). Example: n 12, a previous EMA of 10 and a close of 12.6 give 110/13 + 25.2/13
     * = 10.4.
     */
    public static void calcMacd(List<NPMKLineItem> KLineMinList, int startPosition, int sEMA1, int sEMA2, int sMACD) {
        if (KLineMinList == null || KLineMinList.isEmpty()) {
            return;
        }
        try {
            KLineMinList.get(0).setEMA1(KLineMinList.get(0).getClose());
            KLineMinList.get(0).setEMA2(KLineMinList.get(0).getClose());
            KLineMinList.get(0).setDif(0);
            KLineMinList.get(0).setDea(0);
            KLineMinList.get(0).setMacd(0);

            if (startPosition >= 1) {
                for (int i = startPosition; i < KLineMinList.size(); i++) {
                    double ema1 = (KLineMinList.get(i - 1).getEMA1() * (sEMA1 - 1) / (sEMA1 + 1)) + (KLineMinList.get(i).getClose() * 2 / (sEMA1 + 1));
                    KLineMinList.get(i).setEMA1(ema1);

                    double ema2 = (KLineMinList.get(i - 1).getEMA2() * (sEMA2 - 1) / (sEMA2 + 1)) + (KLineMinList.get(i).getClose() * 2 / (sEMA2 + 1));
                    KLineMinList.get(i).setEMA2(ema2);

                    // DIF is stored rounded to four decimals, but the unrounded value feeds both
                    // DEA and the histogram.
                    double dif = ema1 - ema2;
                    KLineMinList.get(i).setDif(Math.round(dif * 10000.0) / 10000.0);

                    double dea = (KLineMinList.get(i - 1).getDea() * (sMACD - 1) / (sMACD + 1)) + (dif * 2 / (sMACD + 1));
                    KLineMinList.get(i).setDea(Math.round(dea * 10000.0) / 10000.0);

                    // The histogram is twice the gap between the unrounded DIF and the stored,
                    // already rounded DEA, and the result is rounded to four decimals.
                    double macd = dif - KLineMinList.get(i).getDea();
                    KLineMinList.get(i).setMacd(Math.round((2 * macd) * 10000.0) / 10000.0);
                }
            }
        } catch (Exception e) {
            AppLog.e("KLineMinList", "[KlineServiceImpl] calcMACD ERROR, beginIndex:" + startPosition);
        }
    }

    /**
     * Seeds item 0 with K, D and J equal to its own RSV, then derives each later item from its
     * predecessor. RSV is the position of the close between the lowest low and the highest high of
     * the last R bars, as a percentage, and a flat range gives 100. K = RSV/F + (F-1)/F * previous
     * K, D = (S-1)/S * previous D + K/S and J = 3K - 2D, each rounded to two decimals. Example: F
     * 3, S 3, a previous K and D of 50 and an RSV of 80 give K 60, D 53.33 and J 73.34.
     */
    public static void calcKdj(List<NPMKLineItem> KLineMinList, int startPosition, int R, int F, int S) {
        if (KLineMinList == null || KLineMinList.isEmpty()) {
            return;
        }

        try {
            NPMKLineItem PreItem = KLineMinList.get(0);
            double rsv = Math.round((Double.compare(PreItem.getHigh(), PreItem.getLow()) != 0
                    ? Math.round((PreItem.getClose() - PreItem.getLow()) / (PreItem.getHigh() - PreItem.getLow()) * 10000.0) / 10000.0 * 100
                    : 100) * 100) / 100.0;
            PreItem.setKdjK(rsv);
            PreItem.setKdjD(rsv);
            PreItem.setKdjJ(rsv);

            if (startPosition >= 1) {
                // 上一根K线所在窗口的最低价与最高价
                double lowest_price = 0;
                double highest_price = 0;

                for (int i = startPosition; i < KLineMinList.size(); i++) {
                    double low = KLineMinList.get(i).getLow();
                    double high = KLineMinList.get(i).getHigh();

                    // The first bar processed scans its whole window directly, stopping at index
                    // 0.
                    if (i == startPosition) {
                        for (int j = i; (j > i - R) && (j >= 0); j--) {
                            low = Math.min(KLineMinList.get(j).getLow(), low);
                            high = Math.max(KLineMinList.get(j).getHigh(), high);
                        }
                        highest_price = high;
                        lowest_price = low;
                    } else if (i <= R - 1) {
                        // While i <= R - 1 the window still begins at index 0 and no bar leaves
                        // it, so the new bar only widens the extremes.
                        low = Math.min(KLineMinList.get(i).getLow(), lowest_price);
                        highest_price = Math.max(KLineMinList.get(i).getHigh(), highest_price);
                        lowest_price = low;
                        high = highest_price;
                    } else if (lowest_price == KLineMinList.get(i - R).getLow()
                            || highest_price == KLineMinList.get(i - R).getHigh()) {
                        // The bar that just left the window, at i - R, held the previous lowest or
                        // highest price, so that extreme may be gone. The window i - R + 1 to i is
                        // therefore rescanned, starting from the current bar's own low and high.
                        for (int j = i; (j > i - R) && (j >= 0); j--) {
                            low = Math.min(KLineMinList.get(j).getLow(), low);
                            high = Math.max(KLineMinList.get(j).getHigh(), high);
                        }
                        highest_price = high;
                        lowest_price = low;
                    } else {
                        // No extreme left the window, so merging the new bar into the carried
                        // extremes is enough.
                        low = Math.min(KLineMinList.get(i).getLow(), lowest_price);
                        highest_price = Math.max(KLineMinList.get(i).getHigh(), highest_price);
                        lowest_price = low;
                        high = highest_price;
                    }

                    if (Double.compare(high, low) != 0) {
                        // Unlike the seed value, this RSV is not rounded to two decimals after
                        // scaling by 100.
                        rsv = Math.round((KLineMinList.get(i).getClose() - low) / (high - low) * 10000.0) /
                                10000.0 * 100;
                    } else {
                        rsv = 100;
                    }

                    KLineMinList.get(i).setKdjK(Math.round((rsv * (1.0 / F) + (F - 1.0) / F *
                            KLineMinList.get(i - 1).getKdjK())*100)/100.0);
                    KLineMinList.get(i).setKdjD(Math.round(((S - 1.0) / S *
                            KLineMinList.get(i - 1).getKdjD() + 1.0 / S *
                            KLineMinList.get(i).getKdjK())*100)/100.0);
                    KLineMinList.get(i).setKdjJ(Math.round((3.0 * KLineMinList.get(i).getKdjK() - 2.0 *
                            KLineMinList.get(i).getKdjD())*100)/100.0);
                }
            }
        } catch (Exception e) {
            AppLog.e("KLineMinList", "[KlineServiceImpl] calcKDJ ERROR, beginIndex:" + startPosition);
        }
    }
}
