// Stand-in for the WNS access server (and, through registered handlers, the live-room backend
// behind it), on 127.0.0.1 only. It reads the frames that the client's UpStream writes and answers
// with the frames that the client's Parser reads, with the project's own JCE structs and TEA
// cryptor. Its state: the tickets it issued, the accounts registered for push (and their
// connections), the config it hands out, the logs reported to it and the push acks. Every reply is
// built from the request and that state. Business commands go to the handler registered for the
// command (or its prefix before the first '.'); without one the answer is WnsCode 1, the code that
// a handler's failure gets too. TCP and HTTP POST ("/") are both served on the same port.
package com.tencent.wns.loopback;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.data.Convert;
import com.tencent.wns.data.WnsCmdMap;
import com.tencent.wns.data.protocol.Stream;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.CYTARO.QmfUpstream;
import com.tencent.wns.jce.CYTARO.mobile_get_config_req;
import com.tencent.wns.jce.CYTARO.mobile_get_config_rsp;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetAnonymousUidBusiReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetAnonymousUidBusiRsp;
import com.tencent.wns.jce.LANRITIX.WnsCmdHandShakeRsp;
import com.tencent.wns.jce.LANRITIX.WnsCmdHeartBeat;
import com.tencent.wns.jce.LANRITIX.WnsCmdLoginRsp;
import com.tencent.wns.jce.LANRITIX.WnsCmdPushRegisterReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdPushRegisterRsp;
import com.tencent.wns.jce.LANRITIX.WnsIpInfo;
import com.tencent.wns.jce.PUSHAPI.Push;
import com.tencent.wns.jce.PUSHAPI.PushRsp;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.QMF_LOG.WnsCmdReportLog;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.compress.CompressionFactory;

