/*
 * Stand-in (not the real service) for the app's API server, its file CDN, the backup-domain
 * services and the statistics collector, on loopback (JDK http server). It speaks the app's
 * protocol: API requests are POSTs whose body is Base64(AES/ECB/PKCS5Padding) of the JSON under
 * AesCipher's key (plain with header "encrypt: no"); replies are encrypted the same way (plain with
 * header "decrypt: no"). Every ApiService endpoint is answered from catalogue.json (see Catalogue),
 * files are served by GET with Range (206; 200 and the whole file for a URL in ignoringRange), API
 * requests are kept in apiRequests and the statistics form posts it can read in statsPosts (others
 * get 400).
 * Start: new StubServer(port or 0), baseUrl(); or main([port]).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    /** Requests: the key bytes of com.milevio.core.crypto.AesCipher. Replies: the key string that
     *  DecryptInterceptor hands AesCipher.decrypt, fitted as that routine fits it (first 16 bytes). */
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final byte[] REPLY_KEY = Arrays.copyOf("DECRYPT_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 16);
    static final String HOST = "127.0.0.1";
    /** Same port on a second loopback address: the backup domain the backup endpoints name. */
    static final String BACKUP_HOST = "127.0.0.2";
    /** The statistics paths the SDK posts to, each with the type its lines start with and their field count:
     *  basic info (type 19) and the stored records' av lines (RecordMerger.buildReportHeader, type 1001). */
    private static final Map<String, int[]> STATS_LINES = Map.of("/userdata.php", new int[] {19, 16},
            "/daBehaveCount.php", new int[] {1001, 28}, "/multiaddata.php", new int[] {1001, 28});

    /** One statistics form post as received. */
    public record StatsPost(String path, String body, Map<String, String> fields) {}

    /** Every statistics post read and accepted, in order. */
    public final List<StatsPost> statsPosts = new CopyOnWriteArrayList<>();
    /** One API request as received, its body decrypted. */
    public record ApiRequest(String path, JsonObject body) {}

    /** Every API request received, in order. */
    public final List<ApiRequest> apiRequests = new CopyOnWriteArrayList<>();
    /** URLs ("http://host:port/path", no query) whose requests get the connection dropped. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** File URLs (as failing) served as a server that ignores Range serves them: 200 with the whole file. */
    public final Set<String> ignoringRange = ConcurrentHashMap.newKeySet();

    private final HttpServer server;
    private final HttpServer backup;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Catalogue catalogue;

    /** Binds 127.0.0.1 (and 127.0.0.2) on port, 0 for a free one, makes the files and starts. */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, port), 50);
        backup = HttpServer.create(new InetSocketAddress(BACKUP_HOST, server.getAddress().getPort()), 50);
        catalogue = new Catalogue(baseUrl());
        for (HttpServer s : new HttpServer[] {server, backup}) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
        }
    }

    /** "http://127.0.0.1:port/": the API base URL; the statistics paths and the backup-domain paths
     * (backup/domain/v1, dm.json) hang off it too. */
    public String baseUrl() {
        return "http://" + HOST + ":" + server.getAddress().getPort() + "/";
    }

    /** This app's newer version as browser/chkver answers it; a test may change a field (e.g. flag). */
    public JsonObject selfVersion() {
        return catalogue.self;
    }

    /** The file served as files/path and mirror/path ("package/name"); a test may damage it. */
    public File servedFile(String path) {
        return catalogue.files.get(path);
    }

    public void stop() {
        server.stop(0);
        backup.stop(0);
        executor.shutdownNow();
        catalogue.delete();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
            if (failing.contains(url)) {
                ex.close(); // no reply: the client sees the connection drop
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/files/") || path.startsWith("/mirror/")) {
                serveFile(ex, catalogue.files.get(path.substring(path.indexOf('/', 1) + 1)), !ignoringRange.contains(url));
            } else if (STATS_LINES.containsKey(path)) {
                Map<String, String> fields = form(body);
                String[] line = fields.getOrDefault("data", "").split("\\|\\|", -1);
                int[] kind = STATS_LINES.get(path);
                if (line.length != kind[1] || !line[0].equals(String.valueOf(kind[0]))) {
                    send(ex, 400, "unreadable statistics line", "text/plain");
                    return;
                }
                statsPosts.add(new StatsPost(path, body, fields));
                send(ex, 200, "ok", "text/plain");
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (!"no".equals(ex.getRequestHeaders().getFirst("encrypt")) && !body.isEmpty()) {
                    body = crypt(Cipher.DECRYPT_MODE, body);
                }
                JsonObject request = new JsonObject();
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    form(body).forEach(request::addProperty);
                } else if (!body.isBlank()) {
                    request = new JsonParser().parse(body).getAsJsonObject();
                }
                apiRequests.add(new ApiRequest(path, request));
                JsonElement reply = api(path, request);
                if (reply == null) {
                    send(ex, 404, "no such endpoint: " + path, "text/plain");
                    return;
                }
                String json = reply.toString();
                send(ex, 200, "no".equals(ex.getRequestHeaders().getFirst("decrypt")) ? json
                        : crypt(Cipher.ENCRYPT_MODE, json), "application/json;charset=utf-8");
            }
        } catch (Exception e) {
            if (ex.getResponseCode() == -1) {
                e.printStackTrace();
                send(ex, 500, String.valueOf(e), "text/plain");
            } else {
                ex.close();
            }
        }
    }

    /** Each endpoint's reply, computed from the request and the catalogue. */
    private JsonElement api(String path, JsonObject req) {
        switch (path) {
            case "/browser/chkver": {
                JsonObject self = catalogue.self;
                boolean newer = str(self, "pkg").equals(str(req, "pkg")) && num(self, "vercode") > num(req, "vc");
                return result(0, "ok", newer ? self : null);
            }
            case "/sharedown/getdownpkg": {
                JsonArray found = select(a -> str(a, "appId").equals(str(req, "appId")));
                JsonObject info = new JsonObject();
                if (found.size() > 0) info.add("pkg", found.get(0).getAsJsonObject().get("apkpkg"));
                return found.size() > 0 ? result(1, "ok", info) : result(0, "no such app", null);
            }
            case "/compliance/getallapp":
                return result(1, "ok", page(select(a -> true), req));
            case "/compliance/discountlist":
                return result(1, "ok", page(select(a -> !str(a, "discountId").isEmpty()), req));
            case "/compliance/query": {
                String name = str(req, "apkName").toLowerCase(Locale.ROOT);
                return result(1, "ok", page(select(a -> str(a, "apkname").toLowerCase(Locale.ROOT).contains(name)), req));
            }
            case "/compliance/getappinfo":
                return result(1, "ok", select(a -> str(a, "apkpkg").equals(str(req, "apkpkg"))));
            case "/apkhot/updnew": {
                JsonArray out = new JsonArray();
                for (JsonElement e : req.getAsJsonArray("pkgInfos")) {
                    JsonObject p = e.getAsJsonObject();
                    out.addAll(select(a -> str(a, "apkpkg").equals(str(p, "pkg")) && num(a, "apkverCode") > num(p, "ver")));
                }
                return result(0, "ok", out);
            }
            case "/apkhot/downnew": {
                JsonArray out = new JsonArray();
                for (JsonElement e : req.getAsJsonArray("pkgInfos")) {
                    JsonObject d = catalogue.downloads.get(str(e.getAsJsonObject(), "pkg"));
                    if (d != null) out.add(d);
                }
                return result(0, "ok", out);
            }
            case "/backup/domain/v1": {
                if (!domainOf(HOST).equals(str(req, "domain"))) return result(0, "unknown domain", null);
                JsonObject bean = new JsonObject();
                bean.addProperty("flag", 1);
                bean.addProperty("backup_domain", domainOf(BACKUP_HOST));
                return result(1, "ok", bean);
            }
            case "/dm.json": {
                JsonObject dm = new JsonObject();
                dm.addProperty("dm", BACKUP_HOST);
                return dm;
            }
            default:
                return null;
        }
    }

    /** The host less its first label, as the app's DomainManager takes a domain. */
    private static String domainOf(String host) {
        return host.substring(host.indexOf('.') + 1);
    }

    private JsonArray select(Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonObject app : catalogue.apps) if (test.test(app)) out.add(app);
        return out;
    }

    /** Page "page" (from 1) of "pageSize" items. */
    private static JsonArray page(JsonArray list, JsonObject req) {
        int size = num(req, "pageSize"), from = Math.max(0, (num(req, "page") - 1) * size);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(from + size, list.size()); i++) out.add(list.get(i));
        return out;
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** AES/ECB/PKCS5Padding (request key in, reply key out), Base64 outside, as the app's interceptors do. */
    static String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(mode == Cipher.ENCRYPT_MODE ? REPLY_KEY : KEY, "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** 200 with the whole file, or 206 with exactly the slice "Range: bytes=a-b" asks if ranges; Content-Length always. */
    private static void serveFile(HttpExchange ex, File file, boolean ranges) throws IOException {
        if (file == null) {
            send(ex, 404, "no such file", "text/plain");
            return;
        }
        long length = file.length(), from = 0, to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (ranges && range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Long.parseLong(bounds[0].trim());
            if (!bounds[1].isBlank()) to = Math.min(to, Long.parseLong(bounds[1].trim()));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "", "text/plain");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/octet-stream");
        if (ranges) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[65536];
            for (long left = to - from + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
