// Stand-in for the host base library's SwipeBackHelper (com.netease.pluginbasiclib.swipbackhelper.SwipeBackHelper):
// swipe-back gestures are not offered here, so every activity gets a page whose switches change nothing.
package com.netease.pluginbasiclib.swipbackhelper;

import android.app.Activity;

public class SwipeBackHelper {

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return new SwipeBackPage();
    }
}
