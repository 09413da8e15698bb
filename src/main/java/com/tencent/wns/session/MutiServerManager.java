/*
 * Picks the server endpoints a client should try over TCP (protocol 1) and HTTP (protocol 2), and
 * remembers the last working endpoint for each network. getServers starts a round: it refreshes
 * settings and IP info, rebuilds ordered TCP and HTTP candidate lists, and returns either the
 * saved recent profile or the first few candidates from each list. After a failure, getNextServers
 * keeps walking the same lists through the tcpIndex and httpIndex cursors. saveProfile stores a
 * working profile under a key for the current network, and loadRecentlyServer reads that key back
 * when the access point or Wi-Fi SSID changes. getServers must run before getNextServers, because
 * only getServers builds the lists and resets the cursors.
 */
package com.tencent.wns.session;

import com.tencent.base.os.Http;
import com.tencent.base.os.info.AccessPoint;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.config.Settings;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.network.DomainManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class MutiServerManager extends IServerManager {
    public static final String TAG = "MutiServerManager";
    public static MutiServerManager instance;

    /**
     * Ports used for every host in both candidate lists. loadConfig fills this from the
     * comma-separated accPort setting, or falls back to 80, 443, 8080 and 14000.
     */
    public int[] ports = null;
    /**
     * Last SSID getServers saw on Wi-Fi. If it changes, the recent profiles are reloaded even when
     * the APN name has not changed.
     */
    public String wifiSsid = null;
    public int cdnPort = 80;
    /**
     * Recently working profiles for the current network key, either loaded from
     * RecentlyServerDataBase or set by saveProfile. recentTimeStamp is the save time of the loaded
     * record, and isSaveSupported ages it.
     */
    public ServerProfile recentTcpProfile = null;
    public ServerProfile recentHttpProfile = null;
    public long recentTimeStamp = 0;
    /**
     * Starts as the NONE access point's name, so the first getServers call on any other APN name
     * loads the recent profiles and IPs.
     */
    public String accessPointName = AccessPoint.NONE.getName();
    /**
     * How many candidates from each list getServers returns in one batch. The constructor
     * overwrites both counts from settings.
     */
    public int tcpParallelCount = 2;
    public int httpParallelCount = 2;
    public String defaultHost = null;
    public String serverIp = null;
    public String backupIp = null;
    public String backupHost = null;
    public List<ServerProfile> tcpServers = null;
    public List<ServerProfile> httpServers = null;
    /**
     * Position of the next untried entry in each list. The build methods reset it to 0, and
     * getServers and the next*Server methods advance it.
     */
    public int tcpIndex = 0;
    public int httpIndex = 0;
    /**
     * Mode of the last getServers call. saveProfile reads it to decide whether an unchanged
     * profile must still be written again.
     */
    public boolean isBackground = false;

    /**
     * loadConfig runs first so ports and cdnPort are set. Both lists start empty and stay empty
     * until getServers builds them.
     */
    public MutiServerManager() {
        this.loadConfig();

        this.tcpParallelCount = (int) ConfigManager.getInstance().getSettings().getLong("TcpParallelConnCount");
        this.httpParallelCount = (int) ConfigManager.getInstance().getSettings().getLong("HttpParallelConnCount");
        this.tcpServers = new ArrayList<ServerProfile>();
        this.httpServers = new ArrayList<ServerProfile>();
        this.tcpIndex = 0;
        this.httpIndex = 0;

        this.defaultHost = "server.example";
        IpInfo info = ConfigManager.getInstance().getIpInfoManager().getPrimaryIpInfo();
        // If IpInfoManager has no primary or backup entry, that address falls back to the fixed
        // default host string.
        this.serverIp = (info == null) ? "server.example" : info.getIp();
        info = ConfigManager.getInstance().getIpInfoManager().getBackupIpInfo();
        this.backupIp = (info == null) ? "server.example" : info.getIp();
        this.backupHost = "fallback.example";
        this.recentTcpProfile = null;
        this.recentHttpProfile = null;
        this.isBackground = false;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The other methods here
     * are not synchronized, so they share the public fields without locking.
     */
    public synchronized static IServerManager getInstance() {
        if (instance == null) {
            instance = new MutiServerManager();
        }
        return instance;
    }

    /**
     * Mobile is checked before Wi-Fi, then Ethernet. Every other case maps to one shared key, so
     * all such networks share one saved record. Callers treat a null key as a reason to skip the
     * database.
     */
    private String getCurrentNetworkKey() {
        if (NetworkDash.isMobile())
            return NetworkDash.getMobileNetworkName();
        else if (NetworkDash.isWifi())
            return WifiDash.getSsid();
        else if (NetworkDash.isEthernet())
            return "ethernet";
        else
            return "other";
    }

    /**
     * Returns the entry at the cursor and advances the cursor, or returns null once the cursor
     * reaches the list size. getNextServers fills batch arrays with these calls, so a batch slot
     * can be null when the list runs out.
     */
    private ServerProfile nextHttpServer() {
        if (this.httpIndex == this.httpServers.size()) {
            return null;
        } else {
            return this.httpServers.get((this.httpIndex++));
        }
    }

    /**
     * Works the same way as nextHttpServer, but over the TCP list.
     */
    private ServerProfile nextTcpServer() {
        if (this.tcpIndex == this.tcpServers.size()) {
            return null;
        } else {
            return this.tcpServers.get((this.tcpIndex++));
        }
    }

    // ServerProfile(host, port, protocol, serverType); protocol 1 is TCP, 2 is HTTP
    private void buildHttpServerList() {
        // Builds the list in priority order. On one of the three listed carriers, the primary IP
        // comes first on every port. Otherwise, on Wi-Fi, the single configured Wi-Fi IP and port
        // come first. Then come the default host on every port, the backup IP on every port, and
        // finally the backup host on cdnPort. Example: a listed carrier, four ports and a distinct
        // backup IP give 4 + 4 + 4 + 1 = 13 entries. Clearing the list and resetting the cursor
        // discards the previous round's position.
        httpServers.clear();
        httpIndex = 0;
        ServerProfile p = null;
        if (NetworkDash.getServiceProvider().getName() == ServiceProvider.CHINA_MOBILE.getName()
                || NetworkDash.getServiceProvider().getName() == ServiceProvider.CHINA_UNICOM.getName()
                || NetworkDash.getServiceProvider().getName() == ServiceProvider.CHINA_TELECOM.getName()) {
            for (int i = 0; i < ports.length; i++) {
                p = new ServerProfile(
                        serverIp,
                        ports[i], 2, 1);
                httpServers.add(p);
            }
        } else if (NetworkDash.isWifi()) {
            // This branch is reached only when the provider is none of the three listed carriers.
            // If there is no Wi-Fi IP info, it adds nothing.
            IpInfo ipInfo = ConfigManager.getInstance().getIpInfoManager().getWifiIpInfo();
            if (ipInfo != null) {
                p = new ServerProfile(
                        ipInfo.ip,
                        ipInfo.port,
                        2, 1);
                httpServers.add(p);
            }
        }
        // The default host entries are added in every network case.
        for (int i = 0; i < ports.length; i++) {
            p = new ServerProfile(
                    defaultHost,
                    ports[i], 2, 4);
            httpServers.add(p);
        }

        // The backup IP is skipped when it is null or equal to the primary IP, so the same address
        // is not listed twice on every port.
        if (backupIp != null && !backupIp.equals(serverIp)) {
            for (int i = 0; i < ports.length; i++) {
                p = new ServerProfile(
                        backupIp,
                        ports[i], 2, 5);
                httpServers.add(p);
            }
        }

        // The single CDN entry uses cdnPort rather than the ports array and is always the last
        // HTTP candidate.
        p = new ServerProfile(
                backupHost,
                cdnPort, 2, 6);

        httpServers.add(p);
    }

    /**
     * Example: accPort "80,443" gives {80, 443}. A non-numeric entry sets success to false and
     * stops the loop, so a partly parsed array is replaced by the defaults. If accPort is absent,
     * ports keeps the array from a previous call, or gets the defaults if there is none. This runs
     * on every getServers call, so setting changes apply from the next round.
     */
    private void loadConfig() {
        Settings configs = ConfigManager.getInstance().getSettings();
        String accessPointPorts = (String) configs.get("accPort", null);
        String[] portArray = null;
        boolean success = true;
        try {
            if (accessPointPorts != null) {
                portArray = accessPointPorts.split(",");
            }
        } catch (PatternSyntaxException e) {
            success = false;
        }

        if (portArray != null) {
            ports = new int[portArray.length];

            int index = 0;
            for (String port : portArray) {
                try {
                    ports[index] = Integer.parseInt(port);
                    index++;
                } catch (NumberFormatException e) {
                    success = false;
                    break;
                }
            }
        }

        // An empty result, a failed parse or no value at all each leads to the four default ports.
        if (ports == null || ports.length <= 0 || !success) {
            ports = new int[4];
            ports[0] = 80;
            ports[1] = 443;
            ports[2] = 8080;
            ports[3] = 14000;
        }

        // cdnPort is read again on every call, independent of whether the accPort parse succeeded.
        cdnPort = (int) ConfigManager.getInstance().getSettings().getLong("CdnPort");
    }

    private void buildTcpServerList() {
        // Uses the same order as the HTTP list but with protocol 1 and no CDN entry. Example:
        // Wi-Fi with no Wi-Fi IP info, four ports and a distinct backup IP give 4 + 4 = 8 entries.
        tcpServers.clear();
        tcpIndex = 0;
        ServerProfile p = null;
        if (NetworkDash.getServiceProvider().getName() == ServiceProvider.CHINA_MOBILE.getName()
                || NetworkDash.getServiceProvider().getName() == ServiceProvider.CHINA_UNICOM.getName()
                || NetworkDash.getServiceProvider().getName() == ServiceProvider.CHINA_TELECOM.getName()) {
            for (int i = 0; i < ports.length; i++) {
                p = new ServerProfile(
                        serverIp,
                        ports[i], 1, 1);
                tcpServers.add(p);
            }
        } else if (NetworkDash.isWifi()) {
            IpInfo ipInfo = ConfigManager.getInstance().getIpInfoManager().getWifiIpInfo();
            if (ipInfo != null) {
                p = new ServerProfile(
                        ipInfo.ip,
                        ipInfo.port,
                        1,
                        1);
                tcpServers.add(p);
            }
        }
        for (int i = 0; i < ports.length; i++) {
            p = new ServerProfile(
                    defaultHost,
                    ports[i], 1, 4);
            tcpServers.add(p);
        }
        // When there is no separate backup IP, the list ends after the default host entries.
        if (backupIp == null || backupIp.equals(serverIp)) {
            return;
        }
        for (int i = 0; i < ports.length; i++) {
            p = new ServerProfile(
                    backupIp,
                    ports[i], 1, 5);
            tcpServers.add(p);
        }
    }

    /**
     * Removes only the first list entry that equals the saved profile of matching protocol.
     * getServers already returned that address on its own, so the candidates getNextServers hands
     * out next do not repeat it. The protocol check keeps a saved profile from filtering the other
     * list.
     */
    private void removeRecentlyFailed() {
        if (recentTcpProfile != null && recentTcpProfile.getProtocol() == 1) {
            for (int i = 0; i < tcpServers.size(); i++) {
                if (recentTcpProfile.equals(tcpServers.get(i))) {
                    tcpServers.remove(i);
                    break;
                }
            }
        }
        if (recentHttpProfile != null && recentHttpProfile.getProtocol() == 2) {
            for (int i = 0; i < httpServers.size(); i++) {
                if (recentHttpProfile.equals(httpServers.get(i))) {
                    httpServers.remove(i);
                    break;
                }
            }
        }
    }

    private void loadRecentlyServer() {
        // Both profiles are cleared first, so profiles from the previous network do not survive
        // when the new key has no record. recentTimeStamp is left as it was in that case.
        recentTcpProfile = null;
        recentHttpProfile = null;
        String key = getCurrentNetworkKey();
        if (key == null) {
            WnsLog.e(TAG, "updateRecentlyServerProfile key == null!!!");
            return;
        }
        WnsLog.i(TAG, "updateRecentlyServerProfile key = " + key);
        RecentlyServerDataBase db = RecentlyServerDataBase.getInstance();
        RecentlyServerData data = db.get(key);
        if (data != null) {
            recentTcpProfile = data.getRecentlyTcpServerProfile();
            recentHttpProfile = data.getRecentlyHttpServerProfile();
            recentTimeStamp = data.getTimeStamp();
        }
    }

    /**
     * Starts a new round. It returns a single recent profile in the foreground when one exists,
     * with TCP preferred over HTTP. Otherwise it returns a parallel batch. Example: with counts 2
     * and 2, result holds TCP entries 0 and 1, then HTTP entries 0 and 1, and both cursors are
     * left at 2 for getNextServers.
     */
    @Override
    public ServerProfile[] getServers(boolean isBackground) {
        String apn = NetworkDash.getApnName();

        // The APN name is compared case-insensitively. A change means a different network, so the
        // saved profiles and both IPs are loaded again for it.
        if (accessPointName.equalsIgnoreCase(apn) == false) {
            accessPointName = apn;
            this.loadRecentlyServer();
            IpInfo ipInfo = ConfigManager.getInstance().getIpInfoManager().getPrimaryIpInfo();
            this.serverIp = (ipInfo == null) ? "server.example" : ipInfo.getIp();
            ipInfo = ConfigManager.getInstance().getIpInfoManager().getBackupIpInfo();
            this.backupIp = (ipInfo == null) ? "server.example" : ipInfo.getIp();
        } else {
            // On the same APN, a new non-null SSID also counts as a different network.
            if (NetworkDash.isWifi()) {
                String curSsid = WifiDash.getSsid();
                if (curSsid != null && !curSsid.equals(wifiSsid)) {
                    wifiSsid = WifiDash.getSsid();
                    this.loadRecentlyServer();
                    IpInfo ipInfo = ConfigManager.getInstance().getIpInfoManager().getPrimaryIpInfo();
                    this.serverIp = (ipInfo == null) ? "server.example" : ipInfo.getIp();
                    ipInfo = ConfigManager.getInstance().getIpInfoManager().getBackupIpInfo();
                    this.backupIp = (ipInfo == null) ? "server.example" : ipInfo.getIp();
                }
            }
        }

        // loadConfig must come before the two builds because they read ports and cdnPort.
        this.loadConfig();
        this.buildTcpServerList();
        this.buildHttpServerList();
        this.isBackground = isBackground;

        ServerProfile[] result = null;
        // Background rounds skip the recent profiles and removeRecentlyFailed, so they always get
        // a fresh batch from the full lists.
        if (isBackground == false) {
            removeRecentlyFailed();
            if (recentTcpProfile != null) {
                result = new ServerProfile[]{recentTcpProfile};
                WnsLog.i(TAG, "reset isBackGroud = " + isBackground + ",has recently tcp server" + recentTcpProfile);
                return result;
            }
            if (recentHttpProfile != null) {
                result = new ServerProfile[]{recentHttpProfile};
                WnsLog.i(TAG, "reset isBackGroud = " + isBackground + ",has recently http server" + recentHttpProfile);
                return result;
            }
        }
        int num = tcpParallelCount + httpParallelCount;
        result = new ServerProfile[num];

        for (int i = 0; i < tcpParallelCount; i++) {
            result[i] = tcpServers.get(tcpIndex++);
        }
        for (int i = 0; i < httpParallelCount; i++) {
            result[tcpParallelCount + i] = httpServers.get(httpIndex++);
        }

        WnsLog.i(TAG, "reset isBackGroud = " + isBackground + ",has no recently server, so try " + tcpParallelCount + "+" + httpParallelCount + ",{" + Arrays.toString(result) + "}");
        return result;
    }

    @Override
    public boolean isSaveSupported() {
        // Saving is allowed when no profile is held, or once the stored record is old enough.
        // Without a saved TCP profile, NoneTcpRetryInterval applies, otherwise
        // UpdateOptimumIpInterval. For example, with an interval of 600000 ms, a record written
        // 700000 ms ago returns true.
        if (recentTcpProfile == null && recentHttpProfile == null) {
            return true;
        }
        long currentTimeStamp = System.currentTimeMillis();
        if (recentTcpProfile == null) {
            if (currentTimeStamp - recentTimeStamp >= ConfigManager.getInstance().getSettings().getLong("NoneTcpRetryInterval")) {
                return true;
            } else {
                return false;
            }
        }
        if (currentTimeStamp - recentTimeStamp >= ConfigManager.getInstance().getSettings().getLong("UpdateOptimumIpInterval")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the next batch after failServerProfile failed. It returns null for a null profile,
     * an unavailable network or an exhausted list in the single-step cases. A failed recent server
     * (type 3 or 8) gets a wider parallel batch. Any other failure gets only the next candidate of
     * the same protocol. A protocol other than 1 or 2 leaves result null.
     */
    @Override
    public ServerProfile[] getNextServers(ServerProfile failServerProfile, int failReason) {
        ServerProfile[] result = null;

        if (failServerProfile == null) {
            WnsLog.e(TAG, "getNext serverProfile == null!!!");
            return null;
        }

        if (NetworkDash.isAvailable() == false) {
            WnsLog.e(TAG, "getNext Network is not available!!!");
            return null;
        }

        WnsLog.i(TAG, "getNext failserver info:" + failServerProfile + ",failReason = " + failReason);
        if (failServerProfile.getProtocol() == 1) {
            // server type 3 marks a saved recent server
            if (failServerProfile.getServerType() == 3 ||
                    failServerProfile.getServerType() == 8) {
                if (recentHttpProfile != null) {
                    // Example: with tcpParallelCount 2 the array has three slots, two new TCP
                    // candidates followed by the recent HTTP profile at index 2.
                    result = new ServerProfile[tcpParallelCount + 1];
                    for (int i = 0; i < tcpParallelCount; i++) {
                        result[i] = nextTcpServer();
                    }
                    result[tcpParallelCount] = recentHttpProfile;

                    for (int i = 0; i < result.length; i++) {
                        WnsLog.i(TAG, "getNext recently tcp failed,and has rencently http server,so try "
                                + tcpParallelCount + "+1, server No." + i + ":" + result[i]);
                    }
                } else {
                    result = new ServerProfile[tcpParallelCount + httpParallelCount];
                    for (int i = 0; i < tcpParallelCount; i++) {
                        result[i] = nextTcpServer();
                    }
                    for (int i = 0; i < httpParallelCount; i++) {
                        result[tcpParallelCount + i] = nextHttpServer();
                    }

                    for (int i = 0; i < result.length; i++) {
                        WnsLog.i(TAG, "getNext recently tcp failed,and has no rencently http server,so try "
                                + tcpParallelCount + "+" + httpParallelCount + ", server No." + i + ":" + result[i]);
                    }
                }
            } else {
                // The size is checked first so the caller gets null instead of an array holding a
                // null entry.
                if (tcpIndex == tcpServers.size()) {
                    WnsLog.i(TAG, "getNext no tcp server to try");
                    return null;
                } else {
                    result = new ServerProfile[]{nextTcpServer()};
                    WnsLog.i(TAG, "getNext get tcp server," + result[0]);
                }
            }
        } else if (failServerProfile.getProtocol() == 2) {
            if (failServerProfile.getServerType() == 3 ||
                    failServerProfile.getServerType() == 8) {
                // A failed recent HTTP server gets only HTTP candidates, httpParallelCount of
                // them, continuing from the HTTP cursor.
                result = new ServerProfile[httpParallelCount];
                for (int i = 0; i < httpParallelCount; i++) {
                    result[i] = nextHttpServer();
                }

                for (int i = 0; i < result.length; i++) {
                    WnsLog.i(TAG, "getNext recently http failed,so try " + httpParallelCount + " http server, server No." + i + ":" + result[i]);
                }
            } else {
                // On a WAP network, the first failure of a profile without a proxy retries the
                // same profile through the default HTTP proxy. This changes the caller's object. A
                // second failure finds the proxy set and moves on to the next list entry.
                if (NetworkDash.isWap() && failServerProfile.getProxyIP() == null) {
                    failServerProfile.setProxyIP(Http.HttpProxy.DEFAULT.getHost());
                    failServerProfile.setPorxyPort(Http.HttpProxy.DEFAULT.getPort());
                    result = new ServerProfile[]{failServerProfile};
                    WnsLog.i(TAG, "getNext http server failed,and is wap network,so try  :" + failServerProfile);
                } else {
                    if (httpIndex == httpServers.size()) {
                        WnsLog.i(TAG, "getNext no http server to try");
                        return null;
                    } else {
                        result = new ServerProfile[]{nextHttpServer()};
                        WnsLog.i(TAG, "getNext get http server," + result[0]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Profiles of type 7 or 9 are never saved. The stored copy gets type 3, the type
     * getNextServers treats as a recent server.
     */
    @Override
    public boolean saveProfile(ServerProfile profile) {
        if (profile == null) {
            return false;
        }

        if (profile.getServerType() == 7 ||
                profile.getServerType() == 9) {
            return false;
        }

        // The IP is replaced with DomainManager's cached value before the comparison and the copy,
        // so the stored profile uses that value.
        profile.setServerIP(DomainManager.getInstance().getCachedDomain(profile.getServerIP()));

        if (profile.getProtocol() == 1) {
            // In the foreground, an equal profile already held returns true without touching the
            // database, so its timestamp is not refreshed. Background calls always rewrite the
            // record.
            if (isBackground == false && recentTcpProfile != null && recentTcpProfile.equals(profile)) {
                return true;
            }
            recentTcpProfile = new ServerProfile(
                    profile.getServerIP(), profile.getServerPort(),
                    profile.getProxyIP(), profile.getPorxyPort(),
                    profile.getProtocol(), 3);
        } else if (profile.getProtocol() == 2) {
            if (isBackground == false && recentHttpProfile != null && recentHttpProfile.equals(profile)) {
                return true;
            }
            recentHttpProfile = new ServerProfile(
                    profile.getServerIP(), profile.getServerPort(),
                    profile.getProxyIP(), profile.getPorxyPort(),
                    profile.getProtocol(), 3);
        } else {
            return false;
        }

        // The in-memory profile is already replaced here, so a null key leaves it updated but not
        // written to the database.
        String key = getCurrentNetworkKey();
        if (null == key) {
            WnsLog.e(TAG, "save key == null!!!");
            return false;
        }
        WnsLog.i(TAG, "save key = " + key + ", server profile = " + profile);

        RecentlyServerDataBase db = RecentlyServerDataBase.getInstance();
        RecentlyServerData data = db.get(key);
        if (data == null) {
            data = new RecentlyServerData();
        }
        // Both profiles are written together under the key, so saving a TCP profile keeps the
        // stored HTTP one, and the reverse.
        data.setRecentlyTcpServerProfile(recentTcpProfile);
        data.setRecentlyHttpServerProfile(recentHttpProfile);
        data.setTimeStamp(System.currentTimeMillis());
        db.put(key, data);

        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
