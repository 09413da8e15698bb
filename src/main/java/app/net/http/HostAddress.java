package app.net.http;

/**
 * An address a request can be sent to; port -1 leaves the scheme's default.
 */
public class HostAddress {
    public final String ip;
    public final int port;

    public HostAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HostAddress && ((HostAddress) o).ip.equals(ip) && ((HostAddress) o).port == port;
    }

    @Override
    public int hashCode() {
        return ip.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return port == -1 ? ip : ip + ":" + port;
    }
}
