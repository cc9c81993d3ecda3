// Stand-in for the host plug-in framework's BundleContext implementation: a service registry kept
// in memory around the android Context that the host hands to the bundle.
package org.osgi.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * The context the host builds for a bundle. Services registered here are found by class name until
 * they are unregistered; the first one still registered under a name wins.
 */
public class HostBundleContext implements BundleContext {

    private final Context apkContext;
    private final Bundle bundle;
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * @param apkContext the android Context of the bundle's APK; its package name is the bundle's
     * @param version    the bundle version, used as the patch id when "Bundle-PatchId" is not set
     */
    public HostBundleContext(Context apkContext, String version) {
        this.apkContext = apkContext;
        this.bundle = new HostBundle(apkContext.getPackageName(), version);
    }

    @Override
    public Context getAPKContext() {
        return apkContext;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public synchronized ServiceRegistration registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        Registration registration = new Registration(clazz, service);
        registrations.add(registration);
        return registration;
    }

    @Override
    public synchronized ServiceReference getServiceReference(String clazz) {
        for (Registration registration : registrations) {
            if (registration.clazz.equals(clazz)) {
                return registration;
            }
        }
        return null;
    }

    @Override
    public synchronized Object getService(ServiceReference reference) {
        return registrations.contains(reference) ? ((Registration) reference).service : null;
    }

    @Override
    public synchronized boolean ungetService(ServiceReference reference) {
        // Nothing is counted per user, so releasing only tells whether the service is still there.
        return registrations.contains(reference);
    }

    private synchronized void remove(Registration registration) {
        registrations.remove(registration);
    }

    private class Registration implements ServiceRegistration, ServiceReference {
        final String clazz;
        final Object service;

        Registration(String clazz, Object service) {
            this.clazz = clazz;
            this.service = service;
        }

        @Override
        public ServiceReference getReference() {
            return this;
        }

        @Override
        public void unregister() {
            remove(this);
        }
    }

    private static class HostBundle implements Bundle {
        private final String packageName;
        private final String version;
        /**
         * Always empty in this stub, so "Bundle-PatchId" is never set here; a real bundle's
         * headers come from its manifest.
         */
        private final Dictionary<String, String> headers = new Hashtable<>();

        HostBundle(String packageName, String version) {
            this.packageName = packageName;
            this.version = version;
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public Dictionary<String, String> getHeaders() {
            return headers;
        }

        @Override
        public String getVersion() {
            return version;
        }
    }
}
