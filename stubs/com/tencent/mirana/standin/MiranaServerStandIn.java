package com.tencent.mirana.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the feedback debug platform's servers (the real ones can't be had here), on
 * 127.0.0.1 only: the file upload CGI that logs and feedback go to, and the report CGI that push
 * outcomes go to. The engine reaches it through MiranaConfig's serverUrl setting (baseUrl()). An
 * upload is kept and answered with its sequence number: the one the request carries, or the next
 * of the server's own; a report is kept and answered with ret 0.
 */
public class MiranaServerStandIn {

    /** One upload: its query parameters and the multipart body as sent. */
    public static class Upload {
        public final Map<String, String> query;
        public final byte[] body;
        public final String seq;

        Upload(Map<String, String> query, byte[] body, String seq) {
            this.query = query;
            this.body = body;
            this.seq = seq;
        }
    }

    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    /** The "param" form field of each report, as JSON. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final AtomicInteger nextSeq = new AtomicInteger(1000);
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String answer;
        int status = 200;
        try {
            if (path.endsWith("/upload_file_cgi_feedback")) {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                String seq = query.containsKey("seq") && !query.get("seq").isEmpty()
                        ? query.get("seq") : String.valueOf(nextSeq.incrementAndGet());
                uploads.add(new Upload(query, body, seq));
                answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("seq", seq)).toString();
            } else if (path.endsWith("/mirana_async_cgi")) {
                String param = parse(new String(body, StandardCharsets.UTF_8)).get("param");
                reports.add(new JSONObject(param));
                answer = new JSONObject().put("ret", 0).toString();
            } else {
                status = 404;
                answer = new JSONObject().put("ret", -1).put("msg", "no such cgi " + path).toString();
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"ret\":-1}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
