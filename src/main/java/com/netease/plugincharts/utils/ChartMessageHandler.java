/*
 * Translates message codes into ChartLoadCallback calls: what 0 starts, 1 delivers a result, 2
 * stops, 3 reports an index from arg1; other codes are ignored.
 */
package com.netease.plugincharts.utils;

import android.os.Handler;
import android.os.Message;

public abstract class ChartMessageHandler extends Handler implements ChartLoadCallback {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                onStart();
                break;
            case 1:
                // The flag is true only when arg2 equals 1.
                onResult(msg.arg2 == 1);
                break;
            case 2:
                onStop();
                break;
            case 3:
                onIndexChanged(msg.arg1);
                break;
            default:
                break;
        }
    }

    public void onIndexChanged(int newIndex){}

}
