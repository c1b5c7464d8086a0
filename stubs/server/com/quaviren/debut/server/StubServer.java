/*
 * Stand-in for the app's backend (the real one can't be had here): a small HTTPS server on this
 * machine (its certificate, for 127.0.0.1, in stub.p12 beside it) that answers the app's form
 * POSTs with {"status", "info", "data"}, keeps what the app posts in memory and takes its catalogue (artists, news, banners, help, agreements, chart
 * points, ads) from seed.json beside it. Images under /img/ are served from the img folder.
 * Each group of paths is registered by one *Routes class.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** One path's answer to a request: a reply, or a String served as an HTML page. */
    public interface Route {
        Object answer(Request request);
    }

    /** The form fields of one POST. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** The stand-in's key and certificate, and trust in that certificate for the app's side. */
    public static final SSLContext TLS = tls();

    private final HttpsServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Files served under /img/: the seed's and the ones uploaded. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    public final JSONObject seed;
    /** The accounts by user id, seeded from seed.json and added to by registration. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The trade orders of all accounts, kept by TradeRoutes and read by MoneyRoutes. */
    public final List<JSONObject> orders = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Every request in order, for tests that check what was sent. */
    public final java.util.List<Request> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    public StubServer(int port) throws IOException {
        seed = JSON.parseObject(new String(read(StubServer.class.getResourceAsStream("/seed.json")), StandardCharsets.UTF_8));
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("\"/img/([^\"]+)\"").matcher(seed.toJSONString());
        while (named.find()) {
            images.put(named.group(1), read(StubServer.class.getResourceAsStream("/img/" + named.group(1))));
        }
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(TLS));
        http.createContext("/", this::handle);
        for (Object user : seed.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("id"), (JSONObject) user);
        }
        PublicRoutes.register(this);
        MoneyRoutes.register(this);
        TradeRoutes.register(this);
        NewsRoutes.register(this);
        ProfileRoutes.register(this);
        MarketRoutes.register(this);
        ChatRoutes.register(this);
        StarRoutes.register(this);
        AccountRoutes.register(this);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at, e.g. https://127.0.0.1:8080. */
    public String base() {
        return "https://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A seed list, with each "/img/..." value made into an address of this server. */
    public JSONArray seedList(String name) {
        return (JSONArray) JSON.parse(seed.getJSONArray(name).toJSONString().replace("\"/img/", "\"" + base() + "/img/"));
    }

    /** The seed's market of this code, or null. */
    public JSONObject market(String code) {
        for (Object market : seedList("markets")) {
            if (((JSONObject) market).getString("market").equals(code)) return (JSONObject) market;
        }
        return null;
    }

    /** A new object of the keys given that the object holds. */
    public static JSONObject pick(JSONObject from, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String key : keys) {
            if (from.containsKey(key)) row.put(key, from.get(key));
        }
        return row;
    }

    /** The account whose userid and hash the request carries, or null. */
    public JSONObject user(Request request) {
        JSONObject user = users.get(request.param("userid"));
        return user != null && user.getString("hash").equals(request.param("hash")) ? user : null;
    }

    public static JSONObject notLoggedIn() {
        return fail("请先登录");
    }

    public static JSONObject ok(Object data) {
        return ok("成功", data);
    }

    public static JSONObject ok(String info, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", 1);
        reply.put("info", info);
        reply.put("data", data);
        return reply;
    }

    public static JSONObject fail(String info) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", 0);
        reply.put("info", info);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("/img/") && images.containsKey(path.substring(5))) {
            body = images.get(path.substring(5));
            type = "image/png";
        } else {
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
                body = fail("no such path: " + path).toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                Request request = new Request(path, form(exchange));
                received.add(request);
                Object answer = route.answer(request);
                if (answer instanceof String) type = "text/html; charset=utf-8";
                body = (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of a urlencoded or multipart body, and of the query string. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            for (String part : body.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int valueAt = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || valueAt < 0) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(valueAt + 4);
                params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            decode(body, params);
        }
        decode(exchange.getRequestURI().getRawQuery(), params);
        return params;
    }

    private static void decode(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static SSLContext tls() {
        try {
            char[] password = "stubserver".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(StubServer.class.getResourceAsStream("/stub.p12"), password);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stub", keys.getCertificate("stub"));
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Starts the stand-in on the port given (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("stub server at " + server.base());
    }
}
