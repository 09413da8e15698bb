package com.tencent.mtt.log.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the log servers (the real ones can't be had here), on 127.0.0.1 only: the log SDK's
 * upload, event and debug reports, command poll and plugin list, and the Parse REST calls and
 * file upload of LogManager. It keeps what it receives and builds each answer from the request and
 * its own state. install() points the SDK at it through the "logsdk.server" setting.
 */
public class LogServerStandIn {

    /**
     * One received request: its path, headers (lower-case names) and body.
     */
    public static class Received {
        public final String path;
        public final Map<String, String> headers;
        public final byte[] body;

        Received(String path, Map<String, String> headers, byte[] body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public final List<Received> uploads = Collections.synchronizedList(new ArrayList<Received>());
    public final List<Received> events = Collections.synchronizedList(new ArrayList<Received>());
    public final List<Received> debugReports = Collections.synchronizedList(new ArrayList<Received>());
    public final List<Received> polls = Collections.synchronizedList(new ArrayList<Received>());
    public final List<Received> files = Collections.synchronizedList(new ArrayList<Received>());
    /**
     * Parse rows by class name, each with its "objectId".
     */
    public final Map<String, List<JSONObject>> parseClasses = new ConcurrentHashMap<>();
    /**
     * Uploads whose "filter" is in this set are answered 253 "error: drop data for ...".
     */
    public final Set<String> dropFilters = ConcurrentHashMap.newKeySet();
    /**
     * That many uploads are answered 500 before the server takes them again.
     */
    public final AtomicInteger failingUploads = new AtomicInteger();
    private final Map<String, List<String>> queuedCommands = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> plugins = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    /**
     * Starts the server and points the log SDK at it. A command in the "logsdk.server.command"
     * setting is queued for the first app that polls, whatever its guid.
     */
    public String install() throws IOException {
        String url = start();
        System.setProperty("logsdk.server", url);
        String command = System.getProperty("logsdk.server.command");
        if (command != null && !command.isEmpty()) {
            queueCommand(ANY_GUID, command);
        }
        return url;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (System.getProperty("logsdk.server") != null) {
            System.clearProperty("logsdk.server");
        }
    }

    /**
     * Commands queued under this guid go to the next poll of any guid.
     */
    public static final String ANY_GUID = "*";

    /**
     * Queues a command for the next poll of that guid.
     */
    public void queueCommand(String guid, String command) {
        queuedCommands.computeIfAbsent(guid, k -> Collections.synchronizedList(new ArrayList<String>())).add(command);
    }

    public void addPlugin(String packageName, JSONObject entry) {
        plugins.put(packageName, entry);
    }

    /**
     * Adds a Parse row and returns its objectId.
     */
    public String addParseObject(String className, JSONObject row) throws JSONException {
        String id = "obj" + ids.incrementAndGet();
        row.put("objectId", id);
        parseClasses.computeIfAbsent(className, k -> Collections.synchronizedList(new ArrayList<JSONObject>())).add(row);
        return id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
        }
        Received request = new Received(path, headers, readAll(exchange.getRequestBody()));
        try {
            if (path.equals("/upload")) {
                answerUpload(exchange, request);
            } else if (path.equals("/eventupload")) {
                events.add(request);
                answerHeaderReport(exchange, request);
            } else if (path.equals("/debugupload")) {
                debugReports.add(request);
                answerHeaderReport(exchange, request);
            } else if (path.equals("/public/cmd_push/poll")) {
                answerPoll(exchange, request);
            } else if (path.equals("/public/plugin/list/newest")) {
                JSONObject data = new JSONObject();
                for (Map.Entry<String, JSONObject> plugin : plugins.entrySet()) {
                    data.put(plugin.getKey(), plugin.getValue());
                }
                reply(exchange, 200, new JSONObject().put("code", 200).put("msg", "").put("data", data).toString());
            } else if (path.startsWith("/classes/")) {
                answerParse(exchange, request);
            } else if (path.startsWith("/files")) {
                answerFile(exchange, request);
            } else {
                reply(exchange, 404, "no such path: " + path);
            }
        } catch (JSONException e) {
            reply(exchange, 400, "bad json: " + e.getMessage());
        }
    }

    private void answerUpload(HttpExchange exchange, Received request) throws IOException {
        uploads.add(request);
        String filter = request.header("filter");
        if (filter != null && dropFilters.contains(filter)) {
            reply(exchange, 253, "error: drop data for " + filter);
        } else if (request.body.length == 0 || request.header("guid") == null) {
            reply(exchange, 400, "error: no file or guid");
        } else if (failingUploads.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
            reply(exchange, 500, "error: server busy");
        } else {
            reply(exchange, 200, "ok: " + request.header("filename") + " " + request.body.length);
        }
    }

    private void answerHeaderReport(HttpExchange exchange, Received request) throws IOException {
        if (request.header("guid") == null) {
            reply(exchange, 400, "error: no guid");
        } else {
            reply(exchange, 200, "ok: " + request.header("type"));
        }
    }

    private void answerPoll(HttpExchange exchange, Received request) throws IOException, JSONException {
        polls.add(request);
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        String guid = body.optString("guid");
        JSONArray cmdList = new JSONArray();
        for (String key : new String[] {guid, ANY_GUID}) {
            List<String> queued = queuedCommands.remove(key);
            if (queued != null) {
                for (String command : queued) {
                    cmdList.put(command);
                }
            }
        }
        JSONObject data = new JSONObject().put("guid", guid).put("cmdList", cmdList);
        reply(exchange, 200, new JSONObject().put("code", 200).put("msg", "").put("data", data).toString());
    }

    /**
     * GET /classes/C?where={...} (equality only), POST /classes/C, PUT /classes/C/id. Each needs
     * the X-Parse-Application-Id header.
     */
    private void answerParse(HttpExchange exchange, Received request) throws IOException, JSONException {
        if (request.header("X-Parse-Application-Id") == null) {
            reply(exchange, 403, "{\"error\":\"unauthorized\"}");
            return;
        }
        String[] parts = request.path.substring("/classes/".length()).split("/");
        String className = parts[0];
        List<JSONObject> rows = parseClasses.computeIfAbsent(className,
                k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
        String method = exchange.getRequestMethod();
        if (method.equals("GET")) {
            JSONObject where = new JSONObject(query(exchange).getOrDefault("where", "{}"));
            JSONArray results = new JSONArray();
            synchronized (rows) {
                for (JSONObject row : rows) {
                    boolean match = true;
                    for (java.util.Iterator<String> keys = where.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        match &= where.get(key).toString().equals(row.optString(key, null));
                    }
                    if (match) {
                        results.put(row);
                    }
                }
            }
            reply(exchange, 200, new JSONObject().put("results", results).toString());
        } else if (method.equals("POST")) {
            String id = addParseObject(className, new JSONObject(new String(request.body, StandardCharsets.UTF_8)));
            reply(exchange, 201, new JSONObject().put("objectId", id).toString());
        } else if (method.equals("PUT") && parts.length > 1) {
            JSONObject changes = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
            synchronized (rows) {
                for (JSONObject row : rows) {
                    if (parts[1].equals(row.optString("objectId"))) {
                        for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            row.put(key, changes.get(key));
                        }
                        reply(exchange, 200, new JSONObject().put("updatedAt", System.currentTimeMillis()).toString());
                        return;
                    }
                }
            }
            reply(exchange, 404, "{\"error\":\"object not found\"}");
        } else {
            reply(exchange, 405, "{\"error\":\"method\"}");
        }
    }

    /**
     * POST /files...: a multipart upload; the answer is the URL the file is kept under.
     */
    private void answerFile(HttpExchange exchange, Received request) throws IOException {
        if (!exchange.getRequestMethod().equals("POST") || request.body.length == 0) {
            reply(exchange, 400, "error: no file");
            return;
        }
        files.add(request);
        reply(exchange, 200, baseUrl() + "/files/" + files.size());
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> out = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        // One line a request, so that the start command shows what the server took and answered.
        System.out.println("log server " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + ": " + code + " " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
