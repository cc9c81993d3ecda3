/*
 * Holds one Android Context for the plugin in a singleton created when the class loads.
 * ChartsActivator stores the APK context in it at bundle start, and getContext returns null until
 * then. Each method defers to the $ledeIncementalChange dispatcher when it reports a patch.
 */
package com.netease.plugincharts.framework;

import android.content.Context;

import com.netease.lede.patchbase.LedeIncementalChange;

public class ContextHolder {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Because the instance is created when the class loads, getInstance returns it without any
     * null check.
     */
    private static ContextHolder instance = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 26654543, new Object[0])) {
            return (ContextHolder) $ledeIncementalChange.accessDispatch(null, 26654543, new Object[0]);
        } else {
            return instance;
        }
    }

    public void setContext(Context context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 437666132, new Object[]{context})) {
            $ledeIncementalChange.accessDispatch(this, 437666132, new Object[]{context});
        } else {
            // A later call replaces the stored context, and ChartsActivator.onStop never clears
            // it.
            this.context = context;
        }
    }

    public Context getContext() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -512593800, new Object[0])) {
            return (Context) $ledeIncementalChange.accessDispatch(this, -512593800, new Object[0]);
        } else {
            return context;
        }
    }
}
