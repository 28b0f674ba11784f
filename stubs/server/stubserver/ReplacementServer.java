// Part of the stand-in for the app's HTTP server (stubs/server/): transport, the JSON envelope,
// request parameters, tokens, uploads, served files, the debug routes and the hooks for tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ReplacementServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** A handler result meaning "success without a values key" (the app's Void calls). */
    static final Object VOID = new Object();

    interface Api { Object call(Call c); }

    /** A failure answered as {"executeStatus":1,"errorCode":code,"errorMsg":msg}. */
    @SuppressWarnings("serial")
    static final class ApiError extends RuntimeException {
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }
    static ApiError err(String code, String msg) { return new ApiError(code, msg); }
    static ApiError bad(String msg) { return new ApiError("10000001", msg); }

    /** A success whose body carries keys beside values (read by some second-stack beans). */
    static final class Body {
        final Object values; final Map<String, Object> extra = new LinkedHashMap<>();
        Body(Object values) { this.values = values; }
        Body put(String k, Object v) { extra.put(k, v); return this; }
    }

    /** One call: its parameters, uploaded parts, caller and the base URL seen by the client. */
    static final class Call {
        final Map<String, List<String>> params; final List<Part> files; final String base; final Store st;
        Store.User user; final long now = System.currentTimeMillis();
        Call(Map<String, List<String>> params, List<Part> files, String base, Store st) { this.params = params; this.files = files; this.base = base; this.st = st; }

        String str(String k) { List<String> v = params.get(k); return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim(); }
        String str(String k, String def) { String v = str(k); return v.isEmpty() ? def : v; }
        String need(String k) { String v = str(k); if (v.isEmpty()) throw bad("缺少参数 " + k); return v; }
        long lng(String k, long def) { try { return Long.parseLong(str(k)); } catch (NumberFormatException e) { return def; } }
        long needLong(String k) { try { return Long.parseLong(need(k)); } catch (NumberFormatException e) { throw bad("参数 " + k + " 格式错误"); } }
        int intv(String k, int def) { try { return (int) Double.parseDouble(str(k)); } catch (NumberFormatException e) { return def; } }
        /** A list param: repeated keys, comma-joined text or a JSON array, all accepted. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            for (String v : params.getOrDefault(k, List.of())) {
                String t = v == null ? "" : v.trim();
                if (t.startsWith("[")) { for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) out.add(e.getAsString()); }
                else for (String p : t.split(",")) if (!p.isBlank()) out.add(p.trim());
            }
            return out;
        }
        List<Long> ids(String k) {
            try { return list(k).stream().map(Long::parseLong).toList(); } catch (RuntimeException e) { throw bad("参数 " + k + " 格式错误"); }
        }
        long uid() { return user == null ? 0 : user.id; }
        /** Absolute URL of a stored relative path ("files/img/c101.png"). */
        String url(String rel) { return rel == null || rel.isEmpty() ? "" : rel.startsWith("http") ? rel : base + rel; }
        String img(String name) { return base + "files/img/" + name + ".png"; }
        String photo(Store.User u) { return url(u.photo != null ? u.photo : "files/img/u" + u.id + ".png"); }

        /** The page object both stacks read, cut from the whole list by pageNo/pageSize. */
        <T> Map<String, Object> page(List<T> all, Function<T, Object> row) {
            int no = Math.max(1, intv("pageNo", 1)), size = intv("pageSize", 10);
            if (size <= 0) size = 10;
            int total = all.size(), pages = (total + size - 1) / size;
            List<Object> rows = new ArrayList<>();
            for (int i = (no - 1) * size; i < Math.min(total, no * size); i++) rows.add(row.apply(all.get(i)));
            boolean next = no < pages;
            return obj("pageNo", no, "pageSize", size, "totalCount", total, "pageCount", pages, "hasNext", next, "nextPage", next ? no + 1 : no, "result", rows);
        }
    }

    static final class Part {
        final String name, filename, type; final byte[] data;
        Part(String name, String filename, String type, byte[] data) { this.name = name; this.filename = filename; this.type = type; this.data = data; }
    }

    /** An ordered JSON object; null values become "" so that no string is ever null. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    final Store store = new Store();
    private final Map<String, Api> methods = new HashMap<>();
    private final Set<String> pubMethods = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public ReplacementServer(int port) {
        this.port = port;
        store.load();
        AccountApi.register(this);
        CourseApi.register(this);
        TaskApi.register(this);
        TrainingApi.register(this);
        ShopApi.register(this);
        SocialApi.register(this);
    }

    /** A method that needs no token (the user is attached when a valid token comes). */
    void pub(String method, Api api) { methods.put(method, api); pubMethods.add(method); }
    /** A method that needs a valid token. */
    void user(String method, Api api) { methods.put(method, api); }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() { return http.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/app/"; }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    // ---- hooks for tests (also reachable over HTTP under /debug/) ----
    /** The last verification code "sent" to an account, phone or e-mail; null when none. */
    public String lastVerifyCode(String account) {
        synchronized (store) { Store.Code c = store.codes.get(account); return c == null ? null : c.code; }
    }
    /** Marks one token expired: later calls with it get 11001003. */
    public void expireToken(String token) { markToken(token, "EXPIRED"); }
    /** Marks one token kicked: later calls with it get 11001015. */
    public void kickToken(String token) { markToken(token, "KICKED"); }
    /** Marks every token of the account expired. */
    public void expireAccount(String account) { markAccount(account, "EXPIRED"); }
    /** Marks every token of the account kicked. */
    public void kickAccount(String account) { markAccount(account, "KICKED"); }
    /** Reloads the seed and forgets every change and token. */
    public void reset() { synchronized (store) { store.load(); } }

    private void markToken(String token, String state) { synchronized (store) { Store.Token t = store.tokens.get(token); if (t != null) t.state = state; } }
    private void markAccount(String account, String state) {
        synchronized (store) {
            Store.User u = store.byAccount(account);
            if (u != null) store.tokens.values().stream().filter(t -> t.userId == u.id).forEach(t -> t.state = state);
        }
    }

    String newToken(long userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String t = HexFormat.of().formatHex(b);
        store.tokens.put(t, new Store.Token(userId));
        return t;
    }
    String newCode(String key) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.codes.put(key, new Store.Code(code, System.currentTimeMillis() + 10 * Store.MIN));
        System.out.println("[stubserver] verification code for " + key + ": " + code);
        return code;
    }

    // ---- transport ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + getPort());
            String base = "http://" + host + "/app/";
            if (path.startsWith("/app/files/")) { serveFile(ex, path.substring("/app/files/".length())); return; }
            if (path.startsWith("/debug/")) { debug(ex, path.substring(7)); return; }
            Map<String, List<String>> params = new LinkedHashMap<>();
            List<Part> files = new ArrayList<>();
            parseParams(ex, params, files);
            Object body;
            if (path.equals("/app/attachment/upload")) body = run(base, params, files, "attachment/upload");
            else if (path.endsWith(".do") && path.startsWith("/app/")) {
                String m = params.getOrDefault("method", List.of("")).get(0);
                body = run(base, params, files, m);
            } else { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(obj("executeStatus", 1, "errorCode", "10000500", "errorMsg", "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object run(String base, Map<String, List<String>> params, List<Part> files, String method) {
        Api api = method.equals("attachment/upload") ? this::upload : methods.get(method);
        synchronized (store) {
            Call c = new Call(params, files, base, store);
            try {
                if (api == null) throw err("10000404", "未知的方法 " + method);
                Store.Token t = store.tokens.get(c.str("token"));
                if (t != null && t.state.equals("OK")) c.user = store.user(t.userId);
                if (c.user == null && !pubMethods.contains(method) && !method.equals("attachment/upload")) {
                    if (t != null && t.state.equals("KICKED")) throw err("11001015", "您的账号已在其他设备登录");
                    throw err("11001003", "登录已过期，请重新登录");
                }
                Object result = api.call(c);
                Map<String, Object> env = obj("executeStatus", 0, "localTime", c.now);
                if (result instanceof Body b) { if (b.values != VOID) env.put("values", b.values); env.putAll(b.extra); }
                else if (result != null && result != VOID) env.put("values", result);
                return env;
            } catch (ApiError e) {
                return obj("executeStatus", 1, "errorCode", e.code, "errorMsg", e.getMessage());
            } catch (com.google.gson.JsonParseException | IllegalStateException | IndexOutOfBoundsException e) {
                return obj("executeStatus", 1, "errorCode", "10000001", "errorMsg", "参数格式错误");
            }
        }
    }

    /** attachment/upload: stores the "file" part and answers [{id, url}]. */
    private Object upload(Call c) {
        Part p = c.files.stream().filter(f -> f.name.equals("file")).findFirst().orElse(c.files.isEmpty() ? null : c.files.get(0));
        if (p == null || p.data.length == 0) throw bad("请选择要上传的文件");
        String fn = p.filename == null ? "" : p.filename;
        String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).toLowerCase() : "bin";
        long id = store.id();
        store.uploads.put(id, new Store.Upload(p.data, ext, p.type == null ? "application/octet-stream" : p.type));
        return List.of(obj("id", id, "url", c.url("files/upload/" + id + "." + ext)));
    }

    private void parseParams(HttpExchange ex, Map<String, List<String>> params, List<Part> files) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase();
        if (type.startsWith("multipart/")) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = ct.substring(ct.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            parseMultipart(body, boundary, params, files);
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> {
                JsonElement v = en.getValue();
                List<String> vs = params.computeIfAbsent(en.getKey(), k -> new ArrayList<>());
                if (v.isJsonArray()) { for (JsonElement x : (JsonArray) v) vs.add(x.isJsonPrimitive() ? x.getAsString() : x.toString()); }
                else vs.add(v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            });
        } else parseForm(new String(body, StandardCharsets.UTF_8), params);
    }

    private static void parseForm(String q, Map<String, List<String>> params) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params, List<Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename"), type = null;
            for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (filename != null) files.add(new Part(name, filename, type, data));
            else if (name != null) params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Plain files under /app/files/: img/, course/, upload/, page/, apk/. */
    private void serveFile(HttpExchange ex, String rel) throws IOException {
        String name = rel.substring(rel.lastIndexOf('/') + 1), stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        byte[] data = null; String type = "application/octet-stream";
        synchronized (store) {
            if (rel.startsWith("img/")) { data = Store.png(stem); type = "image/png"; }
            else if (rel.startsWith("upload/")) {
                Store.Upload u = store.uploads.get(parse(stem));
                if (u != null) { data = u.data; type = u.type; }
            } else if (rel.startsWith("course/")) {
                Store.Chapter ch = store.chapter(parse(stem));
                Store.Course c = ch == null ? null : store.course(ch.crsId);
                if (ch != null && "S".equals(ch.section)) switch (ch.kind) {
                    case "d" -> { data = Store.pdf(ascii(c.id, ch.num), 3 + ch.num % 3); type = "application/pdf"; }
                    case "e" -> { data = GSON.toJson(store.quizFile()).getBytes(StandardCharsets.UTF_8); type = "application/json;charset=UTF-8"; }
                    case "t", "h" -> { data = Store.page(c.name, ch.title).getBytes(StandardCharsets.UTF_8); type = "text/html;charset=UTF-8"; }
                    default -> { data = Store.mp4(); type = "video/mp4"; }
                }
            } else if (rel.startsWith("page/")) {
                data = Store.page(stem.equals("notice") ? "学习月活动通知" : "平台介绍", "本页由学习平台提供。").getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            } else if (rel.startsWith("apk/")) { data = new byte[]{'P', 'K', 5, 6}; type = "application/vnd.android.package-archive"; }
        }
        if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, data);
    }

    private static String ascii(long course, int num) { return "Course " + course + " lesson " + num; }
    private static long parse(String s) { try { return Long.parseLong(s); } catch (NumberFormatException e) { return -1; } }

    /** Test-only routes: GET codes?account=, POST expire|kick?account=, POST reset. */
    private void debug(HttpExchange ex, String what) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String account = q.getOrDefault("account", List.of("")).get(0);
        Object out;
        switch (what) {
            case "codes" -> out = obj("account", account, "code", Optional.ofNullable(lastVerifyCode(account)).orElse(""));
            case "expire" -> { expireAccount(account); out = obj("ok", true); }
            case "kick" -> { kickAccount(account); out = obj("ok", true); }
            case "reset" -> { reset(); out = obj("ok", true); }
            default -> { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        }
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    public static void main(String[] args) {
        ReplacementServer s = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println(s.getBaseUrl());
    }
}
