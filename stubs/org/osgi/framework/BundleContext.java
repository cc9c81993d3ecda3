// Stand-in for the host plug-in framework's bundle context (OSGi-style, with getAPKContext).
// HostBundleContext is the implementation the host example and tests use.
package org.osgi.framework;

import android.content.Context;

import java.util.Dictionary;

/**
 * A bundle's view of the framework: its android Context, its Bundle and the service registry.
 */
public interface BundleContext {

    /** The android Context of the bundle's APK. */
    Context getAPKContext();

    Bundle getBundle();

    ServiceRegistration registerService(String clazz, Object service, Dictionary<String, ?> properties);

    /** The reference of the first service still registered under clazz, or null. */
    ServiceReference getServiceReference(String clazz);

    /** The service behind the reference, or null when the reference is null or unregistered. */
    Object getService(ServiceReference reference);

    /** Releases the caller's use of the service; false when it is no longer registered. */
    boolean ungetService(ServiceReference reference);
}
