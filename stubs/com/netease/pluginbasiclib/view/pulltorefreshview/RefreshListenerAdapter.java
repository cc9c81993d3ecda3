// Stand-in for the host base library's RefreshListenerAdapter
// (com.netease.pluginbasiclib.view.pulltorefreshview.RefreshListenerAdapter): the listener a
// RefreshView calls when a refresh starts; subclasses override what they need.
package com.netease.pluginbasiclib.view.pulltorefreshview;

public class RefreshListenerAdapter {

    public void onRefresh() {
    }
}
