// Stand-in for the host plug-in framework's implementation of StartActivityService: starts the
// activity from the Context the host gives it.
package org.spark.apkplug.service;

import android.content.Context;
import android.content.Intent;

/**
 * The start-activity service the host registers. Bundles share the host's process here, so the
 * intent is started as it is.
 */
public class HostStartActivityService implements StartActivityService {

    private final Context context;

    public HostStartActivityService(Context context) {
        this.context = context;
    }

    @Override
    public void StartActivity(String packageName, Intent intent) {
        context.startActivity(intent);
    }
}
