// Stand-in for the host app's trade partner service: names of the trade partners (exchanges) and
// their goods, and the trading sessions the charts lay their time axes out from. The facts come
// from the catalogue com/netease/ntespm/partner-catalogue.json on the classpath.
package com.netease.ntespm.publicservice;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Partners and goods from the catalogue. Sessions are a partner's unless a goods lists its own; a
 * "winter" season picks the winter sessions where the catalogue has them. Times are "HH:mm"; a
 * session ending before it starts runs past midnight.
 */
public class NPMTradePartnerService {

    static final String CATALOGUE = "/com/netease/ntespm/partner-catalogue.json";

    private final Map<String, String> partnerNames = new HashMap<>();
    // A partner's own sessions, kept as a Goods named after the partner.
    private final Map<String, Goods> partnerSessions = new HashMap<>();
    // Keyed by partnerId + "_" + goodsId.
    private final Map<String, Goods> goods = new HashMap<>();
    private volatile String currentPartnerId;

    public NPMTradePartnerService() {
        try (InputStream in = NPMTradePartnerService.class.getResourceAsStream(CATALOGUE)) {
            for (JsonNode partner : new ObjectMapper().readTree(in).path("partners")) {
                String partnerId = partner.path("partnerId").asText();
                String partnerName = partner.path("partnerName").asText();
                String tradeTime = partner.path("tradeTime").asText();
                String winterTradeTime = partner.path("winterTradeTime").asText(null);
                partnerNames.put(partnerId, partnerName);
                partnerSessions.put(partnerId, new Goods(partnerName, tradeTime, winterTradeTime));
                for (JsonNode item : partner.path("goods")) {
                    goods.put(partnerId + "_" + item.path("goodsId").asText(), new Goods(item.path("goodsName").asText(),
                            item.path("tradeTime").asText(tradeTime), item.path("winterTradeTime").asText(winterTradeTime)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + CATALOGUE, e);
        }
    }

    public String getPartnerNameByID(String partnerId) {
        return partnerNames.get(partnerId);
    }

    /** The goods, or null when the partner has no goods of that id. */
    public Goods getGoodsById(String partnerId, String goodsId) {
        return goods.get(partnerId + "_" + goodsId);
    }

    /** Title text such as "白银(南交所)"; the names given win over the catalogue's. */
    public String getPartnerProductName(String goodsId, String wareName, String partnerId, String partnerName) {
        Goods item = getGoodsById(partnerId, goodsId);
        String product = !TextUtils.isEmpty(wareName) ? wareName : item != null ? item.getGoodsName() : goodsId;
        String partner = !TextUtils.isEmpty(partnerName) ? partnerName : getPartnerNameByID(partnerId);
        return TextUtils.isEmpty(partner) ? product : product + "(" + partner + ")";
    }

    /** The partner the host's trade pages work with next. */
    public void setCurrentPartnerId(String partnerId) {
        currentPartnerId = partnerId;
    }

    /** Trading minutes in a day: the sum of the session lengths. */
    public float minutesLenthWithForPartner(String partnerId, String goodsId, String season) {
        int minutes = 0;
        for (int[] session : sessions(tradeTime(partnerId, goodsId, season))) {
            minutes += session[1] - session[0];
        }
        return minutes;
    }

    /** The open of the first session as "HHmm", or null for an unknown partner. */
    public String openTimeForPartner(String partnerId, String goodsId, String season) {
        String tradeTime = tradeTime(partnerId, goodsId, season);
        return tradeTime == null ? null : tradeTime.substring(0, 5).replace(":", "");
    }

    public String[] marketChartTimeMarkForPartner(String partnerId) {
        return timeMarks(tradeTime(partnerId, null, null));
    }

    public String[] goodsTimeMarkForPartner(String partnerId, String goodsId, String season) {
        return timeMarks(tradeTime(partnerId, goodsId, season));
    }

    /**
     * Trading minutes from the open to the time of a label ("HH:mm", anything after is ignored).
     * A session end and the next session's start are the same place.
     */
    public float minutesLocationWithTimeAndPartner(String label, String partnerId, String goodsId, String season) {
        int time = minuteOfDay(label);
        int offset = 0;
        for (int[] session : sessions(tradeTime(partnerId, goodsId, season))) {
            for (int t : new int[]{time, time + 24 * 60}) {
                if (t >= session[0] && t <= session[1]) {
                    return offset + t - session[0];
                }
            }
            offset += session[1] - session[0];
        }
        // Outside every session: the close.
        return offset;
    }

    private String tradeTime(String partnerId, String goodsId, String season) {
        Goods item = goodsId == null ? null : getGoodsById(partnerId, goodsId);
        if (item == null) {
            item = partnerSessions.get(partnerId);
        }
        if (item == null) {
            return null;
        }
        return "winter".equals(season) && item.winterTradeTime != null ? item.winterTradeTime : item.getTradeTime();
    }

    // Each session as {start, end} in minutes of the day; an end past midnight gets a day added.
    private static int[][] sessions(String tradeTime) {
        if (tradeTime == null) {
            return new int[0][];
        }
        String[] parts = tradeTime.split(";");
        int[][] sessions = new int[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            String[] ends = parts[i].split("-");
            int start = minuteOfDay(ends[0]);
            int end = minuteOfDay(ends[1]);
            sessions[i] = new int[]{start, end <= start ? end + 24 * 60 : end};
        }
        return sessions;
    }

    // The open of each session, then the close of the last one.
    private static String[] timeMarks(String tradeTime) {
        if (tradeTime == null) {
            return new String[0];
        }
        String[] parts = tradeTime.split(";");
        String[] marks = new String[parts.length + 1];
        for (int i = 0; i < parts.length; i++) {
            marks[i] = parts[i].substring(0, 5);
        }
        String last = parts[parts.length - 1];
        marks[parts.length] = last.substring(last.length() - 5);
        return marks;
    }

    private static int minuteOfDay(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }
}
