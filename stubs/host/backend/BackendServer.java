/*
 * Backend stand-in for the tests and the start command; it is not part of the app. It replaces the store backend,
 * which cannot be reached here. It is a plain-JDK HTTP server on 127.0.0.1 (a free port) and serves every endpoint
 * the app calls, from data.json next to this file. It speaks the body protocol of AesCryptInterceptor
 * (Base64 of AES/CBC/PKCS5, with the key and IV written in that class): request bodies are decrypted, and every 2xx API
 * body is encrypted. APK and image files are encrypted only for requests that carry the session cookie. Those come
 * from the default client, the one with the cookie jar and the AES interceptor. The plain download client and
 * image loaders get raw bytes. "{base}" in the data becomes this server's base URL.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    /** Data file, relative to the project root; the system property backend.data overrides it. */
    public static final String DATA = "stubs/host/backend/data.json";
    /** Key and IV of the app's body protocol (AesCryptInterceptor). */
    static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.US_ASCII);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final long EPOCH = 1706745600000L;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject db;
    private final String session = "sid=" + Long.toHexString(new SecureRandom().nextLong());
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, AtomicInteger> downloads = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private final Map<String, String> hosts = new ConcurrentHashMap<>();
    private volatile Boolean encryptFiles;
    private final Map<String, Long> delays = new ConcurrentHashMap<>();

    private BackendServer(Path data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace("{base}", base);
        db = JsonParser.parseString(text).getAsJsonObject();
        Matcher m = Pattern.compile(Pattern.quote(base) + "(/(?:apk|mirror)/[^\"]+?\\.apk)").matcher(text);
        while (m.find()) files.computeIfAbsent(m.group(1), BackendServer::apk);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start() throws IOException {
        return start(locate(System.getProperty("backend.data", DATA)));
    }

    public static BackendServer start(Path data) throws IOException {
        return new BackendServer(data);
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Whether APK and image bodies are encrypted: null (the default) decides per request by the session cookie,
     * true encrypts them always (every 2xx body), false never.
     */
    public void encryptFiles(Boolean always) {
        encryptFiles = always;
    }

    /** Holds the next answer to this path back for ms milliseconds (a slow network). */
    public void delayNext(String path, long ms) {
        delays.put(path, ms);
    }

    /** How many times saveAppDownloads was posted for this id. */
    public int downloads(long appId) {
        AtomicInteger n = downloads.get(appId);
        return n == null ? 0 : n.get();
    }

    /** How many requests reached this path (API or file). */
    public int requests(String path) {
        AtomicInteger n = requests.get(path);
        return n == null ? 0 : n.get();
    }

    /** The Host header of the latest request to this path, or null. */
    public String host(String path) {
        return hosts.get(path);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static Path locate(String name) {
        Path p = Paths.get(name);
        if (p.isAbsolute() || Files.exists(p)) return p;
        try {   // started from elsewhere: look up from the compiled classes (e.g. target/test-classes)
            Path dir = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) if (Files.exists(dir.resolve(name))) return dir.resolve(name);
        } catch (Exception ignored) {
        }
        return p;
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            hosts.put(path, ex.getRequestHeaders().getFirst("Host"));
            Long delay = delays.remove(path);
            if (delay != null) Thread.sleep(delay);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                JsonObject p = form(ex.getRequestURI().getRawQuery());
                List<JsonObject> posted = new ArrayList<>();
                JsonElement req = parse(ex.getRequestHeaders().getFirst("Content-Type"), decrypt(body));
                if (req.isJsonObject()) req.getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
                else if (req.isJsonArray()) for (JsonElement e : req.getAsJsonArray()) {
                    if (!e.isJsonObject()) continue;
                    JsonObject o = e.getAsJsonObject();
                    // the one-key objects that the common params (method, time) become in an array body
                    if (o.size() > 0 && o.keySet().stream().allMatch(k -> k.equals("method") || k.equals("time"))) {
                        o.entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
                    } else posted.add(o);
                }
                JsonElement out = api(path, p, posted);
                if (out == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8), false);
                    return;
                }
                ex.getResponseHeaders().add("Set-Cookie", session + "; Path=/");
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8), true);
                return;
            }
            byte[] file = files.get(path);
            String type = "application/vnd.android.package-archive";
            if (file == null && path.startsWith("/img/")) {
                file = PNG;
                type = "image/png";
            }
            if (file == null) {
                send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Boolean always = encryptFiles;
            send(ex, 200, type, file, always != null ? always : cookie != null && cookie.contains(session));
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            try {
                send(ex, 500, "text/plain", msg, false);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Sends with Content-Length; an encrypted body is Base64(AES(data)). */
    private static void send(HttpExchange ex, int status, String type, byte[] data, boolean aes) throws IOException {
        if (aes) data = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, data));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    static byte[] aes(int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The client sends the plaintext when its encryption fails, so a body that does not decrypt is taken as it is. */
    private static byte[] decrypt(byte[] raw) {
        if (raw.length == 0) return raw;
        try {
            return aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(new String(raw, StandardCharsets.US_ASCII).trim()));
        } catch (Exception e) {
            return raw;
        }
    }

    private static JsonElement parse(String contentType, byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) return form(s);
        if (s.isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(s);
        } catch (JsonParseException e) {
            return form(s);
        }
    }

    private static JsonObject form(String s) {
        JsonObject o = new JsonObject();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            o.addProperty(urlDecode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : urlDecode(kv.substring(i + 1)));
        }
        return o;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A tiny zip per file name, so each APK address has its own bytes and a real length. */
    private static byte[] apk(String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<!-- stand-in package " + path + " -->").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            byte[] pad = new byte[16 * 1024];
            new Random(path.hashCode()).nextBytes(pad);
            zip.write(pad);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement api(String path, JsonObject p, List<JsonObject> posted) {
        switch (path) {
            case "/api/sysconfig/info": {
                String key = str(p, "configKey");
                JsonElement value = key == null ? null : db.getAsJsonObject("sysconfig").get(key);
                if (value == null) return err(1, "unknown configKey " + key);
                JsonObject c = new JsonObject();
                c.addProperty("configKey", key);
                c.add("configValue", value);
                JsonObject r = env();
                r.add("sysConfig", c);
                return r;
            }
            case "/api/sysconfig/contactUs":
                return ok(db.get("contactUs"));
            case "/api/sysconfig/query":
                return ok(arr(sorted(list("points")), x -> x));
            case "/api/homepage/channel": {
                JsonObject r = ok(arr(sorted(list("channels")),
                        c -> pick(c, "id", "name", "isDefault", "sequenceNo", "createTime", "updateTime")));
                r.add("config", db.get("config"));
                return r;
            }
            case "/api/homepage/channelInfo": {
                JsonObject ch = channel(str(p, "id"));
                JsonObject r = ok(ch == null ? new JsonArray() : arr(sorted(list(ch, "groups")), g -> group(ch, g)));
                if (ch != null && ch.has("recommend")) r.add("recommend", ch.get("recommend"));
                return r;
            }
            case "/api/homepage/checkVersion":
                return ok(db.get("store"));
            case "/api/homepage/count2": {
                JsonObject d = new JsonObject();
                d.addProperty("myAppCount", updates(posted, true).size());
                d.addProperty("newAppCount", updates(posted, false).size());
                return ok(d);
            }
            case "/api/homepage/list2": {
                JsonObject d = new JsonObject();
                d.add("myAppList", arr(updates(posted, true), this::appOut));
                d.add("newAppList", arr(updates(posted, false), this::appOut));
                return ok(d);
            }
            case "/api/recommend/list": {
                long type = num(p, "type", 0);
                JsonArray ids = db.getAsJsonObject("recommend").getAsJsonArray(String.valueOf(type));
                JsonArray out = new JsonArray();
                if (ids != null) for (JsonElement id : ids) {
                    JsonObject x = type == 5 ? film(id.getAsLong()) : app(id.getAsLong());
                    if (x != null) out.add(type == 5 ? filmOut(x) : appOut(x));
                }
                return ok(out);
            }
            case "/api/mjappnotice/list":
                return ok(arr(filter(list("notices"), n -> num(n, "status", 0) == 1), n -> n));
            case "/api/classification/list":
                return ok(arr(sorted(list("categories")), c -> {
                    JsonObject o = c.deepCopy();
                    o.add("list", arr(sorted(list(c, "list")), g -> g));
                    return o;
                }));
            case "/api/classification/infoList": {
                long id = num(p, "id", 0);
                JsonObject group = new JsonObject();
                group.addProperty("id", id);
                for (JsonObject c : list("categories")) {
                    JsonObject g = find(list(c, "list"), id);
                    if (g != null) group = pick(g, "id", "name", "icon", "tips");
                }
                JsonObject r = ok(arr(filter(list("apps"), a -> num(a, "appGroupId", -1) == id), this::appOut));
                r.add("group", group);
                return r;
            }
            case "/api/charts/list": {
                long id = num(p, "groupId", 0);
                List<JsonObject> all = list("charts");
                List<JsonObject> hit = filter(all, c -> id == 0 || num(c, "groupId", -1) == id);
                JsonObject chart = find(all, id);   // a chart id (from a chart's "more") gives that chart's group
                if (hit.isEmpty() && chart != null) hit = filter(all, c -> num(c, "groupId", -1) == num(chart, "groupId", -2));
                return ok(arr(sorted(hit), this::chartOut));
            }
            case "/api/mjappadvert/query": {
                JsonObject a = find(list("adverts"), num(p, "id", -1));
                if (a == null) return err(1, "advert not found");
                JsonObject o = a.deepCopy();
                JsonObject app = app(num(a, "joinId", -1));
                if (app != null) {
                    for (String k : new String[]{"packageName", "appName", "version", "appSize", "apkDownloadAddress", "backupDownloadAddress"})
                        if (!o.has(k) && app.has(k)) o.add(k, app.get(k));
                    o.addProperty("realSize", app.has("realSize") ? app.get("realSize").getAsString() : "");
                }
                JsonObject r = env();
                r.add("mjAppAdvert", o);   // the name BaseResult also reads as data
                return r;
            }
            case "/api/statistics/saveAppDownloads": {
                long id = num(p, "appId", -1);
                if (id < 0) return err(1, "appId missing");
                return ok(new JsonPrimitive(String.valueOf(downloads.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet())));
            }
            case "/api/app/search": {
                String kw = str(p, "searchName") == null ? "" : str(p, "searchName").trim().toLowerCase();
                Predicate<JsonObject> appHit = a -> contains(a, kw, "appName", "packageName", "recommendLan", "appShort");
                if (!p.has("type")) return ok(arr(filter(list("apps"), appHit), this::appOut));   // deep-link caller
                boolean films = num(p, "type", 1) == 2;
                List<JsonObject> hits = films ? filter(list("films"), f -> contains(f, kw, "movieName", "movieShort"))
                        : filter(list("apps"), appHit);
                int limit = (int) Math.max(1, num(p, "limit", 20)), page = (int) Math.max(1, num(p, "pageNum", 1));
                JsonObject d = new JsonObject();
                d.addProperty("totalCount", hits.size());
                d.add("list", arr(page(hits, page, limit), films ? this::filmOut : this::appOut));
                return ok(d);
            }
            case "/api/app/info": {
                JsonObject a = app(num(p, "id", -1));
                return a == null ? err(1, "app not found") : ok(appOut(a));
            }
            case "/api/homepage/shareAppList": {
                String code = str(p, "code");
                JsonObject s = null;
                for (JsonObject x : list("shares")) if (x.get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) s = x;
                if (s == null) return err(1, "share code " + code + " does not exist or has expired");
                JsonObject r = ok(shareItems(s, list(s, "items")));
                r.add("userName", s.get("userName"));
                return r;
            }
            case "/api/mjtopic/list": {
                List<JsonObject> topics = sorted(filter(list("topics"), t -> num(t, "delFlag", 0) == 0));
                int limit = (int) Math.max(1, num(p, "limit", 15)), page = (int) Math.max(1, num(p, "pageNum", 1));
                JsonObject d = new JsonObject();
                d.addProperty("currPage", page);
                d.addProperty("pageSize", limit);
                d.addProperty("totalCount", topics.size());
                d.addProperty("totalPage", (topics.size() + limit - 1) / limit);
                d.add("list", arr(page(topics, page, limit), this::topicHead));
                return ok(d);
            }
            case "/api/mjtopic/info": {
                JsonObject t = find(list("topics"), num(p, "id", -1));
                if (t == null) return err(1, "topic not found");
                JsonObject d = new JsonObject();
                d.add("mjTopic", topicHead(t));
                List<JsonObject> detail = list(t, "detail");
                JsonArray out = new JsonArray();
                for (int i = 0; i < detail.size(); i++) out.add(topicDetail(detail.get(i), i + 1));
                d.add("detail", out);
                return ok(d);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- building the answers

    private JsonObject appOut(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("movies");
        JsonArray movies = new JsonArray();
        for (JsonElement id : a.has("movies") ? a.getAsJsonArray("movies") : new JsonArray()) {
            JsonObject f = film(id.getAsLong());
            if (f == null) continue;
            JsonObject m = pick(f, "movieId", "movieName", "movieIcon", "movieShort", "appLable");
            m.add("appLink", links(f));
            movies.add(m);
        }
        o.add("movie", movies);
        o.addProperty("downloads", num(a, "downloads", 0) + downloads(num(a, "id", -1)));
        return o;
    }

    /** A film as a search/recommend item (SearchAppDetails with the movie fields). */
    private JsonObject filmOut(JsonObject f) {
        JsonObject o = pick(f, "movieId", "movieName", "movieIcon", "movieShort", "appLable");
        o.add("id", f.get("movieId"));
        o.add("recommendLan", f.get("movieShort"));
        o.add("appLink", links(f));
        return o;
    }

    private JsonArray links(JsonObject film) {
        JsonArray out = new JsonArray();
        for (JsonElement id : film.getAsJsonArray("apps")) {
            JsonObject a = app(id.getAsLong());
            if (a != null) out.add(pick(a, "id", "appName", "appIcon", "apkDownloadAddress", "backupDownloadAddress"));
        }
        return out;
    }

    /** Installed apps with a newer catalogue version (updates) or catalogue apps that are not installed. */
    private List<JsonObject> updates(List<JsonObject> installed, boolean updates) {
        Map<String, JsonObject> byPackage = new HashMap<>();
        for (JsonObject i : installed) if (str(i, "packageName") != null) byPackage.put(str(i, "packageName"), i);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("apps")) {
            JsonObject i = byPackage.get(str(a, "packageName"));
            if (i == null) {
                if (!updates) out.add(a);
                continue;
            }
            long code = num(a, "appCode", -1), have = num(i, "versionCode", -1);
            String name = str(i, "versionName");
            boolean newer = code >= 0 && have >= 0 ? code > have : name != null && !name.equals(str(a, "version"));
            if (updates && newer) out.add(a);
        }
        return out;
    }

    private JsonObject channel(String id) {
        List<JsonObject> channels = sorted(list("channels"));
        if (id == null || id.isEmpty()) {
            for (JsonObject c : channels) if (num(c, "isDefault", 0) == 1) return c;
            return channels.isEmpty() ? null : channels.get(0);
        }
        return find(channels, toLong(id, -1));
    }

    private JsonObject group(JsonObject channel, JsonObject g) {
        JsonObject o = pick(g, "id", "groupName", "displayName", "groupType", "sequenceNo", "createTime", "updateTime");
        o.add("channelId", channel.get("id"));
        o.add("channelGroupDetailsList", arr(list(g, "details"), d -> {
            JsonObject x = d.deepCopy();
            x.add("channelGroupId", g.get("id"));
            // the bean has no no-arg constructor, so Gson leaves absent fields null: send every text field
            for (String k : new String[]{"showName", "showIcon", "showPic", "recommendLan", "createTime", "updateTime"}) if (!x.has(k)) x.addProperty(k, "");
            if (num(x, "type", -1) == 0) {   // an app card: what the card shows comes from the catalogue
                long id = num(x, "typeId", 0);
                JsonObject a = app(id == 0 ? num(x, "id", 0) : id);
                if (a != null) {
                    fill(x, "showName", a, "appName");
                    fill(x, "showIcon", a, "appIcon");
                    fill(x, "showPic", a, str(a, "detailsBackgroundIcon") != null ? "detailsBackgroundIcon" : "appIcon");
                    fill(x, "recommendLan", a, "recommendLan");
                }
            }
            return x;
        }));
        long gid = num(g, "id", -1);
        o.add("chartsEntityList", arr(sorted(filter(list("charts"), c -> num(c, "groupId", -1) == gid)), this::chartOut));
        return o;
    }

    private JsonObject chartOut(JsonObject c) {
        JsonObject o = pick(c, "id", "chartsName", "background", "sequenceNo", "createTime", "updateTime");
        JsonArray items = new JsonArray();
        List<JsonObject> src = list(c, "items");
        for (int i = 0; i < src.size(); i++) {
            JsonObject it = src.get(i), a = app(num(it, "appId", -1));
            if (a == null) continue;
            JsonObject e = pick(it, "showName", "showPic", "cornerMark");
            e.addProperty("id", num(c, "id", 0) * 100 + i + 1);
            e.addProperty("chartsId", num(c, "id", 0));
            e.addProperty("sequenceNo", i + 1);
            e.add("appId", a.get("id"));
            for (String k : new String[]{"appName", "appIcon", "score", "detailsDescription"}) if (a.has(k)) e.add(k, a.get(k));
            fill(e, "showName", a, "appName");
            fill(e, "showPic", a, str(a, "detailsBackgroundIcon") != null ? "detailsBackgroundIcon" : "appIcon");
            items.add(e);
        }
        o.add("chartsDetailsEntityList", items);
        return o;
    }

    private JsonObject topicHead(JsonObject t) {
        return pick(t, "id", "name", "topicDesc", "type", "pics", "background", "sequenceNo", "createTime", "updateTime", "delFlag");
    }

    private JsonObject topicDetail(JsonObject d, int seq) {
        JsonObject o = d.deepCopy();
        o.remove("app");
        o.remove("apps");
        o.remove("views");
        o.addProperty("sequenceNo", seq);
        JsonObject a = d.has("app") ? app(num(d, "app", -1)) : null;
        if (a != null) {
            o.addProperty("appId", str(a, "id"));
            for (String k : new String[]{"appName", "appIcon", "appSize", "recommendLan", "packageName", "version",
                    "apkDownloadAddress", "backupDownloadAddress"}) fill(o, k, a, k);
            o.addProperty("downloads", String.valueOf(num(a, "downloads", 0) + downloads(num(a, "id", -1))));
            o.addProperty("score", (int) num(a, "score", 0));   // an Integer in SpecialDetailVo
        }
        JsonObject f = d.has("movieId") ? film(num(d, "movieId", -1)) : null;
        if (f != null) o.add("appLink", links(f));
        o.add("data", ids(d, "apps"));
        o.add("viewApps", ids(d, "views"));
        return o;
    }

    private JsonArray ids(JsonObject d, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement id : d.has(key) ? d.getAsJsonArray(key) : new JsonArray()) {
            JsonObject a = app(id.getAsLong());
            if (a != null) out.add(appOut(a));
        }
        return out;
    }

    private JsonArray shareItems(JsonObject share, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject it : items) {
            JsonObject o = new JsonObject();
            o.add("id", it.get("id"));
            o.add("userId", share.get("userId"));
            o.addProperty("status", "1");
            o.addProperty("createTime", EPOCH);
            o.addProperty("updateTime", EPOCH);
            if (num(it, "type", 1) == 0) {   // a folder
                o.addProperty("type", 0);
                o.add("folderName", it.get("folderName"));
                o.add("opAppEntityList", shareItems(share, list(it, "items")));
            } else {
                JsonObject a = app(num(it, "app", -1));
                if (a == null) continue;
                o.addProperty("type", 1);
                o.add("shareAppId", a.get("id"));
                for (String k : new String[]{"appCode", "appName", "appIcon", "appSize", "packageName", "version",
                        "apkDownloadAddress", "backupDownloadAddress"}) fill(o, k, a, k);
                o.addProperty("apkPath", "");
                String url = str(a, "apkDownloadAddress");
                byte[] file = url != null && url.startsWith(base) ? files.get(url.substring(base.length())) : null;
                o.addProperty("attSize", file == null ? 0 : file.length);
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject app(long id) {
        return find(list("apps"), id);
    }

    private JsonObject film(long id) {
        for (JsonObject f : list("films")) if (num(f, "movieId", -1) == id) return f;
        return null;
    }

    private List<JsonObject> list(String key) {
        return list(db, key);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (keep.test(o)) out.add(o);
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>(in);
        out.sort(Comparator.comparingDouble(o -> o.has("sequenceNo") ? o.get("sequenceNo").getAsDouble() : 0));
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> in, int pageNum, int limit) {
        int from = Math.min(in.size(), (pageNum - 1) * limit);
        return in.subList(from, Math.min(in.size(), from + limit));
    }

    private static JsonArray arr(List<JsonObject> in, java.util.function.Function<JsonObject, JsonElement> map) {
        JsonArray out = new JsonArray();
        for (JsonObject o : in) out.add(map.apply(o));
        return out;
    }

    private static JsonObject find(List<JsonObject> in, long id) {
        for (JsonObject o : in) if (num(o, "id", Long.MIN_VALUE) == id) return o;
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k));
        return o;
    }

    /** Sets key from the source field when the object has no value of its own. */
    private static void fill(JsonObject o, String key, JsonObject from, String fromKey) {
        String own = str(o, key);
        if ((own == null || own.isEmpty()) && from.has(fromKey)) o.add(key, from.get(fromKey));
    }

    private static boolean contains(JsonObject o, String kw, String... keys) {
        for (String k : keys) if (str(o, k) != null && str(o, k).toLowerCase().contains(kw)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key, long def) {
        return toLong(str(o, key), def);
    }

    private static long toLong(String s, long def) {
        try {
            return s == null ? def : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject env() {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "");
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = env();
        r.add("data", data);
        return r;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
