// Stand-in for the host app's event watcher, which records user actions that other parts of the
// app react to.
package com.netease.ntespm.publicservice;

import android.util.Log;

/**
 * Logs each event; nothing in this setup reacts to them.
 */
public class EventWatcherService {

    public void addEvent(String eventId, String label) {
        Log.i("EventWatcherService", eventId + " " + label);
    }
}
