package com.tencent.falco.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.falco.base.libapi.http.HttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpComponentTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the query and the "who" header back as JSON; /missing answers 404, /text plain text
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = "/missing".equals(path) ? 404 : 200;
            String body = "/text".equals(path) ? "not json" : "{\"retcode\":0,\"query\":\""
                    + exchange.getRequestURI().getQuery() + "\",\"who\":\""
                    + exchange.getRequestHeaders().getFirst("who") + "\"}";
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object[] get(String url) throws Exception {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        new HttpComponent().get(url, Collections.singletonMap("who", "falco"), new HttpResponse() {
            @Override
            public void onResponse(int code, JSONObject response) {
                result.set(new Object[]{code, response});
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void getAnswersZeroWithTheServersJson() throws Exception {
        Object[] result = get(base + "/config?key=k1");
        assertEquals(0, result[0]);
        JSONObject json = (JSONObject) result[1];
        assertEquals("key=k1", json.getString("query"));
        assertEquals("falco", json.getString("who"));
    }

    @Test
    public void httpErrorsAndBadBodiesAreNotZero() throws Exception {
        Object[] missing = get(base + "/missing");
        assertEquals(404, missing[0]);
        assertNull(missing[1]);
        assertEquals(HttpComponent.CODE_PARSE_ERROR, get(base + "/text")[0]);
        server.stop(0);
        assertEquals(HttpComponent.CODE_NETWORK_ERROR, get(base + "/config")[0]);
    }
}
