// Stand-in for the host plug-in framework's service reference (OSGi-style).
package org.osgi.framework;

/**
 * Handle of a registered service, handed to BundleContext.getService and ungetService.
 */
public interface ServiceReference {
}
