// Stands in for the QQ sign-in SDK's WUserSigInfo (oicq.wlogin_sdk.request, the maker's SDK): the tickets one
// sign-in produced, by ticket type.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class WUserSigInfo {
    public String uin;
    final Map<Integer, byte[]> sigs = new HashMap<Integer, byte[]>();
    final Map<Integer, byte[]> sigKeys = new HashMap<Integer, byte[]>();
}
