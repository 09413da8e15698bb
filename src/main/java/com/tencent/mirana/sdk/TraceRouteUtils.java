package com.tencent.mirana.sdk;

import com.tencent.mirana.sdk.log.MLog;

import kotlin.Metadata;
import kotlin.text.Charsets;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\u001a\u0016\u0010\u0007\u001a\u00020\u00012\u0006\u0010\b\u001a\u00020\u00012\u0006\u0010\t\u001a\u00020\u0005\u001a\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\b\u001a\u00020\u0001\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0005X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0006\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"MATCH_PING_IP", "", "MATCH_PING_IP_FINAL", "MATCH_PING_TIME", "MAX_TTL", "", "TRACE_ROUTE_TAG", "ping", "host", "ttl", "traceRoute", "", "Lcom/tencent/mirana/sdk/TraceInfo;", "mirana_release"}, k = 2, mv = {1, 1, 15})
public final class TraceRouteUtils {
    // Address of an intermediate hop ("From x.x.x.x")
    public static final String MATCH_PING_IP = "(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}";
    // Reply of the target host itself, which ends the trace
    public static final String MATCH_PING_IP_FINAL = "(?<=from ).*(?=: icmp_seq=1 ttl=)";
    public static final String MATCH_PING_TIME = "(?<=time=).*(?= ms)";
    public static final int MAX_TTL = 32;
    @NotNull
    public static final String TRACE_ROUTE_TAG = "mirana_TraceRouteUtils";

    /**
     * Pings the host with a growing TTL until the host itself answers or the TTL limit is reached.
     */
    @NotNull
    public static final List<TraceInfo> traceRoute(@NotNull String host) {
        java.util.ArrayList result = new java.util.ArrayList();
        boolean finish = false;
        int ttl = 1;

        while(!finish && ttl <= 32 && !Thread.currentThread().isInterrupted()) {
            try {
                long startTime = System.currentTimeMillis();
                String pingInfo = ping(host, ttl);
                long endTime = System.currentTimeMillis();
                float pintData = (float)(endTime - startTime);
                ++ttl;
                Pattern pattern = Pattern.compile("(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}");
                Pattern patternFinal = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
                Pattern patternTime = Pattern.compile("(?<=time=).*(?= ms)");
                Matcher mTrace = pattern.matcher(pingInfo);
                Matcher mFinal = patternFinal.matcher(pingInfo);
                Matcher mTime = patternTime.matcher(pingInfo);
                String traceInfoIp = "Unknown host";
                String ipFinal;
                if (mFinal.find()) {
                    ipFinal = mFinal.group();
                    traceInfoIp = ipFinal;
                    if (mTime.find()) {
                        ipFinal = mTime.group();
                        pintData = Float.parseFloat(ipFinal);
                    }
                    finish = true;
                } else if (mTrace.find()) {
                    ipFinal = mTrace.group();
                    traceInfoIp = ipFinal;
                }

                result.add(new TraceInfo(traceInfoIp, pintData));
                String logMessage = "traceRoute ip = " + traceInfoIp + ", host = " + host + ", ttl = " + ttl + ", pintTime = " + pintData;
                MLog.INSTANCE.log("mirana_TraceRouteUtils", 1, logMessage);
            } catch (Exception e) {
                String logMessage = "traceRoute exception, e = " + e.getMessage();
                MLog.INSTANCE.log("mirana_TraceRouteUtils", 1, logMessage);
            }
        }

        MLog.INSTANCE.log("mirana_TraceRouteUtils", 1, "traceRoute finish");
        return (List)result;
    }

    @NotNull
    public static final String ping(@NotNull String host, int ttl) {
        Process process = null;
        try {
            String[] command = {"ping", "-c", "1", "-t", String.valueOf(ttl), "-w", "1", host};
            process = Runtime.getRuntime().exec(command);
            int status = process.waitFor();
            String logMessage = "ping status = " + status + ", host = " + host + ", ttl = " + ttl;
            MLog.INSTANCE.log("mirana_TraceRouteUtils", 1, logMessage);
            InputStream it = process.getInputStream();
            Throwable cause = null;
            byte[] output;

            try {
                output = ByteStreamsKt.readBytes(it);
            } catch (Throwable t) {
                cause = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(it, cause);
            }

            String pingInfo = new String(output, Charsets.UTF_8);
            process.destroy();
            return pingInfo;
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            if (process != null) {
                process.destroy();
            }
            String logMessage = "ping exception e = " + e.getMessage();
            MLog.INSTANCE.log("mirana_TraceRouteUtils", 1, logMessage);
            return "";
        }
    }
}
