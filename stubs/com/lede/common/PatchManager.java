/*
 * Stand-in for the host's hot-patch loader. No patches are published for this build, so it
 * finds none to load and the bundle's own code runs.
 */
package com.lede.common;

import android.util.Log;

public class PatchManager {

    private static final String TAG = "PatchManager";
    private static final PatchManager instance = new PatchManager();

    public static PatchManager getInstance() {
        return instance;
    }

    public void loadPatch(ClassLoader classLoader, String packageName, String patchId, String patchInfoClassName) {
        Log.i(TAG, "no patch to load for " + packageName + " (patch id " + patchId + ")");
    }
}
