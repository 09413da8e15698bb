package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequesterTest {
    private HttpServer server;
    private final List<String> hostHeaders = new ArrayList<>();
    private final List<RequestLog> reported = new ArrayList<>();
    private final ReportDispatcher.Listener listener = event -> reported.add(event.log);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SdkConfig.init(app, "test-app");
        ReportDispatcher.getInstance().addListener(listener);
        // Echoes the body and the path back, so each answer comes from its request.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hostHeaders.add(exchange.getRequestHeaders().getFirst("Host"));
            byte[] body = readAll(exchange.getRequestBody());
            byte[] answer = (exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        ReportDispatcher.getInstance().removeListener(listener);
        server.stop(0);
    }

    @Test
    public void postReturnsTheServersAnswer() throws Exception {
        int port = server.getAddress().getPort();
        HttpRequest request = HttpRequester.buildRequest("http://127.0.0.1:" + port + "/gift/send?room=7", "combo=3".getBytes());

        HttpResult result = HttpRequester.execute(request);

        assertEquals(0, result.errorCode);
        assertEquals("/gift/send?room=7 combo=3", new String(result.data, StandardCharsets.UTF_8));
        assertEquals(1, reported.size());
        assertEquals(0, reported.get(0).failFlag);
    }

    @Test
    public void failedHostIsLeftForTheNextAddressOfThePlan() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        HttpRequest request = new HttpRequest("127.0.0.1", new int[]{deadPort, server.getAddress().getPort()});
        request.path = "/ping";
        request.data = "x".getBytes();
        request.startTime = System.currentTimeMillis();

        HttpResult result = HttpRequester.executeWithRetry(request);

        assertEquals(0, result.errorCode);
        assertEquals(2, reported.size());
        assertEquals(-12, reported.get(0).errorCode);
        assertEquals(deadPort, reported.get(0).address.port);
        assertTrue(reported.get(1).lastTry);
        assertEquals(server.getAddress().getPort(), reported.get(1).address.port);
        // Plan addresses before the backup carry the request's host.
        assertEquals("127.0.0.1", hostHeaders.get(0));
    }

    @Test
    public void aRelativeRedirectIsFollowedOnTheSameServer() throws Exception {
        server.createContext("/old", exchange -> {
            exchange.getResponseHeaders().add("Location", "/new");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        int port = server.getAddress().getPort();

        HttpResult result = HttpRequester.execute(HttpRequester.buildRequest("http://127.0.0.1:" + port + "/old", "x".getBytes()));

        assertEquals(0, result.errorCode);
        assertEquals("/new x", new String(result.data, StandardCharsets.UTF_8));
    }

    @Test
    public void theBackupAddressIsSentWithoutTheHostHeaders() throws Exception {
        // the first try is refused, so the second goes to the backup address
        List<String> txHosts = new ArrayList<>();
        server.createContext("/busy", exchange -> {
            hostHeaders.add(exchange.getRequestHeaders().getFirst("Host"));
            txHosts.add(exchange.getRequestHeaders().getFirst("x-tx-host"));
            exchange.sendResponseHeaders(txHosts.size() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        int port = server.getAddress().getPort();
        HttpRequest request = new HttpRequest("127.0.0.1", new int[]{port});
        request.path = "/busy";
        request.retryTimes = 1;
        request.startTime = System.currentTimeMillis();

        HttpResult result = HttpRequester.executeWithRetry(request);

        assertEquals(0, result.errorCode);
        assertEquals(Arrays.asList("127.0.0.1", null), txHosts);
        assertEquals("127.0.0.1:" + port, hostHeaders.get(1));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
