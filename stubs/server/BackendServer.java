/*
 * Stand-in for the app's backend server (and for the Google Places web API it calls), for local
 * runs and tests. The JDK's HTTP server on 127.0.0.1; state in memory; the catalogue is read from
 * stubs/server/catalogue.json. Endpoints are POST <any prefix>/<name> with a JSON body (one is
 * multipart), answered with HTTP 200 and JSON; errors carry "rest_error_code" and "message".
 * Start: BackendServer.start(0) in a test, or main (port from args, default 8080), e.g. from the
 * project root:  javac -d /tmp/srv -cp $GSON stubs/server/*.java && java -cp /tmp/srv:$GSON server.BackendServer 8080
 * (GSON = the gson-2.8.9 jar). Login codes are printed to the console and returned by codeFor(phone).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Runs an in-process HTTP server on the loopback address that answers the app's POST API calls and
 * a few GET routes from in-memory state seeded by a JSON catalogue. The constructor indexes the
 * catalogue's objects by id into shared maps (outlets to their business, variants to their
 * product), lets Account, Shop, Orders and Care register handlers in routes keyed by the last path
 * segment, then starts listening at once, so instances come only from start(port). Each POST
 * becomes a Call (JSON body or multipart fields and files, plus auth_token). Its handler runs
 * under the server's monitor, as do the synchronized test controls such as setOrderStatus or
 * endSessions, so they never interleave. Failures become a JSON object with rest_error_code and
 * message, always sent with status 200, and GET serves Places lookups, uploaded files, generated
 * placeholder images and card pages.
 */
public class BackendServer {

    /** An error reply: {"rest_error_code": code, "message": message}. */
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** One API request: its JSON body (or multipart text fields), uploaded files, session token. */
    static class Call {
        JsonObject body = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        String token = "";
    }

    interface Handler { JsonElement handle(Call c); }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    final Map<String, Handler> routes = new HashMap<>();
    final JsonObject cat;
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;
    /** While set, every API call is answered with this "update the app" error (code -2). */
    private JsonObject forceUpdate;
    private volatile boolean offline;

    // Accounts and sessions
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Pending 4-digit codes by phone number or e-mail address. */
    final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by name, served at /files/<name>. */
    final Map<String, byte[]> uploads = new HashMap<>();

    // Catalogue indexes (objects are the catalogue's own, so stock changes live in them)
    final Map<Integer, JsonObject> cities = new LinkedHashMap<>(), businessCategories = new LinkedHashMap<>(),
            businesses = new LinkedHashMap<>(), outlets = new LinkedHashMap<>(), categories = new LinkedHashMap<>(),
            subCategories = new LinkedHashMap<>(), products = new LinkedHashMap<>(), variants = new LinkedHashMap<>();
    final Map<Integer, JsonObject> outletBusiness = new HashMap<>(), variantProduct = new HashMap<>();

    final Account account = new Account(this);
    final Shop shop = new Shop(this);
    final Orders orders = new Orders(this);
    final Care care = new Care(this);

