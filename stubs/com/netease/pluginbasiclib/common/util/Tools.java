/*
 * Stand-in for the host's shared plug-in library helpers (Tools): empty checks, lenient number
 * parsing, URI query parsing, price and percent text, dp/sp/px conversion, screen size, minutes
 * between two HH:mm times, foreground check and the online config lookup.
 */
package com.netease.pluginbasiclib.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class Tools {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static int parseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The URI's query parameters, decoded; the first value wins for a repeated name. */
    public static HashMap<String, String> parseParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** Price text with two decimals, e.g. 5838.5 gives "5838.50". */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /** A fraction as percent text with two decimals, e.g. 0.05 gives "5.00%". */
    public static String formatPercent(double fraction) {
        return String.format(Locale.US, "%.2f%%", fraction * 100);
    }

    public static int getPixelByDip(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Minutes from start to end, both "HH:mm". An end earlier than the start lies on the next day
     * (night sessions run past midnight). A missing or malformed time gives 0.
     */
    public static int minutesBetweenStartTimeAndEndTime(String startTime, String endTime) {
        int start = minuteOfDay(startTime);
        int end = minuteOfDay(endTime);
        if (start < 0 || end < 0) {
            return 0;
        }
        return end >= start ? end - start : end + 24 * 60 - start;
    }

    private static int minuteOfDay(String hhmm) {
        try {
            int colon = hhmm.indexOf(':');
            return Integer.parseInt(hhmm.substring(0, colon).trim()) * 60 + Integer.parseInt(hhmm.substring(colon + 1).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** True while this app's process is the foreground one. */
    public static boolean isAppOnForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * The host's online config value for key. There is no config server here: the value is read
     * from the Java system property "charts.config.<key>", null when unset.
     */
    public static String getConfigParam(String key) {
        return System.getProperty("charts.config." + key);
    }
}
