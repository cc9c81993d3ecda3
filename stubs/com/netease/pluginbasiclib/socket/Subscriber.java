/*
 * Stand-in for the host's shared plug-in library quote push (Subscriber): receives each message
 * pushed for a topic it subscribed to, on the main thread.
 */
package com.netease.pluginbasiclib.socket;

public interface Subscriber {

    void onReceive(String msg);
}
