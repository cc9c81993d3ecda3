/*
 * Stand-in for the host's shared plug-in library network watcher (NetworkObserverUtil): watches
 * connectivity through a ConnectivityManager network callback on the application context and
 * tells the registered listeners, on the main thread, when the connection is lost or comes back.
 */
package com.netease.pluginbasiclib.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NetworkObserverUtil {

    public interface NetworkListener {
        void onNetworkChange(boolean connected);
    }

    private static NetworkObserverUtil instance;

    private final List<NetworkListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager connectivityManager;
    private boolean connected;

    public static synchronized NetworkObserverUtil getInstance() {
        if (instance == null) {
            instance = new NetworkObserverUtil();
        }
        return instance;
    }

    private NetworkObserverUtil() {
        Context context = applicationContext();
        if (context == null) {
            return;
        }
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        connected = isNetworkConnected();
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                changeState();
            }

            @Override
            public void onLost(Network network) {
                changeState();
            }
        });
    }

    public void register(NetworkListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregister(NetworkListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private boolean isNetworkConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Callbacks come on a binder thread; listeners hear only real changes, on the main thread. */
    private void changeState() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean now = isNetworkConnected();
                if (now == connected) {
                    return;
                }
                connected = now;
                List<NetworkListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (NetworkListener listener : copy) {
                    listener.onNetworkChange(now);
                }
            }
        });
    }

    /** The running application, as the framework's ActivityThread knows it (no context is passed in). */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
