// Stands in for the QQ sign-in SDK's Ticket (oicq.wlogin_sdk.request, the maker's SDK): one ticket with its
// times (seconds) and, for web tickets, the keys per domain.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {
    public byte[] _sig;
    public byte[] _sig_key;
    public long _create_time;
    public long _expire_time;
    public Map<String, byte[]> _pskey_map = new HashMap<String, byte[]>();
}
