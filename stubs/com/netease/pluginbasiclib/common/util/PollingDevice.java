/*
 * Stand-in for the host's shared plug-in library poller (PollingDevice): runs each task every
 * period on the given Handler until endPolling. Starting a task again replaces its old schedule.
 */
package com.netease.pluginbasiclib.common.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class PollingDevice {

    private final Handler handler;
    private final Map<Runnable, Runnable> schedules = new HashMap<>();

    public PollingDevice(Handler handler) {
        this.handler = handler;
    }

    /**
     * Runs task every periodMillis. With runNow the first run comes at once, otherwise one period
     * from now.
     */
    public void startPolling(final Runnable task, final long periodMillis, boolean runNow) {
        endPolling(task);
        Runnable repeater = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, periodMillis);
            }
        };
        schedules.put(task, repeater);
        handler.postDelayed(repeater, runNow ? 0 : periodMillis);
    }

    public void endPolling(Runnable task) {
        Runnable repeater = schedules.remove(task);
        if (repeater != null) {
            handler.removeCallbacks(repeater);
        }
    }
}
