/*
 * Stand-in for the SDK's fusion server (the backend for init, sign-in, orders and roles), which
 * cannot be had here. It listens on loopback at the port of stubs/fusion-server.properties, answers
 * from those settings and prints each request with its answer. A setting "<path>.code" makes that
 * path answer another code, to try the app's other branches.
 */
package fusionserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FusionServer {
    public static final Properties settings = new Properties();
    /** The latest request of each path. */
    public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    private static final Gson gson = new Gson();
    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis());

    /** Loads the settings afresh and starts serving. */
    public static HttpServer start() throws IOException {
        try (Reader in = new FileReader("stubs/fusion-server.properties")) {
            settings.clear();
            settings.load(in);
        }
        int port = Integer.parseInt(settings.getProperty("port"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", FusionServer::handle);
        server.start();
        System.out.println("fusion server: listening on loopback port " + port);
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> request = gson.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() { }.getType());
        if (request == null) {
            request = Collections.emptyMap();
        }
        received.put(path, request);
        Map<String, String> body = new LinkedHashMap<>();
        String code = settings.getProperty(path + ".code", answer(path, request, body));
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("responseCode", code);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("head", head);
        answer.put("body", body);
        String json = gson.toJson(answer);
        System.out.println("fusion server: /" + path + " " + request + " -> " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fills the body and returns the code: 00000 done, 30010 request parameters wrong, 40004 no such call. */
    private static String answer(String path, Map<String, String> request, Map<String, String> body) {
        switch (path) {
            case "init":
                for (String key : new String[]{"closeState", "closeUrl", "updateState", "updateUrl",
                        "isFloatDisable", "linkQq", "linkTel"}) {
                    body.put(key, settings.getProperty(key, ""));
                }
                return "00000";
            case "login":
                String uid = request.get("uid");
                String sessionId = request.get("sessionId");
                if (isEmpty(uid) || isEmpty(sessionId)) {
                    return "30010";
                }
                body.put("uid", uid);
                body.put("userName", "player" + uid);
                body.put("token", UUID.nameUUIDFromBytes((uid + ":" + sessionId + ":" + System.nanoTime())
                        .getBytes(StandardCharsets.UTF_8)).toString());
                return "00000";
            case "addOrder":
                if (isEmpty(request.get("orderAmount")) || isEmpty(request.get("cpBillNo"))) {
                    return "30010";
                }
                body.put("orderId", "JQ" + orders.incrementAndGet());
                body.put("notifyUrl", settings.getProperty("notifyUrl"));
                return "00000";
            case "role":
                return "00000";
            default:
                return "40004";
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
