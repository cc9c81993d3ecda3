// Stand-in for the data-collection (analytics) plug-in's custom service.
package com.netease.plugin.datacollection.service;

import android.app.Activity;
import android.util.Log;

/**
 * Names pages for the analytics reports; here the alias is only logged.
 */
public class DataCollectionCustomService {

    public void setPageAlias(Activity page, String alias, boolean append) {
        Log.i("DataCollection", page.getClass().getSimpleName() + " alias " + alias);
    }
}
