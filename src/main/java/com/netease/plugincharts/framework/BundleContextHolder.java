/*
 * Keeps the plugin's OSGi BundleContext in a static field so that code without a context
 * parameter, such as ChartsUIRouter, can reach it. ChartsActivator sets the field on start and
 * clears it to null on stop. isFrameworkBundle classifies the current bundle by its package name.
 */
package com.netease.plugincharts.framework;

import com.netease.lede.patchbase.LedeIncementalChange;

import org.osgi.framework.BundleContext;

public class BundleContextHolder {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Null before onStart and again after onStop, so every reader must handle null.
     */
    private static BundleContext context;

    public static BundleContext getContext() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1399732215, new Object[0])) {
            return (BundleContext) $ledeIncementalChange.accessDispatch(null, -1399732215, new Object[0]);
        } else {
            return context;
        }
    }


    public static void setContext(BundleContext context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -877641245, new Object[]{context})) {
            $ledeIncementalChange.accessDispatch(null, -877641245, new Object[]{context});
        } else {
            BundleContextHolder.context = context;
        }
    }

    // 未设置 BundleContext，或包名含 ".framework" 时返回 true。
    public static boolean isFrameworkBundle() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1961135673, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(null, -1961135673, new Object[0])).booleanValue();
        } else if (context == null) {
            return true;
        }
        // The context is read again through getContext so that a patched getter takes effect. If
        // that call returns null, the result is false rather than true.
        BundleContext bundleContext = BundleContextHolder.getContext();
        if (bundleContext == null) {
            return false;
        }
        final String packageName = bundleContext.getBundle().getPackageName();
        // For example, a package name of "com.example.framework.charts" contains ".framework" and
        // gives true.
        if (packageName.contains(".framework")) {
            return true;
        }
        return false;
    }
}
