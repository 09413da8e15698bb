package com.tencent.mirana.sdk;

import com.tencent.mirana.sdk.http.HttpClient;
import com.tencent.mirana.sdk.log.IMiranaLog;
import com.tencent.mirana.sdk.log.LogConfig;
import com.tencent.mirana.sdk.log.MLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the app tells the engine at createInstance: its app id and version, the user, the log
 * backend and settings, the HTTP client and whether uploads use SSL. serverUrl, when set, replaces
 * the scheme, host and port of every URL the engine calls (uploads and reports), so a debug or
 * test server can take them.
 */
public final class MiranaConfig {
    private final String appId;
    private final String version;
    private final boolean sslEnabled;
    private final UserInfo userInfo;
    private final IMiranaLog logImpl;
    private final LogConfig logConfig;
    private final HttpClient httpClient;
    private final String serverUrl;

    private MiranaConfig(Builder builder) {
        appId = builder.appId;
        version = builder.version;
        sslEnabled = builder.sslEnabled;
        userInfo = new UserInfo(builder.uid);
        logImpl = builder.logImpl;
        logConfig = new LogConfig(builder.logLevel, builder.logDir);
        httpClient = builder.httpClient;
        serverUrl = builder.serverUrl;
    }

    @NotNull
    public String getAppId() {
        return appId;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    @NotNull
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @NotNull
    public String getUid() {
        return userInfo.getUserId();
    }

    public void setUid(@NotNull String uid) {
        userInfo.userId = uid;
    }

    @Nullable
    public IMiranaLog getLogImpl() {
        return logImpl;
    }

    @NotNull
    public LogConfig getLogConfig() {
        return logConfig;
    }

    @Nullable
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Called before the log is uploaded: what is still buffered goes to the files first.
     */
    public void prepare() {
        MLog.INSTANCE.flushLog();
    }

    /**
     * The URL to call for url: url itself, or with serverUrl in place of its scheme, host and port.
     */
    @NotNull
    public String resolveUrl(@NotNull String url) {
        if (serverUrl == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return serverUrl + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** The user the logs and reports belong to. */
    public static final class UserInfo {
        private String userId;

        UserInfo(String userId) {
            this.userId = userId;
        }

        @NotNull
        public String getUserId() {
            return userId;
        }
    }

    public static final class Builder {
        private String appId = "";
        private String version = "";
        private boolean sslEnabled;
        private String uid = "";
        private IMiranaLog logImpl;
        private int logLevel = MLog.VERBOSE;
        private String logDir;
        private HttpClient httpClient;
        private String serverUrl;

        public Builder setAppId(@NotNull String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setVersion(@NotNull String version) {
            this.version = version;
            return this;
        }

        public Builder setSslEnabled(boolean sslEnabled) {
            this.sslEnabled = sslEnabled;
            return this;
        }

        public Builder setUid(@NotNull String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setLogImpl(@Nullable IMiranaLog logImpl) {
            this.logImpl = logImpl;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setLogDir(@Nullable String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setHttpClient(@Nullable HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setServerUrl(@Nullable String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public MiranaConfig build() {
            return new MiranaConfig(this);
        }
    }
}
