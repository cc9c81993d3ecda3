/*
 * Routes "ntesfa" URIs whose host is "chartview" to the product detail screen. openUri works out
 * the package to launch in and finds the StartActivityService through the stored BundleContext. It
 * then passes either the caller's Bundle or one built from the URI's query parameters to
 * openProductDetail. That method fills in missing partner and goods names from the trade-partner
 * service and drops the request if required fields are absent. It then records an analytics event
 * and starts the activity unless isFilteredPartner rejects the partner. verifyUri only compares
 * the host with the hosts list.
 */
package com.netease.plugincharts.framework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.galaxy.Galaxy;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.publicservice.NPMTradePartnerService;
import com.netease.ntespm.publicservice.UIRouter;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.activity.ProductDetailPortraitActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.spark.apkplug.service.StartActivityService;

public class ChartsUIRouter implements UIRouter {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * The hosts that verifyUri accepts, compared for exact equality.
     */
    private static final String[] hosts = {
            "chartview",
    };

    public static StartActivityService getStartActivityService(){
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -1552500769, new Object[0])) {
            return (StartActivityService) $ledeIncementalChange.accessDispatch(null, -1552500769, new Object[0]);
        } else {
            // The holder's context is used without a null check, so callers must make sure it is
            // set; openUri checks this before calling.
            final BundleContext bundleContext = BundleContextHolder.getContext();
            final ServiceReference serviceReference = bundleContext.getServiceReference(StartActivityService.class.getName());
            final StartActivityService startActivityService = null != serviceReference ? (StartActivityService) bundleContext.getService(serviceReference) : null;
            if (null != serviceReference) {
                // The reference is released straight after the lookup, but the service object is
                // still returned. If no service is registered, the method returns null.
                bundleContext.ungetService(serviceReference);
            }
            return startActivityService;
        }
    }

    /**
     * 根据 URL 参数或传入的 Bundle 打开行情详情页。
     */
    private static void openProductDetail(final StartActivityService service, final String packageName, final Bundle parameters, final HashMap<String, String> params) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -471699610, new Object[]{service, packageName, parameters, params})) {
            $ledeIncementalChange.accessDispatch(null, -471699610, new Object[]{service, packageName, parameters, params});
        } else {
            final Intent intent = new Intent();
            intent.setClassName(packageName, ProductDetailPortraitActivity.class.getName());
            // Intent.FLAG_ACTIVITY_NEW_TASK is needed because the activity may be started from a
            // non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A Bundle passed in by the caller is used as is and the URI parameters are ignored. A
            // Bundle is built from params only when none was passed.
            Bundle bundle = parameters;
            if (bundle == null) {
                String instrumentId = params.get("goodsId");
                String instrumentName = params.get("goodsName");
                String exchangeId = params.get("partnerId");
                String exchangeName = params.get("partnerName");
                String availableTrading = params.get("enableTrade");
                String klineType = params.get("chartLineType");

                NPMTradePartnerService tradePartnerService = PluginServiceRepo.getNPMTradePartnerService();
                // A name is looked up only when its id is present, the name is empty and the
                // trade-partner service exists. For example, partnerId "P1" with no partnerName
                // takes the name the service returns for "P1".
                if(Tools.isNotEmpty(exchangeId)&&Tools.isEmpty(exchangeName) && tradePartnerService != null){
                    exchangeName = tradePartnerService.getPartnerNameByID(exchangeId);
                }
                // The goods-name lookup needs both the goods id and the partner id.
                if(Tools.isNotEmpty(instrumentId)&&Tools.isNotEmpty(exchangeId)&&Tools.isEmpty(instrumentName) && tradePartnerService != null){
                    instrumentName = tradePartnerService.getGoodsById(exchangeId,instrumentId).getGoodsName();
                }

                // All five fields must be non-empty after the lookups, while chartLineType is
                // optional. If any field is missing, the method returns early, so no activity
                // starts and no event is recorded.
                if(Tools.isNotEmpty(instrumentId)&&Tools.isNotEmpty(instrumentName)
                        &&Tools.isNotEmpty(exchangeId)&&Tools.isNotEmpty(exchangeName)
                        &&Tools.isNotEmpty(availableTrading)) {

                    bundle = new Bundle();
                    bundle.putString("goodsId", instrumentId);
                    bundle.putString("goodsName", instrumentName);
                    bundle.putString("partnerId", exchangeId);
                    bundle.putString("partnerName", exchangeName);
                    // enableTrade is parsed with 0 given as the fallback argument; for example,
                    // "1" becomes 1.
                    bundle.putInt("enableTrade", Tools.parseInt(availableTrading, 0));
                    if (Tools.isNotEmpty(klineType)) {
                        bundle.putString("chartLineType", klineType);
                    }
                } else {
                    return;
                }
            }




            // The event is recorded before the partner filter runs, so it is logged even when the
            // launch is then blocked.
            Galaxy.doEvent("EVENT_PRODUCT_CHART_ENTRANCE", "URL跳转");

            if (!isFilteredPartner(bundle)) {
                intent.putExtras(bundle);
                service.StartActivity(packageName, intent);
            }
        }
    }

    private static boolean isFilteredPartner(Bundle bundle) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 600945220, new Object[]{bundle})) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(null, 600945220, new Object[]{bundle})).booleanValue();
        } else {
            if(PluginServiceRepo.getNPMTradePartnerService() == null){
                // Without the trade-partner service, every request counts as filtered and no
                // detail page opens.
                return true;
            }
            String exchangeId = bundle != null ? bundle.getString("partnerId") : "";
            // An empty or absent partner id is never filtered. Otherwise it is compared with
            // equals against the filter-out list: with list ["P1"] and partnerId "P1", the result
            // is true.
            if (!Tools.isEmpty(exchangeId)) {
                Iterator iterator = PluginServiceRepo.getNPMIniService().getFilterOutPartners().iterator();
                while (iterator.hasNext()) {
                    if (exchangeId.equals(iterator.next())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean openUri(Uri uri, Bundle bundle) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2007880186, new Object[]{uri, bundle})) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, 2007880186, new Object[]{uri, bundle})).booleanValue();
        } else if (uri == null) {
            return false;
        } else if (BundleContextHolder.getContext() == null) {
            // 未设置 BundleContext 时直接视为已处理。
            return true;
        } else {
            if ("ntesfa".equals(uri.getScheme())) {
                final String host = uri.getHost();
                if (host != null && host.startsWith("chartview")) {
                    final StartActivityService service = getStartActivityService();
                    BundleContext bundleContext = BundleContextHolder.getContext();
                    if (bundleContext != null) {
                        String packageName = bundleContext.getBundle().getPackageName();
                        // When running as the framework bundle, the activity is launched in the
                        // APK's own package instead of the bundle's package.
                        if(BundleContextHolder.isFrameworkBundle()){
                            packageName = BundleContextHolder.getContext().getAPKContext().getPackageName();
                        }
                        // Without a StartActivityService, the flow falls through and returns
                        // false.
                        if (service != null) {
                            final HashMap<String, String> params = Tools.parseParams(uri);
                            if ("chartview".equals(host)) {
                                openProductDetail(service, packageName, bundle, params);
                            }
                            // True means the URI was claimed, even if openProductDetail returned
                            // early or the partner was filtered out.
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean openUri(String uriString, Bundle bundle) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 877973029, new Object[]{uriString, bundle})) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, 877973029, new Object[]{uriString, bundle})).booleanValue();
        } else {
            try {
                // Parse failures are caught and printed and give false. Exceptions thrown inside
                // openUri(Uri) are caught the same way.
                Uri uri = Uri.parse(uriString);
                return openUri(uri, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public boolean verifyUri(Uri uri) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 793245521, new Object[]{uri})) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, 793245521, new Object[]{uri})).booleanValue();
        } else if (uri == null) {
            return false;
        } else {
            // A null host matches nothing and gives false. Unlike openUri, this method rejects
            // hosts such as "chartviewx" that only start with "chartview".
            String host = uri.getHost();
            for (String hostItem : hosts) {
                if (hostItem.equals(host)) {
                    return true;
                }
            }
            return false;
        }
    }
}
