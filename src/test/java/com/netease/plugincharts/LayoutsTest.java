/*
 * Inflates each layout the way its owning screen or view class does, then looks up every id that
 * class uses and checks the found view's type. Activities are built from intents with extras and
 * custom views from their constructors. The guide layout is read from the popup that
 * UserGuideManager shows. Every failure is gathered in faults rather than asserted at once, so a
 * single run reports all broken layouts together in one final assertion. Host.start before each
 * test gives a running plug-in and market-data server, and Host.stop afterwards clears them.
 */
package com.netease.plugincharts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pluginbasiclib.view.ScrollViewPager;
import com.netease.pluginbasiclib.view.pulltorefreshview.RefreshView;
import com.netease.plugincharts.activity.ChooseIndicatorsActivity;
import com.netease.plugincharts.activity.ProductDetailLandscapeActivity;
import com.netease.plugincharts.activity.ProductDetailPortraitActivity;
import com.netease.plugincharts.activity.SettingIndicatorsActivity;
import com.netease.plugincharts.utils.UserGuideManager;
import com.netease.plugincharts.view.FontFitTextView;
import com.netease.plugincharts.view.RefreshActionView;
import com.netease.plugincharts.view.VerticalTextview;
import com.netease.plugincharts.view.charts.KLineTabIndexView;
import com.netease.plugincharts.view.productdetail.ChartDetailView;
import com.netease.plugincharts.view.productdetail.ChartSlideTabView;
import com.netease.plugincharts.view.productdetail.LandscapeProductDataView;
import com.netease.plugincharts.view.productdetail.LiveProductDetailView;
import com.netease.plugincharts.view.productdetail.LiveProductPriceDataView;
import com.netease.plugincharts.view.productdetail.PortraitProductDataView;
import com.netease.plugincharts.view.productdetail.ProductCursorBar;
import com.netease.plugincharts.view.productdetail.TradeChartThumbnailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each of the 14 layouts, inflated by the class that inflates it, holds every view that class looks
 * up, of the type the class casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Fresh for each test; tearDown stops it, which also clears the charts.server and charts.push
     * properties.
     */
    private Host host;
    /**
     * check only appends here, one line per broken layout or id; the test compares the joined
     * lines with the empty string at the end.
     */
    private final List<String> faults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A null data file makes the server use the charts.data setting or its sample.
        host = Host.start(null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void eachLayoutHoldsTheViewsItsClassLooksUp() {
        // Launch extras shared by both detail screens, so portrait and landscape open on the same
        // product.
        final Intent product = new Intent().putExtra("partnerId", "njs").putExtra("partnerName", "南交所")
                .putExtra("goodsId", "AG").putExtra("goodsName", "白银").putExtra("enableTrade", 1);
        // Each check takes the layout's name, a supplier that builds its root view, then pairs of
        // an id and the class the code casts it to.
        check("activity_choose_indicator", () -> screen(ChooseIndicatorsActivity.class, new Intent().putExtra("kline_partnerid_type", "njs")),
                R.id.rl_ma_indicator, RelativeLayout.class, R.id.tv_ma_indicator_info, TextView.class,
                R.id.rl_boll_indicator, RelativeLayout.class, R.id.tv_boll_indicator_info, TextView.class,
                R.id.rl_macd_indicator, RelativeLayout.class, R.id.tv_macd_indicator_info, TextView.class,
                R.id.rl_rsi_indicator, RelativeLayout.class, R.id.tv_rsi_indicator_info, TextView.class,
                R.id.rl_kdj_indicator, RelativeLayout.class, R.id.tv_kdj_indicator_info, TextView.class,
                R.id.btn_reset_indicators, Button.class, R.id.tv_sub_indicator, TextView.class);
        // After the list screen, which stores the default parameters this screen reads.
        check("activity_setting_indicator", () -> screen(SettingIndicatorsActivity.class, new Intent().putExtra("kline_indicators_type", 1)),
                R.id.tv_indicators_default_main, TextView.class, R.id.tv_indicators_default_sub, TextView.class,
                R.id.btn_reset, Button.class, R.id.btn_save, Button.class,
                R.id.tv_indicator_title, TextView.class, R.id.tv_indicator_explain, TextView.class,
                R.id.layout_first_setting, RelativeLayout.class, R.id.tv_first_parameter, TextView.class,
                R.id.edt_first_parameter, EditText.class, R.id.tv_first_range, TextView.class,
                R.id.layout_second_setting, RelativeLayout.class, R.id.tv_second_parameter, TextView.class,
                R.id.edt_second_parameter, EditText.class, R.id.tv_second_range, TextView.class,
                R.id.layout_third_setting, RelativeLayout.class, R.id.tv_third_parameter, TextView.class,
                R.id.edt_third_parameter, EditText.class, R.id.tv_third_range, TextView.class);
        // The detail screens get the shared product extras copied into an explicit intent by
        // screen.
        check("activity_product_portrait", () -> screen(ProductDetailPortraitActivity.class, product),
                R.id.layout_board, RelativeLayout.class, R.id.btn_fullscreen, ImageView.class,
                R.id.refresh_view, RefreshView.class, R.id.price_data_view, PortraitProductDataView.class,
                R.id.chart_detail_view, ChartDetailView.class);
        // The landscape screen is opened on its own here, not through the fullscreen button.
        check("activity_product_landscape", () -> screen(ProductDetailLandscapeActivity.class, product),
                R.id.chart_detail_view, ChartDetailView.class, R.id.landscapeGoodName, TextView.class,
                R.id.btn_close, ImageButton.class, R.id.btn_buy, TextView.class, R.id.btn_sale, TextView.class,
                R.id.goodsDataView, LandscapeProductDataView.class);
        // Custom views are built straight from their constructors on the application context; an
        // empty attribute set feeds the constructors that take one.
        check("layout_chart_detail_view", () -> new ChartDetailView(host.app, Robolectric.buildAttributeSet().build()),
                R.id.vPager, ScrollViewPager.class, R.id.chart_tab, ChartSlideTabView.class, R.id.frame, FrameLayout.class,
                R.id.product_time_cursor_view, ProductCursorBar.class, R.id.tab_radio_group, KLineTabIndexView.class);
        check("layout_product_cursor_bar", () -> new ProductCursorBar(host.app),
                R.id.mTimeCursorPrice, TextView.class, R.id.mTimeCursorAvgPrice, TextView.class,
                R.id.mTimeCursorVolume, TextView.class, R.id.mKlineCursorInfo, FontFitTextView.class);
        check("layout_product_price_data", () -> new PortraitProductDataView(host.app),
                R.id.price_realtime, TextView.class, R.id.price_realtime_change, VerticalTextview.class,
                R.id.price_change, TextView.class, R.id.price_change_percent, TextView.class,
                R.id.today_open, TextView.class, R.id.yesterday_close, TextView.class,
                R.id.price_max, TextView.class, R.id.price_min, TextView.class,
                R.id.price_status, ImageView.class, R.id.market_status, ImageView.class, R.id.iv_delivery, ImageView.class,
                R.id.ly_delivery_info, LinearLayout.class, R.id.ly_price_change, LinearLayout.class,
                R.id.tv_seller, TextView.class, R.id.tv_product, TextView.class,
                R.id.tv_seller_name, TextView.class, R.id.tv_product_name, TextView.class);
        check("layout_live_product_price_data", () -> new LiveProductPriceDataView(host.app),
                R.id.product_name, TextView.class, R.id.price_realtime, TextView.class,
                R.id.price_change, TextView.class, R.id.price_change_percent, TextView.class,
                R.id.today_open, TextView.class, R.id.yesterday_close, TextView.class,
                R.id.price_max, TextView.class, R.id.price_min, TextView.class);
        check("layout_live_product_detail", () -> new LiveProductDetailView(host.app),
                R.id.layout_board, RelativeLayout.class, R.id.live_product_price_data, LiveProductPriceDataView.class,
                R.id.thumbnail_view, TradeChartThumbnailView.class);
        check("view_good_data", () -> new LandscapeProductDataView(host.app, Robolectric.buildAttributeSet().build()),
                R.id.price_realtime, TextView.class, R.id.price_change, TextView.class,
                R.id.price_change_percent, TextView.class, R.id.price_max, TextView.class, R.id.price_min, TextView.class);
        check("layout_refresh_action_view", () -> new RefreshActionView(host.app),
                R.id.refresh_action_view, ImageView.class);
        // As checked here, the goods-id constructor with a no-op listener yields the portrait tab
        // row, while the attribute-set constructor below yields the landscape layout with two
        // radio groups.
        check("tab_index_view_portrait", () -> new KLineTabIndexView(host.app, "AG", type -> { }),
                R.id.tab_radio_group, RadioGroup.class, R.id.vol, RadioButton.class, R.id.macd, RadioButton.class,
                R.id.rsi, RadioButton.class, R.id.kdj, RadioButton.class, R.id.setting, Button.class, R.id.line_div, View.class);
        check("tab_index_view_landscape", () -> new KLineTabIndexView(host.app, Robolectric.buildAttributeSet().build()),
                R.id.tab_radio_group0, RadioGroup.class, R.id.tab_radio_group1, RadioGroup.class,
                R.id.ma, RadioButton.class, R.id.boll, RadioButton.class, R.id.vol, RadioButton.class,
                R.id.macd, RadioButton.class, R.id.rsi, RadioButton.class, R.id.kdj, RadioButton.class,
                R.id.line1, View.class, R.id.line2, View.class, R.id.line3, View.class, R.id.line4, View.class, R.id.line5, View.class);
        // The guide layout lives in a popup, so the supplier shows it on a bare screen and returns
        // the content view of the latest popup window Robolectric recorded.
        check("layout_custom_user_guide", () -> {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            // The handler runs on the main looper, the looper Robolectric drives in this test.
            new UserGuideManager().showGuideImage(screen, R.drawable.pic_intro_market, new Handler(Looper.getMainLooper()));
            return Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView();
        }, R.id.guide_image, ImageView.class);
        // An empty string means every layout passed; otherwise the failure message lists each
        // fault on its own line.
        assertEquals("", String.join("\n", faults));
    }

    /**
     * Builds, creates and resumes the activity, and returns the window's decor view so
     * findViewById searches the whole screen, not just the content area.
     */
    private View screen(Class<? extends Activity> type, Intent extras) {
        Activity activity = Robolectric.buildActivity(type, new Intent(host.app, type).putExtras(extras)).setup().get();
        return activity.getWindow().getDecorView();
    }

    /** idsAndTypes: pairs of a view id and the class the code casts that view to. */
    private void check(String layout, Callable<View> inflate, Object... idsAndTypes) {
        View root;
        // Any Throwable while building, including an Error from inflation, is recorded and that
        // layout's ids are skipped, so the remaining layouts are still checked.
        try {
            root = inflate.call();
        } catch (Throwable e) {
            faults.add(layout + ": " + e);
            e.printStackTrace();
            return;
        }
        // Steps two entries at a time, so every id must be followed by its class.
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            int id = (Integer) idsAndTypes[i];
            Class<?> type = (Class<?>) idsAndTypes[i + 1];
            View view = root.findViewById(id);
            // isInstance is false for null, so a missing id and a wrong type land in the same
            // branch; subclasses pass, e.g. a RadioButton checked as View.
            if (!type.isInstance(view)) {
                // For example, an ImageView found for btn_buy would add
                // "activity_product_landscape: btn_buy is ImageView, not TextView".
                faults.add(layout + ": " + host.app.getResources().getResourceEntryName(id) + " is "
                        + (view == null ? "missing" : view.getClass().getSimpleName()) + ", not " + type.getSimpleName());
            }
        }
    }
}
