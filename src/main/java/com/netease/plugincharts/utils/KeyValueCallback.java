package com.netease.plugincharts.utils;

/**
 * 键值对回调
 */

public interface KeyValueCallback {
    /**
     * 收到一对key和value
     */
    void onPairReceived(String key, String value);
}
