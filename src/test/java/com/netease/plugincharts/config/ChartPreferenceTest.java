package com.netease.plugincharts.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.utils.UserGuideManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * What the code keeps in ChartPreference comes back as it was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartPreferenceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The preference instance is shared, so every test sets the context before reading or
        // writing through it.
        ChartPreference.getInstance().setContext(app);
    }

    /** The indicator parameters come back as the Integer values the indicator code unboxes. */
    @Test
    public void indicatorsComeBackAsIntegers() {
        Map<String, Integer> indicators = new HashMap<>();
        indicators.put("macycle1_indicator", 7);
        indicators.put("boll_deviation", 2);
        ChartPreference.getInstance().setIndicators(indicators);
        // Map equality compares the values too, so a Long or String stored in place of an Integer
        // fails here.
        assertEquals(indicators, ChartPreference.getInstance().getIndicators());
    }

    /** The landmine intro is recorded in the user-guide string, so a later screen does not show it again. */
    @Test
    public void userGuideIsShownOnce() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        new UserGuideManager().showLandmineIntro(screen, handler, "njs");
        // Robolectric's application shadow records the last popup shown, so a non-null value means
        // the intro appeared.
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertNotSame(null, guide);
        new UserGuideManager().showLandmineIntro(screen, handler, "njs");
        // A second intro would be a new popup. The same instance means the recorded guide
        // suppressed it.
        assertSame(guide, shadowOf(app).getLatestPopupWindow());
    }

    /** The last chart tab is kept per market group: sh and sz share one value, njs has its own. */
    @Test
    public void lastTabIsKeptPerMarketGroup() {
        ChartSettings.setLastTab("sh", 3);
        // Writing "sh" is read back through "sz". "njs" has nothing stored, so the passed default
        // 0 comes back.
        assertEquals(3, ChartSettings.getLastTab("sz", 0));
        assertEquals(0, ChartSettings.getLastTab("njs", 0));
    }
}
