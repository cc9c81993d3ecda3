/*
 * Starts and stops the charts plugin bundle. onStart hands the APK context to ContextHolder and
 * ChartPreference and stores the BundleContext in BundleContextHolder. It then registers a
 * ChartsServiceImpl under the ChartsService name and registers a ChartsUIRouter if the UI bus
 * service exists. Last, it loads a patch keyed by the bundle's package and a patch id. onStop
 * undoes the holder, service and router steps, using the two fields to carry the registrations
 * between the calls.
 */
package com.netease.plugincharts.framework;

import android.text.TextUtils;

import com.lede.common.PatchManager;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.publicservice.UIBusService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugin.charts.service.ChartsService;
import com.netease.plugincharts.config.ChartPreference;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class ChartsActivator implements BundleActivator {
    static LedeIncementalChange $ledeIncementalChange;

    private ServiceRegistration chartsServiceRegistration;
    private ChartsUIRouter mUIRouter;

    @Override
    public void onStart(BundleContext context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 4286491, new Object[]{context})) {
            $ledeIncementalChange.accessDispatch(this, 4286491, new Object[]{context});
        } else {


            ContextHolder.getInstance().setContext(context.getAPKContext());
            ChartPreference.getInstance().setContext(context.getAPKContext());


            // 记录context
            BundleContextHolder.setContext(context);

            // registerService
            chartsServiceRegistration = context.registerService(ChartsService.class.getName(), new ChartsServiceImpl(), null);

            // The router is registered only after the BundleContext is stored, because
            // ChartsUIRouter.openUri opens nothing while the holder is empty.
            UIBusService uiBusService = PluginServiceRepo.getUIBusService();
            if (uiBusService != null) {
                mUIRouter = new ChartsUIRouter();
                uiBusService.register(mUIRouter);
            }
            // The "Bundle-PatchId" header selects the patch. When the header is missing or empty,
            // the bundle version is used instead: with no header and version "1.2", the patch id
            // is "1.2".
            String patchId = context.getBundle().getHeaders().get("Bundle-PatchId");
            if (TextUtils.isEmpty(patchId)) {
                patchId = context.getBundle().getVersion();
            }
            PatchManager.getInstance().loadPatch(this.getClass().getClassLoader(), context.getBundle().getPackageName(), patchId, "com.lede.patchbuild.patchinfo");
        }
    }

    @Override
    public void onStop(BundleContext context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 937022041, new Object[]{context})) {
            $ledeIncementalChange.accessDispatch(this, 937022041, new Object[]{context});
        } else {
            // The holder is cleared first, so router calls that arrive during shutdown see no
            // context and launch nothing.
            BundleContextHolder.setContext(null);
            if (chartsServiceRegistration != null) {
                context.ungetService(chartsServiceRegistration.getReference());
            }

            UIBusService uiBusService = PluginServiceRepo.getUIBusService();
            // mUIRouter stays null if the UI bus was missing at start, and in that case unregister
            // is skipped.
            if (uiBusService != null && mUIRouter != null) {
                uiBusService.unregister(mUIRouter);
            }
        }
    }
}
