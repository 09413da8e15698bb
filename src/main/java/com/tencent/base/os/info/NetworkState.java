package com.tencent.base.os.info;

/**
 * 某一时刻的网络状态
 */
public class NetworkState {
    private final boolean connected;
    private final NetworkType type;
    private final String apnName;
    private final ServiceProvider provider;

    public NetworkState(boolean connected, NetworkType type, String apnName, ServiceProvider provider) {
        this.connected = connected;
        this.type = type;
        this.apnName = apnName;
        this.provider = provider;
    }

    public boolean isConnected() {
        return connected;
    }

    public NetworkType getType() {
        return type;
    }

    public String getApnName() {
        return apnName;
    }

    public ServiceProvider getProvider() {
        return provider;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState s = (NetworkState) o;
        return connected == s.connected && type == s.type && String.valueOf(apnName).equals(String.valueOf(s.apnName));
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkState[" + connected + "," + type + "," + apnName + "," + provider + "]";
    }
}
