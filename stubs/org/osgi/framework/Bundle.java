// Stand-in for the host plug-in framework's bundle (OSGi-style: android package name, and the
// version as a String).
package org.osgi.framework;

import java.util.Dictionary;

/**
 * An installed bundle.
 */
public interface Bundle {

    /** The android package name of the bundle. */
    String getPackageName();

    /** The bundle's manifest headers, such as "Bundle-PatchId". */
    Dictionary<String, String> getHeaders();

    String getVersion();
}
