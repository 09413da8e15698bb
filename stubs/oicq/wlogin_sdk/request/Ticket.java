// Stand-in for the QQ login SDK's Ticket (oicq.wlogin_sdk.request): one signature and its key.
package oicq.wlogin_sdk.request;

import java.util.Map;

public class Ticket {
    public byte[] _sig;
    public byte[] _sig_key;
    public Map<String, byte[]> _pskey_map;
}
