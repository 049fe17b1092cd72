package talvarix.internal;

/**
 * Gets conchs of the cmdIds it registered for: live pushes and ones queued before it registered.
 */
public interface ConchListener {
    void onConchPushed(int cmdId, long taskId, long taskSeqno, ConchInfo conchInfo);

    void onConchCached(int cmdId, long taskId, long taskSeqno, ConchInfo conchInfo);
}
