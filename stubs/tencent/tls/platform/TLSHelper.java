// Stands in for the TLS sign-in SDK's TLSHelper (tencent.tls.platform, the maker's SDK, served by no registry): the
// IM sign-in context. The stand-in only keeps the settings the code gives it.
package tencent.tls.platform;

import android.content.Context;

public class TLSHelper {
    private static final TLSHelper INSTANCE = new TLSHelper();

    private long appId;
    private int timeOut;
    private int localId;
    private int country;

    public static TLSHelper getInstance() {
        return INSTANCE;
    }

    public TLSHelper init(Context context, long appId, int appVersion) {
        this.appId = appId;
        return this;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setCountry(int country) {
        this.country = country;
    }
}
