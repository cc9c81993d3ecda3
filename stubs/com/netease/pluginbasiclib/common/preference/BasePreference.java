/*
 * Stand-in for the host's shared plug-in library preference base (BasePreference): a store over
 * SharedPreferences (one file per subclass) opened once setContext has been called. Before that,
 * saves are dropped and reads give the default.
 */
package com.netease.pluginbasiclib.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

    private Context context;
    protected SharedPreferences prefs;

    public void setContext(Context context) {
        this.context = context;
        this.prefs = null;
        checkPrefs();
    }

    /** Opens prefs from the context when it is not open yet. */
    protected void checkPrefs() {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        }
    }

    public void save(String key, String value) {
        checkPrefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }

    public void save(String key, boolean value) {
        checkPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).commit();
        }
    }

    public void save(String key, int value) {
        checkPrefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).commit();
        }
    }

    /** The stored string, null when there is none. */
    public String getString(String key) {
        checkPrefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        checkPrefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        checkPrefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }
}
