package com.tencent.wns.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.debug.FileTracerConfig;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.data.PushData;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.ipc.IPushClient;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.QMF_LOG.WnsCmdReportLog;
import com.tencent.wns.loopback.WnsLoopbackServer;
import com.tencent.wns.session.ServerProfile;
import com.tencent.wns.session.Session;
import com.tencent.wns.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

/**
 * WNS against the loopback access server: connect and handshake (TCP and HTTP), anonymous login
 * with the ticket stored, a transfer, a push to the app's push service and its ack, heartbeat with
 * config, a log report (asked for and by a log-upload push, with every day of its span), the client bound to the service (by the host, and through the Proxy from
 * another process), and the 1915 refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WnsLoopbackTest {
    /** One server for the class: the service's state (tickets, servants) outlives a test. */
    private static WnsLoopbackServer server;
    private final BlockingQueue<Bundle> results = new LinkedBlockingQueue<Bundle>();
    private final IRemoteCallback callback = new IRemoteCallback.Stub() {
        @Override
        public void onResult(Bundle bundle) {
            results.add(bundle);
        }
    };

    @Before
    public void setUp() throws Exception {
        Global.init(RuntimeEnvironment.getApplication(), new Global.HostInterface() {
            public int getAppId() { return 1000645; }
            public int getChannelId() { return 0; }
            public String getUserId() { return null; }
            public Global.AbstractZZReport getReporter() { return null; }
            public void logInfo(String text) { }
            public void logError(String tag, String text) { }
            public void logEvent(String eventName, String uin) { }
            public Map<String, String> getExtraParams() { return null; }
        });
        if (server == null) {
            server = new WnsLoopbackServer().start(0);
        }
        Bundle client = new Bundle();
        client.putParcelable("ipc.client.info", new Client(1000645, 0, "test", "15", "0", 0));
        WnsBinder.INSTANCE.setClientInfo(client);
        CustomizeServer debug = new CustomizeServer();
        debug.setAccAddress(server.getAddress());
        SessionManager.getInstance().setCustomizeServer(debug);
    }

    private Bundle next() throws InterruptedException {
        Bundle b = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer from the service", b);
        return b;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private void anonymousLogin() throws Exception {
        anonymousLogin(WnsBinder.INSTANCE);
    }

    private void anonymousLogin(IWnsService service) throws Exception {
        RemoteData.AuthArgs auth = new RemoteData.AuthArgs();
        auth.setLoginType(2);
        auth.setBusiBuff("hello".getBytes(StandardCharsets.UTF_8));
        service.invoke(1, auth.getBundle(), callback);
        RemoteData.AuthResult result = new RemoteData.AuthResult(next());
        assertEquals(0, result.getResultCode());
    }

    @Test
    public void anonymousLoginStoresTheTicketAndATransferIsAnswered() throws Exception {
        WnsLoopbackServer.registerHandler("room.echo", (s, call) ->
                ("uin " + call.uin + ": " + new String(call.busiBuff, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        anonymousLogin();
        assertEquals("wns.handshake", server.getCommands().get(0));
        B2Ticket ticket = TicketDB.getB2Ticket(999L);
        assertArrayEquals(server.getTicketOf(999L).b2, ticket.getTicketKey());

        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setAccountUin(999L);
        args.setCommand("room.echo");
        args.setBusiData("ping".getBytes(StandardCharsets.UTF_8));
        args.setTimeout(10000);
        WnsBinder.INSTANCE.invoke(5, args.getBundle(), callback);
        RemoteData.TransferResult result = new RemoteData.TransferResult(next());
        assertEquals(0, result.getWnsCode());
        assertEquals("uin 999: ping", new String(result.getBizBuffer(), StandardCharsets.UTF_8));
    }

    @Test
    public void aServerPushReachesThePushServiceAndIsAcked() throws Exception {
        anonymousLogin();
        waitFor(() -> server.isPushRegistered(999L));
        UniAttribute body = new UniAttribute();
        body.setEncodeName("utf-8");
        body.put("title", "hi");
        body.put("int32_appid", 1000645);
        assertTrue(server.sendPush(999L, body.encode()));
        waitFor(() -> server.getPushAcks().size() == 1);

        Intent started = null;
        long end = System.currentTimeMillis() + 20000;
        while (started == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && !IPushClient.IPC_ACTION.equals(started.getAction())) {
                started = null;
            }
            Thread.sleep(50);
        }
        assertNotNull(started);
        PushData[] pushes = PushData.fromIntent(started);
        UniAttribute got = new UniAttribute();
        got.setEncodeName("utf-8");
        got.decode(pushes[0].getData());
        assertEquals("hi", got.get("title"));
    }

    @Test
    public void aPushWhoseCommandHasNoDotLeavesThePushesAfterItFlowing() throws Exception {
        anonymousLogin();
        waitFor(() -> server.isPushRegistered(999L));
        int acks = server.getPushAcks().size();
        assertTrue(server.sendPush(999L, "broadcast", new byte[] { 1 }));
        assertTrue(server.sendPush(999L, new UniAttribute().encode()));
        waitFor(() -> server.getPushAcks().size() > acks);
    }

    @Test
    public void theServiceEndsItselfForItsUptimeOnlyInTheBackground() {
        long maxUptime = WnsSuicide.maxUptime;
        WnsGlobal.RuntimeState state = WnsGlobal.getRuntimeState();
        WnsSuicide.setMaxUptime(-1);
        try {
            WnsGlobal.setRuntimeState(WnsGlobal.RuntimeState.Foreground);
            assertFalse(WnsSuicide.isSuicideTime());
            WnsGlobal.setRuntimeState(WnsGlobal.RuntimeState.Background);
            assertTrue(WnsSuicide.isSuicideTime());
        } finally {
            WnsSuicide.setMaxUptime(maxUptime);
            WnsGlobal.setRuntimeState(state);
        }
    }

    @Test
    public void theHeartbeatAfterPushRegistrationBringsTheConfig() throws Exception {
        server.putConfig("HeartbeatInterval", "240000");
        anonymousLogin();
        waitFor(() -> server.getHeartbeatCount() > 0
                && ConfigManager.getInstance().getSettings().getLong("HeartbeatInterval") == 240000L);
    }

    @Test
    public void aLogReportReachesTheServer() throws Exception {
        anonymousLogin();
        RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
        args.setAccountUin(999L);
        args.setTitle("crash");
        args.setContent("stack");
        WnsBinder.INSTANCE.invoke(8, args.getBundle(), callback);
        assertEquals(0, next().getInt("ret"));
        waitFor(() -> !server.getReportedLogs().isEmpty());
        List<WnsCmdReportLog> logs = server.getReportedLogs();
        assertEquals("stack", logs.get(logs.size() - 1).loglist.get(0).log_detail);
    }

    private WnsCmdReportLog uploadedLog(WnsCmdLogUploadReq req) throws Exception {
        anonymousLogin();
        waitFor(() -> server.isPushRegistered(999L));
        int before = server.getReportedLogs().size();
        assertTrue(server.sendLogUploadPush(999L, req));
        waitFor(() -> server.getReportedLogs().size() > before);
        return server.getReportedLogs().get(before);
    }

    @Test
    public void aLogUploadPushSendsTheLogToTheServerItNames() throws Exception {
        WnsCmdLogUploadReq req = new WnsCmdLogUploadReq();
        req.batchid = 77;
        WnsCmdReportLog log = uploadedLog(req);
        assertEquals(77, log.batchid);
        assertTrue(log.loglist.get(0).log_binary_detail.length > 0);
    }

    @Test
    public void aLogUploadPushSendsEveryDayOfItsSpan() throws Exception {
        long now = System.currentTimeMillis();
        Files.write(WnsTracer.serviceTracerConfig.getFileForTime(now - 2 * FileTracerConfig.DAY).toPath(),
                "two days ago\n".getBytes(StandardCharsets.UTF_8));
        WnsCmdLogUploadReq req = new WnsCmdLogUploadReq();
        req.starttime = (int) ((now - 3 * FileTracerConfig.DAY) / 1000);
        req.endtime = (int) (now / 1000);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploadedLog(req).loglist.get(0).log_binary_detail));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        while (zip.getNextEntry() != null) {
            for (int b; (b = zip.read()) != -1; ) {
                text.write(b);
            }
        }
        assertTrue(text.toString("UTF-8"), text.toString("UTF-8").contains("two days ago"));
    }

    @Test
    public void theClientBindsTheServiceAndItsTransferIsAnswered() throws Exception {
        WnsLoopbackServer.registerHandler("room", (s, call) -> call.busiBuff);
        // the host creates and binds the manifest's service for the client, as a device does
        System.setProperty("robolectric.bindRealServices", "true");
        // a client that names no server of its own (as the app's WnsComponent builds it) keeps the
        // service's server
        WnsClient client = new WnsClient(new Client(1000645, 0, "test", "15", "0", 0));
        client.startService2();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        final BlockingQueue<RemoteData.AuthResult> auths = new LinkedBlockingQueue<RemoteData.AuthResult>();
        client.authWithData(new RemoteCallback.AuthCallback() {
            @Override
            public void onAuthFinished(RemoteData.AuthArgs args, RemoteData.AuthResult result) {
                auths.add(result);
            }
        }, null);
        assertEquals(0, auths.poll(20, TimeUnit.SECONDS).getResultCode());

        final BlockingQueue<RemoteData.TransferResult> transfers = new LinkedBlockingQueue<RemoteData.TransferResult>();
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setAccountUin(999L);
        args.setCommand("room.info");
        args.setBusiData(new byte[] { 1, 2, 3 });
        args.setTimeout(10000);
        client.sendTransfer(args, new RemoteCallback.TransferCallback() {
            @Override
            public void onTransferFinished(RemoteData.TransferArgs a, RemoteData.TransferResult result) {
                transfers.add(result);
            }
        });
        RemoteData.TransferResult result = transfers.poll(20, TimeUnit.SECONDS);
        assertEquals(0, result.getWnsCode());
        assertArrayEquals(new byte[] { 1, 2, 3 }, result.getBizBuffer());
    }

    @Test
    public void aClientInAnotherProcessIsServedThroughTheProxy() throws Exception {
        IWnsService remote = new IWnsService.Stub.Proxy(WnsBinder.INSTANCE);
        assertTrue(remote.ping());
        anonymousLogin(remote);
        assertArrayEquals(server.getTicketOf(999L).b2, remote.getB2Ticket(999L).getTicketKey());
        assertEquals("999", remote.getUinMap().get(999L));
    }

    @Test
    public void aServerRefusalWith1915ShutsTheAccountDown() throws Exception {
        int before = server.getHeartbeatCount();
        anonymousLogin();
        waitFor(() -> server.getHeartbeatCount() > before);
        AbstractBizServant servant = WnsBinder.INSTANCE.getBizServant(999L);
        server.refuseWith(1915);
        try {
            new WnsAlarm().onReceive(RuntimeEnvironment.getApplication(), new Intent(WnsAlarm.ACTION_MASTER));
            waitFor(() -> servant.destroyed && WnsBinder.INSTANCE.getBizServant(999L) == null);
        } finally {
            server.refuseWith(0);
        }
    }

    @Test
    public void anHttpSessionCompletesTheHandshake() throws Exception {
        int before = server.getCommands().size();
        Session session = new Session();
        session.open(999L, new ServerProfile("127.0.0.1", server.getPort(), ServerProfile.PROTOCOL_HTTP, 7), true);
        try {
            waitFor(session::isConnected);
            List<String> sent = server.getCommands();
            assertTrue(sent.subList(before, sent.size()).contains("wns.handshake"));
        } finally {
            session.closeSession();
        }
    }

    @Test
    public void aTransferAfterTheServerDroppedTheConnectionGoesOverANewOne() throws Exception {
        WnsLoopbackServer.registerHandler("room.echo", (s, call) -> call.busiBuff);
        anonymousLogin();
        int handshakes = count("wns.handshake");
        server.dropConnections();
        waitFor(() -> SessionManager.getInstance().getState() != SessionManager.STATE_OPENED
                || count("wns.handshake") > handshakes);

        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setAccountUin(999L);
        args.setCommand("room.echo");
        args.setBusiData(new byte[] { 7 });
        args.setTimeout(10000);
        WnsBinder.INSTANCE.invoke(5, args.getBundle(), callback);
        RemoteData.TransferResult result = new RemoteData.TransferResult(next());
        assertEquals(0, result.getWnsCode());
        assertArrayEquals(new byte[] { 7 }, result.getBizBuffer());
        assertTrue(count("wns.handshake") > handshakes);
    }

    private int count(String command) {
        int n = 0;
        for (String c : server.getCommands()) {
            n += c.equals(command) ? 1 : 0;
        }
        return n;
    }
}
