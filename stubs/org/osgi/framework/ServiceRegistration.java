// Stand-in for the host plug-in framework's service registration (OSGi-style).
package org.osgi.framework;

/**
 * What registerService returns: the service's reference, and the way to take it out again.
 */
public interface ServiceRegistration {

    ServiceReference getReference();

    /** Removes the service from the registry. */
    void unregister();
}
