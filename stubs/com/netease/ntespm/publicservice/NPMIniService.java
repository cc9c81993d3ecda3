// Stand-in for the host app's ini (remote configuration) service (the getter's type is never named
// in the project; named here after PluginServiceRepo.getNPMIniService).
package com.netease.ntespm.publicservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration the host downloads. Only the partners whose charts must not open are kept: the
 * "filterOutPartners" list of partner-catalogue.json.
 */
public class NPMIniService {

    private final List<String> filterOutPartners = new ArrayList<>();

    public NPMIniService() {
        try (InputStream in = NPMIniService.class.getResourceAsStream(NPMTradePartnerService.CATALOGUE)) {
            for (JsonNode partnerId : new ObjectMapper().readTree(in).path("filterOutPartners")) {
                filterOutPartners.add(partnerId.asText());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + NPMTradePartnerService.CATALOGUE, e);
        }
    }

    public List<String> getFilterOutPartners() {
        return filterOutPartners;
    }
}
