// Stand-in for the host app's live product panel type, which the charts plug-in's
// LiveProductDetailView extends.
package com.netease.plugin.charts.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A product's quote and chart panel for the host's live room. The host anchors it and starts and
 * stops its refreshing.
 */
public abstract class IProductDetail extends RelativeLayout {

    public IProductDetail(Context context) {
        super(context);
    }

    public abstract void setAnchorView(View anchorView);

    public abstract void startRefresh();

    public abstract void stopRefresh();
}
