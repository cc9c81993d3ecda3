// Stand-in for the host app's UI router contract: a plug-in's handler for the ntesfa:// URIs it owns.
package com.netease.ntespm.publicservice;

import android.net.Uri;
import android.os.Bundle;

/**
 * Registered with UIBusService. verifyUri tells whether a URI belongs to the router; openUri opens
 * it and returns true when handled.
 */
public interface UIRouter {

    boolean openUri(Uri uri, Bundle bundle);

    boolean openUri(String uri, Bundle bundle);

    boolean verifyUri(Uri uri);
}