    private BackendServer(int port) throws Exception {
        cat = JsonParser.parseString(readCatalogue()).getAsJsonObject();
        for (JsonElement e : cat.getAsJsonArray("cities")) index(cities, e);
        for (JsonElement e : cat.getAsJsonArray("business_categories")) index(businessCategories, e);
        for (JsonElement e : cat.getAsJsonArray("categories")) index(categories, e);
        for (JsonElement e : cat.getAsJsonArray("sub_categories")) index(subCategories, e);
        for (JsonElement e : cat.getAsJsonArray("businesses")) {
            JsonObject b = index(businesses, e);
            for (JsonElement o : b.getAsJsonArray("outlets")) outletBusiness.put(index(outlets, o).get("id").getAsInt(), b);
        }
        for (JsonElement e : cat.getAsJsonArray("products")) {
            JsonObject p = index(products, e);
            for (JsonElement v : p.getAsJsonArray("variants")) variantProduct.put(index(variants, v).get("id").getAsInt(), p);
        }
        account.register();
        shop.register();
        orders.register();
        care.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private static JsonObject index(Map<Integer, JsonObject> map, JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        map.put(o.get("id").getAsInt(), o);
        return o;
    }

    private static String readCatalogue() throws Exception {
        String set = System.getProperty("server.catalogue");
        for (String p : new String[]{set, "stubs/server/catalogue.json", "../stubs/server/catalogue.json"}) {
            if (p != null && Files.isRegularFile(Paths.get(p))) return Files.readString(Paths.get(p));
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IllegalStateException("stubs/server/catalogue.json not found");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- public API for runs/tests

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Base URL, ending in "/"; the app's endpoints may be called as base + "client/" + name. */
    public String base() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The last code sent to a phone number (as the app sends it) or an e-mail address, or null. */
    public synchronized String codeFor(String phoneOrEmail) { return codes.get(phoneOrEmail); }

    /** Moves an order (by its number) to a status 0..10, as the store/driver would. */
    public synchronized boolean setOrderStatus(String orderNumber, int status) {
        return orders.setStatus(orderNumber, status);
    }

    /** The store writes to the user about an order (by number) or a text-order request (by order_text_id). */
    public synchronized boolean storeMessage(String orderNumberOrRequestId, String text) {
        return care.storeMessage(orderNumberOrRequestId, text);
    }

    /** The store answers a text-order request: a status note and a status (1 processed, 2 cancelled, -1 unchanged). */
    public synchronized boolean answerRequest(int orderTextId, String note, int status) {
        return care.answer(orderTextId, note, status);
    }

    /** While offline, every connection is dropped unanswered, as when the server can't be reached. */
    public void setOffline(boolean offline) { this.offline = offline; }

    /** The store turns a text-order request into one of the user's orders (by number): the request is processed. */
    public synchronized boolean requestOrdered(int orderTextId, String orderNumber) {
        return care.ordered(orderTextId, orderNumber);
    }

    /** Ends every session, as when tokens expire: the next call with an old token gets code 2. */
    public synchronized void endSessions() { sessions.clear(); }

    /** Makes every API call answer "update the app" (code -2) with this message and store link; null message clears it. */
    public synchronized void forceUpdate(String message, String appUrl) {
        forceUpdate = message == null ? null : obj("rest_error_code", -2, "message", message, "android_app_url", appUrl);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in at " + s.base() + "client/  (Places: " + s.base() + "maps/api/place/)");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) {
        if (offline) {
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, query(ex.getRequestURI().getRawQuery()));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Call c = new Call();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(c, raw, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) c.body = e.getAsJsonObject();
            }
            c.token = s(c.body, "auth_token");
            JsonElement reply;
            Handler h = routes.get(name);
            synchronized (this) {
                try {
                    if (h == null) throw new ApiError(5, "Unknown endpoint " + name);
                    reply = forceUpdate != null ? forceUpdate : h.handle(c);
                } catch (ApiError e) {
                    reply = obj("rest_error_code", e.code, "message", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = obj("rest_error_code", 5, "message", "Bad request: " + e);
                }
            }
            send(ex, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        if (path.contains("/place/autocomplete")) {
            // Only the input query parameter is passed on, so a missing or wrong key parameter is
            // never checked here, whereas Google's Places web service refuses such requests with
            // status REQUEST_DENIED.
            send(ex, 200, "application/json", GSON.toJson(account.autocomplete(q.getOrDefault("input", ""))).getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/place/details")) {
            send(ex, 200, "application/json", GSON.toJson(account.placeDetails(q.getOrDefault("placeid", ""))).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && uploads.containsKey(path.substring(7))) {
            byte[] b = uploads.get(path.substring(7));
            send(ex, 200, b.length > 1 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", placeholder(path));
        } else if (path.contains("/online/")) {
            String html;
            synchronized (this) { html = account.cardPage(path.substring(path.indexOf("/online/") + 8), q); }
            if (html.startsWith("redirect:")) {
                ex.getResponseHeaders().add("Location", html.substring(9));
                send(ex, 302, "text/html", new byte[0]);
            } else {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain one-colour square for catalogue art; the colour follows the file name. */
    private static byte[] placeholder(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Splits a multipart/form-data body: text parts go to c.body, file parts to c.files. */
    private static void multipart(Call c, byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) c.files.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            else c.body.addProperty(m.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- shared helpers

    synchronized int nextId() { return ++lastId; }

    String newCode(String key) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, code);
        return code;
    }

    String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** Stores an uploaded image and returns its public URL. */
    String keep(byte[] image) {
        String name = "u" + nextId() + (image.length > 1 && image[0] == (byte) 0x89 ? ".png" : ".jpg");
        uploads.put(name, image);
        return base() + "files/" + name;
    }

    /** Catalogue art paths ("img/x.png") become URLs on this server; full URLs stay. */
    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base() + path;
    }

    /** The signed-in user; an unknown token ends the app's session (code 2). */
    JsonObject user(Call c) {
        JsonObject u = guest(c);
        if (u == null) throw new ApiError(5, "Please sign in first");
        return u;
    }

    /** The signed-in user, or null for a guest (empty token). */
    JsonObject guest(Call c) {
        if (c.token.isEmpty()) return null;
        Integer id = sessions.get(c.token);
        if (id == null) throw new ApiError(2, "Your session has expired");
        return users.get(id);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k, int def) {
        try { String v = s(o, k); return v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    static double d(JsonObject o, String k, double def) {
        try { String v = s(o, k); return v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /** Builds an object from key/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** One page of a list: {items, page, last_page, page_count, total, index_of_first, index_of_last}; pages count from 0. */
    static JsonObject page(List<? extends JsonElement> all, int page, int limit) {
        if (limit <= 0) limit = 25;
        int from = Math.max(0, page) * limit;
        List<JsonElement> items = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
        int pages = (all.size() + limit - 1) / limit;
        return obj("items", arr(items), "page", page, "last_page", from + limit >= all.size(),
                "page_count", pages, "total", all.size(), "index_of_first", from, "index_of_last", pages);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, x = Math.sin((lat2 - lat1) * p / 2), y = Math.sin((lng2 - lng1) * p / 2);
        double h = x * x + Math.cos(lat1 * p) * Math.cos(lat2 * p) * y * y;
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static String today(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date());
    }
}
