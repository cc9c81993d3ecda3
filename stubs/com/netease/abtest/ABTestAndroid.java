/*
 * Stand-in for the host app's A/B testing SDK: no experiment runs here, so every case answers the
 * caller's default group.
 */
package com.netease.abtest;

import android.util.Log;

public class ABTestAndroid {

    private static final String TAG = "ABTestAndroid";
    private static final ABTestAndroid instance = new ABTestAndroid();

    public static ABTestAndroid getInstance() {
        return instance;
    }

    public int findFlagByCase(String caseId, int defaultFlag) {
        Log.i(TAG, caseId + " -> default group " + defaultFlag);
        return defaultFlag;
    }
}
