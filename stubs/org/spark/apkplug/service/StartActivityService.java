// Stand-in for the host plug-in framework's start-activity service, which starts an activity that
// lives inside a bundle.
package org.spark.apkplug.service;

import android.content.Intent;

/**
 * Starts an activity of the bundle with the given package name.
 */
public interface StartActivityService {

    void StartActivity(String packageName, Intent intent);
}
