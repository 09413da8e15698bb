package com.tencent.ilive.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cover upload server of the start-live page (the real one can't be had here),
 * on 127.0.0.1 only. POST /cover takes the multipart upload that UploadPhotoTask sends (fields
 * "ratio" and "roomid", file part "file"), keeps the file and answers
 * {"retcode":0,"result":{"url":...,"timestamp":...}} with the URL it serves the file under;
 * GET on that URL gives the file back. The page finds it through the live config item
 * "cover_upload_url" (url()).
 */
public class CoverUploadStandIn {

    /** One kept upload: its form fields and the file's bytes. */
    public static class Upload {
        public final Map<String, String> fields;
        public final byte[] file;
        public final String path;

        Upload(Map<String, String> fields, byte[] file, String path) {
            this.fields = fields;
            this.file = file;
            this.path = path;
        }
    }

    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover", this::handle);
        server.start();
        return url();
    }

    /** The upload address, the value of the "cover_upload_url" config item. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cover";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                String path = exchange.getRequestURI().getPath();
                synchronized (uploads) {
                    for (Upload upload : uploads) {
                        if (upload.path.equals(path)) {
                            reply(exchange, 200, upload.file);
                            return;
                        }
                    }
                }
                reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                answer(exchange, new JSONObject().put("retcode", 400).put("msg", "not multipart"));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            byte[] file = parts(body, type.substring(at + "boundary=".length()), fields);
            if (file == null || file.length == 0) {
                answer(exchange, new JSONObject().put("retcode", 400).put("msg", "no file"));
                return;
            }
            String ratio = fields.containsKey("ratio") ? fields.get("ratio").replace(':', 'x') : "raw";
            String path = "/cover/" + fields.get("roomid") + "/" + ratio + "/" + (uploads.size() + 1) + ".jpg";
            uploads.add(new Upload(fields, file, path));
            answer(exchange, new JSONObject().put("retcode", 0).put("result", new JSONObject()
                    .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + path)
                    .put("timestamp", System.currentTimeMillis() / 1000)));
        } catch (JSONException e) {
            reply(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits a multipart body: plain fields go into fields, the part with a filename is returned.
     */
    private static byte[] parts(byte[] body, String boundary, Map<String, String> fields) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2;
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            int nameAt = headers.indexOf("name=\"");
            if (headers.contains("filename=\"")) {
                file = content;
            } else if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        reply(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
