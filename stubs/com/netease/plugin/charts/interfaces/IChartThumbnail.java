// Stand-in for the host app's chart thumbnail view type, which the charts plug-in's
// TradeChartThumbnailView extends.
package com.netease.plugin.charts.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A small live chart that the host places in its own screens.
 */
public abstract class IChartThumbnail extends RelativeLayout {

    public IChartThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
