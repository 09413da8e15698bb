package app.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a request is tried on, in order: the host on each of its ports, then the backup
 * address set in SdkConfig (or the host on its first port again), which is always last.
 */
public class RequestPlan {
    /**
     * 0: the host only; 1: with a configured backup address.
     */
    public final int planType;
    public final List<HostAddress> addresses = new ArrayList<HostAddress>();
    public final String firstAddress;

    public RequestPlan(HttpRequest request) {
        int[] ports = request.ports == null || request.ports.length == 0 ? new int[]{-1} : request.ports;
        for (int port : ports) {
            HostAddress address = new HostAddress(request.host, port);
            if (!addresses.contains(address)) {
                addresses.add(address);
            }
        }
        HostAddress backup = SdkConfig.getBackupAddress();
        planType = backup != null ? 1 : 0;
        addresses.add(backup != null ? backup : addresses.get(0));
        firstAddress = addresses.get(0).toString();
    }
}
