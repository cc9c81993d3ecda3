// Stand-in for the market-data server the plug-in talks to (http://charts-service.example/interfaces/...
// and its quote push), which cannot be had. Answers every request from the data file's store as of
// "now" (see MarketData), on loopback. Settings: system property charts.data (data file path; default
// the sample marketdata/market-data.json on the classpath) and charts.now (yyyyMMddHHmm; default the
// last minute of the data). The push side is a plain TCP listener: "SUB <topic>" / "UNSUB <topic>"
// lines in, "<topic>\t<quote JSON array>" lines out, again whenever the data file changes.
package marketdata;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class MarketDataServer {
    private static final String SAMPLE = "/marketdata/market-data.json";
    private static final String PREFIX = "/interfaces/";
    private static final int PAGE = 150;
    private static final int MINUTE_DAYS = 5;
    private static final String[] EMPTY_FIELDS = {"holdNum", "buyPrice1", "buyPrice2", "buyPrice3", "buyPrice4",
            "buyPrice5", "buyNum1", "buyNum2", "buyNum3", "buyNum4", "buyNum5", "salePrice1", "salePrice2", "salePrice3",
            "salePrice4", "salePrice5", "saleNum1", "saleNum2", "saleNum3", "saleNum4", "saleNum5", "synTime"};

    private final ObjectMapper mapper = new ObjectMapper().enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);
    private final File file;
    private volatile MarketData data;
    private String loadedVersion;
    private final ExecutorService workers = Executors.newCachedThreadPool(daemon());
    private final ScheduledExecutorService watcher = Executors.newSingleThreadScheduledExecutor(daemon());
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Every HTTP request served, as path?key=value&..., in order (for tests to count the loads). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ServerSocket push;

    private MarketDataServer(File file) {
        this.file = file;
    }

    /** Starts both sides on free loopback ports; dataFile null means the charts.data setting, else the sample. */
    public static MarketDataServer start(String dataFile) throws IOException {
        String path = dataFile != null ? dataFile : System.getProperty("charts.data");
        MarketDataServer server = new MarketDataServer(path != null && !path.isEmpty() ? new File(path) : null);
        server.data = server.load();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(server.workers);
        server.http.start();
        server.push = new ServerSocket(0, 50, loopback);
        server.workers.execute(server::accept);
        if (server.file != null) {
            server.watcher.scheduleWithFixedDelay(server::watch, 1, 1, TimeUnit.SECONDS);
        }
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String pushAddress() {
        return "127.0.0.1:" + push.getLocalPort();
    }

    public void stop() {
        watcher.shutdownNow();
        http.stop(0);
        try {
            push.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) {
            c.close();
        }
        workers.shutdownNow();
    }

    private MarketData load() throws IOException {
        JsonNode root;
        if (file != null) {
            loadedVersion = fileVersion();
            root = mapper.readTree(file);
        } else {
            try (InputStream in = MarketDataServer.class.getResourceAsStream(SAMPLE)) {
                if (in == null) {
                    throw new IOException("no " + SAMPLE + " on the classpath");
                }
                root = mapper.readTree(in);
            }
        }
        return MarketData.of(root, System.getProperty("charts.now"));
    }

    private String fileVersion() throws IOException {
        return Files.getLastModifiedTime(file.toPath()) + "/" + file.length();
    }

    /** Reloads the data file when it changed and sends the quotes that moved on. */
    private void watch() {
        try {
            if (fileVersion().equals(loadedVersion)) {
                return;
            }
            data = load();
        } catch (Exception e) {
            loadedVersion = null; // half-written or unreadable: keep the old data, try again
            return;
        }
        for (Client c : clients) {
            for (String topic : c.sent.keySet()) {
                c.publish(topic);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), q);
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            }
            StringBuilder line = new StringBuilder(exchange.getRequestURI().getPath());
            q.forEach((k, v) -> line.append(line.indexOf("?") < 0 ? '?' : '&').append(k).append('=').append(v));
            requests.add(line.toString());
            Object body;
            int status = 200;
            try {
                body = answer(data, exchange.getRequestURI().getPath(), q);
                if (body == null) {
                    status = 404;
                    body = failure(404, "no such endpoint");
                }
            } catch (RuntimeException e) {
                body = failure(400, "bad request: " + e);
            }
            byte[] bytes = mapper.writeValueAsBytes(body);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Object answer(MarketData d, String path, Map<String, String> q) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        String endpoint = path.substring(PREFIX.length());
        if (endpoint.equals("finance/getFinanceInfo.do")) {
            return events(d, q);
        }
        MarketData.Product p = d.product(q.get("partnerId"), q.get("goodsId"));
        boolean pre = endpoint.contains("/getPre");
        switch (endpoint) {
            case "ngxcache/priceinfo/kline/getPreDailyList.do":
            case "ngxcache/priceinfo/kline/getPostDailyList.do":
                return p == null ? unknown() : kline(p, p.dayBars, 8, q, pre);
            case "ngxcache/priceinfo/kline/getPreWeekList.do":
            case "ngxcache/priceinfo/kline/getPostWeekList.do":
                return p == null ? unknown() : kline(p, p.groupedDays(true), 8, q, pre);
            case "ngxcache/priceinfo/kline/getPreMonthList.do":
            case "ngxcache/priceinfo/kline/getPostMonthList.do":
                return p == null ? unknown() : kline(p, p.groupedDays(false), 8, q, pre);
            case "ngxcache/priceinfo/kline/getPreHourList.do":
            case "ngxcache/priceinfo/kline/getPostHourList.do": {
                String scope = q.getOrDefault("scope", "");
                if (!scope.matches("[1-4]")) {
                    return failure(400, "bad scope");
                }
                return p == null ? unknown() : kline(p, p.hourBars(Integer.parseInt(scope)), 12, q, pre);
            }
            case "ngxcache/priceinfo/mink/getMinDefaultList.do":
            case "ngxcache/priceinfo/mink/getPostMinList.do":
                return p == null ? unknown() : minuteKline(p, q, endpoint.endsWith("getMinDefaultList.do"));
            case "ngxcache/priceinfo/min/getMinPriceList.do":
                return p == null ? unknown() : ok(p.minVersion(), "ret", timeShare(p, p.displayDay, null));
            case "ngxcache/priceinfo/min/getPostMinList.do": {
                String date = q.get("date");
                if (date != null && !digits(date, 12)) {
                    return failure(400, "bad date");
                }
                return p == null ? unknown() : ok(p.minVersion(), "ret", timeShare(p, p.displayDay, date));
            }
            case "ngxcache/priceinfo/min/getDay5PriceList.do": {
                if (p == null) {
                    return unknown();
                }
                List<Object> days = new ArrayList<>();
                int end = p.minuteDays.indexOf(p.displayDay) + 1;
                for (String day : p.minuteDays.subList(Math.max(0, end - MINUTE_DAYS), end)) {
                    days.add(timeShare(p, day, null));
                }
                return ok(p.minVersion(), "ret", days);
            }
            case "ngxcache/priceinfo/getRealTimePrice.do":
                return p == null ? unknown() : ok(null, "ret", quote(d, p));
            case "common/queryDeliveryGoods.do": {
                if (p == null) {
                    return unknown();
                }
                JsonNode list = p.source.path("delivery");
                return list.size() > 0 ? ok(null, "deliveryGoodsList", list) : ok(null, null, null);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(String version, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retCode", 200);
        m.put("retDesc", "ok");
        if (version != null) {
            m.put("version", version);
        }
        if (key != null) {
            m.put(key, value);
        }
        return m;
    }

    private static Map<String, Object> failure(int code, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retCode", code);
        m.put("retDesc", desc);
        return m;
    }

    private static Map<String, Object> unknown() {
        return failure(404, "unknown partnerId/goodsId");
    }

    private static boolean digits(String s, int length) {
        return s.length() == length && s.chars().allMatch(Character::isDigit);
    }

    /** Day/week/month/hour pages: pre = up to a page older than date (or the newest), post = all newer than date. */
    private Object kline(MarketData.Product p, List<MarketData.Bar> series, int stampLength, Map<String, String> q, boolean pre) {
        String date = q.get("date");
        if (date != null && !digits(date, stampLength)) {
            return failure(400, "bad date");
        }
        int count = Integer.parseInt(q.getOrDefault("num", "0"));
        int from, to;
        if (!pre && date != null) {
            from = firstAfter(series, date, false);
            to = count > 0 ? Math.min(series.size(), from + count) : series.size();
        } else {
            to = date != null ? firstAfter(series, date, true) : series.size();
            from = Math.max(0, to - (count > 0 ? count : PAGE));
        }
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < to; i++) {
            MarketData.Bar b = series.get(i);
            long change = i > 0 ? b.c - series.get(i - 1).c : 0;
            rows.add(Arrays.asList(b.stamp, num(p, b.o), num(p, b.c), num(p, b.h), num(p, b.l), num(p, change),
                    percent(p.price(change), i > 0 ? p.price(series.get(i - 1).c) : null), b.v, num(p, b.a),
                    Long.signum(change)));
        }
        return ok(p.klineVersion(), "ret", rows);
    }

    /** Index of the first bar whose stamp is past date (or, inclusive, not before it). */
    private static int firstAfter(List<MarketData.Bar> series, String date, boolean inclusive) {
        int i = 0;
        while (i < series.size() && (inclusive ? series.get(i).stamp.compareTo(date) < 0 : series.get(i).stamp.compareTo(date) <= 0)) {
            i++;
        }
        return i;
    }

    /** The 1-minute series (rows [open, high, low, close, volume, amount, stamp]) the client resamples. */
    private Object minuteKline(MarketData.Product p, Map<String, String> q, boolean full) {
        String date = q.get("date");
        if (date != null && !digits(date, 12)) {
            return failure(400, "bad date");
        }
        int count = Integer.parseInt(q.getOrDefault("num", "0"));
        List<MarketData.Bar> all = p.allFilled;
        int from, to = all.size();
        if (full || date == null) {
            if (date != null) {
                to = firstAfter(all, date, true);
            }
            if (count > 0) {
                from = Math.max(0, to - count);
            } else {
                int days = p.minuteDays.size();
                from = days == 0 ? 0 : all.indexOf(p.filled.get(p.minuteDays.get(Math.max(0, days - MINUTE_DAYS))).get(0));
                from = Math.min(from, to);
            }
        } else {
            from = firstAfter(all, date, false);
            to = count > 0 ? Math.min(to, from + count) : to;
        }
        List<Object> rows = new ArrayList<>();
        for (MarketData.Bar b : all.subList(from, to)) {
            rows.add(Arrays.asList(num(p, b.o), num(p, b.h), num(p, b.l), num(p, b.c), b.v, num(p, b.a), b.stamp));
        }
        return ok(p.klineVersion(), "ret", rows);
    }

    /** One day's time-share {lastClosePrice, data}: one row per completed session minute, optionally only those after a stamp. */
    private Map<String, Object> timeShare(MarketData.Product p, String day, String after) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> rows = new ArrayList<>();
        if (day == null) {
            m.put("lastClosePrice", 0);
            m.put("data", rows);
            return m;
        }
        long prevClose = p.prevClose.get(day);
        long cumVol = 0, cumAmt = 0;
        for (MarketData.Bar b : p.completed(day)) {
            cumVol += b.v;
            cumAmt += b.a;
            if (after != null && b.stamp.compareTo(after) <= 0) {
                continue;
            }
            BigDecimal avg = cumVol > 0 ? BigDecimal.valueOf(cumAmt).divide(BigDecimal.valueOf(cumVol), 8, RoundingMode.HALF_UP)
                    .movePointLeft(p.decimals).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(1);
            long change = b.c - prevClose;
            rows.add(Arrays.asList(b.stamp, num(p, b.c), avg, num(p, change), percent(p.price(change), p.price(prevClose)),
                    b.v, num(p, b.a), Long.signum(change)));
        }
        m.put("lastClosePrice", num(p, prevClose));
        m.put("data", rows);
        return m;
    }

    /** The real-time quote of the quote day as of now, in NPMFullMarketInfo's fields (prices as strings). */
    private Map<String, Object> quote(MarketData d, MarketData.Product p) {
        String day = p.quoteDay;
        List<MarketData.Bar> bars = day != null ? p.filled.get(day) : new ArrayList<>();
        long prevClose = day != null ? p.prevClose.get(day) : p.dayBars.get(p.dayBars.size() - 1).c;
        BigDecimal yesAvg = (day != null ? p.prevAvg.get(day) : p.price(prevClose)).setScale(2, RoundingMode.HALF_UP);
        MarketData.Bar today = MarketData.Bar.of(day, bars, prevClose);
        BigDecimal newPrice = p.price(today.c).setScale(2, RoundingMode.HALF_UP);
        BigDecimal raiseLoss = newPrice.subtract(yesAvg);
        boolean trading = p.trading();
        String minTime = d.nowStamp;
        if (!trading && p.displayDay != null && !p.completed(p.displayDay).isEmpty()) {
            List<MarketData.Bar> rows = p.completed(p.displayDay);
            minTime = rows.get(rows.size() - 1).stamp;
        }
        JsonNode src = p.source;
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"goodsName", "goodsId", "partnerId", "partnerName", "exchID", "markWareID",
                "blockID", "wareID", "wareName"}) {
            m.put(key, src.path(key).asText(""));
        }
        m.put("openPrice", today.trade ? money(p.price(today.o)) : "");
        m.put("newPrice", money(newPrice));
        m.put("raiseLoss", money(raiseLoss));
        m.put("upRate", percent(raiseLoss, yesAvg));
        m.put("highPrice", today.trade ? money(p.price(today.h)) : "");
        m.put("lowerPrice", today.trade ? money(p.price(today.l)) : "");
        m.put("avgPrice", today.v > 0 ? money(BigDecimal.valueOf(today.a).divide(BigDecimal.valueOf(today.v), 8,
                RoundingMode.HALF_UP).movePointLeft(p.decimals)) : "");
        m.put("contNum", String.valueOf(today.v));
        m.put("yesAvgPrice", money(yesAvg));
        m.put("lastClosePrice", money(p.price(prevClose)));
        m.put("contMoney", money(p.price(today.a)));
        m.put("realNum", String.valueOf(today.v));
        m.put("fdate", minTime.substring(0, 8));
        m.put("ftime", minTime.substring(8) + "00");
        m.put("minTime", minTime);
        for (String key : EMPTY_FIELDS) {
            m.put(key, "");
        }
        m.put("isTradeTime", trading ? "1" : "0");
        m.put("tradeFlag", trading ? 1 : 0);
        m.put("category", src.path("category").asText(""));
        m.put("enableTrade", src.path("enableTrade").asInt(0));
        return m;
    }

    /** Calendar events of a partner inside the displayed day's sessions, with at least the asked stars. */
    private Object events(MarketData d, Map<String, String> q) {
        String partnerId = q.get("partnerId");
        if (partnerId == null) {
            return failure(400, "no partnerId");
        }
        int stars = Integer.parseInt(q.getOrDefault("stars", "0"));
        List<String[]> windows = new ArrayList<>();
        for (MarketData.Product p : d.products.values()) {
            if (p.partnerId.equals(partnerId) && p.displayDay != null) {
                List<LocalDateTime> s = p.session(p.displayDay);
                windows.add(new String[]{MarketData.MINUTE.format(s.get(0)) + "00",
                        MarketData.MINUTE.format(s.get(s.size() - 1).plusMinutes(1)) + "00"});
            }
        }
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode e : d.events.path(partnerId)) {
            String time = e.path("publishTime").asText();
            boolean inside = false;
            for (String[] w : windows) {
                inside |= time.compareTo(w[0]) >= 0 && time.compareTo(w[1]) < 0;
            }
            if (inside && e.path("weight").asInt() >= stars) {
                ObjectNode copy = e.deepCopy();
                if (time.compareTo(d.nowStamp + "00") > 0) { // not published yet as of now
                    copy.putNull("real");
                    copy.put("effect", 0);
                }
                out.add(copy);
            }
        }
        out.sort((a, b) -> a.path("publishTime").asText().compareTo(b.path("publishTime").asText()));
        return ok(null, "ret", out);
    }

    /** A JSON number in price units with at least one decimal, so whole prices stay floating-point. */
    private static BigDecimal num(MarketData.Product p, long ticks) {
        BigDecimal v = p.price(ticks);
        return v.scale() < 1 ? v.setScale(1) : v;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String percent(BigDecimal change, BigDecimal base) {
        if (base == null || base.signum() == 0) {
            return "0.00%";
        }
        return change.multiply(BigDecimal.valueOf(100)).divide(base, 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    // ---------------------------------------------------------------- push

    private void accept() {
        while (!push.isClosed()) {
            try {
                Client c = new Client(push.accept());
                clients.add(c);
                workers.execute(c::read);
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The topic's quote as the 11-element array the thumbnail's subscriber parses, or null for an unknown topic. */
    private String quoteMessage(String topic) throws IOException {
        if (!topic.startsWith("HQ_") || !topic.endsWith("_R_S") || topic.indexOf('_', 3) < 0) {
            return null;
        }
        String id = topic.substring(3, topic.length() - 4);
        MarketData d = data;
        MarketData.Product p = d.product(id.substring(0, id.indexOf('_')), id.substring(id.indexOf('_') + 1));
        if (p == null) {
            return null;
        }
        Map<String, Object> m = quote(d, p);
        return mapper.writeValueAsString(Arrays.asList(m.get("fdate") + "" + m.get("ftime"), p.partnerId, p.goodsId,
                m.get("newPrice"), m.get("raiseLoss"), m.get("upRate"), m.get("lastClosePrice"), m.get("openPrice"),
                m.get("highPrice"), m.get("lowerPrice"), m.get("tradeFlag")));
    }

    private final class Client {
        final Socket socket;
        final Writer out;
        final Map<String, String> sent = new ConcurrentHashMap<>(); // subscribed topic -> last message sent

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("SUB ")) {
                        String topic = line.substring(4).trim();
                        sent.put(topic, "");
                        publish(topic);
                    } else if (line.startsWith("UNSUB ")) {
                        sent.remove(line.substring(6).trim());
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        synchronized void publish(String topic) {
            try {
                String msg = quoteMessage(topic);
                if (msg != null && sent.containsKey(topic) && !msg.equals(sent.get(topic))) {
                    out.write(topic + "\t" + msg + "\n");
                    out.flush();
                    sent.put(topic, msg);
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "marketdata");
            t.setDaemon(true);
            return t;
        };
    }
}
