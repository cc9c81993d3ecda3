// Stand-in for the host app's trade account status service (the getter's type is never named in
// the project; named here after PluginServiceRepo.getNPMAccountStatusService).
package com.netease.ntespm.publicservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's account status with each trade partner. No account (0) unless set; callers treat a
 * status below 2 as not able to trade yet.
 */
public class NPMAccountStatusService {

    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();

    public int getPartnerAccountStatusByPartnerId(String partnerId) {
        Integer status = partnerId == null ? null : statuses.get(partnerId);
        return status == null ? 0 : status;
    }

    /** For tests: sets the account status with a partner. */
    public void setPartnerAccountStatus(String partnerId, int status) {
        statuses.put(partnerId, status);
    }
}
