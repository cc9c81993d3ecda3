// Stand-in for the host base library's SlideTab (com.netease.pluginbasiclib.view.SlideTab):
// the scrolling tab bar that ChartSlideTabView builds on; all its work is done by TabLayout.
package com.netease.pluginbasiclib.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class SlideTab extends TabLayout {

    public SlideTab(Context context) {
        super(context);
    }

    public SlideTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
