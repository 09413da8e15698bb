/*
 * Measures TCP latency to one configured server per network type and to the recently used server,
 * and makes the fastest one the stored recent server for the current network when it clearly beats
 * the current one. startTest builds the candidate list on the caller's thread and loads the recent
 * server into serverIp and serverPort. It then hands the list to a pool thread that probes each
 * candidate in turn through probeIp and picks the fastest success. If that winner beats the recent
 * server by more than 100 ms, the thread writes it back to RecentlyServerDataBase under the
 * network key. probeIp connects, sends an echo request, reads a header-prefixed reply, and records
 * phase times and a result code on each candidate. Each run then sends a statistic report, unless
 * the network key is null when results are saved.
 */
package com.tencent.wns.speedtest;

import com.tencent.base.data.Convert;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.data.protocol.EchoRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.LANRITIX.WnsReportTestIpInfo;
import com.tencent.wns.jce.LANRITIX.WnsSpeedLatencyInfo;
import com.tencent.wns.session.RecentlyServerData;
import com.tencent.wns.session.RecentlyServerDataBase;
import com.tencent.wns.session.ServerProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ScoreTest  {

    public static final String TAG = "ScoreTest";

    /**
     * Result codes written into each candidate's retCmd; RET_NONE also marks a candidate that was
     * never tested or whose failure fits no other code.
     */
    public static final short RET_NONE = 0;
    public static final short RET_SUCCESS = 1;
    public static final short RET_PENDING = 2;

    /**
     * Negative failure codes, which probeIp picks from the exception type or from the phase the
     * probe had reached.
     */
    public static final short ERR_WRITE = -1001;
    public static final short ERR_READ = -1002;
    public static final short ERR_CONNECT = -1003;
    public static final short ERR_SOCKET_CLOSED = -1004;
    public static final short ERR_TOO_LARGE = -1005; // 数据过大
    public static final short ERR_UNUSED = -1006;
    public static final short ERR_DNS = -1007;

    /**
     * Sequence of the triggering request, carried in the echo request and in the report.
     */
    public long sequence = 0L;

    /**
     * Connect and read timeouts in milliseconds. Their sum, 50,000 ms by default, is also the
     * starting best time, so a success slower than that never wins.
     */
    public long connectTimeout = 30*1000;
    public long readTimeout = 20*1000;
    /**
     * Upper bound on the reply's length field; a larger value aborts the probe with ERR_TOO_LARGE.
     */
    public long maxDownloadSize = 10 * 1024 * 1024;

    /**
     * The reply header is 8 bytes. The first four are checked as the magic, and the int at offset
     * 4 is the length of the whole reply, header included.
     */
    public int headerSize = 8;
    public int lengthFieldOffset = 4;

    /**
     * One budget shared by both read loops. The check runs before the counter grows, so at most
     * four reads succeed, and a fifth fails with ERR_READ even if it delivered data.
     */
    public int maxReadRounds = 3;
    public int sendBufferSize = 100 * 1024;
    public int receiveBufferSize = 100 * 1024;

    /**
     * The recently used server for the current network, filled in by startTest. It stays "" and 80
     * when none is stored, and these are the values sent in the report, not the winner's.
     */
    public String serverIp = "";
    public short serverPort = 80;

    /**
     * 发起测速请求
     * @param seq 本次wns请求的序列号
     */
    public void startTest(long seq) {
        sequence = seq;
        final ArrayList<WnsReportTestIpInfo> infos = new ArrayList<WnsReportTestIpInfo>();

        final List<IpInfo> ipinfos = ConfigManager.getInstance().getIpInfoManager().getIpInfoList();
        // Only the first config entry per network type 0 to 3 is tested, and types 4 and above are
        // skipped, so at most four config entries become candidates.
        boolean[] netTypeExists = {false, false, false, false};

        for (IpInfo ipInfo : ipinfos) {
            int netType = ipInfo.netType;
            if (netType >= 4 || netTypeExists[netType]) {
                continue;
            }
            netTypeExists[netType] = true;
            WnsReportTestIpInfo info = new WnsReportTestIpInfo();
            info.setRetCmd(RET_NONE);
            info.setIp(Convert.bytesToInt(Convert.ipStrToBytes(ipInfo.getIp())));
            info.setPort((short)ipInfo.getPort());

            // Times start at zero and probeIp fills them in as each phase finishes, so a failed
            // probe keeps the times of the phases it completed.
            final WnsSpeedLatencyInfo latencyInfo = new WnsSpeedLatencyInfo(0L, 0L, 0L, 0L);
            info.setLatencyInfo(latencyInfo);

            infos.add(info);
        }

        // Without a key the result could not be saved, so nothing is tested or reported.
        String testKey = getNetworkKey();
        if (testKey == null) {
            WnsLog.w(TAG, "get RecentlyServerProfile key == null!!!");
            return;
        } else {
            WnsLog.i(TAG, "get RecentlyServerProfile key = " + testKey);
        }
        RecentlyServerDataBase recentlyServerDB = RecentlyServerDataBase.getInstance();
        RecentlyServerData recentlyServerData = recentlyServerDB
                .get(testKey);
        ServerProfile recentlyServerProfile = null;
        if (recentlyServerData != null)
            recentlyServerProfile = recentlyServerData.getRecentlyTcpServerProfile();

        // The recent server is added as an extra candidate unless a config entry has the same IP;
        // ports are not compared, so an IP match alone suppresses it.
        if (recentlyServerProfile != null) {
            serverIp = recentlyServerProfile.getServerIP();
            int recentlyIp = Convert.bytesToInt(Convert.ipStrToBytes(serverIp));
            serverPort = (short) recentlyServerProfile.getServerPort();
            boolean exists = false;
            for (WnsReportTestIpInfo info : infos) {
                if (info!=null&&info.ip == recentlyIp) {
                    exists = true;
                }
            }
            if (!exists) {
                WnsReportTestIpInfo info = new WnsReportTestIpInfo();
                info.setRetCmd(RET_NONE);
                info.setIp(recentlyIp);
                info.setPort(serverPort);

                final WnsSpeedLatencyInfo latencyInfo = new WnsSpeedLatencyInfo(0L, 0L, 0L, 0L);
                info.setLatencyInfo(latencyInfo);

                infos.add(info);
            }
        }

        // start test
        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WnsLog.e(TAG, "ScoreTest begin size = " + infos.size());
                for (WnsReportTestIpInfo info : infos) {
                    try {
                        // Candidates are probed one after another on this pool thread; an
                        // exception only ends the probe of that candidate.
                        probeTestIp(ScoreTest.this, info, getEchoPayload(ScoreTest.this));
                    } catch (Exception e) {
                        WnsLog.e(TAG, "speed test fail");
                    }
                }
                // Only successful probes compete. The recent server's cost is found by matching
                // its IP against serverIp, and it stays 0 when that probe failed or no recent
                // server was loaded.
                long minTimeCost = getConnectTimeout(ScoreTest.this) + getReadTimeout(ScoreTest.this);
                long recentlyTimeCost = 0;
                int index=0;
                String ip = getServerIp(ScoreTest.this);
                short port = getServerPort(ScoreTest.this);
                String logStr = "scrore test result : ";
                for (WnsReportTestIpInfo info : infos) {
                    index++;
                    // Accept time is left out of the total; downstream already spans from the
                    // first header read to the end of the payload.
                    long UseTime = info.getLatencyInfo().getConect()+info.getLatencyInfo().getUpstream()+info.getLatencyInfo().getDownstram();
                    logStr = logStr+
                            "NO."+index+
                            ": ip = "+Convert.intToIpStr(info.ip)+
                            ",port = "+info.port+
                            ",timecost = "+UseTime+"ms;";
                    if (info.getRetCmd() == RET_SUCCESS) {
                        if(UseTime < minTimeCost) {
                            ip = Convert.intToIpStr(info.ip);
                            port = info.port;
                            minTimeCost = UseTime;
                        }
                        if(getServerIp(ScoreTest.this).equals(Convert.intToIpStr(info.ip))) {
                            recentlyTimeCost = UseTime;
                        }
                    }
                }
                boolean ifImprove = false;
                // Example: the recent server costs 350 ms and the best costs 200 ms, so 150 > 100
                // and the best is saved. When recentlyTimeCost is 0, the difference is never
                // positive, so no switch happens.
                if (recentlyTimeCost - minTimeCost > 100L) {
                    ifImprove = true;
                    // The key is recomputed from the current network, which need not match the one
                    // seen in startTest. A null key returns before submitReport, so that run sends
                    // no report.
                    String testKey = getTestKey(ScoreTest.this);
                    if (testKey == null) {
                        WnsLog.w(TAG, "save RecentlyServerProfile key == null!!!");
                        return;
                    } else {
                        WnsLog.i(TAG, "save RecentlyServerProfile key = " + testKey);
                    }
                    RecentlyServerDataBase recentlyServerDB = RecentlyServerDataBase.getInstance();
                    RecentlyServerData recentlyServerData = recentlyServerDB.get(testKey);
                    if (recentlyServerData != null) {
                        ServerProfile recentlyServerProfile = recentlyServerData.getRecentlyTcpServerProfile();
                        if (recentlyServerProfile != null){
                            // The stored profile is updated in place and put back under the same
                            // key.
                            recentlyServerProfile.setServerIP(ip);
                            recentlyServerProfile.setmServerPort(port);
                            recentlyServerProfile.setServerType(8);
                            recentlyServerData.setRecentlyTcpServerProfile(recentlyServerProfile);
                            recentlyServerDB.put(testKey,recentlyServerData);
                        } else {
                            // ifImprove stays true only when a stored profile was actually
                            // updated.
                            ifImprove = false;
                        }

                    } else {
                        ifImprove = false;
                    }
                }
                submitReport(ScoreTest.this, ifImprove, logStr);
                WnsLog.e(TAG, "ScoreTest end and report "+logStr);
            }
        });
    }


    private byte[] buildEchoRequest() {
        // The echo size comes from settings and defaults to 1000.
        int packageSize = (int) ConfigManager.getInstance().getSettings().getLong("IPScoreEchoRequestSize", 1000L);
        EchoRequest echoReq = new EchoRequest(sequence, packageSize);
        return echoReq.getSendBuffer(0L, true);
    }

    /**
     * matches needs the whole string to fit, so only a dotted quad with each part from 0 to 255
     * and nothing around it passes.
     */
    public boolean isIpv4Address(String addr) {
        String regex = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
        return addr.matches(regex);
    }

    private boolean isValidEchoReply(byte[] buffer) {
        if (buffer == null) {
            return false;
        }

        // The first four bytes must read "WNS" followed by a NUL after upper-casing, so lowercase
        // letters also pass. The buffer needs at least four bytes for substring; the header always
        // has headerSize bytes.
        String magic = new String(buffer).substring(0, 4).toUpperCase();
        return buffer != null
                && magic.charAt(0) == 'W'
                && magic.charAt(1) == 'N'
                && magic.charAt(2) == 'S'
                && magic.charAt(3) == '\0';
    }

    /**
     * Returns true only after a full reply is read. Every failure path leaves a reason in retCmd,
     * and finally closes the socket unless the success path already closed it.
     */
    private boolean probeIp(WnsReportTestIpInfo info, byte[] echoRequest) {
        SpeedTest.TestState iState = SpeedTest.TestState.UNKNOW;
        Socket socket = new Socket();
        try {
            // A null request returns false with retCmd left as startTest set it, RET_NONE.
            if (echoRequest == null)
                return false;
            String ipStr = Convert.bytesToIpString(Convert.intToBytes(info.ip));
            WnsLog.i(TAG, "score test IP = " + ipStr+" port = "+info.port);
            long connectStartTime;
            connectStartTime = System.currentTimeMillis();
            // connect socket
            iState = SpeedTest.TestState.CONNECT;
            // A nonzero IP is used directly. A zero IP falls back to resolving info.domain, and a
            // failed lookup ends in ERR_DNS.
            if(info.ip != 0) {
                // an address that does not format as IPv4 is not tested
                if(isIpv4Address(ipStr))
                    socket.connect(new InetSocketAddress(InetAddress.getByAddress(Convert.intToBytes(info.ip)), info.port), (int)connectTimeout);
                else
                    return false;
            } else {
                socket.connect(new InetSocketAddress(InetAddress.getByName(info.domain), info.port), (int)connectTimeout);
            }
            WnsSpeedLatencyInfo latencyInfo = info.getLatencyInfo();
            // For a domain, the connect time also includes the name lookup, since it happens after
            // connectStartTime.
            latencyInfo.setConect(System.currentTimeMillis() - connectStartTime);
            // set timeout
            socket.setSoTimeout((int)readTimeout);

            // send Echo
            OutputStream out = socket.getOutputStream();
            iState = SpeedTest.TestState.WRITE;
            long writeStart = System.currentTimeMillis();
            out.write(echoRequest);
            out.flush();
            // Upstream measures only the write and flush into the socket, not delivery to the
            // server.
            latencyInfo.setUpstream(System.currentTimeMillis() - writeStart);

            byte[] header = new byte[headerSize];
            InputStream in = socket.getInputStream();
            int remaining = 0;
            int readRounds = 0;
            int payloadLength = 0;
            byte[] packet = null;
            // readStart is set once. The accept time is updated on each header read, so it ends as
            // the time until the last header read.
            long readStart = System.currentTimeMillis();
            do {
                iState = SpeedTest.TestState.READ;
                // Partial reads accumulate at offset remaining until all headerSize bytes have
                // arrived.
                int bytesRead = in.read(header, remaining, headerSize - remaining);
                latencyInfo.setAccepy(System.currentTimeMillis() - readStart);
                if (bytesRead < 0 || readRounds > maxReadRounds) {
                    WnsLog.w(TAG, "handleRead read package length = " + bytesRead);
                    info.setRetCmd(ERR_READ);
                    return false;
                } else {
                    readRounds++;
                }

                remaining += bytesRead;
                if (remaining < headerSize) {
                    continue;
                }

                // Got the whole package header, check it.
                if (!isValidEchoReply(header)) {
                    info.setRetCmd(ERR_READ);
                    return false;
                }

                // Example: a length field of 1000 gives a 1000-byte packet with the 8 header bytes
                // copied to its front, and then 992 more bytes are read.
                payloadLength = Convert.bytesToInt(header, lengthFieldOffset);
                if ((long) payloadLength > maxDownloadSize) {
                    // Too long, give up the connection.
                    info.setRetCmd(ERR_TOO_LARGE);
                    return false;
                }

                // Read the remaining payload.
                packet = new byte[payloadLength];
                System.arraycopy(header, 0, packet, 0, remaining);
                do {
                    // Consume the streaming buffer in block way.
                    bytesRead = in.read(packet, remaining, payloadLength - remaining);
                    if (bytesRead < 0 || readRounds > maxReadRounds) {
                        WnsLog.w(TAG, "handleRead read package length = " + bytesRead);
                        info.setRetCmd(ERR_READ);
                        return false;
                    } else {
                        readRounds++;
                    }

                    remaining += bytesRead;
                } while (remaining < payloadLength);

                info.getLatencyInfo().setDownstram(System.currentTimeMillis() - readStart);
                // Leaves the outer loop after one complete reply.
                break;
            } while (true);
            info.setRetCmd(RET_SUCCESS);
            socket.close();
            // Nulled so finally does not close the socket a second time.
            socket = null;
            return true;
        } catch (UnknownHostException e) { // 域名解析失败
            info.setRetCmd(ERR_DNS);
            WnsLog.w(TAG, "IP:" + Convert.bytesToIpString(Convert.intToBytes(info.ip))
                    + " port = " + info.port, e);
        } catch (SocketTimeoutException e) {
            // This catch comes before the SocketException and IOException catches, so any timeout,
            // whether during connect or read, is recorded as ERR_CONNECT.
            info.setRetCmd(ERR_CONNECT);
            WnsLog.w(TAG, "IP:" + Convert.bytesToIpString(Convert.intToBytes(info.ip))
                    + " port = " + info.port, e);
        } catch (SocketException e) {
            // The recorded code depends on the phase reached: connect, write or read.
            setResultByState(info, iState);
            WnsLog.w(TAG, "IP:" + Convert.bytesToIpString(Convert.intToBytes(info.ip))
                    + " port = " + info.port, e);
        } catch (IOException e) {
            setResultByState(info, iState);
            WnsLog.w(TAG, "IP:" + Convert.bytesToIpString(Convert.intToBytes(info.ip))
                    + " port = " + info.port, e);
        } catch (Exception e) {
            info.setRetCmd(RET_NONE);
            WnsLog.w(TAG, "IP:" + Convert.bytesToIpString(Convert.intToBytes(info.ip))
                    + " port = " + info.port, e);
        } catch (OutOfMemoryError e) {

            // An allocation failure, such as a reply buffer of up to maxDownloadSize bytes, counts
            // as a read error.
            info.setRetCmd(ERR_READ);
            WnsLog.w(TAG, "IP:" + Convert.bytesToIpString(Convert.intToBytes(info.ip))
                    + " port = " + info.port, e);
        } finally {
            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (IOException e) {
                WnsLog.w(TAG, "close socket fail", e);
            }
        }
        return false;
    }


    /**
     * Any phase other than the three probe phases, including UNKNOW, maps to RET_NONE.
     */
    private void setResultByState(WnsReportTestIpInfo info,
                                  SpeedTest.TestState iState) {
        switch (iState) {
            case CONNECT:
                info.setRetCmd(ERR_CONNECT);
                break;
            case WRITE:
                info.setRetCmd(ERR_WRITE);
                break;
            case READ:
                info.setRetCmd(ERR_READ);
                break;
            default:
                info.setRetCmd(RET_NONE);
                break;
        }

    }

    /**
     * These static helpers let the anonymous Runnable in startTest reach the instance's fields and
     * private methods through ScoreTest.this; each one only forwards.
     */
    public static long getConnectTimeout(ScoreTest test) {
        return test.connectTimeout;
    }

    public static long getReadTimeout(ScoreTest test) {
        return test.readTimeout;
    }

    public static String getServerIp(ScoreTest test) {
        return test.serverIp;
    }

    public static short getServerPort(ScoreTest test) {
        return test.serverPort;
    }

    public static byte[] getEchoPayload(ScoreTest test) {
        return test.buildEchoRequest();
    }

    public static String getTestKey(ScoreTest test) {
        return test.getNetworkKey();
    }

    public static boolean probeTestIp(ScoreTest test, WnsReportTestIpInfo info, byte[] echoPayload) {
        return test.probeIp(info, echoPayload);
    }

    public static void submitReport(ScoreTest test, boolean ifImprove, String log) {
        test.reportStatistic(ifImprove, log);
    }

    /**
     * The recent server is stored per network under this key: the APN on mobile, the BSSID on
     * Wi-Fi, and the constant "ethernet" on Ethernet. Any other network type gives null.
     */
    private String getNetworkKey() {
        String testKey = null;
        if (NetworkDash.isMobile()) {
            testKey = NetworkDash.getApnName();
        } else if (NetworkDash.isWifi()) {
            testKey = WifiDash.getBssid();
        } else if (NetworkDash.isEthernet()) {
            testKey = "ethernet";
        } else {
            WnsLog.i(TAG, "Network(" + NetworkDash.getType() + ") is unkown,"
                    + "so donot save recently IP");
        }
        // The all-zero BSSID is treated like a missing key, so neither the load nor the save
        // happens.
        if ("00:00:00:00:00:00".equals(testKey)) {
            testKey = null;
        }
        return testKey;
    }


    private void reportStatistic(boolean ifImprove, String logStr) {

        // oper is 571 when the stored server was switched and 0 otherwise.
        int oper = ifImprove ? 571 : 0;
        Statistic statistic = AccessCollector.getInstance().obtainStatistic();
        statistic.set(10, "wns.internal.iptest");
        // serverIp and serverPort are the recent server loaded in startTest, not the chosen
        // winner.
        statistic.set(15, serverIp);
        statistic.set(16, serverPort);
        statistic.set(9, sequence);
        statistic.set(11, oper);
        statistic.set(17, logStr);
        AccessCollector.getInstance().collect(statistic);
        AccessCollector.getInstance().collect();
        AccessCollector.getInstance().upload();
    }

}
