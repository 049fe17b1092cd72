/*
 * Serializable request holding a ConfigItem at tag 0 and two byte arrays at tags 1 and 2. readFrom
 * passes the static defaultInfo for tag 0, and writeTo skips any field that is null.
 */
package talvarix.internal;

public final class SyncRequest extends JceStruct {
    static byte[] cachePayload = new byte[1];
    static byte[] cacheSignature = new byte[1];

    static ConfigItem defaultInfo;
    static {
        defaultInfo = new ConfigItem();

        cachePayload[0] = 0;
        cacheSignature[0] = 0;
    }
    /**
     * All three fields start null, so a fresh request writes nothing.
     */
    public ConfigItem info = null;
    public byte[] payload = null;
    public byte[] signature = null;

    @Override
    public final JceStruct newInit()
    {
        return new SyncRequest();
    }

    @Override
    public final void readFrom(JceInputStream in)
    {
        info = (ConfigItem) in.a(defaultInfo, 0, false);
        payload = in.c(1, false);
        signature = in.c(2, false);
    }

    @Override
    public final void writeTo(JceOutputStream out)
    {
        if (info != null)
            out.a(info, 0);
        if (payload != null)
            out.a(payload, 1);
        if (signature != null)
            out.a(signature, 2);
    }
}
