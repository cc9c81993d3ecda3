// Stand-in for the host plug-in framework's bundle activator (an OSGi-style framework with
// onStart/onStop instead of start/stop).
package org.osgi.framework;

/**
 * Start and stop hooks of a bundle. The framework calls onStart when it starts the bundle and
 * onStop when it stops it.
 */
public interface BundleActivator {

    void onStart(BundleContext context);

    void onStop(BundleContext context);
}
