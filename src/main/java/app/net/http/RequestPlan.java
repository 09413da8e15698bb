package app.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a request is tried on, in order: the host on each of its ports, then the host on
 * its first port again, which stands last as the backup address.
 */
public class RequestPlan {
    /**
     * 0: the host only.
     */
    public final int planType = 0;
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
        addresses.add(addresses.get(0));
        firstAddress = addresses.get(0).toString();
    }
}
