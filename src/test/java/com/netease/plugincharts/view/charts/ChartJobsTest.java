/*
 * Opens the portrait detail page through the Host harness and drives its charts as a user would:
 * tab clicks, drags, pinches, long presses and taps built from MotionEvents, with the main looper
 * and the clock advanced by hand. Tests check chart state, bars held by KLineController, or
 * private fields read by reflection. Several save a drawn screenshot under target/chartjobs.
 * Native graphics mode lets the drawn bitmap be read pixel by pixel, and the fixed screen
 * qualifiers keep gesture coordinates the same from run to run. stop resets the process-wide
 * indicator choices after each test.
 */
package com.netease.plugincharts.view.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.R;
import com.netease.plugincharts.kline.ChartPoller;
import com.netease.plugincharts.kline.FiveDayPresenter;
import com.netease.plugincharts.kline.KLineController;
import com.netease.plugincharts.kline.MinTimeDataLoader;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.utils.ChartSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The chart jobs of the portrait detail page, driven by taps and gestures on data the stand-in server computes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartJobsTest {
    /**
     * %s takes the goods id; partner njs and trading enabled are fixed.
     */
    private static final String URI = "ntesfa://chartview?partnerId=njs&partnerName=南交所&goodsId=%s&goodsName=白银&enableTrade=1";
    /**
     * Every tab of an njs product, selected in this order by the first test.
     */
    private static final BaseChartView.ChartType[] NJS_TABS = {BaseChartView.ChartType.TIME_TODAY, BaseChartView.ChartType.TIME_5DAY,
            BaseChartView.ChartType.KLINE_HOUR, BaseChartView.ChartType.KLINE_4HOUR, BaseChartView.ChartType.KLINE_DAY,
            BaseChartView.ChartType.KLINE_WEEK, BaseChartView.ChartType.KLINE_MONTH, BaseChartView.ChartType.KLINE_MINUTE,
            BaseChartView.ChartType.KLINE_3MINUTE, BaseChartView.ChartType.KLINE_5MINUTE, BaseChartView.ChartType.KLINE_15MINUTE,
            BaseChartView.ChartType.KLINE_30MINUTE, BaseChartView.ChartType.KLINE_2HOUR, BaseChartView.ChartType.KLINE_3HOUR};
    private Host host;
    /**
     * Down time of the gesture under way; touch sets it on ACTION_DOWN and reuses it for later
     * events of the same gesture.
     */
    private long downTime;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
        // The chosen indicators are process-wide; the next test starts as a new process would.
        ChartSettings.setIndexType(ChartSettings.IndexType.INDEX_VOL);
        ChartSettings.setPriceType(ChartSettings.PriceIndicator.PRICE_PMA);
    }

    @Test
    public void everyTabShowsItsChartAndTheLastOneComesBack() throws Exception {
        host = Host.start(null);
        Activity page = open("AG");
        for (BaseChartView.ChartType type : NJS_TABS) {
            BaseChartView chart = select(page, type);
            if (chart instanceof KLineChartView) {
                KLineController bars = ((KLineChartView) chart).kLineController;
                NPMKLineItem last = bars.getItem(bars.getItemCount() - 1);
                // Each K-line tab must end with a bar whose high is not below its low and whose
                // MA1 and volume are positive.
                assertTrue(type + " candles with MA and volume", last.getHigh() >= last.getLow() && last.getMa1() > 0 && last.getVolum() > 0);
            }
        }
        List<String> days = ((ChartPoller) field(chart(page, BaseChartView.ChartType.TIME_5DAY), "model")).getLabels();
        // The five-day chart's labels must name five distinct days.
        assertEquals(5, new HashSet<>(days).size());
        // Each 5-minute bar merges five 1-minute bars: first open, highest high, lowest low, last close, summed volume.
        KLineController one = ((KLineChartView) chart(page, BaseChartView.ChartType.KLINE_MINUTE)).kLineController;
        NPMKLineItem five = ((KLineChartView) chart(page, BaseChartView.ChartType.KLINE_5MINUTE)).kLineController.getItem(0);
        // High starts at 0 and low at Double.MAX_VALUE, so the first bar sets both.
        double high = 0, low = Double.MAX_VALUE;
        long volume = 0;
        for (int i = 0; i < 5; i++) {
            high = Math.max(high, one.getItem(i).getHigh());
            low = Math.min(low, one.getItem(i).getLow());
            volume += one.getItem(i).getVolum();
        }
        // One string holds all five values, so a failure shows them together.
        assertEquals(one.getItem(0).getOpen() + "/" + high + "/" + low + "/" + one.getItem(4).getClose() + "/" + volume,
                five.getOpen() + "/" + five.getHigh() + "/" + five.getLow() + "/" + five.getClose() + "/" + five.getVolum());

        // The 4-hour tab is chosen last; the reopened page must select it again and draw it.
        select(page, BaseChartView.ChartType.KLINE_4HOUR);
        page.finish();
        Activity again = open("AG");
        BaseChartView fourHours = chart(again, BaseChartView.ChartType.KLINE_4HOUR);
        assertTrue(host.runUntil(() -> fourHours.getState() == 3, 8000));
        assertTrue(((View) again.findViewById(R.id.tab_kline_4hour).getParent()).isSelected());
    }

    @Test
    public void klineZoomsScrollsAndLoadsTheOlderPage() throws Exception {
        // AU carries 200 extra older daily bars, so the first page of 150 leaves more to fetch.
        host = Host.start(longerHistory());
        Activity page = open("AU");
        KLineChartView chart = (KLineChartView) select(page, BaseChartView.ChartType.KLINE_DAY);
        KLineController bars = chart.kLineController;
        assertEquals(150, bars.getItemCount());
        int start = bars.getStartIndex();
        // Dragging right from 100 to 400 moves the view toward older bars, so the start index
        // drops.
        drag(chart, 100, 400, 0);
        assertTrue(bars.getStartIndex() < start);

        int shown = chart.getDisplayDataCount();
        // Fingers spreading from a span of 360 to 600 zoom in: the scale rises and fewer bars are
        // shown.
        pinch(chart, 360, 600);
        assertTrue(chart.getScaleFactor() > 1 && chart.getDisplayDataCount() < shown);

        // At most 20 drags to reach the first bar.
        for (int i = 0; i < 20 && !bars.isAtStart(); i++) {
            drag(chart, 60, 660, 0);
        }
        String oldest = bars.getItem(0).getDateStamp();
        // Past the start, a fast drag at 5 ms per 20 px step pulls in the older page.
        drag(chart, 40, 680, 5);
        // shot draws the screen and so runs the scroll animations; the wait ends once the older
        // page is merged and the pull distance is back to 0.
        assertTrue(host.runUntil(() -> shot(page, "kline_older_page") != null && bars.getItemCount() > 150 && chart.getLoadMoveDistance() == 0, 8000));
        // After the older bars arrive, the view still starts at the bar that was oldest before.
        assertEquals(oldest, bars.getItem(bars.getStartIndex()).getDateStamp());
    }

    @Test
    public void indicatorsSwitchByTabAndByTapOnTheChart() throws Exception {
        host = Host.start(null);
        Activity page = open("AG");
        KLineChartView chart = (KLineChartView) select(page, BaseChartView.ChartType.KLINE_DAY);
        View indexTabs = Host.find(page.getWindow().getDecorView(), v -> v instanceof KLineTabIndexView && v.isShown());
        // Tab ids and the index types they select, paired by position.
        int[] ids = {R.id.macd, R.id.rsi, R.id.kdj};
        ChartSettings.IndexType[] types = {ChartSettings.IndexType.INDEX_MACD, ChartSettings.IndexType.INDEX_RSI, ChartSettings.IndexType.INDEX_KDJ};
        for (int i = 0; i < ids.length; i++) {
            indexTabs.findViewById(ids[i]).performClick();
            shot(page, "index_" + types[i]);
            assertEquals(types[i], chart.getCurrentIndexType());
        }
        NPMKLineItem last = chart.kLineController.getItem(chart.kLineController.getItemCount() - 1);
        // Each of the three has now been chosen, and the last bar carries a value for each.
        assertTrue(last.getMacd() != 0 && last.getRsi1() > 0 && last.getKdjK() > 0);

        // A tap in the upper quarter, the price area, switches the price indicator from PMA, which
        // stop resets, to BOLL.
        tap(chart, chart.getWidth() / 2f, chart.getHeight() / 4f);
        shot(page, "price_boll");
        assertEquals(ChartSettings.PriceIndicator.PRICE_BOLL, chart.getCurrentPriceType());
        assertTrue(last.getBollUpper() > last.getBollMid() && last.getBollMid() > last.getBollLower());
        // A tap 60 px above the bottom, in the indicator area, moves the index from KDJ to VOL.
        tap(chart, chart.getWidth() / 2f, chart.getHeight() - 60);
        shot(page, "index_after_sub_tap");
        assertEquals(ChartSettings.IndexType.INDEX_VOL, chart.getCurrentIndexType());

        // The landscape strip, which has no divider, takes a pmec product outside full screen too.
        KLineTabIndexView landscape = new KLineTabIndexView(page, Robolectric.buildAttributeSet().build());
        landscape.setQuotesType("pmec", false);
        assertEquals(View.GONE, landscape.findViewById(R.id.vol).getVisibility());
    }

    @Test
    public void longPressShowsCrosshairAndCursorBarAndTapClearsThem() throws Exception {
        host = Host.start(null);
        Activity page = open("AG");
        KLineChartView chart = (KLineChartView) select(page, BaseChartView.ChartType.KLINE_DAY);
        View cursorBar = page.findViewById(R.id.product_time_cursor_view);
        View frame = page.findViewById(R.id.frame);
        int frameTop = frame.getTop();
        // Pressing near the right edge lands on the last bar; idle(600) passes the 400 ms
        // long-press wait.
        touch(chart, MotionEvent.ACTION_DOWN, chart.getWidth() - 5, chart.getHeight() / 3f);
        idle(600);
        shot(page, "crosshair");
        NPMKLineItem last = chart.kLineController.getItem(chart.kLineController.getItemCount() - 1);
        assertTrue(cursorBar.isShown() && !page.findViewById(R.id.chart_tab).isShown());
        String text = Host.texts(cursorBar);
        // The cursor bar must show the last bar's open and close to two decimals and its increase
        // text.
        assertTrue(text, text.contains("开" + String.format("%.2f", last.getOpen())) && text.contains("收" + String.format("%.2f", last.getClose()))
                && text.contains(last.getIncrease()));
        // The cursor bar takes the tab strip's place: the charts below stay where they were.
        assertEquals(frameTop, frame.getTop());

        // The long press is lifted first; a separate tap then clears the crosshair.
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() - 5, chart.getHeight() / 3f);
        tap(chart, chart.getWidth() / 2f, chart.getHeight() / 3f);
        shot(page, "crosshair_cleared");
        assertFalse(cursorBar.isShown());
        assertTrue(page.findViewById(R.id.chart_tab).isShown());
    }

    @Test
    public void economicEventsShowAsMarkersAndCardsOnTheTimeShareChart() throws Exception {
        host = Host.start(null);
        Activity page = open("AG");
        MinuteChart chart = (MinuteChart) select(page, BaseChartView.ChartType.TIME_TODAY);
        LandmineChartView events = chart(page.getWindow().getDecorView(), LandmineChartView.class);
        // The landmines field stays null until the events arrive.
        assertTrue(host.runUntil(() -> field(events, "landmines") != null, 8000));
        assertTrue(host.server.requests.stream().anyMatch(r -> r.contains("finance/getFinanceInfo.do") && r.contains("partnerId=njs")));
        assertEquals(3, ((List<?>) field(events, "landmines")).size());
        Bitmap screen = shot(page, "events");
        float x = 0;
        // x keeps the last key met that lies left of chartRight; the keys are x positions of the
        // grouped markers.
        for (Float key : ((Map<Float, ?>) field(events, "groupedLandmines")).keySet()) {
            x = key <= chart.chartRight ? key : x;
        }
        assertTrue(x > chart.chartLeft);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int marker = page.getResources().getColor(R.color.landmine_category_empty);
        // Pixel at the marker's x on the price area's bottom, in window coordinates; its red,
        // green and blue may differ from the empty-category colour by less than 8 in total.
        int drawn = screen.getPixel(at[0] + Math.round(x), at[1] + Math.round(chart.priceBottom));
        assertTrue(Integer.toHexString(drawn), Math.abs(Color.red(drawn) - Color.red(marker)) + Math.abs(Color.green(drawn) - Color.green(marker))
                + Math.abs(Color.blue(drawn) - Color.blue(marker)) < 8);
        // Tapping the chart's parent at the same point must open the event card.
        tap((View) chart.getParent(), x, chart.priceBottom);
        shot(page, "event_card");
        assertEquals(true, field(events, "showInfo"));
    }

    @Test
    public void aDayThatOpensWithoutTradesStartsItsCurvesAtItsFirstTrade() throws Exception {
        host = Host.start(null);
        // Each pmec day of the sample opens with minutes that have no trade.
        Activity page = host.openUri("ntesfa://chartview?partnerId=pmec&partnerName=广贵所&goodsId=GDAG&goodsName=粤贵银&enableTrade=1");
        BaseChartView.ChartType[] types = {BaseChartView.ChartType.TIME_TODAY, BaseChartView.ChartType.TIME_5DAY};
        // For each chart: the field of its drawing area, then the paths that must lie inside that
        // area.
        String[][] fields = {{"priceRect", "pricePath", "avgPath", "areaPath"}, {"mainRect", "linePath", "averagePath", "areaPath"}};
        for (int t = 0; t < types.length; t++) {
            BaseChartView chart = select(page, types[t]);
            RectF area = (RectF) field(chart, fields[t][0]);
            for (int p = 1; p < fields[t].length; p++) {
                RectF drawn = new RectF();
                ((Path) field(chart, fields[t][p])).computeBounds(drawn, true);
                assertTrue(types[t] + " " + fields[t][p] + " " + drawn + " inside " + area, area.contains(drawn));
            }
        }
    }

    @Test
    public void loadNewerWithNothingInMemoryLoadsTheTimeShareAndFiveDayData() throws Exception {
        host = Host.start(null);
        // The loaders are built without a page; loadNewer on an empty loader must still bring
        // data.
        MinTimeDataLoader today = new MinTimeDataLoader("njs", "AG", BaseChartView.ChartType.TIME_TODAY);
        today.loadNewer();
        assertTrue(host.runUntil(() -> !today.isEmpty(), 8000));
        FiveDayPresenter fiveDays = new FiveDayPresenter("njs", "AG", BaseChartView.ChartType.TIME_5DAY);
        fiveDays.loadNewer();
        assertTrue(host.runUntil(() -> !fiveDays.isEmpty(), 8000));
    }

    private Activity open(String goodsId) {
        Activity page = host.openUri(String.format(URI, goodsId));
        // Waits for the time-share chart to draw; the result is not checked here, while select
        // checks its own chart.
        host.runUntil(() -> chart(page, BaseChartView.ChartType.TIME_TODAY).getState() == 3, 8000);
        return page;
    }

    private BaseChartView select(Activity page, BaseChartView.ChartType type) {
        ((View) page.findViewById(R.id.chart_tab).findViewWithTag(type).getParent()).performClick();
        BaseChartView chart = chart(page, type);
        assertTrue(type + " loads", host.runUntil(() -> chart.getState() == 3, 8000));
        shot(page, "tab_" + type);
        return chart;
    }

    private static BaseChartView chart(Activity page, BaseChartView.ChartType type) {
        return Host.find(page.getWindow().getDecorView(), v -> v instanceof BaseChartView && ((BaseChartView) v).getChartType() == type);
    }

    private static <T extends View> T chart(View root, Class<T> type) {
        // Returns the first view of the given class that Host.find meets under root.
        return type.cast(Host.find(root, type::isInstance));
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, so an inherited field fails; any
            // failure becomes an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the screen (which also runs the charts' scroll animations) and keeps it under target/chartjobs. */
    private static Bitmap shot(Activity page, String name) {
        View root = page.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder before the file is written.
        new File("target/chartjobs").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/chartjobs/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return bitmap;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // 400 ms passes the 300 ms wait before a single tap is confirmed.
        idle(400);
    }

    /** Runs the main looper for that much of its time (long press 400 ms, single tap confirmed after 300 ms). */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A horizontal drag; with millisPerStep above 0 the finger is still moving fast when it lifts (a fling). */
    private void drag(View view, float fromX, float toX, long millisPerStep) {
        float y = view.getHeight() / 3f;
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // 20 px steps; before each move the clock advances by millisPerStep.
        for (float x = fromX + 20; x <= toX; x += 20) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(millisPerStep));
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    /** Two fingers moving apart around the view's centre, from one span to another. */
    private void pinch(View view, float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        long down = SystemClock.uptimeMillis();
        // The span grows by 30 px per step, nine steps from 360 to 600. The first step sends
        // ACTION_DOWN for finger 0, then ACTION_POINTER_DOWN for finger 1; later steps send
        // ACTION_MOVE with both.
        for (float span = fromSpan, step = 0; span <= toSpan; span += 30, step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = view.getWidth() / 2f - span / 2;
            at[1].x = view.getWidth() / 2f + span / 2;
            at[0].y = at[1].y = view.getHeight() / 3f;
            // Pointer index 1, shifted into the action, marks the second finger going down.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** The sample data with the silver history copied under goodsId AU and 200 older daily bars, so day K has a second page. */
    private static String longerHistory() throws Exception {
        ObjectMapper json = new ObjectMapper();
        ObjectNode root = (ObjectNode) json.readTree(ChartJobsTest.class.getResourceAsStream("/marketdata/market-data.json"));
        ObjectNode product = ((ObjectNode) root.path("products").get(0)).deepCopy().put("goodsId", "AU");
        ((ArrayNode) root.path("products")).add(product);
        ArrayNode daily = (ArrayNode) product.path("daily");
        // Parses the first daily stamp as yyyyMMdd so the new bars count back from it.
        LocalDate day = LocalDate.parse(daily.get(0).get(0).asText(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        for (int i = 0; i < 200; i++) {
            // Steps back one day, or three from a Monday to the Friday before, so counting back
            // from a weekday skips weekends.
            day = day.minusDays(day.getDayOfWeek().getValue() == 1 ? 3 : 1);
            // Closes cycle within 5000 to 5399: i = 0 gives 5000, i = 1 gives 5037, i = 11 gives
            // 5000 + 407 % 400 = 5007.
            int close = 5000 + (i * 37) % 400;
            // insertArray(0) puts each older bar in front, keeping the list oldest first. After
            // the stamp, the values sit at close − 10, close + 30, close − 40 and close.
            daily.insertArray(0).add(day.toString().replace("-", "")).add(close - 10).add(close + 30).add(close - 40).add(close)
                    .add(5000 + i).add(close * (5000L + i));
        }
        // Written under target so the host can load it from a path.
        File file = new File("target/chartjobs/longer-history.json");
        file.getParentFile().mkdirs();
        json.writeValue(file, root);
        return file.getPath();
    }
}
