/*
 * Drives the indicator-settings screen under Robolectric. For each indicator type it opens the
 * activity with the type as an intent extra, types the parameter values, taps Save and reads back
 * what ChartPreference returns. Defaults are saved first, so a field left empty has a known
 * expected value. The last check shows that saving one type leaves another type's stored values as
 * they were.
 */
package com.netease.plugincharts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.plugincharts.R;
import com.netease.plugincharts.config.ChartPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingIndicatorsActivityTest {

    /** Opens the screen for the indicator type, types the values and taps Save. */
    private static Map<String, Integer> save(int type, String... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingIndicatorsActivity.class)
                .putExtra("kline_indicators_type", type);
        Activity activity = Robolectric.buildActivity(SettingIndicatorsActivity.class, intent).setup().get();
        // Fields are filled in this order. Passing fewer than three values, as the type 2 call
        // does, leaves the remaining fields as the screen set them up.
        int[] fields = {R.id.edt_first_parameter, R.id.edt_second_parameter, R.id.edt_third_parameter};
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btn_save).performClick();
        // Save is expected to close the screen, and the preferences read next depend on the click
        // having stored them.
        assertTrue(activity.isFinishing());
        return ChartPreference.getInstance().getIndicators();
    }

    @Test
    public void saveFillsEmptyFieldsAndClampsIntoEachRange() {
        ChartPreference.getInstance().setContext(RuntimeEnvironment.getApplication());
        ChooseIndicatorsActivity.saveDefaultValue();

        // Worked case: 150 lies above the second MA's range and comes back as 100, while the empty
        // third field comes back as 20.
        Map<String, Integer> saved = save(1, "3", "150", "");
        assertEquals(3, (int) saved.get("macycle1_indicator"));
        assertEquals(100, (int) saved.get("macycle2_indicator"));
        assertEquals(20, (int) saved.get("macycle3_indicator"));

        saved = save(2, "1", "11");
        assertEquals(2, (int) saved.get("boll_cycle"));
        assertEquals(10, (int) saved.get("boll_deviation"));

        // 70 comes back as 60 and 5 comes back as 10, so the fast and slow EMA each have bounds of
        // their own.
        saved = save(3, "70", "5", "9");
        assertEquals(60, (int) saved.get("macd_fast_ema"));
        assertEquals(10, (int) saved.get("macd_slow_ema"));
        assertEquals(9, (int) saved.get("macd_macd_ema"));
        // MA values stay as saved before
        assertEquals(100, (int) saved.get("macycle2_indicator"));
    }
}
