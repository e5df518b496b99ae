// Local stand-in for the maker's servers: one HTTP server on loopback (JDK com.sun.net.httpserver) that
// answers what the app and the SDK stand-ins send to ${futureme.server}/<original host><original path>:
// forecasts (Forecasts), the vision API (Vision), an S3-style object store, feedback, statistics, geo-IP, A/B and base
// config (stubs/data/config.properties) and the policy pages. Feedback and statistics are kept in memory (records())
// and logged. Data files are read from stubs/data (or the folder in the system property futureme.server.data).
// Usage: java -cp <classes> localserver.LocalServer [port]   (0 or nothing = a free port); prints its URL.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** One thing the app sent that the server keeps: feedback or a statistics upload. */
    public static final class Record {
        public final String kind;
        public final Map<String, String> params;
        public final String body;

        Record(String kind, Map<String, String> params, String body) {
            this.kind = kind;
            this.params = Collections.unmodifiableMap(params);
            this.body = body;
        }

        @Override
        public String toString() {
            return kind + " " + params + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** An S3 object: its bytes and content type. */
    static final class StoredObject {
        final byte[] data;
        final String contentType;

        StoredObject(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final HttpServer server;
    private final Properties config = new Properties();
    private final Forecasts forecasts;
    private final Vision vision;
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();

    private LocalServer(int port, Path dataDir) throws IOException {
        config.load(new StringReader(Data.read(dataDir.resolve("config.properties"))));
        Map<String, List<String>> forecastTexts = Data.lists(dataDir.resolve("forecast.txt"));
        forecasts = new Forecasts(forecastTexts);
        vision = new Vision(this, Data.lists(dataDir.resolve("palm.txt")), forecastTexts.get("sign"),
                Integer.parseInt(config.getProperty("palm.daily_readings", "3")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on loopback; port 0 takes a free port. */
    public static LocalServer start(int port) throws IOException {
        String dir = System.getProperty("futureme.server.data", "stubs/data");
        return new LocalServer(port, Paths.get(dir));
    }

    /** The base URL to put in the system property futureme.server, e.g. http://127.0.0.1:8765. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What was recorded of one kind ("feedback" or "statistics"), oldest first. */
    public List<Record> records(String kind) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (r.kind.equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        System.out.println("Start the app with -Dfutureme.server=" + s.url());
    }

    StoredObject object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    // ---- dispatch -------------------------------------------------------------------------------------------

    /** The parts of a request the handlers read. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath();
            int slash = raw.indexOf('/', 1);
            host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            path = slash < 0 ? "/" : raw.substring(slash);
            query = parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
        }

        String param(String name, String fallback) {
            String v = query.get(name);
            return v == null ? fallback : v;
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            String p = call.path;
            if (call.host.startsWith("s3")) {
                s3(call);
            } else if (p.startsWith("/api/v1/forecast/")) {
                Forecasts.Answer a = forecasts.answer(p.substring("/api/v1/forecast/".length()), call.query);
                send(call, a.code, "application/json", a.json);
            } else if (p.startsWith("/api/horoscope/")) {
                vision.handle(call);
            } else if (p.startsWith("/userfeedback/")) {
                Map<String, String> fields = new LinkedHashMap<>(call.query);
                fields.putAll(parseForm(call.bodyText()));
                record("feedback", fields, "");
                send(call, 200, "application/json", Json.write(Json.obj("result", "ok", "id", records("feedback").size())));
            } else if (p.equals("/api/v1/stat/upload")) {
                record("statistics", call.query, call.bodyText());
                send(call, 200, "application/json", Json.write(Json.obj("result", "ok", "count", records("statistics").size())));
            } else if (p.equals("/api/v1/abtest/config")) {
                abConfig(call);
            } else if (p.equals("/api/v1/configuration")) {
                baseConfig(call);
            } else if (call.host.startsWith("geoip")) {
                String forwarded = exchange.getRequestHeaders().getFirst("X-Forwarded-For");
                String ip = forwarded != null ? forwarded.split(",")[0].trim()
                        : exchange.getRemoteAddress().getAddress().getHostAddress();
                String country = config.getProperty("geoip." + ip, config.getProperty("geoip.default", "US"));
                send(call, 200, "application/json", Json.write(Json.obj("ip", ip, "country", country)));
            } else if (p.endsWith(".html")) {
                policyPage(call);
            } else {
                send(call, 404, "application/json", Json.write(Json.obj("error", "-1", "path", call.host + p)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", Json.write(Json.obj("error", "-1", "message", String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private Record record(String kind, Map<String, String> params, String body) {
        Record r = new Record(kind, new LinkedHashMap<>(params), body);
        records.add(r);
        log("recorded " + r);
        return r;
    }

    // ---- S3 (path-style: /<s3 host>/<bucket>/<key>) ------------------------------------------------------------

    private void s3(Call call) throws IOException {
        String key = URLDecoder.decode(call.path.substring(1), "UTF-8");
        if (call.method.equals("PUT")) {
            byte[] data = call.body;
            String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
            objects.put(key, new StoredObject(data, type == null ? "application/octet-stream" : type));
            call.exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(data) + "\"");
            log("stored " + key + " (" + data.length + " bytes)");
            send(call, 200, null, new byte[0]);
        } else if (call.method.equals("GET") || call.method.equals("HEAD")) {
            StoredObject o = objects.get(key);
            if (o == null) {
                send(call, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>");
            } else {
                call.exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(o.data) + "\"");
                send(call, 200, o.contentType, call.method.equals("HEAD") ? new byte[0] : o.data);
            }
        } else if (call.method.equals("DELETE")) {
            objects.remove(key);
            send(call, 204, null, new byte[0]);
        } else {
            send(call, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code></Error>");
        }
    }

    // ---- config ---------------------------------------------------------------------------------------------

    /** {"datas":{"infos_<id>":{"cfgs":[...]}}} for each asked business id the config file has. */
    private void abConfig(Call call) throws IOException {
        String ids = call.param("business_ids", "");
        if (ids.isEmpty()) {
            send(call, 400, "application/json", Json.write(Json.obj("error", "business_ids required")));
            return;
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        for (String id : ids.split(",")) {
            String cfgs = lookup("ab." + id.trim(), "group" + call.param("user_group", ""));
            if (cfgs != null) {
                datas.put("infos_" + id.trim(), Json.obj("cfgs", new Json.Raw(cfgs)));
            }
        }
        send(call, 200, "application/json", Json.write(Json.obj("datas", datas)));
    }

    /** The asked keys that the config file has, for the caller's country. */
    private void baseConfig(Call call) throws IOException {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : call.param("keys", "").split(",")) {
            String value = lookup("base." + key.trim(), call.param("country", "").toUpperCase());
            if (!key.trim().isEmpty() && value != null) {
                values.put(key.trim(), value);
            }
        }
        send(call, 200, "application/json", Json.write(values));
    }

    private String lookup(String key, String qualifier) {
        return config.getProperty(key + "." + qualifier, config.getProperty(key));
    }

    private void policyPage(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", "");
        String title = name.contains("privacy") ? "Privacy Policy"
                : name.contains("term") ? "Terms and Conditions"
                : Character.toUpperCase(name.charAt(0)) + name.substring(1).replaceAll("[_-]", " ");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1>\n<p>This is the " + title.toLowerCase() + " page of "
                + call.host + ", served by the local stand-in server.</p>\n</body></html>\n";
        send(call, 200, "text/html; charset=utf-8", html);
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    static void send(Call call, int code, String type, String text) throws IOException {
        send(call, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(Call call, int code, String type, byte[] data) throws IOException {
        log(call.method + " /" + call.host + call.path + " -> " + code + " (" + data.length + " bytes)");
        send(call.exchange, code, type, data);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static void log(String message) {
        System.out.println("[localserver] " + message);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                out.put(pair, "");
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
