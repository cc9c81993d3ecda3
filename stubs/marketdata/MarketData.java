// Stand-in for the market-data service's store (its real servers cannot be had): the products,
// trading sessions, 1-minute bars, older daily bars, delivery goods and calendar events of one data
// file, seen as of one instant "now". Everything the stand-in server answers is computed from it.
package marketdata;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class MarketData {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    final Map<String, Product> products = new LinkedHashMap<>();
    final JsonNode events;
    final LocalDateTime now;
    final String nowStamp;

    /** One bar; prices and amounts in ticks (units of 10^-decimals of the product). */
    static final class Bar {
        String stamp;
        long o, h, l, c, v, a;
        boolean trade;

        Bar(String stamp, long o, long h, long l, long c, long v, long a, boolean trade) {
            this.stamp = stamp;
            this.o = o;
            this.h = h;
            this.l = l;
            this.c = c;
            this.v = v;
            this.a = a;
            this.trade = trade;
        }

        static Bar flat(String stamp, long price) {
            return new Bar(stamp, price, price, price, price, 0, 0, false);
        }

        /** O = first, C = last, H = max, L = min, V and amount summed, over the trades; flat at ref without any. */
        static Bar of(String stamp, List<Bar> bars, long ref) {
            Bar r = null;
            for (Bar b : bars) {
                if (!b.trade) {
                    continue;
                }
                if (r == null) {
                    r = new Bar(stamp, b.o, b.h, b.l, b.c, b.v, b.a, true);
                } else {
                    r.h = Math.max(r.h, b.h);
                    r.l = Math.min(r.l, b.l);
                    r.c = b.c;
                    r.v += b.v;
                    r.a += b.a;
                }
            }
            return r != null ? r : flat(stamp, ref);
        }
    }

    final class Product {
        final String partnerId, goodsId;
        final JsonNode source;
        final int decimals, rev;
        final int[][] segments; // {start minute of day, length in minutes, calendar-day offset}
        final List<String> dates = new ArrayList<>();                 // every trading day, ascending
        final Map<String, Bar> storedDaily = new HashMap<>();
        final Map<String, Bar[]> storedMinutes = new HashMap<>();    // index = session minute, null = no trade
        final Map<String, List<LocalDateTime>> sessions = new HashMap<>();
        LocalDateTime lastDataMinute;

        // As of now:
        final List<Bar> dayBars = new ArrayList<>();
        final List<String> minuteDays = new ArrayList<>();           // started days with minute data
        final Map<String, List<Bar>> filled = new HashMap<>();       // one bar per session minute up to now
        final List<Bar> allFilled = new ArrayList<>();
        final Map<String, Long> prevClose = new HashMap<>();
        final Map<String, BigDecimal> prevAvg = new HashMap<>();
        String displayDay, quoteDay;

        Product(JsonNode p) {
            source = p;
            partnerId = p.path("partnerId").asText();
            goodsId = p.path("goodsId").asText();
            decimals = p.path("decimals").asInt(0);
            rev = p.path("rev").asInt(1);
            String[] parts = p.path("tradeTime").asText().split(";");
            segments = new int[parts.length][];
            int offset = 0, prevEnd = -1;
            for (int i = 0; i < parts.length; i++) {
                String[] se = parts[i].trim().split("-");
                int s = clock(se[0]), e = clock(se[1]);
                if (prevEnd >= 0 && s < prevEnd) {
                    offset++;
                }
                segments[i] = new int[]{s, e > s ? e - s : e + 1440 - s, offset};
                if (e <= s) {
                    offset++;
                }
                prevEnd = e;
            }
            // The day's last segment starts on the trading day itself; earlier ones may start on the evenings before.
            int last = segments[segments.length - 1][2];
            for (int[] seg : segments) {
                seg[2] -= last;
            }
            TreeSet<String> all = new TreeSet<>();
            for (JsonNode d : p.path("daily")) {
                String date = d.get(0).asText();
                storedDaily.put(date, new Bar(date, d.get(1).asLong(), d.get(2).asLong(), d.get(3).asLong(),
                        d.get(4).asLong(), d.get(5).asLong(), d.get(6).asLong(), true));
                all.add(date);
            }
            Map<String, JsonNode> minuteJson = new HashMap<>();
            for (JsonNode d : p.path("minutes")) {
                minuteJson.put(d.path("date").asText(), d.path("bars"));
                all.add(d.path("date").asText());
            }
            dates.addAll(all);
            // Minute bars are stored as offsets from the close of the latest earlier bar.
            long ref = 0;
            for (String date : dates) {
                JsonNode bars = minuteJson.get(date);
                if (bars == null) {
                    ref = storedDaily.get(date).c;
                    continue;
                }
                List<LocalDateTime> session = session(date);
                Bar[] day = new Bar[Math.min(bars.size(), session.size())];
                for (int i = 0; i < day.length; i++) {
                    JsonNode b = bars.get(i);
                    if (b.isArray()) {
                        long c = ref + b.get(3).asLong(), v = b.get(4).asLong();
                        day[i] = new Bar(MINUTE.format(session.get(i)), ref + b.get(0).asLong(), ref + b.get(1).asLong(),
                                ref + b.get(2).asLong(), c, v, v * c + b.get(5).asLong(), true);
                        ref = c;
                    }
                }
                if (day.length > 0) {
                    lastDataMinute = session.get(day.length - 1);
                }
                storedMinutes.put(date, day);
            }
        }

        List<LocalDateTime> session(String date) {
            List<LocalDateTime> list = sessions.get(date);
            if (list == null) {
                list = new ArrayList<>();
                LocalDate day = LocalDate.parse(date, DAY);
                for (int[] seg : segments) {
                    LocalDate d = day;
                    for (int k = seg[2]; k < 0; k++) {
                        do {
                            d = d.minusDays(1);
                        } while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
                    }
                    LocalDateTime start = d.atStartOfDay().plusMinutes(seg[0]);
                    for (int i = 0; i < seg[1]; i++) {
                        list.add(start.plusMinutes(i));
                    }
                }
                sessions.put(date, list);
            }
            return list;
        }

        boolean started(String date) {
            return !session(date).get(0).isAfter(now);
        }

        /** Works out every day bar and the filled minute series as of now. */
        void settle() {
            long last = -1;
            BigDecimal lastAvg = null;
            for (String date : dates) {
                if (!started(date)) {
                    break;
                }
                Bar day;
                Bar[] stored = storedMinutes.get(date);
                if (stored != null) {
                    List<LocalDateTime> session = session(date);
                    List<Bar> list = new ArrayList<>();
                    long px = last;
                    for (int i = 0; px < 0 && i < stored.length; i++) {
                        px = stored[i] != null ? stored[i].o : px;
                    }
                    for (int i = 0; i < session.size() && !session.get(i).isAfter(now); i++) {
                        Bar b = i < stored.length ? stored[i] : null;
                        list.add(b != null ? b : Bar.flat(MINUTE.format(session.get(i)), px));
                        px = list.get(i).c;
                    }
                    filled.put(date, list);
                    allFilled.addAll(list);
                    minuteDays.add(date);
                    quoteDay = date;
                    if (session.get(0).isBefore(now)) {
                        displayDay = date;
                    }
                    day = Bar.of(date, list, last >= 0 ? last : Math.max(px, 0));
                } else {
                    day = storedDaily.get(date);
                }
                prevClose.put(date, last >= 0 ? last : day.o);
                prevAvg.put(date, lastAvg != null ? lastAvg : price(prevClose.get(date)));
                dayBars.add(day);
                last = day.c;
                lastAvg = day.v > 0 ? BigDecimal.valueOf(day.a).divide(BigDecimal.valueOf(day.v), 8, RoundingMode.HALF_UP)
                        .movePointLeft(decimals) : price(day.c);
            }
        }

        BigDecimal price(long ticks) {
            return BigDecimal.valueOf(ticks, decimals);
        }

        /** Hour bars: runs of scope*60 session minutes from each segment's start, stamped with the run's end. */
        List<Bar> hourBars(int scope) {
            List<Bar> out = new ArrayList<>();
            for (String date : minuteDays) {
                List<Bar> list = filled.get(date);
                List<LocalDateTime> session = session(date);
                int from = 0;
                for (int[] seg : segments) {
                    for (int s = 0; s < seg[1] && from + s < list.size(); s += scope * 60) {
                        int end = Math.min(s + scope * 60, seg[1]);
                        long ref = list.get(from + s).o;
                        String stamp = MINUTE.format(session.get(from + end - 1).plusMinutes(1));
                        out.add(Bar.of(stamp, list.subList(from + s, Math.min(from + end, list.size())), ref));
                    }
                    from += seg[1];
                }
            }
            return out;
        }

        /** Week (ISO week) or month bars, stamped with the last trading day so far of each. */
        List<Bar> groupedDays(boolean week) {
            List<Bar> out = new ArrayList<>();
            List<Bar> group = new ArrayList<>();
            String key = null;
            for (Bar d : dayBars) {
                LocalDate date = LocalDate.parse(d.stamp, DAY);
                String k = week ? date.get(IsoFields.WEEK_BASED_YEAR) + "-" + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        : d.stamp.substring(0, 6);
                if (key != null && !key.equals(k)) {
                    out.add(Bar.of(group.get(group.size() - 1).stamp, group, group.get(0).o));
                    group.clear();
                }
                key = k;
                group.add(d);
            }
            if (!group.isEmpty()) {
                out.add(Bar.of(group.get(group.size() - 1).stamp, group, group.get(0).o));
            }
            return out;
        }

        /** Completed minutes of a day (the forming one is left out). */
        List<Bar> completed(String date) {
            List<Bar> out = new ArrayList<>();
            for (Bar b : filled.getOrDefault(date, Collections.emptyList())) {
                if (b.stamp.compareTo(nowStamp) < 0) {
                    out.add(b);
                }
            }
            return out;
        }

        String klineVersion() {
            return "k" + rev;
        }

        String minVersion() {
            return "m" + rev + "-" + (displayDay != null ? displayDay : "");
        }

        /** True while now is inside one of the quote day's segments. */
        boolean trading() {
            if (quoteDay == null) {
                return false;
            }
            List<LocalDateTime> session = session(quoteDay);
            int from = 0;
            for (int[] seg : segments) {
                LocalDateTime start = session.get(from);
                if (!now.isBefore(start) && now.isBefore(start.plusMinutes(seg[1]))) {
                    return true;
                }
                from += seg[1];
            }
            return false;
        }
    }

    private MarketData(JsonNode root, String nowSetting) {
        for (JsonNode p : root.path("products")) {
            Product product = new Product(p);
            products.put(product.partnerId + "_" + product.goodsId, product);
        }
        events = root.path("events");
        LocalDateTime t = null;
        if (nowSetting != null && !nowSetting.isEmpty()) {
            t = LocalDateTime.parse(nowSetting, MINUTE);
        } else {
            for (Product p : products.values()) {
                if (p.lastDataMinute != null && (t == null || p.lastDataMinute.isAfter(t))) {
                    t = p.lastDataMinute;
                }
            }
        }
        now = t != null ? t : LocalDateTime.now().withSecond(0).withNano(0);
        nowStamp = MINUTE.format(now);
        for (Product p : products.values()) {
            p.settle();
        }
    }

    static MarketData of(JsonNode root, String nowSetting) {
        return new MarketData(root, nowSetting);
    }

    Product product(String partnerId, String goodsId) {
        return products.get(partnerId + "_" + goodsId);
    }

    private static int clock(String hhmm) {
        String[] hm = hhmm.trim().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }
}