import LANRITIX.WnsCmdGetAnonyUidExtraRsp;
import CYTARO.QmfBusiControl;
import oicq.wlogin_sdk.tools.cryptor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import javax.crypto.KeyAgreement;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class WnsLoopbackServer {

    /** A business command as the server got it. */
    public static final class Call {
        public final long uin;
        public final String command;
        public final int seq;
        public final byte[] busiBuff;

        Call(long uin, String command, int seq, byte[] busiBuff) {
            this.uin = uin;
            this.command = command;
            this.seq = seq;
            this.busiBuff = busiBuff;
        }
    }

    /** A backend for business commands; returns the reply body. */
    public interface CommandHandler {
        byte[] handle(WnsLoopbackServer server, Call call) throws Exception;
    }

    /** An issued ticket. */
    public static final class Ticket {
        public final long uin;
        public final byte[] b2;
        public final byte[] gtKey;
        public final String uid;

        Ticket(long uin, byte[] b2, byte[] gtKey, String uid) {
            this.uin = uin;
            this.b2 = b2;
            this.gtKey = gtKey;
            this.uid = uid;
        }
    }

    private static final Map<String, CommandHandler> HANDLERS = new ConcurrentHashMap<String, CommandHandler>();
    private static final byte[] ZERO_KEY = new byte[16];

    /** Handlers that every server uses, for example the live-room backend's commands. */
    public static void registerHandler(String command, CommandHandler handler) {
        HANDLERS.put(command, handler);
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Ticket> ticketsByB2 = Collections.synchronizedMap(new java.util.LinkedHashMap<String, Ticket>());
    private final Map<Long, Connection> pushConnections = new ConcurrentHashMap<Long, Connection>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
    private final Map<String, String> config = new ConcurrentHashMap<String, String>();
    private final AtomicInteger configVersion = new AtomicInteger(1);
    private final AtomicInteger pushSeq = new AtomicInteger(0x40000000);
    private final AtomicLong pushTime = new AtomicLong(System.currentTimeMillis() / 1000);
    private final List<String> commands = new CopyOnWriteArrayList<String>();
    private final List<PushRsp> pushAcks = new CopyOnWriteArrayList<PushRsp>();
    private final List<WnsCmdReportLog> reportedLogs = new CopyOnWriteArrayList<WnsCmdReportLog>();
    private final AtomicInteger heartbeats = new AtomicInteger();
    private volatile int refuseCode = 0;
    private ServerSocket serverSocket;
    private volatile boolean running;

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public synchronized WnsLoopbackServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        running = true;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket s = serverSocket.accept();
                        sockets.add(s);
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }, "WnsLoopback.conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "WnsLoopback.accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The setting the client takes (WnsClient.setDebugServer). */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closed
        }
        for (Connection c : pushConnections.values()) {
            c.close();
        }
    }

    public void putConfig(String key, String value) {
        config.put(key, value);
        configVersion.incrementAndGet();
    }

    public List<String> getCommands() {
        return Collections.unmodifiableList(commands);
    }

    public List<PushRsp> getPushAcks() {
        return Collections.unmodifiableList(pushAcks);
    }

    public List<WnsCmdReportLog> getReportedLogs() {
        return Collections.unmodifiableList(reportedLogs);
    }

    public int getHeartbeatCount() {
        return heartbeats.get();
    }

    /** From now on every command but the handshake is answered with this WnsCode (0 answers again). */
    public void refuseWith(int wnsCode) {
        refuseCode = wnsCode;
    }

    public boolean isPushRegistered(long uin) {
        return pushConnections.containsKey(uin);
    }

    /** The latest ticket issued to the account. */
    public Ticket getTicketOf(long uin) {
        Ticket found = null;
        synchronized (ticketsByB2) {
            for (Ticket t : ticketsByB2.values()) {
                if (t.uin == uin) {
                    found = t;
                }
            }
        }
        return found;
    }

    // ---- connections ----

    private final class Connection {
        final Socket socket;
        final boolean http;
        final ByteArrayOutputStream httpReply = new ByteArrayOutputStream();

        Connection(Socket socket, boolean http) {
            this.socket = socket;
            this.http = http;
        }

        synchronized void send(byte[] frame) throws IOException {
            if (http) {
                httpReply.write(frame);
            } else {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            in.mark(4);
            byte[] head = new byte[4];
            in.readFully(head);
            if (head[0] == 'P' && head[1] == 'O' && head[2] == 'S' && head[3] == 'T') {
                serveHttp(s, in);
                return;
            }
            Connection conn = new Connection(s, false);
            byte[] pending = head;
            while (running) {
                byte[] frame = readFrame(in, pending);
                pending = null;
                handleFrame(conn, frame);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sockets.remove(s);
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Closes every client connection, as a server restart would. */
    public void dropConnections() {
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
        pushConnections.clear();
    }

    private static byte[] readFrame(DataInputStream in, byte[] magic) throws IOException {
        if (magic == null) {
            magic = new byte[4];
            in.readFully(magic);
        }
        if (!Arrays.equals(magic, Stream.WNS_FLAG)) {
            throw new IOException("not a wns frame");
        }
        byte[] len = new byte[4];
        in.readFully(len);
        int total = Convert.bytesToInt(len);
        byte[] frame = new byte[total];
        System.arraycopy(magic, 0, frame, 0, 4);
        System.arraycopy(len, 0, frame, 4, 4);
        in.readFully(frame, 8, total - 8);
        return frame;
    }

    private void serveHttp(Socket s, DataInputStream in) throws IOException {
        int contentLength = 0;
        String line;
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = in.read();
            if (c < 0) {
                return;
            }
            if (c == '\n') {
                line = sb.toString().trim();
                sb.setLength(0);
                if (line.isEmpty()) {
                    break;
                }
                if (line.toLowerCase().startsWith("content-length:")) {
                    contentLength = Integer.parseInt(line.substring(15).trim());
                }
            } else {
                sb.append((char) c);
            }
        }
        byte[] body = new byte[contentLength];
        in.readFully(body);
        Connection conn = new Connection(s, true);
        DataInputStream frames = new DataInputStream(new java.io.ByteArrayInputStream(body));
        while (frames.available() > 0) {
            handleFrame(conn, readFrame(frames, null));
        }
        byte[] reply = conn.httpReply.toByteArray();
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(reply);
        out.flush();
    }

    // ---- frames ----

    private void handleFrame(Connection conn, byte[] frame) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(frame);
        b.position(8);
        int charMark = b.get() & 0xFF;
        byte cryptType = b.get();
        b.getInt(); // flags
        b.getInt(); // protocol version
        long uin = b.getLong();
        byte[] ext = new byte[b.getShort() & 0xFFFF];
        b.get(ext);
        b.position(b.position() + (charMark == 2 ? 4 : charMark == 3 || charMark == 4 ? 8 : 0));
        byte[] body = new byte[b.remaining()];
        b.get(body);
        if (body.length == 0) {
            // A ping: answer with the ping flag.
            conn.send(downFrame(0x100, (byte) 0, 0, uin, ext, 0, null, null));
            return;
        }
        byte[] key = keyFor(cryptType, ext);
        byte[] plain = cryptType == 0 ? body : cryptor.decrypt(body, 0, body.length, key);
        QmfUpstream up = plain == null ? null : WupTool.decodeWup(QmfUpstream.class, plain);
        if (up == null) {
            QmfDownstream err = new QmfDownstream();
            err.WnsCode = 526;
            err.WnsErrorMsg = "bad request";
            err.Uin = uin;
            err.Extra = new UniAttribute().encode();
            conn.send(downFrame(0, (byte) 2, 0, uin, ext, 0, err, ZERO_KEY));
            return;
        }
        String cmd = WnsCmdMap.getInstance().reverseLookup(up.ServiceCmd);
        commands.add(cmd);
        byte[] busi = up.BusiBuff;
        if (up.busiControl != null && up.busiControl.compFlag == 1 && busi != null) {
            busi = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP).decompress(busi);
        }
        UniAttribute extra = new UniAttribute();
        extra.setEncodeName("UTF-8");
        if (up.Extra != null && up.Extra.length > 0) {
            extra.decode(up.Extra);
        }
        QmfDownstream down = new QmfDownstream();
        down.Seq = up.Seq;
        down.Uin = up.Uin;
        down.ServiceCmd = up.ServiceCmd;
        UniAttribute downExtra = new UniAttribute();
        downExtra.setEncodeName("UTF-8");
        try {
            down.BusiBuff = answer(conn, cmd, up, busi, extra, down, downExtra);
        } catch (Exception e) {
            down.WnsCode = 1;
            down.WnsErrorMsg = String.valueOf(e);
        }
        down.Extra = downExtra.encode();
        if ("wns.pushrsp".equals(cmd)) {
            // A push ack expects no answer.
            return;
        }
        conn.send(downFrame(0, cryptType, up.sessionID, down.Uin, ext, up.Seq, down, key));
    }

    /** The key that the request is encrypted with: zero for type 2, the ticket's for type 1. */
    private byte[] keyFor(byte cryptType, byte[] ext) {
        if (cryptType == 1) {
            Ticket t = ticketsByB2.get(Convert.bytesToHexString(ext));
            return t == null ? ZERO_KEY : t.gtKey;
        }
        return ZERO_KEY;
    }

    private static byte[] downFrame(int flags, byte cryptType, long sessionId, long uin, byte[] b2, int seq,
            QmfDownstream down, byte[] key) {
        byte[] body = new byte[0];
        if (down != null) {
            byte[] wup = WupTool.encodeWup(down);
            body = cryptType == 0 ? wup : cryptor.encrypt(wup, 0, wup.length, key);
        }
        byte[] ticket = b2 == null ? new byte[0] : b2;
        ByteBuffer b = ByteBuffer.allocate(4 + 4 + 1 + 1 + 4 + 4 + 8 + 2 + ticket.length + 4 + 4 + body.length);
        b.put(Stream.WNS_FLAG);
        b.putInt(b.capacity());
        b.put((byte) 3);
        b.put(cryptType);
        b.putInt(flags);
        b.putInt((int) sessionId);
        b.putLong(uin);
        b.putShort((short) ticket.length);
        b.put(ticket);
        b.putInt(0);
        b.putInt(seq);
        b.put(body);
        return b.array();
    }

    // ---- commands ----

    private byte[] answer(Connection conn, String cmd, QmfUpstream up, byte[] busi, UniAttribute extra,
            QmfDownstream down, UniAttribute downExtra) throws Exception {
        if (refuseCode != 0 && !"wns.handshake".equals(cmd)) {
            down.WnsCode = refuseCode;
            down.WnsErrorMsg = "refused";
            return null;
        }
        if ("wns.handshake".equals(cmd)) {
            String client = conn.socket.getInetAddress().getHostAddress() + "/0";
            return WupTool.encodeWup(new WnsCmdHandShakeRsp(0, new ArrayList<WnsIpInfo>(), (byte) 0, client, (byte) 0));
        }
        if ("wns.getanonymousuid".equals(cmd)) {
            return anonymousLogin(up, busi, down, downExtra);
        }
        if ("wns.push.register".equals(cmd) || "wns.anony.register".equals(cmd)) {
            WnsCmdPushRegisterReq req = WupTool.decodeWup(WnsCmdPushRegisterReq.class, busi);
            long uin = up.Uin;
            if (req == null || req.onoff) {
                pushConnections.put(uin, conn);
            } else {
                pushConnections.remove(uin);
            }
            Ticket t = getTicketOf(uin);
            return WupTool.encodeWup(new WnsCmdPushRegisterRsp(t == null ? null : t.uid.getBytes(StandardCharsets.UTF_8),
                    t == null ? "" : t.uid));
        }
        if ("wns.heartbeat".equals(cmd) || "wns.anony.heartbeat".equals(cmd)) {
            WupTool.decodeWup(WnsCmdHeartBeat.class, busi);
            heartbeats.incrementAndGet();
            if (extra.containsKey("conf_info_req")) {
                mobile_get_config_req req = (mobile_get_config_req) extra.get("conf_info_req");
                mobile_get_config_rsp rsp = configAnswer(req == null ? null : req.cookies, req == null ? 0 : req.scene);
                if (rsp != null) {
                    downExtra.put("conf_info_rsp", rsp);
                }
            }
            return new byte[0];
        }
        if ("wns.getconfig".equals(cmd)) {
            mobile_get_config_req req = WupTool.decodeWup(mobile_get_config_req.class, busi);
            mobile_get_config_rsp rsp = configAnswer(req == null ? null : req.cookies, 0);
            return rsp == null ? new byte[0] : WupTool.encodeWup(rsp);
        }
        if ("wns.pushrsp".equals(cmd)) {
            PushRsp ack = WupTool.decodeWup(PushRsp.class, busi);
            if (ack != null) {
                pushAcks.add(ack);
            }
            return new byte[0];
        }
        if ("wns.reportlog".equals(cmd)) {
            WnsCmdReportLog log = WupTool.decodeWup(WnsCmdReportLog.class, busi);
            if (log == null) {
                throw new IllegalArgumentException("bad log report");
            }
            reportedLogs.add(log);
            return new byte[0];
        }
        if ("wns.logoff".equals(cmd)) {
            pushConnections.remove(up.Uin);
            return new byte[0];
        }
        CommandHandler h = HANDLERS.get(cmd);
        if (h == null && cmd.indexOf('.') > 0) {
            h = HANDLERS.get(cmd.substring(0, cmd.indexOf('.')));
        }
        if (h != null) {
            return h.handle(this, new Call(up.Uin, cmd, up.Seq, busi));
        }
        // no service behind this command: an error, as for a command that a handler does not know
        down.WnsCode = 1;
        down.WnsErrorMsg = "no service for command " + cmd;
        return null;
    }

    /** A new ticket and anonymous id; the answer is encrypted with the ECDH key when the client sent one. */
    private byte[] anonymousLogin(QmfUpstream up, byte[] busi, QmfDownstream down, UniAttribute downExtra)
            throws Exception {
        WnsCmdGetAnonymousUidBusiReq req = WupTool.decodeWup(WnsCmdGetAnonymousUidBusiReq.class, busi);
        byte[] b2 = new byte[16];
        byte[] gtKey = new byte[16];
        random.nextBytes(b2);
        random.nextBytes(gtKey);
        long uin = up.Uin;
        String uid = "anon" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        ticketsByB2.put(Convert.bytesToHexString(b2), new Ticket(uin, b2, gtKey, uid));
        WnsCmdLoginRsp login = new WnsCmdLoginRsp(gtKey, b2, uid.getBytes(StandardCharsets.UTF_8), uid);
        byte[] rsp = WupTool.encodeWup(new WnsCmdGetAnonymousUidBusiRsp(uid, login, req == null ? null : req.extra));
        byte[] clientKey = req == null ? null : req.public_clientkey;
        if (clientKey == null || clientKey.length == 0) {
            return rsp;
        }
        PublicKey clientPublic = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(clientKey));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(((ECPublicKey) clientPublic).getParams(), random);
        KeyPair pair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(clientPublic, true);
        byte[] shared = Arrays.copyOf(agreement.generateSecret(), 8);
        WnsCmdGetAnonyUidExtraRsp extraRsp = new WnsCmdGetAnonyUidExtraRsp();
        extraRsp.public_serverkey = pair.getPublic().getEncoded();
        downExtra.put(up.ServiceCmd, extraRsp);
        return cryptor.encrypt(rsp, 0, rsp.length, shared);
    }

    /** The config, or null when the client already has this version. */
    private mobile_get_config_rsp configAnswer(String cookies, int scene) {
        String version = String.valueOf(configVersion.get());
        if (version.equals(cookies)) {
            return null;
        }
        java.util.HashMap<String, byte[]> map = new java.util.HashMap<String, byte[]>();
        for (Map.Entry<String, String> en : config.entrySet()) {
            map.put(en.getKey(), en.getValue().getBytes(StandardCharsets.UTF_8));
        }
        return new mobile_get_config_rsp(map, version, scene);
    }

    // ---- pushes ----

    /**
     * Sends a "wns.push" to the account's registered connection, encrypted with its ticket.
     * Returns false when the account has not registered for push.
     */
    public boolean sendPush(long uin, byte[] data) throws IOException {
        long now = pushTime.incrementAndGet();
        ArrayList<STMsg> msgs = new ArrayList<STMsg>();
        msgs.add(new STMsg(now, data, (byte) 0, now + 3600, ""));
        return sendPush(uin, "wns.push", WupTool.encodeWup(new Push(msgs, now, "mark" + now)));
    }

    /**
     * Asks the account's client for its log ("wns.logupload"); a request that names no report
     * server gets this server's address, which takes the reports over HTTP.
     */
    public boolean sendLogUploadPush(long uin, WnsCmdLogUploadReq req) throws IOException {
        if (req.report_ip == 0) {
            req.report_ip = Convert.bytesToInt(serverSocket.getInetAddress().getAddress());
            req.report_port = (short) getPort();
        }
        return sendPush(uin, "wns.logupload", WupTool.encodeWup(req));
    }

    /** Sends a push of the given command and body to the account's registered connection. */
    public boolean sendPush(long uin, String cmd, byte[] busiBuff) throws IOException {
        Connection conn = pushConnections.get(uin);
        Ticket t = getTicketOf(uin);
        if (conn == null || t == null) {
            return false;
        }
        QmfDownstream down = new QmfDownstream();
        int seq = pushSeq.incrementAndGet();
        down.Seq = seq;
        down.Uin = uin;
        down.ServiceCmd = cmd;
        down.BusiBuff = busiBuff;
        down.Extra = new UniAttribute().encode();
        conn.send(downFrame(0x80, (byte) 1, 0, uin, t.b2, seq, down, t.gtKey));
        return true;
    }

    /** The accounts registered for push. */
    public java.util.Set<Long> getPushUins() {
        return pushConnections.keySet();
    }
}
