/*
 * Stand-in for the host's shared plug-in library logger (AppLog): writes to the Android log.
 */
package com.netease.pluginbasiclib.common.util;

import android.util.Log;

public class AppLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
