// Stand-in for the host app's plug-in service repository: static getters for the services the host
// and other plug-ins publish.
package com.netease.ntespm.servicerepo;

import com.netease.ntespm.publicservice.EventWatcherService;
import com.netease.ntespm.publicservice.NPMAccountStatusService;
import com.netease.ntespm.publicservice.NPMIniService;
import com.netease.ntespm.publicservice.NPMTradePartnerService;
import com.netease.ntespm.publicservice.NewUserHintService;
import com.netease.ntespm.publicservice.UIBusService;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.plugin.login.service.LoginUserService;
import com.netease.plugin.trade.service.NPMTradePublicService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Looks services up in the host's service registry: each getter answers the service registered
 * under its class name, or null when none is (or no registry has been set).
 */
public class PluginServiceRepo {

    private static volatile BundleContext registry;

    /** The host sets the registry its services are registered in. */
    public static void setBundleContext(BundleContext context) {
        registry = context;
    }

    private static <T> T get(Class<T> type) {
        BundleContext context = registry;
        if (context == null) {
            return null;
        }
        ServiceReference reference = context.getServiceReference(type.getName());
        return reference == null ? null : type.cast(context.getService(reference));
    }

    public static UIBusService getUIBusService() {
        return get(UIBusService.class);
    }

    public static NPMTradePartnerService getNPMTradePartnerService() {
        return get(NPMTradePartnerService.class);
    }

    public static NPMTradePublicService getNPMTradePublicService() {
        return get(NPMTradePublicService.class);
    }

    public static DataCollectionCustomService getDataCollectionCustomService() {
        return get(DataCollectionCustomService.class);
    }

    public static EventWatcherService getEventWatcherService() {
        return get(EventWatcherService.class);
    }

    public static LoginUserService getLoginUserService() {
        return get(LoginUserService.class);
    }

    public static NPMAccountStatusService getNPMAccountStatusService() {
        return get(NPMAccountStatusService.class);
    }

    public static NPMIniService getNPMIniService() {
        return get(NPMIniService.class);
    }

    public static NewUserHintService getNewUserHintService() {
        return get(NewUserHintService.class);
    }
}
