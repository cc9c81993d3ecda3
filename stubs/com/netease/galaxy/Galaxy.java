/*
 * Stand-in for the host app's analytics SDK: each event is written to the Android log instead of
 * being sent anywhere.
 */
package com.netease.galaxy;

import android.util.Log;

public class Galaxy {

    private static final String TAG = "Galaxy";

    public static void doEvent(String eventId, String label) {
        Log.i(TAG, eventId + ": " + label);
    }
}
