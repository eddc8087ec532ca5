// Stand-in for the coupon app's HTTP API (api.coupons.example, gs.shop.example and the image host),
// which can't be had here. It is a small HTTP server reached as the JVM's HTTP proxy: every
// request arrives with an absolute URI and is answered by its path, whatever the host. Every
// answer is computed from the data files in stubs/api/data (on the classpath as /stubapi/...).
package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Endpoints: GET /taokeouts/{page}?t=&order=&endprice=&k=..., GET /taokeouts/{GoodsID}{page}
 * (the goods' category without the goods itself), /hotkeyword, /sysTime, any path ending in
 * /mobileCount (recorded, see {@link #reports()}), /androidinit, and the PNG images the data
 * names (also with a "_150x150.jpg" style suffix). Anything else is 404.
 */
public final class CouponApi {

    private static final int PAGE_SIZE = 10;
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

    /** One goods: its JSON line as written in the data, plus the fields the queries use. */
    private record Goods(String json, String id, String cid, String title, double price, double coupon) {
    }

    private final List<Goods> goods = new ArrayList<>();
    private final List<String> banners = new ArrayList<>();
    private final List<String> hotKeywords = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final Map<String, String> savedProperties = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    private CouponApi() {
    }

    /**
     * Loads the data, serves on 127.0.0.1 at a free port and points the JVM's HTTP proxy at it
     * (http.nonProxyHosts is set to "" so no host bypasses it). {@link #stop()} restores them.
     */
    public static CouponApi start() {
        CouponApi api = new CouponApi();
        api.load();
        try {
            api.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "coupon-api");
            t.setDaemon(true);
            return t;
        });
        api.server.setExecutor(api.pool);
        api.server.createContext("/", api::handle);
        api.server.start();
        for (String key : PROXY_PROPERTIES) {
            api.savedProperties.put(key, System.getProperty(key));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        System.setProperty("http.nonProxyHosts", "");
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The mobileCount requests so far, in arrival order: decoded query parameters plus "path". */
    public List<Map<String, String>> reports() {
        return List.copyOf(reports);
    }

    /** Stops serving and, if they still point here, restores the proxy properties start() set. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            savedProperties.forEach((key, value) -> {
                if (value == null) {
                    System.clearProperty(key);
                } else {
                    System.setProperty(key, value);
                }
            });
        }
    }

    // ---- data ----

    private void load() {
        for (String line : lines("goods.jsonl")) {
            JSONObject f = json(line);
            String id = f.optString("GoodsID", null);
            if (id == null || !f.has("Cid") || !f.has("Title")
                    || goods.stream().anyMatch(g -> g.id().equals(id))) {
                throw new IllegalStateException("goods without GoodsID, Cid or Title, or a repeated GoodsID: " + line);
            }
            goods.add(new Goods(line, id, f.optString("Cid"), f.optString("Title"),
                    f.optDouble("Price"), f.optDouble("Quan_price")));
            addImages(f);
        }
        for (String line : lines("banners.jsonl")) {
            addImages(json(line));
            banners.add(line);
        }
        hotKeywords.addAll(lines("hotkeywords.txt"));
    }

    /** Loads every PNG file an http URL of the data names, by its file name. */
    private void addImages(JSONObject fields) {
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String value = fields.optString(keys.next());
            if (value.startsWith("http://") && value.endsWith(".png")) {
                String name = value.substring(value.lastIndexOf('/') + 1);
                if (!images.containsKey(name)) {
                    try (InputStream in = resource(name)) {
                        images.put(name, in.readAllBytes());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
    }

    /** The file's lines, without blank lines and "#" comments. */
    private static List<String> lines(String file) {
        List<String> result = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource(file), UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.strip();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    result.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    private static JSONObject json(String line) {
        try {
            return new JSONObject(line);
        } catch (JSONException e) {
            throw new IllegalStateException("data: " + e.getMessage() + " in " + line);
        }
    }

    private static InputStream resource(String file) {
        InputStream in = CouponApi.class.getResourceAsStream("/stubapi/" + file);
        if (in == null) {
            throw new IllegalStateException("missing data file /stubapi/" + file);
        }
        return in;
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, List<String>> query = query(uri.getRawQuery());
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 404, TEXT, "not found".getBytes(UTF_8));
            } else if (path.endsWith("/mobileCount")) {
                Map<String, String> report = new LinkedHashMap<>();
                query.forEach((key, values) -> report.put(key, values.get(0)));
                report.put("path", path);
                reports.add(Collections.unmodifiableMap(report));
                send(exchange, 200, TEXT, "ok".getBytes(UTF_8));
            } else if (path.equals("/sysTime")) {
                send(exchange, 200, TEXT, String.valueOf(System.currentTimeMillis()).getBytes(UTF_8));
            } else if (path.equals("/hotkeyword")) {
                send(exchange, 200, JSON, ("{\"data\":" + new JSONArray(hotKeywords) + "}").getBytes(UTF_8));
            } else if (path.equals("/androidinit")) {
                send(exchange, 200, JSON, ("{\"d\":[" + String.join(",", banners) + "]}").getBytes(UTF_8));
            } else if (path.matches("/taokeouts/\\d+")) {
                send(exchange, 200, JSON, goodsPage(path.substring("/taokeouts/".length()), query).getBytes(UTF_8));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("_\\d+x\\d+\\.jpg$", "");
                byte[] image = images.get(name);
                if (image != null) {
                    send(exchange, 200, "image/png", image);
                } else {
                    send(exchange, 404, TEXT, "not found".getBytes(UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, TEXT, String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * A segment that starts with a known GoodsID followed by more digits asks for that goods'
     * category without the goods itself (the longest matching GoodsID wins), numbered from 1 as
     * GoodsDetail asks; otherwise it is a page number from 0, as MainActivity asks. Both are
     * filtered by t, endprice and every k, sorted by order, in pages of 10.
     */
    private String goodsPage(String segment, Map<String, List<String>> query) {
        Goods self = null;
        for (Goods g : goods) {
            if (segment.startsWith(g.id()) && segment.length() > g.id().length()
                    && (self == null || g.id().length() > self.id().length())) {
                self = g;
            }
        }
        String pageText = self == null ? segment : segment.substring(self.id().length());
        // A page number too long for an int is past the last page anyway.
        int page = pageText.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(pageText);

        Stream<Goods> matches = goods.stream();
        if (self != null) {
            Goods related = self;
            matches = matches.filter(g -> g != related && g.cid().equals(related.cid()));
        }
        String t = first(query, "t");
        if (t != null && !t.isEmpty() && !t.equals("0")) { // 0 is the app's "all categories" channel
            matches = matches.filter(g -> g.cid().equals(t));
        }
        String endPrice = first(query, "endprice");
        if (endPrice != null && endPrice.matches("\\d+(\\.\\d+)?")) {
            double max = Double.parseDouble(endPrice);
            matches = matches.filter(g -> g.price() <= max);
        }
        for (String k : query.getOrDefault("k", List.of())) {
            matches = matches.filter(g -> g.title().contains(k));
        }
        String order = first(query, "order");
        Comparator<Goods> byPrice = Comparator.comparingDouble(Goods::price);
        if ("1".equals(order)) {
            matches = matches.sorted(Comparator.comparingDouble(Goods::coupon).reversed());
        } else if ("2".equals(order)) {
            matches = matches.sorted(byPrice);
        } else if ("3".equals(order)) {
            matches = matches.sorted(byPrice.reversed());
        }
        List<Goods> all = matches.toList();
        long first = self == null ? page : Math.max(page - 1L, 0);
        int from = (int) Math.min(first * PAGE_SIZE, all.size());
        List<String> d = all.subList(from, Math.min(from + PAGE_SIZE, all.size())).stream().map(Goods::json).toList();
        return "{\"total\":" + all.size() + ",\"d\":[" + String.join(",", d) + "]}";
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null ? null : values.get(0);
    }

    /** Decoded query parameters (UTF-8), in order; a parameter may repeat. */
    private static Map<String, List<String>> query(String rawQuery) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                if (!part.isEmpty()) {
                    int eq = part.indexOf('=');
                    String key = decode(eq < 0 ? part : part.substring(0, eq));
                    result.computeIfAbsent(key, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(part.substring(eq + 1)));
                }
            }
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep the text as sent
            return text;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
