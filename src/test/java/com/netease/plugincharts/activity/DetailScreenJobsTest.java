/*
 * Drives the portrait detail screen through the host, with each test opening it by URI and waiting
 * for the market-data server's data. Tests then tap, touch or send sensor and network events. They
 * check screen texts, chart text drawn on canvas, started activities and URIs sent to the UI bus.
 * A UIRouter registered before each test records routed URIs in opened, so lastOpened shows where
 * a button led. Some tests route HTTP through a local recorder to see which endpoints were asked
 * for, and several write screenshots along the way.
 */
package com.netease.plugincharts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.ntespm.publicservice.UIRouter;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.NetworkObserverUtil;
import com.netease.plugincharts.Host;
import com.netease.plugincharts.R;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.productdetail.ChartDetailView;
import com.netease.plugincharts.view.productdetail.LiveProductPriceDataView;
import com.netease.plugincharts.view.productdetail.PortraitProductDataView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The portrait detail page's jobs (issue 6), each driven from the screen on the stand-in server's
 * data. Screenshots go to target/jobs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailScreenJobsTest {
    /**
     * The same product in every test; fullscreen appends chartLineType so the page opens on the
     * daily K-line.
     */
    private static final String URI = "ntesfa://chartview?partnerId=njs&partnerName=南交所&goodsId=AG&goodsName=白银&enableTrade=1";
    private Host host;
    /**
     * Set only by recordRequests; stop closes it before the host goes down.
     */
    private HttpServer recorder;
    /**
     * Filled in order by the registered router.
     */
    private final List<String> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        host = Host.start(null);
        // Both openUri overloads end in the list; add returns true, so each URI is reported as
        // handled, and verifyUri accepts every URI.
        PluginServiceRepo.getUIBusService().register(new UIRouter() {
            public boolean openUri(Uri uri, Bundle bundle) {
                return openUri(uri.toString(), bundle);
            }

            public boolean openUri(String uri, Bundle bundle) {
                return opened.add(uri);
            }

            public boolean verifyUri(Uri uri) {
                return true;
            }
        });
    }

    @After
    public void stop() {
        if (recorder != null) {
            recorder.stop(0);
        }
        host.stop();
    }

    /**
     * Throws if nothing has been routed yet.
     */
    private String lastOpened() {
        return opened.get(opened.size() - 1);
    }

    /**
     * Ready means the label 交割地 is on screen and the shown chart's getState() equals 3; the test
     * fails if that takes more than 10 s.
     */
    private Activity openPortrait() {
        Activity page = host.openUri(URI);
        assertTrue(host.runUntil(() -> Host.texts(page.getWindow().getDecorView()).contains("交割地")
                && shownChart(page).getState() == 3, 10000));
        return page;
    }

    /**
     * Unlike Host.find, this matches only visible views, though it still descends into the
     * children of hidden groups.
     */
    private static View find(View view, Predicate<View> which) {
        if (view.getVisibility() == View.VISIBLE && which.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * contentEquals compares the whole text, so a label that merely contains the text does not
     * match.
     */
    private static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Taps the view showing the text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the first clickable ancestor, which must exist for the tap to land.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static ChartDetailView chartOf(Activity page) {
        return page.findViewById(R.id.chart_detail_view);
    }

    /**
     * The visible chart inside the detail view whose type equals the detail view's current type,
     * or null before one is shown.
     */
    private static BaseChartView shownChart(Activity page) {
        return (BaseChartView) find(chartOf(page), v -> v instanceof BaseChartView
                && ((BaseChartView) v).getChartType() == chartOf(page).getChartType());
    }

    /** The texts the views draw straight on their canvas (the charts' labels and legends). */
    private static String drawn(View view) {
        StringBuilder out = new StringBuilder();
        // The view must be laid out, since a zero width or height makes createBitmap throw; only
        // the drawText(String, ...) overload is recorded.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text).append('\n');
                super.drawText(text, x, y, paint);
            }
        });
        return out.toString();
    }

    /** Lays the view out as the looper would and writes target/jobs/NAME.png. */
    private void shot(View view, String name) throws Exception {
        // With a zero timeout and an always-true condition, runUntil idles the looper once for 50
        // ms, letting pending layout passes run before drawing.
        host.runUntil(() -> true, 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/jobs/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    @Test
    public void indicatorListAndEdit() throws Exception {
        Activity page = openPortrait();
        // Switching to the 日K tab brings up the settings button and a chart legend containing MA(,
        // which the wait below checks for.
        tap(page.getWindow().getDecorView(), "日K");
        assertTrue(host.runUntil(() -> page.findViewById(R.id.setting) != null && drawn(chartOf(page)).contains("MA("), 10000));
        page.findViewById(R.id.setting).performClick();
        // startNext builds whatever activity the click asked for; the partner id must reach it
        // under KLINE_PARTNERID_TYPE.
        Activity list = host.startNext();
        assertEquals("njs", list.getIntent().getStringExtra(ProductDetailPortraitActivity.KLINE_PARTNERID_TYPE));
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("( 5、10、20 )"));
        list.findViewById(R.id.rl_ma_indicator).performClick();
        Activity editor = host.startNext();
        ((EditText) editor.findViewById(R.id.edt_first_parameter)).setText("3");
        ((EditText) editor.findViewById(R.id.edt_second_parameter)).setText("150");
        ((EditText) editor.findViewById(R.id.edt_third_parameter)).setText("");
        // After the edits above, the list later reads 3、100、20: 3 is taken, 150 comes back as 100
        // and the empty field keeps 20.
        shot(editor.getWindow().getDecorView(), "indicators-editor");
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
        // Called by reflection so the list rereads the stored parameters without a real activity
        // transition.
        ReflectionHelpers.callInstanceMethod(list, "onResume");
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("( 3、100、20 )"));
        shot(list.getWindow().getDecorView(), "indicators-list");
        list.finish();
        // The list must report RESULT_OK to the page that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        ReflectionHelpers.callInstanceMethod(page, "onResume");
        // One second of looper time for the chart to redraw with the new periods.
        host.runUntil(() -> false, 1000);
        assertTrue(drawn(chartOf(page)), drawn(chartOf(page)).contains("MA(3,100,20)"));
        shot(page.getWindow().getDecorView(), "indicators-chart");
        page.findViewById(R.id.setting).performClick();
        list = host.startNext();
        list.findViewById(R.id.btn_reset_indicators).performClick();
        // Reset asks for confirmation in a dialog; tapping 确定 must bring back 5、10、20.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("( 5、10、20 )"));
    }

    /**
     * Bare quote: the new price also serves as the last close and yesterday's average price, and
     * tradeFlag is 1.
     */
    private static NPMFullMarketInfo quote(String partnerId, String goodsId, String newPrice) {
        NPMFullMarketInfo quote = new NPMFullMarketInfo();
        quote.setPartnerId(partnerId);
        quote.setGoodsId(goodsId);
        quote.setNewPrice(newPrice);
        quote.setLastClosePrice(newPrice);
        quote.setYesAvgPrice(newPrice);
        quote.setTradeFlag(1);
        return quote;
    }

    @Test
    public void quotePanelsTakeAMissingCloseADecimalMoveAndAPlaceholder() throws Exception {
        Activity page = openPortrait();
        PortraitProductDataView panel = (PortraitProductDataView) find(page.getWindow().getDecorView(), v -> v instanceof PortraitProductDataView);
        NPMFullMarketInfo noClose = quote("njs", "AG", "5532");
        // An empty last close must make the panel show the default price placeholder string.
        noClose.setLastClosePrice("");
        panel.setData(noClose);
        assertTrue(Host.texts(panel).contains(page.getString(R.string.chart_price_default_value)));
        // hht LSC1t shows whole numbers: a move in the decimals only changes nothing shown
        panel.setData(quote("hht", "LSC1t", "6011.2"));
        panel.setData(quote("hht", "LSC1t", "6011.5"));

        // Fetched through the charts service as the host would ask for it, for the same
        // whole-number product.
        View live = host.chartsService().getLiveProductDetailView(host.app, "hht", "LSC1t", "LSC1t");
        LiveProductPriceDataView prices = Host.find(live, v -> v instanceof LiveProductPriceDataView);
        NPMFullMarketInfo placeholder = quote("hht", "LSC1t", "6011.7");
        placeholder.setOpenPrice("--");
        prices.setData(placeholder);
        String texts = Host.texts(prices);
        // 6011.7 must show as 6011, so the display drops the decimals rather than rounding, and
        // the "--" open price passes through unchanged.
        assertTrue(texts, texts.contains("6011\n") && texts.contains("--\n"));
    }

    @Test
    public void chartDetailViewBuiltInCodeSetsUp() throws Exception {
        Activity page = openPortrait();
        // Built in code rather than inflated, then set up directly; it must start on TIME_TODAY.
        ChartDetailView view = new ChartDetailView(page);
        view.setup(quote("njs", "AG", "5532"), "njs", "AG", page, false);
        assertEquals(BaseChartView.ChartType.TIME_TODAY, view.getChartType());
    }

    private Activity landscape() {
        // Landscape qualifiers hold while startNext builds the requested screen and the looper
        // runs 1.5 s, then revert to portrait for the page left behind.
        RuntimeEnvironment.setQualifiers("+land");
        Activity land = host.startNext();
        assertTrue(land instanceof ProductDetailLandscapeActivity);
        host.runUntil(() -> false, 1500);
        RuntimeEnvironment.setQualifiers("+port");
        return land;
    }

    private static void doubleTap(View view) {
        // Two taps with events 60 ms apart, centred horizontally and a third of the way down the
        // view.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], view.getWidth() / 2f, view.getHeight() / 3f, 0));
        }
    }

    private Sensor addAccelerometer() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        return accelerometer;
    }

    /** An accelerometer reading: (0, 9.8) upright, (9.8, 0) on its side, past 2.5 g a shake. */
    private void accelerate(Sensor accelerometer, float x, float y) {
        shadowOf((SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, 0}).build());
    }

    @Test
    public void fullscreen() throws Exception {
        Sensor accelerometer = addAccelerometer();
        // Auto-rotate on, so tilting the device can turn the page.
        Settings.System.putInt(host.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Activity page = host.openUri(URI + "&chartLineType=KLINE_DAY");
        assertTrue(host.runUntil(() -> chartOf(page).getChartType() == BaseChartView.ChartType.KLINE_DAY, 5000));
        page.findViewById(R.id.btn_fullscreen).performClick();
        Activity land = landscape();
        assertEquals(BaseChartView.ChartType.KLINE_DAY, chartOf(land).getChartType());
        shot(land.getWindow().getDecorView(), "fullscreen-landscape");
        land.findViewById(R.id.btn_close).performClick();
        assertTrue(land.isFinishing());

        doubleTap(shownChart(page));
        land = landscape();
        assertEquals(BaseChartView.ChartType.KLINE_DAY, chartOf(land).getChartType());
        land.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(land.isFinishing());

        // Upright, then on its side: this tilt must open landscape on the same chart type.
        accelerate(accelerometer, 0, 9.8f);
        accelerate(accelerometer, 9.8f, 0);
        land = landscape();
        assertEquals(BaseChartView.ChartType.KLINE_DAY, chartOf(land).getChartType());
        // A double tap in landscape closes it and returns -1 under "action" in the result intent.
        doubleTap(shownChart(land));
        assertTrue(land.isFinishing());
        assertEquals(-1, shadowOf(land).getResultIntent().getIntExtra("action", 0));
    }

    @Test
    public void buyAndSell() throws Exception {
        Activity page = openPortrait();
        // Logged out, buy routes to the login URI on both screens.
        tap(page.getWindow().getDecorView(), "买入");
        assertEquals("ntesfa://login", lastOpened());
        page.findViewById(R.id.btn_fullscreen).performClick();
        Activity land = landscape();
        land.findViewById(R.id.btn_buy).performClick();
        assertEquals("ntesfa://login", lastOpened());
        // After login and the status broadcast, landscape must show a dialog with the got_it text
        // whose open-account button routes with the partner id.
        PluginServiceRepo.getLoginUserService().setUserLogin(true);
        land.sendBroadcast(new Intent("com.netease.ntespm.action.login_status_change"));
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), land.getString(R.string.got_it)));
        shot(dialog.getWindow().getDecorView(), "buy-no-permission");
        tap(dialog.getWindow().getDecorView(), "立即开户");
        assertEquals("ntesfa://openAccount?partnerId=njs", lastOpened());
        // With account status 2 for njs, sell routes straight to the trade tab with the ware's id
        // and name.
        PluginServiceRepo.getNPMAccountStatusService().setPartnerAccountStatus("njs", 2);
        land.findViewById(R.id.btn_sale).performClick();
        assertEquals("ntesfa://home?tab=trade&partnerId=njs&wareId=AG&wareName=白银&tradeTab=SELL", lastOpened());
    }

    @Test
    public void deliveryAndIntro() throws Exception {
        Activity page = openPortrait();
        // The same delivery answer fetched straight from the server, so the check compares against
        // served data, not fixed strings.
        String answer = new String(new URL(host.server.baseUrl() + "/interfaces/common/queryDeliveryGoods.do?partnerId=njs&goodsId=AG")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        String texts = Host.texts(page.getWindow().getDecorView());
        for (String key : new String[]{"industryMemberName", "deliveryAddress"}) {
            // Pulls each string value with a regex, e.g. "deliveryAddress":"X" gives X, which must
            // then appear among the screen texts.
            Matcher value = Pattern.compile("\"" + key + "\":\"([^\"]+)\"").matcher(answer);
            assertTrue(answer, value.find());
            assertTrue(texts, texts.contains(value.group(1)));
        }
        shot(page.getWindow().getDecorView(), "delivery");
        tap(page.getWindow().getDecorView(), "详情");
        assertEquals("https://products.example/nfop/goods-desc-njs-ag/index.htm", lastOpened());
    }

    /** From now on the plug-in's requests go through a recorder on their way to the stand-in server. */
    private List<String> recordRequests() throws Exception {
        // Copy-on-write, since the server's handler thread adds paths while the test thread reads
        // and clears the list.
        List<String> asked = new CopyOnWriteArrayList<>();
        String server = host.server.baseUrl();
        // Port 0 lets the system choose a free loopback port.
        recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Forwards the path and query to the market-data server and relays the body under
            // status 200.
            byte[] body = new URL(server + exchange.getRequestURI()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        System.setProperty("charts.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
        return asked;
    }

    /** The quote and the time-share chart were asked for again, and the spinners stopped. */
    private void refetched(List<String> asked, View icon, View spinner) {
        // Both endpoint paths must be seen, the icon's animation cleared and the spinner hidden
        // within 5 s.
        assertTrue(asked.toString(), host.runUntil(() -> asked.contains("/interfaces/ngxcache/priceinfo/getRealTimePrice.do")
                && asked.contains("/interfaces/ngxcache/priceinfo/min/getPostMinList.do")
                && icon.getAnimation() == null && spinner.getVisibility() != View.VISIBLE, 5000));
        System.out.println("asked: " + asked);
        // Cleared so the next check only sees requests from the next refresh.
        asked.clear();
    }

    @Test
    public void refresh() throws Exception {
        // An earlier test's application is gone: the network watcher is to watch this one's.
        ReflectionHelpers.setStaticField(NetworkObserverUtil.class, "instance", null);
        Activity page = openPortrait();
        List<String> asked = recordRequests();
        View icon = page.findViewById(R.id.refresh_action_view);
        ViewGroup pull = page.findViewById(R.id.refresh_view);
        // The pull view's first child is taken as its spinner.
        View spinner = pull.getChildAt(0);
        ((View) icon.getParent()).performClick();
        assertNotNull(icon.getAnimation());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shot(page.getWindow().getDecorView(), "refresh-running");
        refetched(asked, icon, spinner);

        int[] at = new int[2];
        pull.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Seven events 20 ms apart: down 20 px below the pull view's top, five moves 80 px apart,
        // then up at 500 px, a 480 px downward pull.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, at[0] + 100, at[1] + 20 + 80 * i, 0));
        }
        assertEquals(View.VISIBLE, spinner.getVisibility());
        refetched(asked, icon, spinner);

        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network lost, then back; each state goes into the shadow and to every registered
        // callback, and the reconnect must trigger a refetch.
        for (boolean connected : new boolean[]{false, true}) {
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
            for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
                if (connected) {
                    callback.onAvailable(null);
                } else {
                    callback.onLost(null);
                }
            }
            host.runUntil(() -> false, 200);
        }
        refetched(asked, icon, spinner);
    }

    @Test
    public void guideAndShake() throws Exception {
        Sensor accelerometer = addAccelerometer();
        Activity page = openPortrait();
        // Focus brings up the first-visit guide popup.
        page.onWindowFocusChanged(true);
        PopupWindow guide = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        shot(guide.getContentView(), "guide");
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());
        // Five seconds of looper time after the guide closes must bring up the shake hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertNotNull(find(hint.getWindow().getDecorView(), "摇一摇手机，随时打开新手帮助。"));
        shot(hint.getWindow().getDecorView(), "shake-hint");
        hint.dismiss();

        page.finish();
        // On a second visit, 6 s later the latest popup and dialog are still the first ones, so
        // the guide and hint are not shown again.
        page = openPortrait();
        page.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(host.app).getLatestPopupWindow() == guide && ShadowDialog.getLatestDialog() == hint);

        // A reading of 30 on x exceeds 2.5 g, about 24.5, so it counts as a shake and opens the
        // helper dialog.
        accelerate(accelerometer, 30, 0);
        Dialog helper = ShadowDialog.getLatestDialog();
        assertTrue(helper != hint && helper.isShowing());
        shot(helper.getWindow().getDecorView(), "shake-helper");
        int shown = ShadowDialog.getShownDialogs().size();
        // A second shake 1.1 s later must add no dialog.
        Thread.sleep(1100);
        accelerate(accelerometer, 30, 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
