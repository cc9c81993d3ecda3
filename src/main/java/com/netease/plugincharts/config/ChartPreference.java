/*
 * Stores chart-plugin settings in shared preferences through the BasePreference helpers: integer
 * values under keys the caller chooses, an indicator map saved as JSON, user-guide strings and
 * helper flags. Every method first asks the static $ledeIncementalChange dispatcher whether a
 * patch applies to it. If one does, the method returns the dispatcher's result instead of running
 * its own body. Callers reach the single instance through getInstance, and ChartsActivator gives
 * it the APK context during bundle start.
 */
package com.netease.plugincharts.config;

import android.content.SharedPreferences;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.json.JsonSerializer;
import com.netease.pluginbasiclib.common.preference.BasePreference;

import java.util.Map;

public class ChartPreference extends BasePreference {
    /**
     * Nothing in this class assigns the dispatcher, and while it is null every method runs its own
     * body.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static ChartPreference instance;

    public static ChartPreference getInstance() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 1765627684, new Object[0])) {
            return (ChartPreference) $ledeIncementalChange.accessDispatch(null, 1765627684, new Object[0]);
        } else if (instance == null) {
            // Locking on the class and checking for null a second time means two threads that both
            // pass the first check still create only one instance. Once the instance exists, the
            // first check skips the lock.
            synchronized (ChartPreference.class){
                if (instance == null) {
                    instance = new ChartPreference();
                }
            }
        }
        return instance;
    }

    public void setUserGuideStr(String userGuideStr) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -201796076, new Object[]{userGuideStr})) {
            $ledeIncementalChange.accessDispatch(this, -201796076, new Object[]{userGuideStr});
        } else {
            // checkPrefs runs before prefs is read. If prefs is still null afterwards, the guide
            // string is dropped without any error.
            checkPrefs();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                // The string is written under "user_guide_str_new", the key that
                // getUserGuideStrNew reads, and is committed synchronously with commit rather than
                // through save.
                editor.putString("user_guide_str_new", userGuideStr);
                editor.commit();
            }
        }
    }

    public void setIntValue(String key,int value){
        // The int is boxed only so it can be passed in the dispatcher's Object array.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1472914986, new Object[]{key, new Integer(value)})) {
            $ledeIncementalChange.accessDispatch(this, 1472914986, new Object[]{key, new Integer(value)});
        } else {
            save(key, value);
        }
    }

    public void setIndicators(Map<String, Integer> map) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1071246269, new Object[]{map})) {
            $ledeIncementalChange.accessDispatch(this, -1071246269, new Object[]{map});
        } else {
            // The whole map is stored as one JSON string under "setting_indicators", so each call
            // replaces the previous map rather than merging keys into it.
            save("setting_indicators", JsonSerializer.getInstance().serialize(map));
        }
    }

    public int getIntValue(String key,int defaultValue) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -654241802, new Object[]{key, new Integer(defaultValue)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -654241802, new Object[]{key, new Integer(defaultValue)})).intValue();
        } else {
            return getInt(key, defaultValue);
        }
    }

    public Map<String, Integer> getIndicators() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -652902210, new Object[0])) {
            return (Map<String, Integer>) $ledeIncementalChange.accessDispatch(this, -652902210, new Object[0]);
        } else {
            // The stored JSON is parsed as a raw Map and cast without a check, so the entry types
            // are not verified here.
            return (Map<String, Integer>) JsonSerializer.getInstance().deserialize(getString("setting_indicators"), Map.class);
        }
    }

    public String getUserGuideStr() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1729643459, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1729643459, new Object[0]);
        } else {
            // Reads the "user_guide_str" key, whereas setUserGuideStr writes "user_guide_str_new".
            return getString("user_guide_str");
        }
    }

    public String getUserGuideStrNew() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2013670511, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 2013670511, new Object[0]);
        } else {
            return getString("user_guide_str_new");
        }
    }

    public void setHelperShown() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1852407538, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1852407538, new Object[0]);
        } else {
            // This only ever sets the flag to true. isHelperShown returns false until this method
            // has run once.
            save("if_shown_helper", true);
        }
    }

    public boolean isHelperShown() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -990583217, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, -990583217, new Object[0])).booleanValue();
        } else {
            return getBoolean("if_shown_helper", false);
        }
    }

    public boolean isHelperClosed() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1996267848, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, 1996267848, new Object[0])).booleanValue();
        } else {
            // Returns false when "if_closed_helper" has never been stored.
            return getBoolean("if_closed_helper", false);
        }
    }
}
