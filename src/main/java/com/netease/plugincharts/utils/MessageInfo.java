/*
 * Copies the arg1, arg2, what and obj fields of an Android Message into plain public fields; obj
 * is copied as a reference, so the object itself is shared.
 */
package com.netease.plugincharts.utils;

import android.os.Message;

import com.netease.lede.patchbase.LedeIncementalChange;

public class MessageInfo {
    static LedeIncementalChange $ledeIncementalChange;
    public int arg1;
    public int arg2;
    public int what;
    public Object obj;

    public MessageInfo(Message msg) {
        arg1 = msg.arg1;
        arg2 = msg.arg2;
        what = msg.what;
        obj = msg.obj;
    }
}
