// Stand-in for the host base library's swipe-back page (returned by SwipeBackHelper.getCurrentPage):
// there is no swipe-back gesture here, so the switches change nothing.
package com.netease.pluginbasiclib.swipbackhelper;

public class SwipeBackPage {

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        return this;
    }

    public SwipeBackPage setPageTranslucent(boolean translucent) {
        return this;
    }

    public SwipeBackPage setNonConvertion(boolean nonConvertion) {
        return this;
    }
}
