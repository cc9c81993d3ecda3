/*
 * Stand-in for the host's shared plug-in library quote push (SocketPushManager). It keeps one
 * plain TCP connection to the push side of the market-data stand-in server, at "host:port" from
 * the Java system property "charts.push" (read again at each attempt), and reconnects a second
 * after the connection drops.
 * Wire protocol, UTF-8 lines: "SUB <topic>" and "UNSUB <topic>" out, "<topic>\t<message>" in.
 * Each message is handed to the topic's subscribers on the main thread. Without the property it
 * never connects, and isConnected() stays false.
 */
package com.netease.pluginbasiclib.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketPushManager {

    private static final String TAG = "SocketPushManager";
    private static final long RECONNECT_DELAY_MS = 1000;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static SocketPushManager instance;

    private final Map<Topic, Set<Subscriber>> subscribers = new HashMap<>();
    private final BlockingQueue<String> outbox = new LinkedBlockingQueue<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Writer writer;

    public static synchronized SocketPushManager getInstance() {
        if (instance == null) {
            instance = new SocketPushManager();
        }
        return instance;
    }

    private SocketPushManager() {
        startDaemon("push-reader", new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // The setting is read at each attempt, so a server that moved is found again.
                    String address = System.getProperty("charts.push");
                    int colon = address == null ? -1 : address.lastIndexOf(':');
                    if (colon > 0) {
                        readFrom(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1).trim()));
                    }
                    try {
                        Thread.sleep(RECONNECT_DELAY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        startDaemon("push-writer", new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        send(outbox.take());
                    }
                } catch (InterruptedException e) {
                    // thread ends
                }
            }
        });
    }

    public boolean isConnected() {
        return writer != null;
    }

    public void subscribeTopic(Topic topic, Subscriber subscriber) {
        synchronized (subscribers) {
            Set<Subscriber> set = subscribers.get(topic);
            if (set == null) {
                set = new LinkedHashSet<>();
                subscribers.put(topic, set);
            }
            // A new subscriber asks again, so the server sends it the current quote.
            if (set.add(subscriber)) {
                outbox.add("SUB " + topic.getName());
            }
        }
    }

    public void unsubscribeTopic(Topic topic, Subscriber subscriber) {
        synchronized (subscribers) {
            Set<Subscriber> set = subscribers.get(topic);
            if (set != null && set.remove(subscriber) && set.isEmpty()) {
                subscribers.remove(topic);
                outbox.add("UNSUB " + topic.getName());
            }
        }
    }

    /** One connection: subscribes every current topic, then reads messages until it drops. */
    private void readFrom(String host, int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            synchronized (subscribers) {
                for (Topic topic : subscribers.keySet()) {
                    outbox.add("SUB " + topic.getName());
                }
            }
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    deliver(new Topic(line.substring(0, tab)), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "push connection to " + host + ":" + port + " failed: " + e);
        } finally {
            writer = null;
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Writes one line; dropped while disconnected (topics are subscribed again on connect). */
    private void send(String line) {
        Writer out = writer;
        if (out == null) {
            return;
        }
        try {
            out.write(line + "\n");
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "push send failed: " + e);
        }
    }

    private void deliver(final Topic topic, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Subscriber> targets;
                synchronized (subscribers) {
                    Set<Subscriber> set = subscribers.get(topic);
                    if (set == null) {
                        return;
                    }
                    targets = new ArrayList<>(set);
                }
                for (Subscriber subscriber : targets) {
                    subscriber.onReceive(message);
                }
            }
        });
    }

    private static void startDaemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
