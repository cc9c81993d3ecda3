/*
 * An ArrayList whose toString always returns an empty string; everything else is plain ArrayList
 * behavior.
 */
package com.netease.plugincharts.utils;

import com.netease.lede.patchbase.LedeIncementalChange;

import java.util.ArrayList;

/**
 * toString固定返回空串
 * 大量数据产生的toString耗时太长
 */

public class QuietArrayList<E> extends ArrayList<E> {
    static LedeIncementalChange $ledeIncementalChange;

    @Override
    public String toString() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2128160755, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -2128160755, new Object[0]);
        }
        return "";
    }
}
