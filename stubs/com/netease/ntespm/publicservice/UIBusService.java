// Stand-in for the host app's UI bus: routes a URI to whichever registered plug-in router owns it.
package com.netease.ntespm.publicservice;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered routers and asks each in turn, in registration order, to open a URI.
 */
public class UIBusService {

    private final List<UIRouter> routers = new CopyOnWriteArrayList<>();

    public void register(UIRouter router) {
        routers.add(router);
    }

    public void unregister(UIRouter router) {
        routers.remove(router);
    }

    /**
     * Hands the URI to the first router that owns it (verifyUri) and opens it (openUri). Returns
     * false when no router handled it.
     */
    public boolean openUri(String uri, Bundle extras) {
        Uri parsed = Uri.parse(uri);
        for (UIRouter router : routers) {
            if (router.verifyUri(parsed) && router.openUri(parsed, extras)) {
                return true;
            }
        }
        return false;
    }
}
